// Stand-in for ML Kit's Face (com.google.mlkit:face-detection), which the registry does not serve:
// a detected face's bounding box and, when contours were asked for, its contours.
package com.google.mlkit.vision.face;

import android.graphics.Rect;
import android.util.SparseArray;

public class Face {
    private final Rect boundingBox;
    private final SparseArray<FaceContour> contours = new SparseArray<>();

    Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    void putContour(FaceContour contour) {
        contours.put(contour.getFaceContourType(), contour);
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /** The contour of the given type, or null when contours were not detected. */
    public FaceContour getContour(int contourType) {
        return contours.get(contourType);
    }
}
