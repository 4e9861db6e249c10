// Part of the stand-in for ML Kit face detection (com.google.mlkit:face-detection), which the registry does
// not serve. A small detector on the pixels: the picture is split into regions of like colour; a region is a
// face when its colour is a skin tone, its outline (with what it encloses) fills an upright ellipse, and it
// encloses two dark features side by side in its upper part (the eyes). The bounding box is the region's;
// the contours are traced on the region and on the features it encloses (the mouth when one is found),
// eyebrows and nose placed from the eyes and mouth. ML Kit's naming: the left eye is the person's left.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class SkinRegionFaceDetector implements FaceDetector {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "face-detector");
        thread.setDaemon(true);
        return thread;
    });

    /** Neighbouring pixels of one region differ at most this much in luma and in chroma. */
    private static final int STEP_LUMA = 24;
    private static final int STEP_CHROMA = 14;
    /** Every pixel of a region lies this close to the region's mean colour. */
    private static final int MEAN_LUMA = 80;
    private static final int MEAN_CHROMA = 22;
    private static final float MIN_FACE_AREA = 0.005f;
    private static final float MIN_ELLIPSE_IOU = 0.8f;

    private final FaceDetectorOptions options;
    private volatile boolean closed;

    SkinRegionFaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    @Override
    public Task<List<Face>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("This detector is already closed!"));
        }
        final Bitmap bitmap = image.getBitmapInternal();
        return Tasks.call(EXECUTOR, () -> detect(bitmap));
    }

    @Override
    public void close() {
        closed = true;
    }

    private List<Face> detect(Bitmap source) {
        // Performance mode only sets the working size in this stub, while in ML Kit it trades
        // speed for accuracy in detection itself. The longer side shrinks to 160 pixels for
        // accurate or 96 for fast, so 1920 x 1080 becomes 160 x 90 with sx = sy = 12, and every
        // returned box edge falls on a multiple of 12 source pixels.
        int maxSide = options.performanceMode == FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE ? 160 : 96;
        int srcW = source.getWidth();
        int srcH = source.getHeight();
        float scale = Math.min(1f, maxSide / (float) Math.max(srcW, srcH));
        int w = Math.max(1, Math.round(srcW * scale));
        int h = Math.max(1, Math.round(srcH * scale));
        Bitmap small = (w == srcW && h == srcH) ? source : Bitmap.createScaledBitmap(source, w, h, true);
        int[] argb = new int[w * h];
        small.getPixels(argb, 0, w, 0, 0, w, h);

        Picture pic = new Picture(argb, w, h, srcW / (float) w, srcH / (float) h);
        List<Candidate> found = new ArrayList<>();
        for (int id = 0; id < pic.regionCount; id++) {
            Candidate c = pic.examine(id);
            if (c != null) {
                found.add(c);
            }
        }
        Collections.sort(found, (a, b) -> b.area - a.area);
        List<Face> faces = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) {
            Candidate c = found.get(i);
            Face face = new Face(pic.toSource(c.box));
            if (i == 0 && options.contourMode == FaceDetectorOptions.CONTOUR_MODE_ALL) {
                pic.addContours(face, c);
            }
            faces.add(face);
        }
        return faces;
    }

    /** A region that passed the face tests, with the features it encloses (indexes into holes). */
    private static final class Candidate {
        int region;
        int area;
        Rect box;
        int[] holeLabel;
        List<Hole> holes;
        Hole leftEye;
        Hole rightEye;
        Hole mouth;
    }

    private static final class Hole {
        int id;
        int area;
        float cx;
        float cy;
        Rect box;
    }

    private static final class Picture {
        final int w;
        final int h;
        final float sx;
        final float sy;
        final int[] luma;
        final int[] cb;
        final int[] cr;
        final int[] region;
        int regionCount;
        final List<Integer> areas = new ArrayList<>();

        Picture(int[] argb, int w, int h, float sx, float sy) {
            this.w = w;
            this.h = h;
            this.sx = sx;
            this.sy = sy;
            int n = w * h;
            luma = new int[n];
            cb = new int[n];
            cr = new int[n];
            for (int i = 0; i < n; i++) {
                int r = (argb[i] >> 16) & 0xff;
                int g = (argb[i] >> 8) & 0xff;
                int b = argb[i] & 0xff;
                luma[i] = Math.round(0.299f * r + 0.587f * g + 0.114f * b);
                cb[i] = Math.round(128 - 0.168736f * r - 0.331264f * g + 0.5f * b);
                cr[i] = Math.round(128 + 0.5f * r - 0.418688f * g - 0.081312f * b);
            }
            region = new int[n];
            java.util.Arrays.fill(region, -1);
            segment();
        }

        /** Grows regions of like colour from each unlabelled pixel. */
        private void segment() {
            int n = w * h;
            int[] queue = new int[n];
            for (int seed = 0; seed < n; seed++) {
                if (region[seed] >= 0) {
                    continue;
                }
                int id = regionCount++;
                long sumY = luma[seed];
                long sumCb = cb[seed];
                long sumCr = cr[seed];
                int count = 1;
                int head = 0;
                int tail = 0;
                region[seed] = id;
                queue[tail++] = seed;
                while (head < tail) {
                    int p = queue[head++];
                    int x = p % w;
                    int y = p / w;
                    for (int k = 0; k < 4; k++) {
                        int nx = x + (k == 0 ? 1 : k == 1 ? -1 : 0);
                        int ny = y + (k == 2 ? 1 : k == 3 ? -1 : 0);
                        if (nx < 0 || ny < 0 || nx >= w || ny >= h) {
                            continue;
                        }
                        int q = ny * w + nx;
                        if (region[q] >= 0) {
                            continue;
                        }
                        if (Math.abs(luma[q] - luma[p]) > STEP_LUMA
                                || Math.abs(cb[q] - cb[p]) + Math.abs(cr[q] - cr[p]) > STEP_CHROMA) {
                            continue;
                        }
                        float my = sumY / (float) count;
                        float mcb = sumCb / (float) count;
                        float mcr = sumCr / (float) count;
                        if (Math.abs(luma[q] - my) > MEAN_LUMA
                                || Math.abs(cb[q] - mcb) + Math.abs(cr[q] - mcr) > MEAN_CHROMA) {
                            continue;
                        }
                        region[q] = id;
                        queue[tail++] = q;
                        sumY += luma[q];
                        sumCb += cb[q];
                        sumCr += cr[q];
                        count++;
                    }
                }
                areas.add(count);
            }
        }

        Candidate examine(int id) {
            int area = areas.get(id);
            // On a 96 x 72 working picture the floor is 0.005 x 6912 = 34.56, so a region needs at
            // least 35 pixels. ML Kit instead sizes faces against its minFaceSize, which defaults
            // to 0.1 of the image width.
            if (area < MIN_FACE_AREA * w * h || area < 30) {
                return null;
            }
            int x0 = w, y0 = h, x1 = -1, y1 = -1;
            long sumCb = 0, sumCr = 0;
            for (int i = 0; i < w * h; i++) {
                if (region[i] != id) {
                    continue;
                }
                int x = i % w;
                int y = i / w;
                x0 = Math.min(x0, x);
                x1 = Math.max(x1, x);
                y0 = Math.min(y0, y);
                y1 = Math.max(y1, y);
                sumCb += cb[i];
                sumCr += cr[i];
            }
            float meanCb = sumCb / (float) area;
            float meanCr = sumCr / (float) area;
            // skin tones, light to dark, share a narrow band of chroma
            if (meanCb < 77 || meanCb > 127 || meanCr < 133 || meanCr > 173) {
                return null;
            }
            int bw = x1 - x0 + 1;
            int bh = y1 - y0 + 1;
            float aspect = bh / (float) bw;
            if (aspect < 0.8f || aspect > 2.2f) {
                return null;
            }

            // what the region encloses: pixels of its box that the box's border cannot reach around it
            int[] holeLabel = new int[bw * bh];
            java.util.Arrays.fill(holeLabel, -2); // -2 unknown, -1 outside, >= 0 hole id, id of region: -3
            int[] queue = new int[bw * bh];
            int tail = 0;
            for (int y = y0; y <= y1; y++) {
                for (int x = x0; x <= x1; x++) {
                    int li = (y - y0) * bw + (x - x0);
                    if (region[y * w + x] == id) {
                        holeLabel[li] = -3;
                    } else if (x == x0 || x == x1 || y == y0 || y == y1) {
                        holeLabel[li] = -1;
                        queue[tail++] = li;
                    }
                }
            }
            tail = flood(holeLabel, queue, 0, tail, bw, bh, -1);
            List<Hole> holes = new ArrayList<>();
            int holeArea = 0;
            for (int li = 0; li < bw * bh; li++) {
                if (holeLabel[li] != -2) {
                    continue;
                }
                Hole hole = new Hole();
                hole.id = holes.size();
                holeLabel[li] = hole.id;
                queue[0] = li;
                int end = flood(holeLabel, queue, 0, 1, bw, bh, hole.id);
                int hx0 = bw, hy0 = bh, hx1 = -1, hy1 = -1;
                float cx = 0, cy = 0;
                for (int k = 0; k < end; k++) {
                    int hx = queue[k] % bw;
                    int hy = queue[k] / bw;
                    cx += hx;
                    cy += hy;
                    hx0 = Math.min(hx0, hx);
                    hx1 = Math.max(hx1, hx);
                    hy0 = Math.min(hy0, hy);
                    hy1 = Math.max(hy1, hy);
                }
                hole.area = end;
                hole.cx = x0 + cx / end + 0.5f;
                hole.cy = y0 + cy / end + 0.5f;
                hole.box = new Rect(x0 + hx0, y0 + hy0, x0 + hx1 + 1, y0 + hy1 + 1);
                holes.add(hole);
                holeArea += end;
            }

            // the region with its holes fills the ellipse inscribed in its box
            float ecx = x0 + bw / 2f;
            float ecy = y0 + bh / 2f;
            int both = 0, either = 0;
            for (int y = y0; y <= y1; y++) {
                for (int x = x0; x <= x1; x++) {
                    float dx = (x + 0.5f - ecx) / (bw / 2f);
                    float dy = (y + 0.5f - ecy) / (bh / 2f);
                    boolean inEllipse = dx * dx + dy * dy <= 1f;
                    boolean filled = holeLabel[(y - y0) * bw + (x - x0)] != -1;
                    if (inEllipse && filled) {
                        both++;
                    }
                    if (inEllipse || filled) {
                        either++;
                    }
                }
            }
            if (either == 0 || both / (float) either < MIN_ELLIPSE_IOU) {
                return null;
            }

            // two features side by side in the upper part: the eyes
            int minFeature = Math.max(2, (area + holeArea) / 600);
            Hole onLeft = null, onRight = null;
            for (Hole hole : holes) {
                if (hole.area < minFeature || hole.cy > y0 + 0.6f * bh || hole.cy < y0 + 0.15f * bh) {
                    continue;
                }
                if (hole.cx < ecx) {
                    if (onLeft == null || hole.area > onLeft.area) {
                        onLeft = hole;
                    }
                } else if (onRight == null || hole.area > onRight.area) {
                    onRight = hole;
                }
            }
            // A face whose two eyes do not both show as enclosed patches in the upper band is
            // dropped here, so a profile or half-hidden face is never returned, unlike ML Kit,
            // which also reports turned faces.
            if (onLeft == null || onRight == null || Math.abs(onLeft.cy - onRight.cy) > 0.15f * bh
                    || onRight.cx - onLeft.cx < 0.2f * bw) {
                return null;
            }
            Hole mouth = null;
            float eyesY = (onLeft.cy + onRight.cy) / 2f;
            for (Hole hole : holes) {
                if (hole.area < minFeature || hole.cy < eyesY + 0.15f * bh
                        || hole.cx < onLeft.cx || hole.cx > onRight.cx) {
                    continue;
                }
                if (mouth == null || hole.area > mouth.area) {
                    mouth = hole;
                }
            }

            Candidate c = new Candidate();
            c.region = id;
            c.area = area + holeArea;
            c.box = new Rect(x0, y0, x1 + 1, y1 + 1);
            c.holeLabel = holeLabel;
            c.holes = holes;
            // the person's left eye is on the right of the picture
            c.leftEye = onRight;
            c.rightEye = onLeft;
            c.mouth = mouth;
            return c;
        }

        /** 4-connected flood over cells still -2, giving them the label; returns the queue's end. */
        private static int flood(int[] label, int[] queue, int head, int tail, int bw, int bh, int value) {
            while (head < tail) {
                int p = queue[head++];
                int x = p % bw;
                int y = p / bw;
                for (int k = 0; k < 4; k++) {
                    int nx = x + (k == 0 ? 1 : k == 1 ? -1 : 0);
                    int ny = y + (k == 2 ? 1 : k == 3 ? -1 : 0);
                    if (nx < 0 || ny < 0 || nx >= bw || ny >= bh) {
                        continue;
                    }
                    int q = ny * bw + nx;
                    if (label[q] == -2) {
                        label[q] = value;
                        queue[tail++] = q;
                    }
                }
            }
            return tail;
        }

        Rect toSource(Rect r) {
            return new Rect(Math.round(r.left * sx), Math.round(r.top * sy),
                    Math.round(r.right * sx), Math.round(r.bottom * sy));
        }

        private PointF toSource(float x, float y) {
            return new PointF(x * sx, y * sy);
        }

        private boolean inside(Candidate c, int holeId, float x, float y) {
            int ix = (int) Math.floor(x);
            int iy = (int) Math.floor(y);
            if (ix < c.box.left || iy < c.box.top || ix >= c.box.right || iy >= c.box.bottom) {
                return false;
            }
            int label = c.holeLabel[(iy - c.box.top) * c.box.width() + (ix - c.box.left)];
            return holeId < 0 ? label != -1 : label == holeId;
        }

        /** Points on the outline of the face (holeId -1) or of one hole, walking outward from the centre. */
        private List<PointF> trace(Candidate c, int holeId, float cx, float cy, int count) {
            List<PointF> points = new ArrayList<>();
            float reach = Math.max(c.box.width(), c.box.height());
            for (int k = 0; k < count; k++) {
                double angle = -Math.PI / 2 + 2 * Math.PI * k / count;
                float dx = (float) Math.cos(angle);
                float dy = (float) Math.sin(angle);
                float last = 0f;
                for (float r = 0f; r <= reach; r += 0.25f) {
                    if (inside(c, holeId, cx + dx * r, cy + dy * r)) {
                        last = r;
                    } else if (r > last + 1f) {
                        break;
                    }
                }
                points.add(toSource(cx + dx * (last + 0.5f), cy + dy * (last + 0.5f)));
            }
            return points;
        }

        /** count points along an upper (sign -1) or lower (sign 1) half of an ellipse, from left to right. */
        private List<PointF> arc(float cx, float cy, float rx, float ry, int sign, int count) {
            List<PointF> points = new ArrayList<>();
            for (int k = 0; k < count; k++) {
                double angle = Math.PI - Math.PI * k / (count - 1);
                points.add(toSource(cx + rx * (float) Math.cos(angle), cy + sign * ry * (float) Math.sin(angle)));
            }
            return points;
        }

        void addContours(Face face, Candidate c) {
            float fx = c.box.exactCenterX();
            float fy = c.box.exactCenterY();
            face.putContour(new FaceContour(FaceContour.FACE, trace(c, -1, fx, fy, 36)));
            face.putContour(new FaceContour(FaceContour.LEFT_EYE, trace(c, c.leftEye.id, c.leftEye.cx, c.leftEye.cy, 16)));
            face.putContour(new FaceContour(FaceContour.RIGHT_EYE, trace(c, c.rightEye.id, c.rightEye.cx, c.rightEye.cy, 16)));

            // Only the face outline and the eyes are traced from the picture in this stub. The
            // eyebrows, the nose and, when no mouth hole was found, the lips are placed from the
            // eye positions and spacing, where ML Kit locates each feature in the image.
            float eyeDist = c.leftEye.cx - c.rightEye.cx;
            float eyesX = (c.leftEye.cx + c.rightEye.cx) / 2f;
            float eyesY = (c.leftEye.cy + c.rightEye.cy) / 2f;
            for (Hole eye : new Hole[]{c.leftEye, c.rightEye}) {
                float halfW = Math.max(eye.box.width(), eyeDist * 0.3f) * 0.75f;
                float browY = eye.box.top - Math.max(eye.box.height(), eyeDist * 0.15f) * 0.8f;
                float thick = eyeDist * 0.06f + 0.5f;
                boolean left = eye == c.leftEye;
                face.putContour(new FaceContour(left ? FaceContour.LEFT_EYEBROW_TOP : FaceContour.RIGHT_EYEBROW_TOP,
                        arc(eye.cx, browY, halfW, thick * 2f, -1, 5)));
                face.putContour(new FaceContour(left ? FaceContour.LEFT_EYEBROW_BOTTOM : FaceContour.RIGHT_EYEBROW_BOTTOM,
                        arc(eye.cx, browY + thick, halfW, thick, -1, 5)));
            }

            float mx, my, mrx, mry;
            if (c.mouth != null) {
                mx = c.mouth.box.exactCenterX();
                my = c.mouth.box.exactCenterY();
                mrx = c.mouth.box.width() / 2f;
                mry = c.mouth.box.height() / 2f;
            } else {
                mx = eyesX;
                my = Math.min(eyesY + eyeDist * 1.1f, c.box.bottom - eyeDist * 0.3f);
                mrx = eyeDist * 0.45f;
                mry = eyeDist * 0.12f;
            }
            face.putContour(new FaceContour(FaceContour.UPPER_LIP_TOP, arc(mx, my, mrx, mry, -1, 11)));
            face.putContour(new FaceContour(FaceContour.UPPER_LIP_BOTTOM, arc(mx, my, mrx * 0.8f, mry * 0.1f, -1, 9)));
            face.putContour(new FaceContour(FaceContour.LOWER_LIP_TOP, arc(mx, my, mrx * 0.8f, mry * 0.1f, 1, 9)));
            face.putContour(new FaceContour(FaceContour.LOWER_LIP_BOTTOM, arc(mx, my, mrx, mry, 1, 9)));

            float noseTip = eyesY + (my - mry - eyesY) * 0.7f;
            List<PointF> bridge = new ArrayList<>();
            bridge.add(toSource(eyesX, eyesY));
            bridge.add(toSource(eyesX, noseTip));
            face.putContour(new FaceContour(FaceContour.NOSE_BRIDGE, bridge));
            List<PointF> bottom = new ArrayList<>();
            bottom.add(toSource(eyesX - eyeDist * 0.2f, noseTip));
            bottom.add(toSource(eyesX, noseTip + eyeDist * 0.05f));
            bottom.add(toSource(eyesX + eyeDist * 0.2f, noseTip));
            face.putContour(new FaceContour(FaceContour.NOSE_BOTTOM, bottom));
        }
    }
}
