/*
 * Draws an animated wireframe over a face bitmap, one queued path per frame, and reports when the
 * sequence ends. applyFaceInfo stores the contours, sets a bitmap-to-view scale in matrix and
 * calls rebuildPaths, which fills the paths queue with a face mesh and blank padding entries. Each
 * onDraw removes the head of the queue, draws it scaled by matrix, and schedules the next frame
 * 100 ms later. Once the queue is empty, onDraw waits one more frame and then calls the registered
 * OnDrawFinishedListener. The view must be laid out before applyFaceInfo, because the scale is
 * taken from its current width and height.
 */
package com.ai.photoart.fx.ui.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ai.art.face.R;

import java.util.ArrayList;
import java.util.Collections;

public class FaceImageDrawView extends AppCompatImageView {

    /**
     * Bitmap-to-view scale set in applyFaceInfo and applied to each path at draw time.
     */
    private Matrix matrix;
    /**
     * White 1 dp stroke used for every mesh line.
     */
    private Paint strokePaint;
    private Paint maskPaint;

    /**
     * Reusable output for the transformed path in onDraw, so the queued Path objects stay in
     * bitmap coordinates.
     */
    private Path workPath;
    /**
     * Frame queue: onDraw consumes one entry per frame, and a null entry means a frame with no
     * lines drawn.
     */
    private ArrayList<Path> paths;

    /**
     * True from the first frame that consumes a path until the finish callback is due, so an empty
     * queue ends the animation only after paths were drawn.
     */
    private boolean animating = false;
    /**
     * Counts the extra frames waited after the queue runs dry.
     */
    private int frameCounter = 0;
    private FaceContours faceInfo;
    private OnDrawFinishedListener listener;

    public FaceImageDrawView(Context context) {
        super(context);
        initPaints(context);
    }

    public FaceImageDrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public FaceImageDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Converts dp to pixels using the display density plus 0.5, with no truncation, so 1 dp at
     * density 2.0 gives 2.5 px.
     */
    private float dpToPx(Resources res, float dps) {
        return (float) (dps * res.getDisplayMetrics().density + 0.5f);
    }

    /**
     * Extends the queue so the last frames flash. With four copies of the mesh P this gives
     * P,P,P,P,P,null,P,null,null: five drawn frames, one blank, one more drawn, then two blank.
     */
    private void padPaths() {
        paths.add(paths.get(0));
        paths.add(paths.get(paths.size() - 1));

        int added = 0;
        // Inserts the blank frame just before the last copy, which makes the mesh blink once.
        paths.add(paths.size() - 1, null);
        added++;

        while (added < 3) {
            paths.add(null);
            added++;
        }
    }

    private void buildEyePaths(ArrayList<PointF> samples) {
        if (samples == null || samples.isEmpty()) {
            return;
        }
        int total = samples.size();
        ArrayList<PointF> thisSegment = new ArrayList<>(samples.subList(total / 4, total));
        ArrayList<PointF> nextSegment = new ArrayList<>(samples.subList(0, total / 4 + 1));

        ArrayList<PointF> allPoints = new ArrayList<>();
        allPoints.addAll(thisSegment);
        allPoints.addAll(nextSegment);

        ArrayList<PointF> coarse = new ArrayList<>();
        for (int k = 0; k < allPoints.size(); k++) {
            if (k % 2 == 0) {
                coarse.add(allPoints.get(k));
            }
        }

        buildPolygonPaths(coarse);
    }

    private void buildContourPaths() {
        ArrayList<PointF> samples = new ArrayList<>(faceInfo.getFaceOval());
        if (samples.isEmpty()) return;
        samples.add(samples.get(0));

        ArrayList<PointF> coarse = new ArrayList<>();
        for (int k = 0; k < samples.size(); k++) {
            if (k % 3 == 0) {
                coarse.add(samples.get(k));
            }
        }
        buildPolygonPaths(coarse);
    }

    private void buildEyeRegion() {
        buildEyePaths(new ArrayList<>(faceInfo.getLeftEye()));
    }

    private void buildMouthPaths() {
        ArrayList<PointF> bottomLipTop = new ArrayList<>(faceInfo.getLowerLipBottom());
        ArrayList<PointF> bottomLipBottom = new ArrayList<>(faceInfo.getUpperLipTop());
        if (bottomLipTop.isEmpty() && bottomLipBottom.isEmpty()) {
            return;
        }
        ArrayList<PointF> leftLipPoints = new ArrayList<>(bottomLipBottom.subList(0, bottomLipBottom.size() / 2 + 1));
        ArrayList<PointF> rightLipPoints = new ArrayList<>(bottomLipBottom.subList(bottomLipBottom.size() / 2, bottomLipBottom.size()));
        Collections.reverse(leftLipPoints);
        Collections.reverse(rightLipPoints);
        Collections.reverse(bottomLipTop);
        ArrayList<PointF> allPoints = new ArrayList<>();
        allPoints.addAll(leftLipPoints);
        allPoints.addAll(bottomLipTop);
        allPoints.addAll(rightLipPoints);

        ArrayList<PointF> coarse = new ArrayList<>();
        for (int k = 0; k < allPoints.size(); k++) {
            if (k % 2 == 0) {
                coarse.add(allPoints.get(k));
            }
        }

        buildPolygonPaths(coarse);
    }

    private void buildPolygonPaths(ArrayList<PointF> samples) {
        int centerIndex = samples.size() / 2;
        PointF center = samples.get(centerIndex);
        int layer = 0;
        // Each path spans one more sample on both sides of the center than the previous one
        while (centerIndex + layer + 1 < samples.size()) {
            int leftIndex = centerIndex - layer - 1;
            if (leftIndex < 0) {
                break;
            }
            Path path = new Path();
            paths.add(path);
            PointF start = samples.get(leftIndex);
            path.moveTo(start.x, start.y);
            if (layer > 0) {
                int layerMinus = layer - 1;
                do {
                    PointF current = samples.get(centerIndex - layerMinus - 1);
                    path.lineTo(current.x, current.y);
                    layerMinus--;
                } while (layerMinus >= 0);
            }
            path.lineTo(center.x, center.y);
            int layerPlus = 0;
            do {
                PointF current = samples.get(centerIndex + layerPlus + 1);
                path.lineTo(current.x, current.y);
                layerPlus++;
            } while (layerPlus - 1 != layer);
            layer++;
        }

        paths.add(paths.get(paths.size() - 1));

        int added = 0;
        paths.add(paths.size() - 1, null);
        added++;

        while (added < 3) {
            paths.add(null);
            added++;
        }
    }

    private void buildNosePaths() {
        buildEyePaths(new ArrayList<>(faceInfo.getRightEye()));
    }

    /**
     * Builds one mesh Path that links eyebrows, the nose bridge, the lower lip and fixed face-oval
     * indices. It needs at least 30 face-oval points, at least 2 nose-bridge points, and non-empty
     * eyebrow and lower-lip lists, otherwise a get call throws IndexOutOfBoundsException.
     */
    private void buildFeaturePaths() {
        // Top points of eyebrows
        PointF topLeftEyebrow = faceInfo.getLeftEyebrowTop().get(faceInfo.getLeftEyebrowTop().size() / 2);
        PointF topLeftEyebrowEdge = faceInfo.getLeftEyebrowTop().get(faceInfo.getLeftEyebrowTop().size() - 1);
        PointF topRightEyebrow = faceInfo.getRightEyebrowTop().get(faceInfo.getRightEyebrowTop().size() / 2);
        PointF topRightEyebrowEdge = faceInfo.getRightEyebrowTop().get(faceInfo.getRightEyebrowTop().size() - 1);
        // Nose bridge point
        PointF midNostrils = faceInfo.getNoseBridge().get(1);
        // Middle of the lower lip's top edge
        PointF topLips = faceInfo.getLowerLipTop().get(faceInfo.getLowerLipTop().size() / 2);

        // Face oval points
        ArrayList<PointF> coarse = new ArrayList<>(faceInfo.getFaceOval());
        // Index of the oval point used as the bottom of the outline; with 36 oval points this is
        // index 18.
        int midPoint = coarse.size() / 2;

        // Find relevant face outline points
        PointF topLeft7 = coarse.get(7);
        PointF topLeft10 = coarse.get(10);
        PointF topLeft13 = coarse.get(13);

        PointF midBottom = coarse.get(midPoint);

        PointF topRight23 = coarse.get(23);
        PointF topRight26 = coarse.get(26);
        PointF topRight29 = coarse.get(29);

        // Full face
        Path path = new Path();
        // Upper left eyebrow line
        path.moveTo(midNostrils.x, midNostrils.y);
        path.lineTo(topLeftEyebrow.x, topLeftEyebrow.y);
        // Each moveTo starts a new subpath, so all the spokes from midNostrils are separate lines
        // inside one Path.
        path.moveTo(midNostrils.x, midNostrils.y);
        path.lineTo(topLeftEyebrowEdge.x, topLeftEyebrowEdge.y);

        // Upper right eyebrow line
        path.moveTo(midNostrils.x, midNostrils.y);
        path.lineTo(topRightEyebrow.x, topRightEyebrow.y);
        path.moveTo(midNostrils.x, midNostrils.y);
        path.lineTo(topRightEyebrowEdge.x, topRightEyebrowEdge.y);

        // midNostrils to top lip
        path.moveTo(midNostrils.x, midNostrils.y);
        path.lineTo(topLips.x, topLips.y);

        // Outline through the eyebrows and the face oval points
        path.moveTo(topRightEyebrowEdge.x, topRightEyebrowEdge.y);
        path.lineTo(topRightEyebrow.x, topRightEyebrowEdge.y);
        path.lineTo(topLeft7.x, topLeft7.y);
        path.lineTo(topLeft10.x, topLeft10.y);
        path.lineTo(topLeft13.x, topLeft13.y);
        path.lineTo(midBottom.x, midBottom.y);
        path.lineTo(topRight23.x, topRight23.y);
        path.lineTo(topRight26.x, topRight26.y);
        path.lineTo(topRight29.x, topRight29.y);
        path.lineTo(topLeftEyebrow.x, topLeftEyebrow.y);
        path.lineTo(topLeftEyebrowEdge.x, topLeftEyebrowEdge.y);
        path.lineTo(topRightEyebrowEdge.x, topRightEyebrowEdge.y);

        // Diagonal lines from the shared midNostrils point
        path.moveTo(midNostrils.x, midNostrils.y);
        path.lineTo(topLeft10.x, topLeft10.y);
        path.moveTo(midNostrils.x, midNostrils.y);
        path.lineTo(topLeft13.x, topLeft13.y);
        path.moveTo(midNostrils.x, midNostrils.y);
        path.lineTo(topRight23.x, topRight23.y);
        path.moveTo(midNostrils.x, midNostrils.y);
        path.lineTo(topRight26.x, topRight26.y);

        // Diagonal lines from the shared topLips point
        path.moveTo(topLips.x, topLips.y);
        path.lineTo(topLeft13.x, topLeft13.y);
        path.moveTo(topLips.x, topLips.y);
        path.lineTo(midBottom.x, midBottom.y);
        path.moveTo(topLips.x, topLips.y);
        path.lineTo(topRight23.x, topRight23.y);

        // Cross lines
        path.moveTo(topLeftEyebrow.x, topLeftEyebrow.y);
        path.lineTo(topRight26.x, topRight26.y);
        path.moveTo(topRightEyebrow.x, topRightEyebrow.y);
        path.lineTo(topLeft10.x, topLeft10.y);

        // Add the path several times so it stays on screen for several frames
        for (int i = 0; i < 4; i++) {
            paths.add(path);
        }
    }

    /**
     * Shared by all three constructors. It creates the queue, the paints and an identity matrix,
     * so applyFaceInfo has something to scale.
     */
    private void initPaints(Context context) {
        workPath = new Path();
        paths = new ArrayList<>();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(dpToPx(context.getResources(), 1f));
        strokePaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(getResources().getColor(R.color.color_black_40p));
        matrix = new Matrix();
    }

    /**
     * The queue is only appended to here, so any paths still pending stay in front of the new
     * ones.
     */
    private void rebuildPaths() {
        buildFeaturePaths();
        padPaths();
        // invalidate starts the onDraw frame loop.
        invalidate();
    }

    /**
     * Stops the animation state and drops the bitmap. Because the listener is cleared, a later
     * empty-queue check cannot fire onDrawFinished.
     */
    public void reset() {
        listener = null;
        faceInfo = null;
        frameCounter = 0;
        animating = false;
        setImageBitmap(null);
    }

    /**
     * bmpWidth and bmpHeight must be non-zero, and the view must already have its size. For
     * example, a 1000x2000 bitmap in a 500x1000 view gives a scale of 0.5 on both axes.
     */
    public void applyFaceInfo(FaceContours faceInfo, RectF contrastRegion, float bmpWidth, float bmpHeight) {
        this.faceInfo = faceInfo;
        // Scale the paths from bitmap size to view size
        float scaleX = (1f * getWidth()) / bmpWidth;
        float scaleY = (1f * getHeight()) / bmpHeight;
        // postScale multiplies onto whatever matrix already holds, starting from the identity set
        // in initPaints.
        matrix.postScale(scaleX, scaleY);
        workPath.transform(matrix);
        rebuildPaths();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Empty queue: either the animation has not started, or it is in its final wait.
        if (paths == null || paths.isEmpty()) {
            if (animating) {
                int maxFrames = 1;
                // The first empty frame raises frameCounter from 0 to 1 and schedules one more
                // frame; the second empty frame sees 1, resets the state and notifies the
                // listener.
                if (frameCounter == maxFrames) {
                    // At 1 frame limit, finish and stop animation
                    frameCounter = 0;
                    animating = false;

                    if (listener != null) {
                        listener.onDrawFinished();
                    }
                } else {
                    // Keep the animation running for
                    // another frame
                    frameCounter++;
                    postInvalidateDelayed(100);
                }
            }
            return;
        }

        animating = true;
        // Only the head path is drawn. super.onDraw has just redrawn the bitmap, so the previous
        // frame's lines are gone and each path appears for about 100 ms.
        Path path = paths.remove(0);
        // Could be null if padding at the end
        if (path != null) {
            // Transforms into workPath and not in place, because the same Path object sits in the
            // queue several times and scaling it in place would compound the scale on each frame.
            path.transform(matrix, workPath);
            canvas.drawPath(workPath, strokePaint);
        }

        // Schedules the next frame even after a null entry, so blank frames still take their 100
        // ms slot.
        postInvalidateDelayed(100);
    }

    public void setListener(OnDrawFinishedListener listener) {
        this.listener = listener;
    }

    /**
     * Called once, on the main thread from onDraw, when the queued frames and the final wait are
     * done.
     */
    public interface OnDrawFinishedListener {
        void onDrawFinished();
    }
}
