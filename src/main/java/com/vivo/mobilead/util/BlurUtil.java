/*
 * Produces blurred bitmaps and also center-crops bitmaps. blur hands off to a CPU stack blur that
 * scales the image, runs a horizontal pass into per-channel arrays, then runs a vertical pass back
 * into the pixels. blurAsync runs that same path on a worker pool and posts the outcome to a
 * callback through TaskDispatcher. blurWithRenderScript uses the platform blur intrinsic instead.
 * No fields are kept, so calls share no state.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import subtitleView.logging.TaskScheduler;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.lang.reflect.Array;

public class BlurUtil {

    /**
     * Result sink for blurAsync: onSuccess gets the new bitmap, and onFailure covers a null or
     * recycled source, a null blur result and any throwable; both run inside tasks posted to
     * TaskDispatcher.
     */
    public interface BlurCallback {
        void onFailure();

        void onSuccess(Bitmap bitmap);
    }

    /**
     * Does no work of its own; a scaleRatio of 0.25 on a 400x300 bitmap blurs a 100x75 copy, and
     * the result keeps that reduced size.
     */
    public static Bitmap blur(Bitmap bitmap, float scaleRatio, int blurRadius) {
        return stackBlur(bitmap, scaleRatio, blurRadius);
    }

    // Stack blur on a scaled, mutable copy; returns null when the radius is below 1.
    private static Bitmap stackBlur(Bitmap sentBitmap, float scaleRatio, int blurRadius) {
        int yi;
        int stackpointer;
        // Sizes are rounded, so a ratio that rounds a side to 0 makes the platform reject the
        // scale call with an exception before the radius check is reached.
        Bitmap newBitmap = Bitmap.createScaledBitmap(sentBitmap,
                Math.round(sentBitmap.getWidth() * scaleRatio), Math.round(sentBitmap.getHeight() * scaleRatio), false);
        // Later writes go to this mutable copy, as setPixels at the end needs; the caller's bitmap
        // is only read.
        Bitmap bitmap = newBitmap.copy(newBitmap.getConfig(), true);
        int i;
        if (blurRadius < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[(w * h)];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int div = (blurRadius * 2) + 1;
        int[] r = new int[(w * h)];
        int[] g = new int[(w * h)];
        int[] b = new int[(w * h)];
        int temp = Math.max(w, h);
        int sumr = 0;
        int sumg = 0;
        int sumb = 0;
        int sumoutr = 0;
        int sumoutg = 0;
        int sumoutb = 0;
        int sumir = 0;
        int sumig = 0;
        int sumib = 0;
        int[] vmin = new int[temp];
        // divsum becomes (radius + 1) squared, the total weight of the triangular kernel: for
        // radius 3 the weights 1,2,3,4,3,2,1 add to 16.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        // dv turns a weighted sum into an average by lookup instead of division; its size covers
        // every sum up to 255 * divsum, e.g. 4080 / 16 = 255 for radius 3.
        temp = divsum * 256;
        int[] dv = new int[temp];
        for (i = 0; i < temp; i++) {
            dv[i] = i / divsum;
        }
        // Ring buffer of div RGB triples for the samples inside the window; stackpointer marks its
        // center.
        int[][] stack = (int[][]) Array.newInstance(int.class, div, 3);
        int radiusPlus = blurRadius + 1;
        int[] sir;
        int p;
        int rbs;
        yi = 0;
        int yw = 0;
        int y = 0;
        // Horizontal pass: blurred channels of each row go into r, g and b, and pix is not written
        // yet.
        while (y < h) {
            sumir = 0;
            sumig = 0;
            sumib = 0;
            sumoutr = 0;
            sumoutg = 0;
            sumoutb = 0;
            sumr = 0;
            sumg = 0;
            sumb = 0;
            i = -blurRadius;
            // Primes the window for x = 0; offsets past either edge are clamped to the first or
            // last pixel of the row, so edges repeat their border color. sumin collects the right
            // half (i > 0) and sumout collects the left half including the center.
            while (i <= blurRadius) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + blurRadius];
                sir[0] = (16711680 & p) >> 16;
                sir[1] = (65280 & p) >> 8;
                sir[2] = p & 255;
                rbs = radiusPlus - Math.abs(i);
                sumr += sir[0] * rbs;
                sumg += sir[1] * rbs;
                sumb += sir[2] * rbs;
                if (i > 0) {
                    sumir += sir[0];
                    sumig += sir[1];
                    sumib += sir[2];
                } else {
                    sumoutr += sir[0];
                    sumoutg += sir[1];
                    sumoutb += sir[2];
                }
                i++;
            }
            stackpointer = blurRadius;
            i = 0;
            while (i < w) {
                r[yi] = dv[sumr];
                g[yi] = dv[sumg];
                b[yi] = dv[sumb];
                // One step to the right: subtracting sumout lowers the weight of every left-side
                // sample by one, then the oldest sample leaves the ring and its slot is reused for
                // the pixel radius + 1 to the right.
                sumr -= sumoutr;
                sumg -= sumoutg;
                sumb -= sumoutb;
                sir = stack[(((stackpointer - blurRadius) + div) % div)];
                sumoutr -= sir[0];
                sumoutg -= sir[1];
                sumoutb -= sir[2];
                // vmin depends only on x, so it is filled on the first row and reused for every
                // later row.
                if (y == 0) {
                    vmin[i] = Math.min(i + radiusPlus, wm);
                }
                p = pix[yw + vmin[i]];
                sir[0] = (16711680 & p) >> 16;
                sir[1] = (65280 & p) >> 8;
                sir[2] = p & 255;
                sumir += sir[0];
                sumig += sir[1];
                sumib += sir[2];
                sumr += sumir;
                sumg += sumig;
                sumb += sumib;
                // After advancing, the new center sample moves from the incoming to the outgoing
                // total, which keeps the triangle weights right for the next x.
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];
                sumoutr += sir[0];
                sumoutg += sir[1];
                sumoutb += sir[2];
                sumir -= sir[0];
                sumig -= sir[1];
                sumib -= sir[2];
                yi++;
                i++;
            }
            yw += w;
            y++;
        }
        // Vertical pass: reads the row results column by column and writes the final color into
        // pix.
        for (int x = 0; x < w; x++) {
            sumr = 0;
            sumg = 0;
            sumb = 0;
            sumoutr = 0;
            sumoutg = 0;
            sumoutb = 0;
            sumir = 0;
            sumig = 0;
            sumib = 0;
            // yp starts radius rows above the top; Math.max clamps those rows to row 0, and the i
            // < hm guard stops yp at the last row, so for h = 2 and radius 3 the window reads rows
            // 0,0,0,0,1,1,1.
            int yp = -blurRadius * w;
            for (i = -blurRadius; i <= blurRadius; i++) {
                yi = Math.max(0, yp) + x;
                sir = stack[i + blurRadius];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                rbs = radiusPlus - Math.abs(i);
                sumr += r[yi] * rbs;
                sumg += g[yi] * rbs;
                sumb += b[yi] * rbs;
                if (i > 0) {
                    sumir += sir[0];
                    sumig += sir[1];
                    sumib += sir[2];
                } else {
                    sumoutr += sir[0];
                    sumoutg += sir[1];
                    sumoutb += sir[2];
                }
                if (i < hm) {
                    yp += w;
                }
            }
            stackpointer = blurRadius;
            yi = x;
            for (y = 0; y < h; y++) {
                // The alpha byte of the original pixel is kept; only the red, green and blue bytes
                // are replaced.
                pix[yi] = (pix[yi] & -16777216) | (dv[sumr] << 16) | (dv[sumg] << 8) | dv[sumb];
                sumr -= sumoutr;
                sumg -= sumoutg;
                sumb -= sumoutb;
                sir = stack[((stackpointer - blurRadius) + div) % div];
                sumoutr -= sir[0];
                sumoutg -= sir[1];
                sumoutb -= sir[2];
                // vmin now holds row offsets already multiplied by w; its length max(w, h) fits
                // both passes.
                if (x == 0) {
                    vmin[y] = Math.min(y + radiusPlus, hm) * w;
                }
                p = x + vmin[y];
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                sumir += sir[0];
                sumig += sir[1];
                sumib += sir[2];
                sumr += sumir;
                sumg += sumig;
                sumb += sumib;
                stackpointer++;
                stackpointer %= div;
                sir = stack[stackpointer];
                sumoutr += sir[0];
                sumoutg += sir[1];
                sumoutb += sir[2];
                sumir -= sir[0];
                sumig -= sir[1];
                sumib -= sir[2];
                yi += w;
            }
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // Blurs on a worker thread; the callback is delivered through TaskDispatcher.
    public static void blurAsync(final Bitmap source, final float radius, final int iterations, final BlurCallback callback) {
        ThreadUtils2.postToWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // A recycled bitmap cannot be read, so it is rejected before any scaling is
                    // tried.
                    if (source == null || source.isRecycled()) {
                        TaskDispatcher.getInstance().post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        });
                        return;
                    }
                    // radius is passed on as blur's scale ratio and iterations as its blur radius,
                    // so iterations below 1 yields null and then onFailure.
                    final Bitmap blurred = BlurUtil.blur(source, radius, iterations);
                    TaskDispatcher.getInstance().post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (blurred != null) {
                                if (callback != null) {
                                    callback.onSuccess(blurred);
                                }
                            } else if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
                } catch (Throwable e) {
                    // Throwables from scaling or blurring, out-of-memory included, are logged and
                    // turned into onFailure.
                    TaskScheduler.warn(StringDecryptor.decryptToString(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 165) + e.getMessage());
                    TaskDispatcher.getInstance().post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Scales the source to cover the target size and cuts the overflow evenly from both sides.
     * When the size already matches, the source object itself is returned, not a copy.
     */
    public static Bitmap centerCrop(Bitmap source, int newWidth, int newHeight) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        if (sourceWidth == newWidth && sourceHeight == newHeight) {
            return source;
        }
        Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        float scale;
        float dx = 0.0f;
        float dy = 0.0f;
        // Compares aspect ratios by cross-multiplying: 400x200 into 100x100 gives 40000 > 20000,
        // so height sets scale 0.5, the scaled width is 200 and dx = -50 cuts 50 pixels from each
        // side. Otherwise width sets the scale and dy is the vertical offset.
        if (sourceWidth * newHeight > newWidth * sourceHeight) {
            scale = ((float) newHeight) / ((float) sourceHeight);
            dx = (((float) newWidth) - (((float) sourceWidth) * scale)) * 0.5f;
        } else {
            scale = ((float) newWidth) / ((float) sourceWidth);
            dy = (((float) newHeight) - (((float) sourceHeight) * scale)) * 0.5f;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((float) Math.round(dx), (float) Math.round(dy));
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(source, matrix, null);
        canvas.setBitmap(null);
        return bitmap;
    }

    /**
     * Returns null for a null context or source and for any throwable, such as a radius outside
     * the range the intrinsic accepts (above 0, at most 25).
     */
    @TargetApi(17)
    public static Bitmap blurWithRenderScript(Context context, Bitmap source, int radius, int newWidth, int newHeight) {
        if (context == null || source == null) {
            return null;
        }
        try {
            // The intrinsic reads this mutable copy, which is recycled afterwards, so the caller's
            // source stays usable.
            Bitmap targetBitmap = source.copy(source.getConfig(), true);
            Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            RenderScript rs = RenderScript.create(context.getApplicationContext());
            Allocation inAlloc = Allocation.createFromBitmap(rs, targetBitmap);
            Allocation outAlloc = Allocation.createFromBitmap(rs, bitmap);
            // U8_4 is four unsigned bytes per pixel, matching the ARGB_8888 output bitmap.
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setRadius((float) radius);
            blur.setInput(inAlloc);
            blur.forEach(outAlloc);
            outAlloc.copyTo(bitmap);
            targetBitmap.recycle();
            rs.destroy();
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }
}
