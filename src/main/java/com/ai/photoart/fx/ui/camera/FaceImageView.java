/*
 * Animates a face overlay on the image: bindFaceInfo turns one set of face contours into a queue
 * of stroke paths, and onDraw pops one entry per frame, scales it by the bitmap-to-view ratio and
 * strokes it in white, rescheduling itself every 100 ms. The queue opens with a cross-hatched mesh
 * held for four frames. Then come strokes over the face oval, the mouth and both eyes, each
 * growing outward from a middle point, with null entries as blank frames. Once the queue runs dry,
 * one more empty frame passes before the finish listener fires.
 */
package com.ai.photoart.fx.ui.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Each frame redraws the bitmap and at most one queued path, so earlier outlines vanish rather
 * than build up.
 */
public class FaceImageView extends ShapeableImageView {

    /**
     * Frames still to show, taken from the front; a null entry shows the bare image for one frame,
     * and one Path object may fill several slots.
     */
    private ArrayList<Path> pathQueue;

    private FaceContours faceInfo;

    /**
     * postScale in bindFaceInfo multiplies onto this matrix, so only the fresh one from init
     * yields a single scale.
     */
    private Matrix matrix;
    private Paint paint;

    /**
     * transformedPath receives the Path.transform output, so queued paths stay in image
     * coordinates and each frame reuses one buffer.
     */
    private Path scratchPath, transformedPath;

    /**
     * Divisors of the view scale; they are 0 until setImageBitmap gets a bitmap or reset sets them
     * to 1.
     */
    private float imageWidth, imageHeight;

    private OnDrawFinishedListener listener;
    /**
     * drawing stays true from the first popped frame until the listener fires; frameCounter counts
     * the empty frames after that, 0 or 1.
     */
    private boolean drawing = false;
    private int frameCounter = 0;

    public FaceImageView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FaceImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FaceImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private float dpToPx(Resources resources, float dp) {
        float density = resources.getDisplayMetrics().density;
        // Density 2.0 turns 1 dp into 2.5 px; the sum is returned as a float, not rounded.
        return (float) (dp*density + 0.5f);
    }

    /**
     * Needs a non-empty queue for get(0), which bindFaceInfo meets by queuing the mesh first.
     * Given [a, ..., z] it appends a, null, a, null, null.
     */
    private void padPathQueue() {
        pathQueue.add(pathQueue.get(0));
        pathQueue.add(pathQueue.get(pathQueue.size()-1));
        pathQueue.add(pathQueue.size()-1, null);
        pathQueue.add(null);
        pathQueue.add(null);
    }

    /**
     * Rotates the closed eye outline to start and end at index n/4, keeps every second point and
     * queues growing strokes. With 16 points the rotated list is 4..15 then 0..4, 17 entries in
     * all, sampled to 4, 6, 8, 10, 12, 14, 0, 2, 4 with point 12 in the middle.
     */
    private void addEyePaths(ArrayList<PointF> points) {

        // No points means no strokes and no trailing blank frames.
        if (points == null || points.isEmpty()){
            return;
        }

        int eyeSize = points.size();
        int sIdx = eyeSize/4;
        ArrayList<PointF> firstList = new ArrayList<>(points.subList(sIdx,eyeSize));
        ArrayList<PointF> endList = new ArrayList<>(points.subList(0,sIdx+1));

        ArrayList<PointF> eyeShapeList = new ArrayList<>();
        eyeShapeList.addAll(firstList);
        eyeShapeList.addAll(endList);

        ArrayList<PointF> spaceList = new ArrayList<>();
        for (int idx = 0; idx < eyeShapeList.size();  ++idx) {
            if ((idx % 2) == 0)  {
                spaceList.add(eyeShapeList.get(idx));
            }
        }

        addPathsFromPoints(spaceList);
    }

    /**
     * Closing the oval and keeping every third point turns 36 points into 37 entries and then 13
     * points (indices 0, 3, ..., 36), the last being the copy of point 0. Six strokes spread from
     * oval point 18 until the last one covers the ring.
     */
    private void addContourPaths() {

        // attach the first contour on end of list
        ArrayList<PointF> contour = new ArrayList<>(faceInfo.getFaceOval());
        if(contour.isEmpty()){
            return;
        }

        contour.add(contour.get(0));

        ArrayList<PointF> spaceList = new ArrayList<>();
        for (int idx = 0; idx < contour.size();  ++idx) {
            if ((idx % 3) == 0)  {
                spaceList.add(contour.get(idx));
            }
        }
        addPathsFromPoints(spaceList);
    }

    private void addEyebrowPaths() {
        addEyePaths(new ArrayList<>(faceInfo.getLeftEye()));
    }

    private void addMouthPaths() {

        ArrayList<PointF> lowerLipPoints = new ArrayList<>(faceInfo.getLowerLipBottom());
        ArrayList<PointF> upperLipPoints = new ArrayList<>(faceInfo.getUpperLipTop());

        if (lowerLipPoints.isEmpty() && upperLipPoints.isEmpty()){
            return;
        }

        // Both halves include the middle upper-lip point. With 11 points the shape is 5..0, then
        // the reversed lower lip, then 10..5, so it starts and ends at point 5. An empty upper lip
        // leaves only the reversed lower lip.
        ArrayList<PointF> firstList = new ArrayList<>(upperLipPoints.subList(0,Math.min(upperLipPoints.size()/2+1, upperLipPoints.size())));
        ArrayList<PointF> endList = new ArrayList<>(upperLipPoints.subList(upperLipPoints.size()/2,upperLipPoints.size()));

        // reverse each part before joining them
        Collections.reverse(firstList);
        Collections.reverse(endList);
        Collections.reverse(lowerLipPoints);

        ArrayList<PointF> mouthShapeList = new ArrayList<>();
        mouthShapeList.addAll(firstList);
        mouthShapeList.addAll(lowerLipPoints);
        mouthShapeList.addAll(endList);

        // With 11 upper and 9 lower points, the 21 joined entries sample down to 11, centred on
        // lower-lip point 4.
        ArrayList<PointF> spaceList = new ArrayList<>();
        for (int idx = 0; idx < mouthShapeList.size();  ++idx) {
            if ((idx % 2) == 0)  {
                spaceList.add(mouthShapeList.get(idx));
            }
        }
        addPathsFromPoints(spaceList);
    }

    // queue one path per step, each reaching one point further out
    // from the middle point on both sides of the list
    private void addPathsFromPoints(ArrayList<PointF> points) {

        // Path idx spans the run midIdx-idx-1 .. midIdx+idx+1, so 9 points give four paths over
        // 3..5, 2..6, 1..7 and 0..8. With an even count the right side runs out first, so point 0
        // is never reached.
        int midIdx = points.size()/2;
        PointF mid = points.get(midIdx);

        for (int idx = 0; (midIdx+idx+1) < points.size(); ++idx){
            int cIdx = midIdx-idx-1;
            if (cIdx < 0) {
                break;
            }

            Path path = new Path();
            pathQueue.add(path);

            PointF p1 = points.get(cIdx);
            path.moveTo(p1.x,p1.y);

            // walk inward toward the middle point
            if (idx > 0) {
                for (int jdx = idx-1; jdx >= 0; --jdx) {
                    PointF p = points.get(midIdx-jdx-1);
                    path.lineTo(p.x,p.y);
                }
            }

            // draw straight to the center
            path.lineTo(mid.x,mid.y);
            // trace a path outward along the other side of the list
            if (idx >= 0) {
                for (int j = 0; j <= idx; j++) {
                    PointF p = points.get(midIdx + j+1);
                    path.lineTo(p.x,p.y);
                }
            }
        }

        // repeat the last path and add empty frames
        pathQueue.add(pathQueue.get(pathQueue.size()-1));
        // Null goes in before the copy, giving last, null, last, null, null. With fewer than three
        // points no path was added, so the entry copied is whatever the queue already ended with.
        pathQueue.add(pathQueue.size()-1, null);
        pathQueue.add(null);
        pathQueue.add(null);
    }

    private void addNosePaths() {
        addEyePaths(new ArrayList<>(faceInfo.getRightEye()));
    }

    /**
     * Builds one multi-part Path: spokes from nose-bridge point 1, an outline through oval points
     * 7 to 29 closing over the eyebrows, and crossing lines. It indexes without checks, so the
     * eyebrow tops and lower lip top must be non-empty, the nose bridge needs 2 points and the
     * oval 30. Otherwise an IndexOutOfBoundsException leaves bindFaceInfo before anything is
     * queued.
     */
    private void addMeshPaths() {

        //some named points from the face for readability
        PointF left_eyebrow_mid_top = faceInfo.getLeftEyebrowTop().get(faceInfo.getLeftEyebrowTop().size() / 2);
        PointF left_eyebrow_outer_top = faceInfo.getLeftEyebrowTop().get(faceInfo.getLeftEyebrowTop().size() - 1);
        PointF right_eyebrow_mid_top = faceInfo.getRightEyebrowTop().get(faceInfo.getRightEyebrowTop().size() / 2);
        PointF right_eyebrow_outer_top = faceInfo.getRightEyebrowTop().get(faceInfo.getRightEyebrowTop().size() - 1);
        PointF nose_bridge_top = faceInfo.getNoseBridge().get(1);
        PointF lower_lip_top = faceInfo.getLowerLipTop().get(faceInfo.getLowerLipTop().size() / 2);
        // NOTE: this list contains the face's most outer points
        ArrayList<PointF> ovalPoints = new ArrayList<>(faceInfo.getFaceOval());
        int midFaceIdx = ovalPoints.size() / 2;
        PointF face_oval_7 = ovalPoints.get(7);
        PointF face_oval_10 = ovalPoints.get(10);
        PointF face_oval_13 = ovalPoints.get(13);
        PointF face_oval_mid = ovalPoints.get(midFaceIdx);
        PointF face_oval_23 = ovalPoints.get(23);
        PointF face_oval_26 = ovalPoints.get(26);
        PointF face_oval_29 = ovalPoints.get(29);

        Path mesh = new Path();
        mesh.moveTo(nose_bridge_top.x, nose_bridge_top.y); //mid point with most elements

        mesh.lineTo(left_eyebrow_mid_top.x, left_eyebrow_mid_top.y);
        mesh.moveTo(nose_bridge_top.x, nose_bridge_top.y);
        mesh.lineTo(left_eyebrow_outer_top.x, left_eyebrow_outer_top.y);
        mesh.moveTo(nose_bridge_top.x, nose_bridge_top.y);
        mesh.lineTo(right_eyebrow_mid_top.x, right_eyebrow_mid_top.y);
        mesh.moveTo(nose_bridge_top.x, nose_bridge_top.y);
        mesh.lineTo(right_eyebrow_outer_top.x, right_eyebrow_outer_top.y);
        mesh.moveTo(nose_bridge_top.x, nose_bridge_top.y);
        mesh.lineTo(lower_lip_top.x, lower_lip_top.y);

        mesh.moveTo(right_eyebrow_outer_top.x, right_eyebrow_outer_top.y);
        mesh.lineTo(right_eyebrow_mid_top.x, right_eyebrow_outer_top.y);
        mesh.lineTo(face_oval_7.x, face_oval_7.y);
        mesh.lineTo(face_oval_10.x, face_oval_10.y);
        mesh.lineTo(face_oval_13.x, face_oval_13.y);
        mesh.lineTo(face_oval_mid.x, face_oval_mid.y);
        mesh.lineTo(face_oval_23.x, face_oval_23.y);
        mesh.lineTo(face_oval_26.x, face_oval_26.y);
        mesh.lineTo(face_oval_29.x, face_oval_29.y);
        mesh.lineTo(left_eyebrow_mid_top.x, left_eyebrow_mid_top.y);
        mesh.lineTo(left_eyebrow_outer_top.x, left_eyebrow_outer_top.y);
        mesh.lineTo(right_eyebrow_outer_top.x, right_eyebrow_outer_top.y);

        //x-ing lines across face
        mesh.moveTo(nose_bridge_top.x, nose_bridge_top.y);
        mesh.lineTo(face_oval_10.x, face_oval_10.y);
        mesh.moveTo(nose_bridge_top.x, nose_bridge_top.y);
        mesh.lineTo(face_oval_13.x, face_oval_13.y);
        mesh.moveTo(nose_bridge_top.x, nose_bridge_top.y);
        mesh.lineTo(face_oval_23.x, face_oval_23.y);
        mesh.moveTo(nose_bridge_top.x, nose_bridge_top.y);
        mesh.lineTo(face_oval_26.x, face_oval_26.y);
        mesh.moveTo(lower_lip_top.x, lower_lip_top.y);
        mesh.lineTo(face_oval_13.x, face_oval_13.y);
        mesh.moveTo(lower_lip_top.x, lower_lip_top.y);
        mesh.lineTo(face_oval_mid.x, face_oval_mid.y);
        mesh.moveTo(lower_lip_top.x, lower_lip_top.y);
        mesh.lineTo(face_oval_23.x, face_oval_23.y);
        mesh.moveTo(left_eyebrow_mid_top.x, left_eyebrow_mid_top.y);
        mesh.lineTo(face_oval_26.x, face_oval_26.y);
        mesh.moveTo(right_eyebrow_mid_top.x, right_eyebrow_mid_top.y);
        mesh.lineTo(face_oval_10.x, face_oval_10.y);

        // One mesh object fills four slots, about 400 ms on screen; sharing it works because
        // onDraw only reads it into transformedPath.
        for (int idx = 0; idx < 4; ++idx) {
            pathQueue.add(mesh);
        }
    }

    private void init(Context context) {
        transformedPath = new Path();
        pathQueue = new ArrayList<>();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(dpToPx(context.getResources(),1));//1dp
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);

        matrix = new Matrix();
    }

    /**
     * Clears the listener too, so setListener must follow reset. A pending delayed redraw then
     * finds an empty queue with drawing false and does nothing.
     */
    public void reset() {
        listener = null;
        faceInfo = null;
        imageWidth = 1;
        imageHeight = 1;
        frameCounter = 0;
        drawing = false;
        init(getContext());
    }

    /**
     * Binding twice without reset appends a second show and multiplies the scale again. A width or
     * height of 0 before layout scales paths to nothing; a 1000x800 bitmap in a 500x400 view gives
     * 0.5 on both axes.
     */
    public void bindFaceInfo(FaceContours faceInfo) {
        this.faceInfo = faceInfo;
        addMeshPaths();
        addContourPaths();
        addMouthPaths();
        addEyebrowPaths();
        addNosePaths();

        padPathQueue();

        matrix.postScale(getWidth()*1f/imageWidth, getHeight()*1f/imageHeight);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pathQueue != null && !pathQueue.isEmpty()) {
            drawing = true;
            Path path = pathQueue.remove(0);
            if (path != null ) {
                path.transform(matrix,transformedPath);
                canvas.drawPath(transformedPath, paint);
            }
            postInvalidateDelayed(100);
        } else if (drawing && frameCounter ==1){
            // Ensure the hold frame happens
            frameCounter = 0;
            drawing = false;
            if (listener != null) {
                listener.onDrawFinished();
            }
        } else if (drawing){
            // First empty frame after the queue runs dry: count it and wait one more step so the
            // last frame lingers before the listener runs.
            ++frameCounter;
            postInvalidateDelayed(100);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A null bitmap keeps the previous size. This size feeds the scale at the next bind.
        if (bm != null) {
            imageWidth = bm.getWidth();
            imageHeight = bm.getHeight();
        }
    }

    public void setListener(OnDrawFinishedListener listener) {
        this.listener = listener;
    }

    /**
     * Invoked from onDraw on the UI thread, once per finished animation.
     */
    public interface OnDrawFinishedListener {
        void onDrawFinished();
    }
}
