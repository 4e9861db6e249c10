package imageserver;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Part of the image-server stand-in (see ImageServer): the picture work of each endpoint,
 * on plain RGB pixels.
 */
final class ImageOps {

    static final String[] STYLES = {"grayscale", "sepia", "invert", "posterize", "sketch", "warm", "cool"};

    private ImageOps() {
    }

    private static BufferedImage rgb(BufferedImage src) {
        BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(src, 0, 0, null);
        g.dispose();
        return out;
    }

    private static int clamp(double v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) Math.round(v);
    }

    private static int pack(double r, double g, double b) {
        return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static double luma(int p) {
        return 0.299 * ((p >> 16) & 255) + 0.587 * ((p >> 8) & 255) + 0.114 * (p & 255);
    }

    /** Mean RGB of the centre half of the picture, where a portrait's face is. */
    private static double[] centreMean(BufferedImage img) {
        double[] sum = new double[3];
        int n = 0;
        for (int y = img.getHeight() / 4; y < img.getHeight() * 3 / 4; y++) {
            for (int x = img.getWidth() / 4; x < img.getWidth() * 3 / 4; x++) {
                int p = img.getRGB(x, y);
                sum[0] += (p >> 16) & 255;
                sum[1] += (p >> 8) & 255;
                sum[2] += p & 255;
                n++;
            }
        }
        for (int i = 0; i < 3; i++) {
            sum[i] /= Math.max(1, n);
        }
        return sum;
    }

    /** Skin tone class from the brightness of the centre of the picture. */
    static String skinTone(BufferedImage img) {
        double[] m = centreMean(img);
        double l = 0.299 * m[0] + 0.587 * m[1] + 0.114 * m[2];
        return l >= 170 ? "white" : l >= 125 ? "yellow" : l >= 80 ? "olive" : "black";
    }

    /** Gender class from the red/blue balance of the centre of the picture (a crude colour cue). */
    static String gender(BufferedImage img) {
        double[] m = centreMean(img);
        return m[0] - m[2] > 40 ? "female" : "male";
    }

    /** Renders the picture through the filter the style id names (or, for other ids, the one its hash picks). */
    static BufferedImage style(BufferedImage src, String styleId) {
        String id = styleId == null ? "" : styleId.toLowerCase();
        String style = STYLES[Math.floorMod(id.hashCode(), STYLES.length)];
        for (String s : STYLES) {
            if (id.contains(s)) {
                style = s;
            }
        }
        BufferedImage img = rgb(src);
        if ("sketch".equals(style)) {
            return sketch(img);
        }
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int p = img.getRGB(x, y);
                int r = (p >> 16) & 255, g = (p >> 8) & 255, b = p & 255;
                double l = luma(p);
                int q;
                switch (style) {
                    case "grayscale": q = pack(l, l, l); break;
                    case "sepia": q = pack(l * 1.07 + 20, l * 0.95 + 10, l * 0.75); break;
                    case "invert": q = pack(255 - r, 255 - g, 255 - b); break;
                    case "posterize": q = pack((r / 64) * 85, (g / 64) * 85, (b / 64) * 85); break;
                    case "warm": q = pack(r * 1.2 + 15, g * 1.05, b * 0.8); break;
                    default: q = pack(r * 0.8, g * 1.0, b * 1.2 + 15); break;
                }
                img.setRGB(x, y, q);
            }
        }
        return img;
    }

    /** Dark lines where the brightness changes, on white. */
    private static BufferedImage sketch(BufferedImage img) {
        BufferedImage out = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                double gx = luma(img.getRGB(Math.min(x + 1, img.getWidth() - 1), y)) - luma(img.getRGB(Math.max(x - 1, 0), y));
                double gy = luma(img.getRGB(x, Math.min(y + 1, img.getHeight() - 1))) - luma(img.getRGB(x, Math.max(y - 1, 0)));
                double v = 255 - Math.min(255, Math.hypot(gx, gy) * 2);
                out.setRGB(x, y, pack(v, v, v));
            }
        }
        return out;
    }

    /** Colours a picture by its brightness: shadows blue, mid tones skin/earth, lights warm. */
    static BufferedImage colourize(BufferedImage src) {
        BufferedImage img = rgb(src);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                double l = luma(img.getRGB(x, y)) / 255.0;
                img.setRGB(x, y, pack(255 * Math.pow(l, 0.8), 255 * l, 255 * Math.pow(l, 1.3) + 30 * (1 - l)));
            }
        }
        return img;
    }

    private static BufferedImage blur(BufferedImage img, int radius) {
        int w = img.getWidth(), h = img.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double r = 0, g = 0, b = 0;
                int n = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dx = -radius; dx <= radius; dx++) {
                        int p = img.getRGB(Math.max(0, Math.min(w - 1, x + dx)), Math.max(0, Math.min(h - 1, y + dy)));
                        r += (p >> 16) & 255;
                        g += (p >> 8) & 255;
                        b += p & 255;
                        n++;
                    }
                }
                out.setRGB(x, y, pack(r / n, g / n, b / n));
            }
        }
        return out;
    }

    /** Stretches the contrast to the full range and sharpens (unsharp mask). */
    static BufferedImage enhance(BufferedImage src) {
        BufferedImage img = rgb(src);
        double lo = 255, hi = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                double l = luma(img.getRGB(x, y));
                lo = Math.min(lo, l);
                hi = Math.max(hi, l);
            }
        }
        double scale = hi > lo ? 255 / (hi - lo) : 1;
        BufferedImage soft = blur(img, 1);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int p = img.getRGB(x, y), s = soft.getRGB(x, y);
                double[] c = new double[3];
                for (int i = 0; i < 3; i++) {
                    int shift = 16 - 8 * i;
                    double v = ((p >> shift) & 255) * 2 - ((s >> shift) & 255);
                    c[i] = (v - lo) * scale;
                }
                img.setRGB(x, y, pack(c[0], c[1], c[2]));
            }
        }
        return img;
    }

    /** Doubles the size with bicubic interpolation. */
    static BufferedImage upscale(BufferedImage src) {
        BufferedImage out = new BufferedImage(src.getWidth() * 2, src.getHeight() * 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.drawImage(src, 0, 0, out.getWidth(), out.getHeight(), null);
        g.dispose();
        return out;
    }

    /** Makes transparent the pixels close to the colour of the picture's border. */
    static BufferedImage removeBackground(BufferedImage src) {
        int w = src.getWidth(), h = src.getHeight();
        double r = 0, g = 0, b = 0;
        int n = 0;
        for (int x = 0; x < w; x++) {
            for (int y : new int[]{0, h - 1}) {
                int p = src.getRGB(x, y);
                r += (p >> 16) & 255; g += (p >> 8) & 255; b += p & 255; n++;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x : new int[]{0, w - 1}) {
                int p = src.getRGB(x, y);
                r += (p >> 16) & 255; g += (p >> 8) & 255; b += p & 255; n++;
            }
        }
        r /= n; g /= n; b /= n;
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = src.getRGB(x, y) & 0xFFFFFF;
                double d = Math.abs(((p >> 16) & 255) - r) + Math.abs(((p >> 8) & 255) - g) + Math.abs((p & 255) - b);
                out.setRGB(x, y, d < 60 ? 0 : 0xFF000000 | p);
            }
        }
        return out;
    }

    /** Fills the masked pixels (bright in the mask) from their unmasked surroundings, ring by ring. */
    static BufferedImage removeObjects(BufferedImage src, BufferedImage mask) {
        BufferedImage img = rgb(src);
        int w = img.getWidth(), h = img.getHeight();
        boolean[] hole = new boolean[w * h];
        int holes = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int mx = x * mask.getWidth() / w, my = y * mask.getHeight() / h;
                if (luma(mask.getRGB(mx, my)) > 127) {
                    hole[y * w + x] = true;
                    holes++;
                }
            }
        }
        while (holes > 0) {
            boolean[] next = hole.clone();
            int filled = 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (!hole[y * w + x]) {
                        continue;
                    }
                    double r = 0, g = 0, b = 0;
                    int n = 0;
                    for (int[] d : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                        int nx = x + d[0], ny = y + d[1];
                        if (nx >= 0 && ny >= 0 && nx < w && ny < h && !hole[ny * w + nx]) {
                            int p = img.getRGB(nx, ny);
                            r += (p >> 16) & 255; g += (p >> 8) & 255; b += p & 255; n++;
                        }
                    }
                    if (n > 0) {
                        img.setRGB(x, y, pack(r / n, g / n, b / n));
                        next[y * w + x] = false;
                        filled++;
                    }
                }
            }
            if (filled == 0) {
                break;
            }
            hole = next;
            holes -= filled;
        }
        return img;
    }

    /** Removes a watermark: refills the bottom-right corner, where watermarks sit, from above it. */
    static BufferedImage removeWatermark(BufferedImage src) {
        BufferedImage mask = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = mask.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(src.getWidth() * 2 / 3, src.getHeight() * 7 / 8, src.getWidth(), src.getHeight());
        g.dispose();
        return removeObjects(src, mask);
    }

    /** Redraw: a cartoon look, flat colours with dark outlines. */
    static BufferedImage redraw(BufferedImage src) {
        BufferedImage flat = style(blur(rgb(src), 1), "posterize");
        BufferedImage lines = sketch(rgb(src));
        for (int y = 0; y < flat.getHeight(); y++) {
            for (int x = 0; x < flat.getWidth(); x++) {
                if (luma(lines.getRGB(x, y)) < 128) {
                    flat.setRGB(x, y, 0);
                }
            }
        }
        return flat;
    }

    /**
     * Smart beauty, each strength 0-100: whitening brightens, smoothing blends in a blur,
     * face lifting narrows the centre horizontally, eye enlarging magnifies the upper centre.
     */
    static BufferedImage smartBeauty(BufferedImage src, int whitening, int smoothing, int faceLifting, int eyeEnlarging) {
        BufferedImage img = rgb(src);
        int w = img.getWidth(), h = img.getHeight();
        BufferedImage soft = smoothing > 0 ? blur(img, 2) : img;
        double ws = whitening / 100.0, ss = smoothing / 100.0;
        BufferedImage toned = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = img.getRGB(x, y), s = soft.getRGB(x, y);
                double[] c = new double[3];
                for (int i = 0; i < 3; i++) {
                    int shift = 16 - 8 * i;
                    double v = ((p >> shift) & 255) * (1 - ss) + ((s >> shift) & 255) * ss;
                    c[i] = v + (255 - v) * ws * 0.5;
                }
                toned.setRGB(x, y, pack(c[0], c[1], c[2]));
            }
        }
        if (faceLifting <= 0 && eyeEnlarging <= 0) {
            return toned;
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        double cx = w / 2.0, cy = h * 0.4, radius = Math.min(w, h) / 3.0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double sx = x, sy = y;
                double dx = x - cx;
                sx = cx + dx * (1 + faceLifting / 100.0 * 0.3 * Math.max(0, 1 - Math.abs(dx) / (w / 2.0)));
                double d = Math.hypot(sx - cx, sy - cy);
                if (d < radius) {
                    double k = 1 - eyeEnlarging / 100.0 * 0.4 * (1 - d / radius);
                    sx = cx + (sx - cx) * k;
                    sy = cy + (sy - cy) * k;
                }
                out.setRGB(x, y, toned.getRGB(Math.max(0, Math.min(w - 1, (int) sx)), Math.max(0, Math.min(h - 1, (int) sy))));
            }
        }
        return out;
    }
}
