package com.yy.mobile.stackblur;

import android.graphics.Bitmap;

/**
 * Stack blur, computed in Java: each pixel becomes the average of its neighbours within the radius,
 * weighted down linearly with distance, first along the rows and then along the columns. Sums
 * running along each line make the cost independent of the radius.
 */
public class NativeBlurProcess {

    /**
     * Blurs every channel, alpha included, with the radius rounded to whole pixels; a radius below
     * one blurs nothing. The original bitmap is blurred in place only when it may be reused and is
     * mutable; otherwise a copy is blurred and returned.
     */
    public static Bitmap blur(Bitmap original, float radius, boolean canReuseInBitmap) {
        // setPixels needs a mutable bitmap, so any other case blurs an ARGB_8888 copy.
        Bitmap bitmap = canReuseInBitmap && original.isMutable()
                ? original : original.copy(Bitmap.Config.ARGB_8888, true);
        // Rounded before the check: radius 0.4 gives 0 and returns the bitmap unblurred, still a
        // copy when copying was chosen.
        int r = Math.round(radius);
        if (r < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // All pixels are held at once, e.g. 1000x1000 takes 4 MB of ints.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // One scratch buffer serves both passes, so it is sized for the longer of a row and a
        // column.
        int[] line = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            blurLine(pixels, y * w, 1, w, r, line);
        }
        for (int x = 0; x < w; x++) {
            // The column pass reads pixels the row pass already blurred.
            blurLine(pixels, x, w, h, r, line);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs the n pixels that start at start, step apart. For pixel i the weighted sum runs over
     * i - r .. i + r with weights 1 .. r + 1 .. 1 (their total is (r + 1)^2); moving to i + 1 it
     * loses the left half (i - r .. i) and gains the right half (i + 1 .. i + r + 1). Pixels past
     * either end repeat the end pixel.
     */
    private static void blurLine(int[] pixels, int start, int step, int n, int r, int[] line) {
        for (int i = 0; i < n; i++) {
            // The line is copied first because the loop below overwrites pixels the window still
            // needs.
            line[i] = pixels[start + i * step];
        }
        // The weights sum to (r + 1)^2, e.g. r = 2: 1 + 2 + 3 + 2 + 1 = 9.
        int div = (r + 1) * (r + 1);
        // Each 8-bit channel of the packed ARGB int is blurred on its own, at shifts 0, 8, 16 and
        // 24.
        for (int shift = 0; shift < 32; shift += 8) {
            int sum = 0;
            int sumIn = 0;
            int sumOut = 0;
            // Window for pixel 0: sumOut holds the left half with the centre, and sumIn holds the
            // right half.
            for (int k = -r; k <= r; k++) {
                int v = channel(line, k, n, shift);
                sum += (r + 1 - Math.abs(k)) * v;
                if (k <= 0) {
                    sumOut += v;
                } else {
                    sumIn += v;
                }
            }
            for (int i = 0; i < n; i++) {
                int p = start + i * step;
                // The weighted average is at most 255, so it fits the cleared 8-bit slot; the
                // division truncates.
                pixels[p] = (pixels[p] & ~(0xff << shift)) | ((sum / div) << shift);
                // Order matters here: sumIn takes pixel i + r + 1 before the sum moves, and both
                // halves shift by one only afterwards.
                sumIn += channel(line, i + r + 1, n, shift);
                sum += sumIn - sumOut;
                int next = channel(line, i + 1, n, shift);
                sumOut += next - channel(line, i - r, n, shift);
                sumIn -= next;
            }
        }
    }

    private static int channel(int[] line, int i, int n, int shift) {
        // Clamping the index repeats the end pixel beyond either end of the line.
        return (line[Math.max(0, Math.min(n - 1, i))] >>> shift) & 0xff;
    }
}
