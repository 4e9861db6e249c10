// Stand-in for ML Kit's FaceDetection entry point (com.google.mlkit:face-detection), which the registry
// does not serve: hands out a detector for the given options.
package com.google.mlkit.vision.face;

public class FaceDetection {
    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        // A colour-region heuristic here, not ML Kit's model.
        return new SkinRegionFaceDetector(options);
    }
}
