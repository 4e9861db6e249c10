/*
 * Runs ML Kit face detection on a bitmap and turns the outcome into either a face rectangle or a
 * string resource id explaining why the photo cannot be used. detectContour uses full contour
 * detection and accepts exactly one face, whose oval must lie inside the image and whose bounding
 * box must cover at least a remotely configured share of it. detectLargestFace skips contours and
 * returns the biggest face's box. detectFaceInfo hands the first face's contours to an RxJava
 * Consumer, while detectFaceInfoAsync moves bitmap pixel work to a background thread. Results
 * arrive through Task listeners, not as return values.
 */
package com.ai.photoart.fx.ui.photo.basic;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.ThreadUtils;
import com.ai.photoart.fx.repository.RemoteConfigManager;
import com.ai.photoart.fx.ui.camera.FaceContours;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.quametix.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class FaceDetectHelper {

    private static final String TAG = StringDecoder.decode("", "");
    
    private static FaceDetectHelper instance = null;

    /**
     * Runs face detection with all contours.
     */
    private void detectFacesContour(Bitmap loadedBitmap, OnSuccessListener<List<Face>> onSuccessListener, OnFailureListener failureListener) {
        // The rotation passed is 0, so the bitmap must already be upright for faces to be found.
        InputImage image = InputImage.fromBitmap(loadedBitmap, 0);
        FaceDetectorOptions options = new FaceDetectorOptions.Builder()
                .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                .build();
        // A new detector client is built on each call, in accurate mode with all contours, which
        // the oval checks in onContourDetected depend on.
        FaceDetector detector = FaceDetection.getClient(options);
        // Listeners added without an executor run on the main thread by the Play services Tasks
        // default, so the handlers below run there too.
        detector.process(image)
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(failureListener)
                .addOnCompleteListener(FaceDetectHelper::onContourComplete);
        

    }

    /**
     * Runs face detection without contours.
     */
    private void detectFacesSimple(Bitmap loadedBitmap, OnSuccessListener<List<Face>> onSuccessListener, OnFailureListener failureListener) {
        InputImage image = InputImage.fromBitmap(loadedBitmap, 0);
        FaceDetectorOptions options = new FaceDetectorOptions.Builder()
                .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                .build();
        // Same as the contour path but with no contours, so only bounding boxes reach the
        // handlers.
        FaceDetector detector = FaceDetection.getClient(options);
        detector.process(image)
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(failureListener)
                .addOnCompleteListener(FaceDetectHelper::onLargestComplete);
    }


    public static FaceDetectHelper getInstance() {
        if (instance == null) {
            synchronized (FaceDetectHelper.class) {
                if (instance == null) {
                    instance = new FaceDetectHelper();
                }
            }
        }
        return instance;
    }

    private int min3(int a, int b, int c) {
        int result = a;
        if (b < result) result = b;
        if (c < result) result = c;
        return result;
    }

    private int max3(int a, int b, int c) {
        int result = a;
        if (b > result) result = b;
        if (c > result) result = c;
        return result;
    }

    private int[] processPixels(int[] pixels, int width, int height) {
        int i, j;
        int color;
        for (i = 0; i < width; i++) {
            for (j = 0; j < height; j++) {
                color = pixels[j * width + i];
            }
        }
        return pixels;
    }

    /**
     * For detectContour and detectLargestFace, each detection ends in one call: onFaceRect with
     * the face area, or onError with a string resource id for the message.
     */
    public interface FaceDetectCallback {
        /**
         * big is true only from detectContour when the box ratio reaches the configured high
         * ratio; detectLargestFace always passes false.
         */
        void onFaceRect(RectF rectF,boolean big);
        void onError(int code);
    }

    /**
     * Checks run in order: face count, contour extraction, oval inside the image, then face size.
     * The first failing check reports its message and stops.
     */
    private static void onContourDetected(FaceDetectCallback callback,int width, int height, List<Face> faces) {
        // A null or empty list falls through to the no-face error in the else branch.
        if(faces != null && !faces.isEmpty()) {
            if(faces.size()>1) {
                //more faces
                callback.onError(R.string.face_oops_tip_more_faces);
                return;
            }
            // single face
            FaceContours faceContours = FaceContours.fromFace(faces.get(0));
            if(faceContours == null) {
                //no face
                callback.onError(R.string.face_oops_tip_no_face);
                return;
            }
            // check exceed range
            
            ArrayList<PointF> bound = faceContours.getFaceOval();
            
            // Requires the oval to hold at least one point, since the extents start from its first
            // entry.
            float minFx = bound.get(0).x;;
            float maxFx = bound.get(0).x;;
            float minFy =  bound.get(0).y;;
            float maxFy =  bound.get(0).y;;
            
            for (PointF pointF : bound) {
                minFx = Math.min(minFx,pointF.x);
                maxFx = Math.max(maxFx,pointF.x);
                minFy = Math.min(minFy,pointF.y);
                maxFy = Math.max(maxFy,pointF.y);
            }
            // Bounds are inclusive, so a point exactly at x == width passes. Example: in a
            // 1000x800 image, an oval spanning x from -3 to 600 fails because minFx < 0.
            if( minFx < 0 || maxFx > width || minFy < 0 || maxFy > height) {
                // exceed
                callback.onError(R.string.face_oops_tip_exceeded_face);
                return;
            }

            Rect rect = faces.get(0).getBoundingBox();
            // Uses the detector's bounding box, not the oval extents. Example: a 400x500 box in a
            // 1000x1000 image gives 200000 / 1000000 = 0.2, which is then compared with the low
            // and high ratios from RemoteConfigManager.
            float ratio  = (rect.width() * rect.height() * 1.0f)/(width * height);
            LogUtils.verbose(TAG,StringDecoder.decode("", "") + ratio);
            if(ratio < RemoteConfigManager.getInstance().getLowRatio()) {
                //face too small
                callback.onError(R.string.face_oops_tip_small_face);
                return;
            }
            
            // The rectangle returned is the oval's extents, while the big flag comes from the
            // bounding-box ratio computed above.
            callback.onFaceRect(new RectF(minFx,minFy,maxFx,maxFy), ratio >= RemoteConfigManager.getInstance().getHighRatio());
        }
        else {
            callback.onError(R.string.face_oops_tip_no_face);
        }
    }

    /**
     * Any detection failure is reported as no face.
     */
    private static void onContourFailed(FaceDetectCallback callback,Exception e) {
        callback.onError(R.string.face_oops_tip_no_face);
    }
    private static void onContourComplete(Task<List<Face>> task) {
    }

    /**
     * Picks the face with the largest bounding-box area, and strict comparison keeps the earliest
     * on ties: areas 100, 300, 300 select index 1. If every area is 0, the first face is used.
     */
    private static void onLargestFaceDetected(FaceDetectCallback callback,List<Face> faces) {
        if(faces != null && !faces.isEmpty()) {
            int largestIndex = 0;
            int largestArea = 0;
            for (int i = 0; i < faces.size(); i++) {
                Face face = faces.get(i);
                Rect rect = face.getBoundingBox();
                int area = rect.width() * rect.height();
                if(largestArea < area) {
                    largestIndex = i;
                    largestArea = area;
                }
            }
            Rect rect = faces.get(largestIndex).getBoundingBox();
            callback.onFaceRect(new RectF(rect),false);
        }
        else {
            //no face
            callback.onError(R.string.face_oops_tip_no_face);
        }
    }

    private static void onLargestFailed(FaceDetectCallback callback,Exception e) {
        callback.onError(R.string.face_oops_tip_no_face);
    }
    private static void onLargestComplete(Task<List<Face>> task) {
    }
    
    
    /**
     * Width and height are taken now so the handler can check the oval against the image size.
     */
    public void detectContour(Bitmap loadedBitmap,FaceDetectCallback callback) {
        int width = loadedBitmap.getWidth();
        int height = loadedBitmap.getHeight();
        detectFacesContour(loadedBitmap,
                faces -> FaceDetectHelper.onContourDetected(callback, width, height,faces),
                exception -> FaceDetectHelper.onContourFailed(callback,exception));
    }

    public void detectLargestFace(Bitmap loadedBitmap,FaceDetectCallback callback) {
        detectFacesSimple(loadedBitmap,
                faces -> FaceDetectHelper.onLargestFaceDetected(callback, faces),
                exception -> FaceDetectHelper.onLargestFailed(callback, exception));
    }
    
    /**
     * Only the first face is used. With no faces or no contours the consumer is never called, and
     * an exception from the consumer is rethrown unchecked on the listener thread.
     */
    private static void onFaceInfoDetected(Consumer<FaceContours> resultConsumer, List<Face> faces){
        if(faces != null && !faces.isEmpty()) {
            FaceContours faceContours = FaceContours.fromFace(faces.get(0));
            if(faceContours == null) {
                return;
            }
            if (resultConsumer != null) {
                try {
                    resultConsumer.accept(faceContours);
                }catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
    
    private static void logError(Exception e) {
        e.printStackTrace();
    }

    public void detectFaceInfo(Bitmap loadedBitmap, Consumer<FaceContours> resultConsumer) {
        if(null == loadedBitmap) {
            return;
        }
        // Failures are only printed through logError, and the consumer receives nothing.
        detectFacesContour(loadedBitmap, faces -> onFaceInfoDetected(resultConsumer,faces), FaceDetectHelper::logError);
    }

    /**
     * 脸型检测过后的数据处理。
     */
    public void detectFaceInfoAsync(final Bitmap loadedBitmap, final FaceContours faceContours, final Consumer<Bitmap> resultConsumer) {
        // A null bitmap or null contours returns without calling the consumer.
        if(null == loadedBitmap || null == faceContours) {
            return;
        }

        ThreadUtils.runOnBackground(() -> processBitmap(loadedBitmap, resultConsumer));
    }
    /**
     * Runs on the background thread, so the consumer is called off the main thread. Pixels are
     * read into an array indexed y * width + x, then built into a new ARGB_8888 bitmap of the same
     * size.
     */
    private void processBitmap(Bitmap bitmap, Consumer<Bitmap> resultConsumer){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int[] resultPixels = processPixels(pixels, width, height);

        Bitmap resultBitmap = Bitmap.createBitmap(resultPixels, width, height, Bitmap.Config.ARGB_8888);
        
        if (resultConsumer != null) {
            try {
                resultConsumer.accept(resultBitmap);
            }catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
