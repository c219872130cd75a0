/*
 * Decorates ad views with style-driven icons: a text button gets an image span before its label, a
 * plain view gets a rendered background bitmap with an icon in its top-right corner, and a
 * UnifiedAdView gets an icon chosen by action code. Configs come from the AdData template map
 * under keys 1, 2 and 3, but each is routed by its own mode value. The public load methods treat a
 * config's text as an image URL for ImageLoader. They fall back to icons loaded through
 * AssetDrawables when that text is empty or the load fails. Bitmaps passed in may be scaled,
 * rounded and recycled along the way, so callers should not reuse them afterwards.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdStyleConfig;
import com.vivo.ad.nativeview.AdImageUtil;
import com.vivo.ad.nativeview.AdImageUtil.IconPosition;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.view.IconSpan;
import com.vivo.mobilead.unified.base.view.UnifiedAdView;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AdIconHelper {

    /**
     * 设置广告背景
     */
    public static void applyBackground(Context context, AdStyleConfig adStyleConfig,
                                       View view, Bitmap adBitmap, float radius, IconPosition type, int adType) {
        // The passed bitmap is consumed: it is recycled right after scaling when a copy was made,
        // or at the end of rendering when it was used as is.
        drawSizedBackground(context, adStyleConfig, view, adBitmap, radius, type, adType);
    }

    private static SpannableStringBuilder buildIconSpan(Context context, String text, Bitmap adBitmap, float width, float height, float iconPaddingLeft, float iconPaddingRight) {
        // Any missing or unusable input yields null; setTextIfNotEmpty then ignores that null, so
        // the TextView keeps the label it already had.
        if (context == null || TextUtils.isEmpty(text) || adBitmap == null || adBitmap.isRecycled()
            || width <= 0 || height <= 0) {
            return null;
        }
        // The label is prefixed with a decoded string, and the icon span is laid over the first
        // character of the combined result, so the image appears ahead of the button text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(StringDecryptor.decryptToString(new byte[]{},
            72) + text);
        // Width and height arrive in dp and are converted to pixels here; for example, the
        // action-2 button icon is 31 x 15 dp.
        Bitmap bitmap = scaleBitmap(adBitmap, DensityUtil2.dp2pxFloat(context, width),
            DensityUtil2.dp2pxFloat(context, height));
        // Recycles the input only when scaling produced a new bitmap; when the sizes already
        // matched, the same bitmap lives on inside the span.
        recycleBitmapIfDifferent(bitmap, adBitmap);
        IconSpan span = new IconSpan(context, bitmap,
            DensityUtil2.dp2pxFloat(context, iconPaddingLeft), DensityUtil2.dp2pxFloat(context, iconPaddingRight));
        // Exclusive-exclusive keeps the span from spreading over text inserted at either edge.
        spannableStringBuilder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * 广告背景
     */
    private static void drawAdBackground(Context context, AdStyleConfig config,
                                         View view, IconPosition type, int adType) {
        if (context == null || config == null || view == null) {
            return;
        }
        // Replaces a null or empty color array with an empty one before the background drawable is
        // built from it.
        ensureEmptySizes(config);
        // Only IconPosition.ALL rounds inside the drawable, with radius 16; every other position
        // renders square corners and is rounded afterwards if needed. Passing no icon bitmap makes
        // the renderer load an AssetDrawables icon itself.
        Bitmap newBitmap = renderAdBitmap(context, view, type == IconPosition.ALL ? 16 : 0, config,
            adType);
        if (newBitmap == null) {
            return;
        }

        // NONE keeps square corners. Other positions go through roundCorners with 16 dp, and the
        // unrounded intermediate is recycled once the rounded copy exists.
        if (type == IconPosition.ALL || type == IconPosition.NONE) {
            view.setBackground(new BitmapDrawable(newBitmap));
        } else {
            Bitmap bitmap = AdImageUtil.roundCorners(newBitmap,
                DensityUtil2.dp2px(context, 16f), type);
            recycleBitmap(newBitmap);
            view.setBackground(new BitmapDrawable(bitmap));
        }

    }

    public static void setAdBackground(Context context, AdStyleConfig adStyleConfig, View view,
                                       IconPosition type, int adType) {
        // Public entry used by the image-load failure path to draw the background with the
        // AssetDrawables icon instead.
        drawAdBackground(context, adStyleConfig, view, type, adType);
    }

    public static void applyUnifiedIcon(Context context, AdStyleConfig adStyleConfig, UnifiedAdView adView) {
        // Public entry used as the UnifiedAdView fallback when the remote icon fails to load.
        drawUnifiedIcon(context, adStyleConfig, adView);
    }

    public static SpannableStringBuilder createIconSpan(Context context, String text, Bitmap adBitmap, float width, float height, float marginLeft, float marginRight) {
        return buildIconSpan(context, text, adBitmap, width, height, marginLeft, marginRight);
    }

    public static void setTextSafely(TextView textView, CharSequence text) {
        setTextIfNotEmpty(textView, text);
    }

    /**
     * 获取文字按钮图标
     */
    public static void applyTextIcon(Context context, AdStyleConfig styleConfig, TextView textView,
                                      String buttonText) {
        drawTextIcon(context, styleConfig, textView, buttonText);
    }

    /**
     * Stretches each axis independently, so the aspect ratio is not kept; for example, a 103 x 45
     * source scaled to 206 x 90 gets 2.0 on both axes.
     */
    public static Bitmap scaleBitmap(Bitmap source, float targetWidth, float targetHeight) {
        int width = source.getWidth();
        int height= source.getHeight();
        // On an exact size match the source itself is returned, which is why callers compare the
        // two before recycling the original.
        if ((float) width == targetWidth && height == targetHeight) {
            return source;
        }

        float scaleX = targetWidth / (float)  width;
        float scaleY = targetHeight / (float) height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // Filtering is enabled, and the result is a new bitmap owned by the caller alongside the
        // source.
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
    }

    private static void drawSizedBackground(Context context, AdStyleConfig adStyleConfig,
                                            View view, Bitmap adBitmap, float radius,
                                            IconPosition type, int adType) {

        // A negative radius or an unusable bitmap aborts without setting any background.
        if (context == null || view == null || adBitmap == null || adBitmap.isRecycled()
            || radius < 0) {
            return;
        }

        // Sizes are raw pixel values chosen by action and adType; any other combination leaves
        // both entries at zero.
        int[] iconSize = computeIconSize(adStyleConfig, adType);
        if (iconSize[0] == 0) {
            // no icon size for this style: the background alone, as when the image fails to load
            drawAdBackground(context, adStyleConfig, view, type, adType);
            return;
        }
        // Scales the loaded image to the fixed icon size, for example 206 x 90 for action 2 with
        // adType 0 or 1.
        Bitmap scaled = scaleBitmap(adBitmap, iconSize[0], iconSize[1]);

        // After this, only the scaled bitmap remains; the renderer's finally block recycles it
        // once it has been drawn.
        recycleBitmapIfDifferent(scaled, adBitmap);

        ensureEmptySizes(adStyleConfig);
        // The caller's radius applies only for ALL; loadAdBackground passes 16.
        Bitmap newBitmap = renderIconBitmap(context, view, type == IconPosition.ALL ? radius : 0,
            adStyleConfig, scaled, adType);

        if (newBitmap == null) {
            return;
        }
        // Same corner handling as drawAdBackground: square for NONE, rounded afterwards for single
        // positions.
        if (type == IconPosition.ALL || type == IconPosition.NONE) {
            view.setBackground(new BitmapDrawable(newBitmap));
        } else {
            Bitmap bitmap = AdImageUtil.roundCorners(newBitmap,
                DensityUtil2.dp2px(context, 16f), type);
            recycleBitmap(newBitmap);
            view.setBackground(new BitmapDrawable(bitmap));
        }
    }

    private static void drawUnifiedIcon(Context context, AdStyleConfig style, UnifiedAdView adView) {
        if (style == null || adView == null) {
            return;
        }
        // Only actions 1 and 2 have AssetDrawables icons; any other action leaves the view
        // untouched. The file name is chosen by action, and invalidate forces a redraw with the
        // new icon.
        if (style.getAction() == 1 || style.getAction() == 2) {
            String filename = StringDecryptor.decryptToString(new byte[]{},
                161);
            if (style.getAction() == 1) {
                filename = StringDecoder.decryptToString(new byte[]{},
                    185);
            }
            Bitmap bitmap = AssetDrawables.loadBitmap(context, filename);
            adView.setIcon(style.getAction(), bitmap);
            adView.invalidate();
        }
    }

    private static void drawTextIcon(Context context, AdStyleConfig style, TextView textView,
                                      String buttonText) {
        if (style == null) {
            return;
        }
        if (style.getAction() != 1 && style.getAction() != 2) {
            return;

        }
        // Starts with the action-2 file name and swaps it for action 1.
        String filename = StringDecoder.decryptToString(new byte[]{},
            22);
        if (style.getAction() == 1) {
            filename = StringDecoder.decryptToString(new byte[]{},
                198);
        }
        Bitmap bitmap = AssetDrawables.loadBitmap(context, filename);
        // Icon width in dp depends on action: 27.34 for action 1 and 31 for action 2. Both are 15
        // dp high with 4 dp right padding, matching the remote-image path in loadTextIcon.
        float width = 27.34f;
        if (style.getAction() == 2) {
            width = 31.0f;
        }
        SpannableStringBuilder spannableStringBuilder = buildIconSpan(context, buttonText, bitmap, width,
            15.0f, 0.0f, 4.0f);
        // When the span could not be built, nothing changes and the plain label set earlier stays.
        setTextIfNotEmpty(textView, spannableStringBuilder);

    }

    private static void dispatchByType(Context context, AdStyleConfig styleConfig, TextView textView, String buttonText,
                                       UnifiedAdView unifiedAdView, View view, IconPosition type, int adType) {
        if (styleConfig == null) {
            return;
        }
        // Routes by the config's mode rather than its map key: mode 1 gives the text icon, 2 the
        // background and 3 the unified icon, and any other mode does nothing. Each target method
        // checks its own view for null.
        if (styleConfig.getMode() == 1) {
            loadTextIcon(context, styleConfig, textView, buttonText);
        } else if (styleConfig.getMode() == 2) {
            loadAdBackground(context, styleConfig, view, type, adType);
        } else if (styleConfig.getMode() == 3) {
            loadUnifiedIcon(context, styleConfig, unifiedAdView);
        }
    }

    private static boolean isMapEmpty(AdData data) {
        // True only for a present but empty map; null data, config or map yields false, which
        // leaves that case to the null check in setAllIcons.
        if (data != null && data.getConfig() != null && data.getConfig().getTemplateMap() != null &&
            data.getConfig().getTemplateMap().size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    private static HashMap<Integer, AdStyleConfig> getAdMap(AdData data) {
        // Null when data or its config is missing.
        if (data != null) {
            AdConfig adConfig = data.getConfig();
            if (adConfig != null) {
                return adConfig.getTemplateMap();
            }
        }
        return null;
    }

    public static void loadAdBackground(final Context context, final AdStyleConfig styleConfig, final View view,
                                         final IconPosition type, final int adType) {
        // The remaining view and context checks happen again downstream, but returning here avoids
        // starting a network load for nothing.
        if (styleConfig == null || context == null || view == null) {
            return;
        }

        // Empty config text skips loading and renders the AssetDrawables icon directly. Otherwise
        // the text is fetched as an image URL, with the asset icon drawn on failure.
        if (TextUtils.isEmpty(styleConfig.getText())) {
            drawAdBackground(context, styleConfig, view, type, adType);
        } else {
            loadRemoteImage(styleConfig.getText(), new ImageLoadCallback2() {
                @Override
                public void onSuccess(String mediaId, Bitmap resource) {
                    // Hands the loaded bitmap over with radius 16; it is recycled during scaling
                    // or rendering.
                    AdIconHelper.applyBackground(context, styleConfig, view, resource,
                        16, type, adType);
                }

                @Override
                public void onFailure(VivoAdError error) {
                    AdIconHelper.setAdBackground(context, styleConfig, view, type, adType);
                }
            });
        }
    }

    private static AdStyleConfig getAdItem(AdData data, int index) {
        // Returns null for missing data, an empty map or an absent key; each loader it feeds
        // returns early on a null config.
        HashMap<Integer, AdStyleConfig> configMap = getAdMap(data);
        if (configMap == null || configMap.size() == 0) {
            return null;
        }
        return configMap.get(index);
    }

    public static void loadUnifiedIcon(final Context context, final AdStyleConfig styleConfig, final UnifiedAdView unifiedAdView) {
        if (styleConfig == null || unifiedAdView == null) {
            return;
        }

        // Same URL-or-asset choice as loadAdBackground. The remote bitmap goes to setIcon unscaled
        // under the config's action, and failure falls back to the asset icon.
        if (TextUtils.isEmpty(styleConfig.getText())) {
            drawUnifiedIcon(context, styleConfig, unifiedAdView);
        } else {
            loadRemoteImage(styleConfig.getText(), new ImageLoadCallback2() {
                @Override
                public void onSuccess(String mediaId, Bitmap resource) {
                    unifiedAdView.setIcon(styleConfig.getAction(), resource);
                    unifiedAdView.invalidate();
                }

                @Override
                public void onFailure(VivoAdError error) {
                    AdIconHelper.applyUnifiedIcon(context, styleConfig, unifiedAdView);
                }
            });
        }
    }

    public static void applyDefaultBackground(Context context, AdStyleConfig styleConfig, View view) {
        // Fixed to all-corner rounding and adType 1, which selects the 206 x 90 or 207 x 90 icon
        // size.
        loadAdBackground(context, styleConfig, view, IconPosition.ALL, 1);
    }

    private static void ensureEmptySizes(AdStyleConfig ext) {
        // Mutates the config, so later getColors reads see an array instead of null.
        int[] colors = ext.getColors();
        if (colors == null || colors.length == 0) {
            ext.setColors(new int[]{});
        }
    }

    /**
     * 加载文字按钮图标
     */
    public static void loadTextIcon(final Context context, final AdStyleConfig styleConfig, final TextView textView, final String buttonText) {
        // With no TextView or no label, nothing happens. Otherwise the plain label is shown first,
        // so the button has text while the icon loads or if it never arrives.
        if (textView == null || TextUtils.isEmpty(buttonText)) {
            return;
        }
        setTextIfNotEmpty(textView, buttonText);
        if (styleConfig == null) {
            return ;
        }
        // Empty config text uses the AssetDrawables icon; otherwise the text is loaded as an image
        // URL.
        if (TextUtils.isEmpty(styleConfig.getText())) {
            drawTextIcon(context, styleConfig, textView, buttonText);
        } else {
            loadRemoteImage(styleConfig.getText(), new ImageLoadCallback2() {
                @Override
                public void onSuccess(String mediaId, Bitmap resource) {
                    // Sizes mirror drawTextIcon: 31 dp wide for action 2 and 27.34 dp otherwise,
                    // 15 dp high, with 4 dp right padding.
                    SpannableStringBuilder spannableStringBuilder = AdIconHelper.createIconSpan(context, buttonText, resource, styleConfig.getAction() == 2 ? 31.0f : 27.34f,
                            15.0f, 0.0f, 4.0f);
                    AdIconHelper.setTextSafely(textView, spannableStringBuilder);
                }
                @Override
                public void onFailure(VivoAdError error) {
                    AdIconHelper.applyTextIcon(context, styleConfig, textView, buttonText);
                }
            });
        }
    }

    private static void loadRemoteImage(String url, ImageLoadCallback callback) {
        // All remote icon loads pass through the shared ImageLoader instance here.
        ImageLoader.getInstance().load(url, callback);
    }

    public static void setTextIconFromModel(Context context, AdData data, TextView view,
                                             String buttonText) {
        // These model helpers each pick one map entry by key and feed it to the matching loader,
        // regardless of that entry's mode.
        AdStyleConfig extension = getAdItem(data, 1);
        loadTextIcon(context, extension, view, buttonText);
    }

    public static void applyIconForAd(Context context, AdData data, View anchor) {
        AdStyleConfig extension = getAdItem(data, 2);
        applyDefaultBackground(context, extension, anchor);
    }

    public static void applyUnifiedIconFromModel(Context context, AdData data,
                                                  UnifiedAdView adView) {
        AdStyleConfig extension = getAdItem(data, 3);
        loadUnifiedIcon(context, extension, adView);
    }

    public static void setIconsByModel(Context context, AdData data, TextView view, String buttonText,
                                        UnifiedAdView adView, View anchor) {
        // Defaults to all-corner rounding and adType 1.
        setAllIcons(context, data, view, buttonText, adView, anchor,
            IconPosition.ALL, 1);
    }

    public static void setAllIcons(Context context, AdData data, TextView view, String buttonText,
                                    UnifiedAdView adView, View anchor, IconPosition type,
                                    int adType) {
        // An empty map returns here; a missing map returns at the next check.
        if (context == null || isMapEmpty(data)) {
            return;
        }

        HashMap<Integer, AdStyleConfig> configMap = getAdMap(data);
        if (configMap == null || configMap.size() == 0) {
            return;
        }
        // Each of the three entries is dispatched by its own mode, so the entry under key 1 could
        // still drive the background. Only the key-2 entry receives the caller's position and
        // adType; the others get null and 0, and adType 0 selects the same sizes and offsets as 1.
        AdStyleConfig extension = configMap.get(Integer.valueOf(1));
        dispatchByType(context, extension, view, buttonText, adView, anchor,  null, 0);

        AdStyleConfig extension2 = configMap.get(Integer.valueOf(2));
        dispatchByType(context, extension2, view, buttonText, adView, anchor, type, adType);

        AdStyleConfig extension3 = configMap.get(Integer.valueOf(3));
        dispatchByType(context, extension3, view, buttonText, adView, anchor, null, 0);
    }

    private static String[] collectAdInfo(AdData data) {
        StringBuilder builder = new StringBuilder();
        StringBuilder actionBuilder = new StringBuilder();
        // Appends the mode of every non-null config, each followed by a decoded separator. Only
        // the action of the first non-null config met in the map's iteration order is recorded.
        if (data != null && data.getConfig() != null && data.getConfig().getTemplateMap() != null) {
            Collection<AdStyleConfig> collection = data.getConfig().getTemplateMap().values();
            for (AdStyleConfig styleConfig : collection) {
                if (styleConfig == null) {
                    continue;
                }
                builder.append(styleConfig.getMode());
                builder.append(StringDecoder.decryptToString(new byte[]{},
                    118));
                if (actionBuilder.length() == 0) {
                    actionBuilder.append(styleConfig.getAction());
                }
            }
            // Deletes the final character of the joined string, at the tail of the last separator
            // appended.
            if (builder.length() != 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }

        // Null when no non-null config was found, for example when the map is empty or holds only
        // null values.
        if (builder.length() != 0) {
            return new String[] {builder.toString(), actionBuilder.toString()};
        }
        return null;
    }

    /**
     * 计算图标宽高 IconSize[0]宽 IconSize[1]高
     */
    private static int[] computeIconSize(AdStyleConfig ext, int adType) {
        // Actions other than 1 and 2, or adTypes other than 0, 1 and 2, leave both entries at
        // zero, which drawSizedBackground reads as no icon size. Action 1 with adType 1 gives 207
        // x 90, one pixel wider than action 2's 206 x 90.
        int[] iconSize = new int[2];
        boolean isActionTypeAdDownload = ext.getAction() == 2;
        if (isActionTypeAdDownload) {
            if (2 == adType) {
                iconSize[0] = 285;
                iconSize[1] = 127;
            } else if (1 == adType || adType == 0) {
                iconSize[0] = 206;
                iconSize[1] = 90;
            }
        } else if (ext.getAction() == 1) {
            if (2 == adType) {
                iconSize[0] = 285;
                iconSize[1] = 127;
            } else if (1 == adType || adType == 0) {
                iconSize[0] = 207;
                iconSize[1] = 90;
            }
        }
        return iconSize;
    }

    private static Bitmap renderAdBitmap(Context context, View view, float radius, AdStyleConfig ext,
                                         int adType) {
        // A null icon makes renderIconBitmap load the AssetDrawables file named by getIconText.
        return renderIconBitmap(context, view, radius, ext, null, adType);
    }

    private static Bitmap renderIconBitmap(Context context, View view, float radius, AdStyleConfig ext,
                                           Bitmap adIconBitmap, int adType) {
        if (context == null || ext == null || view == null) {
            return null;
        }

        Bitmap bitmap = null;
        Drawable drawable = null;
        Canvas canvas = null;

        try {
            int w = view.getWidth();
            int h = view.getHeight();
            // A view that has not been laid out has zero size, so nothing is rendered and callers
            // leave its background unchanged.
            if (w <= 0 || h <= 0) {
                return null;
            }
            // The background drawable built from the config colors fills the whole view before the
            // icon is drawn over it.
            drawable = AdImageUtil.createBackgroundDrawable(context, radius, ext.getColors(), w, h);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);

            if (adIconBitmap == null) {
                String filename = getIconText(ext, adType);
                adIconBitmap = AssetDrawables.loadBitmap(context, filename);
            }

            if (adIconBitmap != null && !adIconBitmap.isRecycled()) {
                int[] offset = computeIconOffset(context, ext, adType);
                // Pins the icon to the top-right corner: x = w - iconWidth - offset[0], y =
                // offset[1]. For example, a 600 px view, a 206 px icon and an offset[0] of 62 give
                // x = 332.
                canvas.drawBitmap(adIconBitmap, w - adIconBitmap.getWidth() - offset[0], offset[1],
                    null);
            }
            return bitmap;
        } catch (OutOfMemoryError ignored) {
            // 内存不足时回收已创建的位图并放弃绘制
            releaseResources(drawable, canvas, bitmap, adIconBitmap);
            // Requests collection after freeing what was allocated; the caller then sets no
            // background.
            System.gc();
            return null;
        } finally {
            // Runs on every path inside the try. The returned bitmap is spared by passing null,
            // while the icon bitmap, whether loaded here or passed in, is recycled once it has
            // been drawn.
            releaseResources(drawable, canvas, null, adIconBitmap);
        }
    }

    private static void releaseResources(Drawable drawable, Canvas canvas, Bitmap renderBitmap, Bitmap adIconBitmap) {

        // Clearing the callback detaches the drawable from any view. recycleBitmap skips null and
        // already recycled bitmaps, so the second release in finally after the catch does nothing
        // more.
        if (drawable != null) {
            drawable.setCallback(null);
        }
        recycleBitmap(renderBitmap);
        recycleBitmap(adIconBitmap);
    }

    private static String getIconText(AdStyleConfig ext, int adType) {
        // Matches the same action and adType cases as computeIconSize and computeIconOffset; other
        // combinations return an empty name.
        if (ext.getAction() == 2) {
            if (2 == adType) {
                return StringDecryptor.decryptToString(new byte[]{},
                    196);
            } else if (1 == adType || adType == 0) {
                return StringDecryptor.decryptToString(new byte[]{},
                    103);
            }
        } else if (ext.getAction() == 1) {
            if (2 == adType) {
                return StringDecoder.decryptToString(new byte[]{},
                    200);
            } else if (1 == adType || adType == 0) {
                return StringDecryptor.decryptToString(new byte[]{},
                    30);
            }

        }
        return "";
    }

    /**
     * 获取图标的偏移值，分别是x轴、y轴
     */
    private static int[] computeIconOffset(Context context, AdStyleConfig ext, int adType) {
        // Offsets are dp values converted to pixels, with x measured in from the right edge and y
        // down from the top. Unmatched combinations leave 0, 0, so the icon sits flush in the
        // corner.
        int[] offset = new int[2];

        if (ext.getAction() == 2) {
            if (2 == adType) {
                offset[0] = DensityUtil2.dp2px(context, 30f);
                offset[1] = DensityUtil2.dp2px(context, 23f);
            } else if (1 == adType || adType == 0) {
                offset[0] = DensityUtil2.dp2px(context, 20.79f);
                offset[1] = DensityUtil2.dp2px(context, 11.04f);
            }
        } else if (ext.getAction() == 1) {
            if (2 == adType) {
                offset[0] = DensityUtil2.dp2px(context, 25f);
                offset[1] = DensityUtil2.dp2px(context, 24f);
            } else if (1 == adType || adType == 0) {
                offset[0] = DensityUtil2.dp2px(context, 20.77f);
                offset[1] = DensityUtil2.dp2px(context, 11f);
            }
        }
        return offset;
    }

    public static void fillAdInfoMap(AdData data, Map<String, String> map) {
        // Adds nothing when collectAdInfo returns null. Otherwise it writes the joined modes and
        // the first action under two decoded keys, replacing earlier values; the map must be
        // non-null in that case.
        String[] adInfo = collectAdInfo(data);
        if (adInfo != null) {
            String icon = adInfo[0];
            map.put(StringDecoder.decryptToString(new byte[]{},
                143), icon);
            String iconAction = adInfo[1];
            map.put(StringDecryptor.decryptToString(new byte[]{},
                105), iconAction);
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Does nothing for null or already recycled bitmaps.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void recycleBitmapIfDifferent(Bitmap scaledBitmap, Bitmap bitmap) {
        // Recycles the second argument only when it is a different object from the first, so a
        // scale that returned its source keeps that bitmap alive.
        if (scaledBitmap != bitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private static void setTextIfNotEmpty(TextView textView, CharSequence text) {
        // Null or empty text is ignored rather than clearing the view, which keeps an earlier
        // label when a span fails to build.
        if (textView == null || TextUtils.isEmpty(text)) {
            return;
        }
        textView.setText(text);
    }
}
