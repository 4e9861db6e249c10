/*
 * Copies the contour points of an ML Kit Face into one list per region plus a combined list, and
 * turns some regions into android.graphics.Path polylines. fromFace is the entry point: it fills
 * every region list whose contour is present, then concatenates them into allPoints, returning
 * null if that step fails. The build methods copy or join region lists and pass them to buildPath,
 * which draws straight segments from point to point. The getters return the stored lists
 * themselves rather than copies, so a caller that edits one changes what later build calls draw.
 */
package com.ai.photoart.fx.ui.camera;

import android.graphics.Path;
import android.graphics.PointF;

import com.ai.photoart.effects.StringDecoder;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceContour;
import com.vellaria.ad.util.LogUtils;

import java.util.ArrayList;

/**
 * FaceContours holds the contour points of a detected face and builds paths from them
 */
public class FaceContours {

    /**
     * Concatenation of all thirteen region lists in the order fromFace adds them, which differs
     * from the field order: upper lip bottom and lower lip top come before upper lip top and lower
     * lip bottom.
     */
    private ArrayList<PointF> allPoints;

    private ArrayList<PointF> faceOval;

    /**
     * Each region list stays null until fromFace copies the matching contour; on an instance
     * returned by fromFace none of them is null, because a null list makes the combining step
     * fail.
     */
    private ArrayList<PointF> leftEyebrowTop;
    private ArrayList<PointF> leftEyebrowBottom;
    private ArrayList<PointF> rightEyebrowTop;
    private ArrayList<PointF> rightEyebrowBottom;
    private ArrayList<PointF> leftEye;
    private ArrayList<PointF> rightEye;
    private ArrayList<PointF> upperLipTop;
    private ArrayList<PointF> upperLipBottom;
    private ArrayList<PointF> lowerLipTop;
    private ArrayList<PointF> lowerLipBottom;
    private ArrayList<PointF> noseBridge;
    private ArrayList<PointF> noseBottom;

    /**
     * Returns null for a null or empty list; otherwise it moves to the first point and adds a
     * straight line to each following one without calling close, so a shape is closed only when
     * its list repeats the first point at the end.
     */
    private Path buildPath(ArrayList<PointF> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }

        int size = points.size();
        Path path = new Path();
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y);
            } else {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
            // Every point is logged together with its index while the path is built.
            LogUtils.infoWithTag(StringDecoder.decode("", ""),
                    StringDecoder.decode("", "") + i + StringDecoder.decode("", "") + String.valueOf(points.get(i)));
        }
        return path;
    }

    /**
     * Each contour is fetched and copied into a new list only when getContour returns one; a
     * missing contour leaves its field null.
     */
    public static FaceContours fromFace(Face face) {
        FaceContours faceContours = new FaceContours();

        FaceContour faceOvalContour = face.getContour(FaceContour.FACE);
        if (faceOvalContour != null) {
            faceContours.faceOval = new ArrayList<>(faceOvalContour.getPoints());
        }

        FaceContour leftEyebrowTopOval = face.getContour(FaceContour.LEFT_EYEBROW_TOP);
        if (leftEyebrowTopOval != null) {
            faceContours.leftEyebrowTop = new ArrayList<>(leftEyebrowTopOval.getPoints());
        }

        FaceContour leftEyebrowBottomOval = face.getContour(FaceContour.LEFT_EYEBROW_BOTTOM);
        if (leftEyebrowBottomOval != null) {
            faceContours.leftEyebrowBottom = new ArrayList<>(leftEyebrowBottomOval.getPoints());
        }

        FaceContour rightEyebrowTopOval = face.getContour(FaceContour.RIGHT_EYEBROW_TOP);
        if (rightEyebrowTopOval != null) {
            faceContours.rightEyebrowTop = new ArrayList<>(rightEyebrowTopOval.getPoints());
        }

        FaceContour rightEyebrowBottomOval = face.getContour(FaceContour.RIGHT_EYEBROW_BOTTOM);
        if (rightEyebrowBottomOval != null) {
            faceContours.rightEyebrowBottom = new ArrayList<>(rightEyebrowBottomOval.getPoints());
        }

        FaceContour leftEyeOval = face.getContour(FaceContour.LEFT_EYE);
        if (leftEyeOval != null) {
            faceContours.leftEye = new ArrayList<>(leftEyeOval.getPoints());
        }

        FaceContour rightEyeOval = face.getContour(FaceContour.RIGHT_EYE);
        if (rightEyeOval != null) {
            faceContours.rightEye = new ArrayList<>(rightEyeOval.getPoints());
        }

        FaceContour upperLipTopOval = face.getContour(FaceContour.UPPER_LIP_TOP);
        if (upperLipTopOval != null) {
            faceContours.upperLipTop = new ArrayList<>(upperLipTopOval.getPoints());
        }

        FaceContour upperLipBottomOval = face.getContour(FaceContour.UPPER_LIP_BOTTOM);
        if (upperLipBottomOval != null) {
            faceContours.upperLipBottom = new ArrayList<>(upperLipBottomOval.getPoints());
        }

        FaceContour lowerLipTopOval = face.getContour(FaceContour.LOWER_LIP_TOP);
        if (lowerLipTopOval != null) {
            faceContours.lowerLipTop = new ArrayList<>(lowerLipTopOval.getPoints());
        }

        FaceContour lowerLipBottomOval = face.getContour(FaceContour.LOWER_LIP_BOTTOM);
        if (lowerLipBottomOval != null) {
            faceContours.lowerLipBottom = new ArrayList<>(lowerLipBottomOval.getPoints());
        }

        FaceContour noseBridgelOval = face.getContour(FaceContour.NOSE_BRIDGE);
        if (noseBridgelOval != null) {
            faceContours.noseBridge = new ArrayList<>(noseBridgelOval.getPoints());
        }

        FaceContour noseBottomOval = face.getContour(FaceContour.NOSE_BOTTOM);
        if (noseBottomOval != null) {
            faceContours.noseBottom = new ArrayList<>(noseBottomOval.getPoints());
        }

        // addAll throws NullPointerException on a null list, so if any of the thirteen contours
        // was missing, the catch returns null instead of a partly filled object, and callers must
        // handle a null result.
        try {
            // combine all points
            faceContours.allPoints = new ArrayList<>();
            faceContours.allPoints.addAll(faceContours.faceOval);
            faceContours.allPoints.addAll(faceContours.leftEyebrowTop);
            faceContours.allPoints.addAll(faceContours.leftEyebrowBottom);
            faceContours.allPoints.addAll(faceContours.rightEyebrowTop);
            faceContours.allPoints.addAll(faceContours.rightEyebrowBottom);
            faceContours.allPoints.addAll(faceContours.leftEye);
            faceContours.allPoints.addAll(faceContours.rightEye);
            faceContours.allPoints.addAll(faceContours.upperLipBottom);
            faceContours.allPoints.addAll(faceContours.lowerLipTop);
            faceContours.allPoints.addAll(faceContours.upperLipTop);
            faceContours.allPoints.addAll(faceContours.lowerLipBottom);
            faceContours.allPoints.addAll(faceContours.noseBridge);
            faceContours.allPoints.addAll(faceContours.noseBottom);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return faceContours;

    }

    /**
     * Works on a copy so that the closing point is not appended to the stored oval; the copy
     * constructor needs faceOval to be set, as it is on any instance fromFace returns.
     */
    public Path buildFaceOvalPath() {
        ArrayList<PointF> points = new ArrayList<>(getFaceOval());
        if (points.isEmpty()) {
            return null;
        }
        // make a close path: add the first to the last, like a circle
        points.add(points.get(0));
        return buildPath(points);
    }

    /**
     * Joins the bottom points and then the top points into one open polyline, with a segment drawn
     * from the last bottom point to the first top point. It returns null if either part is empty.
     * For 5 bottom and 5 top points the path has one move and nine lines.
     */
    public Path buildLeftEyebrowPath() {
        ArrayList<PointF> lowerPoints = new ArrayList<>(getLeftEyebrowBottom());
        ArrayList<PointF> upperPoints = new ArrayList<>(getLeftEyebrowTop());

        ArrayList<PointF> points = new ArrayList<>();
        if (lowerPoints.isEmpty() || upperPoints.isEmpty()) {
            return null;
        }
        points.addAll(lowerPoints);
        points.addAll(upperPoints);
        return buildPath(points);
    }

    /**
     * Draws the eye points as given, with no repeated first point, so the path is left open.
     */
    public Path buildLeftEyePath() {
        return buildPath(getLeftEye());
    }

    /**
     * Joins the lists the same way as the eyebrow paths, using the lower lip's bottom edge
     * followed by the upper lip's top edge, so the inner lip contours are left out.
     */
    public Path buildOuterLipPath() {
        ArrayList<PointF> lowerPoints = new ArrayList<>(getLowerLipBottom());
        ArrayList<PointF> upperPoints = new ArrayList<>(getUpperLipTop());

        ArrayList<PointF> points = new ArrayList<>();
        if (lowerPoints.isEmpty() || upperPoints.isEmpty()) {
            return null;
        }
        points.addAll(lowerPoints);
        points.addAll(upperPoints);
        return buildPath(points);
    }

    /**
     * Mirror of buildLeftEyebrowPath for the right eyebrow contours.
     */
    public Path buildRightEyebrowPath() {
        ArrayList<PointF> lowerPoints = new ArrayList<>(getRightEyebrowBottom());
        ArrayList<PointF> upperPoints = new ArrayList<>(getRightEyebrowTop());

        ArrayList<PointF> points = new ArrayList<>();
        if (lowerPoints.isEmpty() || upperPoints.isEmpty()) {
            return null;
        }
        points.addAll(lowerPoints);
        points.addAll(upperPoints);
        return buildPath(points);
    }

    public Path buildRightEyePath() {
        return buildPath(getRightEye());
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this object's state.
     */
    public ArrayList<PointF> getAllPoints() {
        return allPoints;
    }

    public ArrayList<PointF> getFaceOval() {
        return faceOval;
    }

    public ArrayList<PointF> getLeftEyebrowBottom() {
        return leftEyebrowBottom;
    }

    public ArrayList<PointF> getLeftEyebrowTop() {
        return leftEyebrowTop;
    }

    public ArrayList<PointF> getLeftEye() {
        return leftEye;
    }

    public ArrayList<PointF> getLowerLipBottom() {
        return lowerLipBottom;
    }

    public ArrayList<PointF> getLowerLipTop() {
        return lowerLipTop;
    }

    public ArrayList<PointF> getNoseBottom() {
        return noseBottom;
    }

    public ArrayList<PointF> getNoseBridge() {
        return noseBridge;
    }

    public ArrayList<PointF> getRightEyebrowBottom() {
        return rightEyebrowBottom;
    }

    public ArrayList<PointF> getRightEyebrowTop() {
        return rightEyebrowTop;
    }

    public ArrayList<PointF> getRightEye() {
        return rightEye;
    }

    public ArrayList<PointF> getUpperLipBottom() {
        return upperLipBottom;
    }

    public ArrayList<PointF> getUpperLipTop() {
        return upperLipTop;
    }
}
