/*
 * Builds a card-style banner: a white root frame holding the media container, a bottom-right bar,
 * an optional GIF border and a close button. initViews creates the root, the container and the bar
 * with their ids, adds the root and registers the ids with the layout builder. It then reads a
 * transparency percentage from the request to set the view's alpha and whether the border is
 * shown. isValid does the actual layout, using request parameters for size and position, so it has
 * to run after initViews. Media arrives later through attachView or onBitmapLoaded, both of which
 * fill the media container.
 */
package ads.banner.view;

import ads.ui.banner.BannerAdView;
import app.ad.view.AdLayout;
import app.ad.view.NativeAdContent;
import com.vivo.mobilead.util.DensityUtil2;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.yh.zxrj.vivo.R;
import com.zkhsrj.AspectFrameLayout;

import pl.droidsonroids.gif.GifImageView;

/**
 * 卡片广告样式，层级：rootLayout -> mediaContainer / bottomBar / GIF 边框 / 关闭按钮
 * */
public class NativeCardView extends BannerAdView {
    public LinearLayout bottomBar;
    public AspectFrameLayout mediaContainer;
    public FrameLayout rootLayout;
    /**
     * Stays true unless initViews reads a transparency below 50 percent.
     */
    public boolean gifEnabled = true;

    public NativeCardView(@NonNull Context context, @NonNull NativeAdContent adContent) {
        super(context, adContent);
    }

    @Override
    public void initViews() {
        rootLayout = new FrameLayout(getContext());
        mediaContainer = new AspectFrameLayout(getContext());

        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);


        rootLayout.setId(R.id.y8v);
        mediaContainer.setId(R.id.kjf);
        bottomBar.setId(R.id.fxq);

        addView(rootLayout);
        childViews.add(rootLayout);


        AdLayout.Builder builder = new AdLayout.Builder(rootLayout);
        builder.setTitleId(R.id.kjf);
        builder.setCtaId(R.id.fxq);
        layoutBuilder = builder;


        try {
            // The parameter is a percentage. "80" gives alpha 0.8 and keeps the border. "30" gives
            // 0.3 and turns the border off. "0" is treated as fully opaque. A null or empty value
            // returns early and keeps the defaults. A non-numeric value throws inside the try, so
            // the defaults are kept and only the stack trace is printed.
            String transparency = adRequest.getParam(StringDecryptor.decryptToString(new byte[]{}, 212));
            AppLog2.logDebugPair(StringDecoder.decodeString(new byte[]{}, 66),
                    StringDecryptor.decryptToString(new byte[]{}, 198) + transparency);
            if (transparency == null || transparency.isEmpty()) {
                return;
            }
            float alp = Float.parseFloat(transparency) / 100f;
            if (alp == 0) {
                alp = 1f;
            }
            gifEnabled = alp >= 0.5f;
            setAlpha(alp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachView(View view) {
        mediaContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getAdType() {
        return StringDecryptor.decryptToString(new byte[]{}, 247);
    }

    @Override
    public boolean isValid() {
        // Width, height and both margins are parsed as ints with no catch here. A missing or
        // non-numeric parameter throws NumberFormatException out of isValid.
        int width = Integer.parseInt(adRequest.getParam(StringDecoder.decodeString(new byte[]{}, 164)));
        int height = Integer.parseInt(adRequest.getParam(StringDecryptor.decryptToString(new byte[]{}, 97)));

        int leftMargin = Integer.parseInt(adRequest.getParam(StringDecryptor.decryptToString(new byte[]{}, 95)));
        int topMargin = Integer.parseInt(adRequest.getParam(StringDecoder.decodeString(new byte[]{}, 191)));

        int margin = DensityUtil2.dpToPx(getContext(), 2.0F);

        int closeSize = DensityUtil2.dpToPx(getContext(), 15.0F);

        // The media area uses the given width and a height of width * 6 / 5 with integer division.
        // For example, 300 gives 360 and 301 gives 361.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width * 6 / 5);
        params.gravity = Gravity.CENTER;
        params.setMargins(margin, margin, margin, margin);
        // Children are added as media, bottom bar, GIF border, then close button. The frame draws
        // later children on top, so the close button stays above the border.
        rootLayout.addView(mediaContainer, params);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        rootLayout.addView(bottomBar, layoutParams);
        setupBottomBar(bottomBar);

        // The border covers the whole root and is added only when the alpha from initViews is at
        // least 0.5.
        if (gifEnabled) {
            GifImageView gifImageView = new GifImageView(getContext());
            gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);


            gifImageView.setBackgroundResource(R.drawable.native_msg_gif_border);


            rootLayout.addView(gifImageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        ImageView close = new ImageView(getContext());
        close.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(
                closeSize, closeSize);
        closeLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeLayoutParams.setMargins(margin, margin, margin, margin);


        rootLayout.addView(close, closeLayoutParams);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        // Sets this view's own size to the width and height parameters. It is offset by the margin
        // parameters within its parent.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.topMargin = topMargin;
        lp.leftMargin = leftMargin;
        setLayoutParams(lp);
        setBackgroundColor(Color.WHITE);

        return true;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

        // Each call adds another full-size FIT_CENTER image view to the media container. Repeated
        // calls stack images rather than replacing them.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        mediaContainer.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

    }
}
