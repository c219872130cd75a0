/*
 * Loads images from the app's assets and wraps them as Drawables. loadBitmap opens a stream
 * through openAssetStream, decodes it and closes it. createDrawable then checks the decoded bitmap
 * for nine-patch data to choose between a NinePatchDrawable and a plain BitmapDrawable.
 * createStateListDrawable combines two ready drawables into a pressed/selected state list. The
 * only shared state is a static AssetManager that is cached the first time a non-null context is
 * supplied.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.InputStream;

public class AssetDrawables {

    /**
     * Cached asset manager shared by every call; it stays null until getAssetManager sees a
     * non-null context, then it is never replaced.
     */
    private static AssetManager assetManager = null;

    /**
     * Returns the cached manager if one exists, so later contexts are ignored; with no cache and a
     * null context it returns null, which openAssetStream avoids by checking the context first.
     */
    private static AssetManager getAssetManager(Context context) {
        if (assetManager != null) {
            return assetManager;
        }
        if (context != null) {
            // Taking the assets from the application context keeps the static field from holding a
            // shorter-lived context such as an Activity.
            assetManager = context.getApplicationContext().getAssets();
        }
        return assetManager;
    }

    /**
     * Same result as createDrawable, including null on failure.
     */
    public static Drawable loadDrawable(Context context, String asset) {
        return createDrawable(context, asset);
    }

    /**
     * 从assets中创建一个Drawable
     *
     * @return 图片加载失败时为null
     */
    public static Drawable createDrawable(Context context, String asset) {

        // Null here covers a null context, an empty asset name, an asset that cannot be opened,
        // and data that BitmapFactory cannot decode.
        Bitmap bmp = loadBitmap(context, asset);
        if (null != bmp) {
            // The chunk is non-null and non-empty only for bitmaps decoded with nine-patch
            // metadata; a zero-length chunk is treated as an ordinary image.
            byte[] ninePatchChunk = bmp.getNinePatchChunk();
            // 是9图
            if (ninePatchChunk != null && ninePatchChunk.length > 0) {
                String message = StringDecoder.decryptToString(new byte[]{}, 213) + ninePatchChunk.length
                        + StringDecryptor.decryptToString(new byte[]{}, 222) + asset;
                DebugLog.logVerbose(StringDecryptor.decryptToString(new byte[]{}, 115), message
                );
                // Padding is an empty Rect and the source name is null, so no extra padding comes
                // from the asset.
                return new NinePatchDrawable(bmp, ninePatchChunk, new Rect(), null);
            }
            // 普通图片
            else {
                // Reached only for ordinary images; the log records width, height and asset name.
                String message = StringDecryptor.decryptToString(new byte[]{}, 72) + bmp.getWidth()
                        + StringDecoder.decryptToString(new byte[]{}, 155) + bmp.getHeight()
                        + StringDecoder.decryptToString(new byte[]{}, 185) + asset;
                DebugLog.logVerbose(StringDecoder.decryptToString(new byte[]{}, 30), message
                );
            }
            // Only non-nine-patch bitmaps reach this line, because the nine-patch branch has
            // already returned.
            return new BitmapDrawable(bmp);
        }
        return null;
    }

    /**
     * Returns null for a null context, an empty name or a failed open. The caller owns any
     * returned stream and must close it.
     */
    private static InputStream openAssetStream(Context context, String asset) {
        InputStream is = null;
        if (context != null && !TextUtils.isEmpty(asset)) {
            try {
                is = getAssetManager(context).open(asset);
            } catch (Exception e) {
                // The open failure is logged and swallowed, so callers see only a null stream.
                DebugLog
                        .logErrorWithThrowable(
                                StringDecoder.decryptToString(new byte[]{}, 56),
                                StringDecoder.decryptToString(new byte[]{}, 27), e);
            }
        }
        return is;
    }

    /**
     * 加载图片
     */
    public static Bitmap loadBitmap(Context context, String asset) {
        Bitmap bmp = null;
        // Without a context or a name the method skips all I/O and returns null.
        if (context != null && !TextUtils.isEmpty(asset)) {
            InputStream is = null;
            try {
                // 带前缀的路径去掉前8个字符
                is = openAssetStream(context, asset.startsWith(StringDecryptor.decryptToString(new byte[]{}, 99)) ? asset.substring(8) : asset);
                bmp = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                DebugLog
                        .logErrorWithThrowable(StringDecoder.decryptToString(new byte[]{}, 174),
                                StringDecoder.decryptToString(new byte[]{}, 108), e);
            } finally {
                // Closing in finally releases the stream even when decoding throws; a close
                // failure is only logged at debug level and the decoded bitmap is still returned.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        DebugLog.logDebug(StringDecoder.decryptToString(new byte[]{}, 107),
                                StringDecoder.decryptToString(new byte[]{}, 26) + e.getMessage());
                    }
                }
            }
        }

        return bmp;
    }

    /**
     * 创建状态图
     */
    public static StateListDrawable createStateListDrawable(Context context,
                                                            Drawable normal, Drawable pressed) {
        // StateListDrawable uses the first state set that matches, so selected and pressed must
        // come before enabled, or an enabled pressed view would show the normal image. The empty
        // set last is the fallback, for example for a disabled view.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_selected}, pressed);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        bg.addState(new int[]{}, normal);
        return bg;
    }

}
