/*
 * A full-screen splash ad view built on the banner base class. initViews inflates one of two
 * layouts, chosen by the remote icon style, and maps its headline, tag, media frame and
 * call-to-action into an AdLayout builder. It then fills them from the ad content and shows this
 * app's own name, version and icon. loadContent hands off to the base class and then starts a
 * four-second countdown; when the countdown finishes, or the countdown text is tapped, dismiss is
 * called, and dismiss cancels the timer first. Media reaches the aspect frame either through
 * attachView or through onBitmapLoaded, and both then pin the CTA row to the bottom-right corner,
 * so both rely on the fields that initViews assigns.
 */
package ads.banner.view;

import app.ad.view.AdLayout;
import app.ad.view.NativeAdContent;
import ads.ui.banner.BannerAdView;
import ad.nativead.bridge.AdRequest;
import ad.nativead.bridge.AdCallback;
import app.sdk.util.AppLog2;
import app.bitmap.cache.BitmapCache;
import app.config.remote.NoticeConfig;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatia.LoadingView;
import com.yh.zxrj.vivo.R;
import com.zkhsrj.AspectFrameLayout;

public class SplashAdView extends BannerAdView {


    public TextView countdownText;
    /**
     * Created in initViews, started by loadContent and cancelled by dismiss; it stays null until
     * initViews runs, so an earlier loadContent starts no countdown.
     */
    public CountDownTimer closeTimer;
    /**
     * Media frame: attachView fixes its ratio at 4:3, and onBitmapLoaded widens it for landscape
     * images.
     */
    public AspectFrameLayout posLayout;
    public ViewGroup rootView;
    /**
     * Created in code rather than inflated; it joins the tree only when attachView or
     * onBitmapLoaded adds it to posLayout.
     */
    public LinearLayout ctaLayout;

    public SplashAdView(Context context, NativeAdContent content) {
        super(context, content);
    }


    public final void bindActions(LoadingView viewRipple) {
        // Setting a listener makes this view clickable, so taps that miss the registered clickable
        // views are consumed here with no action.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        countdownText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashAdView.this.dismiss();
            }
        });
        // The label is the child that initViews gave the id kcz, which the builder also uses as
        // its icon id.
        setupCtaLabel(viewRipple.getLabel());
    }

    @Override
    public void loadContent(AdCallback callback, String key) {
        super.loadContent(callback, key);
        if (closeTimer != null) {
            closeTimer.start();
        }
    }

    /**
     * Fills app_name, app_version and app_icon from this app's own package info rather than from
     * the ad content. Only NameNotFoundException is caught; in that case the three views keep
     * whatever the layout gave them.
     */
    public final void getMediaView() {
        TextView appName = (TextView) rootView.findViewById(R.id.app_name);
        TextView appVersionText = (TextView) rootView.findViewById(R.id.app_version);
        ImageView appIcon = (ImageView) rootView.findViewById(R.id.app_icon);
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName.setText(getContext().getResources().getString(labelRes));
            appVersionText.setText(packageInfo.versionName);
            appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachView(View viewRipple) {
        // The passed view spans the frame's width, takes its own height and sits centred inside
        // the 4:3 frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        posLayout.setAspectRatio(4.0f/3.0f);
        AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 50), StringDecryptor.decryptToString(new byte[]{}, 149)
                +(4.0f/3.0f));

        // With a null bitmap this takes the URL path, so any image layers are added before
        // viewRipple, which then draws above them.
        showAdImage(posLayout,null);
        posLayout.addView(viewRipple, params);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added last so the CTA row draws on top in the bottom-right corner.
        posLayout.addView(ctaLayout, params2);
        setupCtaLayout(ctaLayout);
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 137);
    }

    /**
     * A given bitmap is shown at once; otherwise the image at getImageUrl is fetched
     * asynchronously into a placeholder view added now. Both paths lay the fh7 drawable, stretched
     * with FIT_XY, over the image. If the bitmap is null and the URL empty, nothing is added and
     * only the final log runs.
     */
    public final void showAdImage(AspectFrameLayout vertical,Bitmap selectedImage) {
        if (selectedImage != null) {
            ImageView imageView = createImageView(getContext(), selectedImage);
            vertical.addView(imageView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView imageView1 = new ImageView(getContext());
            imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView1.setImageResource(R.drawable.fh7);
            vertical.addView(imageView1,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView2 = createImageView(getContext(), null);
                vertical.addView(imageView2,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView imageView1 = new ImageView(getContext());
                imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView1.setImageResource(R.drawable.fh7);
                vertical.addView(imageView1,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Load the image asynchronously and show it once it arrives
                loadBitmap(imageUrl, new BitmapCache.LoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap loadedBitmap) {
                        // The result is dropped when the base class's adRequest is null or the
                        // bitmap is null; otherwise it goes into the placeholder, which is already
                        // in place under the overlay.
                        if (adRequest == null) {
                            AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 0));
                            return;
                        }
                        if (loadedBitmap == null) {
                            AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 255));
                            return;
                        }
                        AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 118));
                        imageView2.setImageBitmap(loadedBitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        // A failure is only logged, so the placeholder stays empty.
                        AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 74) + error);
                    }
                });
            }
        }

        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 235));
    }

    @Override
    public void initViews() {
        // Style 0 selects layout vsp and any other value selects phj; the same split later sets
        // posLayout's style to 0 or 1.
        int iconstyle = NoticeConfig.getInstance().getIconStyle();
        if(iconstyle==0) {
            rootView =  (ViewGroup)LayoutInflater.from(getContext()).inflate(
                    R.layout.vsp, null);
        } else {
           rootView = (ViewGroup)LayoutInflater.from(getContext()).inflate(
                    R.layout.phj, null);

        }
        TextView titleText = (TextView) rootView.findViewById(R.id.title_text);
        countdownText = (TextView) rootView.findViewById(R.id.ubc);
        posLayout = (AspectFrameLayout) rootView.findViewById(R.id.kjf);
        TextView tagText = (TextView) rootView.findViewById(R.id.j78);
        LoadingView btnClick = (LoadingView) rootView.findViewById(R.id.csd);
        // Gives the button's label the id that the builder's icon id points to below.
        btnClick.getLabel().setId(R.id.kcz);

        ctaLayout = new LinearLayout(getContext());
        ctaLayout.setOrientation(LinearLayout.HORIZONTAL);
        ctaLayout.setId(R.id.fxq);

        AdLayout.Builder builder = new AdLayout.Builder(rootView);
        builder.setIconId(R.id.kcz);
        builder.setHeadlineId(R.id.title_text);
        builder.setAdTagId(R.id.j78);
        builder.setTitleId(R.id.kjf);
        builder.setCtaId(R.id.fxq);
        // The builder is kept in the base class's layoutBuilder field.
        layoutBuilder = builder;

        if(iconstyle==0) {
            posLayout.setStyle(0);
        } else {
            posLayout.setStyle(1);
        }

        // Auto-close countdown shown on the skip text
        closeTimer = new CountDownTimer(4000, 100) {
            public void onTick(long millisUntilFinished) {
                long secondsLeft = millisUntilFinished / 1000;
                if (countdownText != null) {
                    if ( secondsLeft < 4) {
                        countdownText.setVisibility(View.VISIBLE);
                        countdownText.setText(StringDecoder.decode(new byte[]{}, 185) + (secondsLeft+1) + StringDecoder.decode(new byte[]{}, 173));
                    }
                }
            }

            public void onFinish() {
                // dismiss cancels this already finished timer, which has no effect.
                SplashAdView.this.dismiss();
            }
        };

        // The y8v container is made white with no padding or margins, and it is registered as
        // clickable before the content check below.
        View view1 = rootView.findViewById(R.id.y8v);
        view1.setBackgroundColor(Color.WHITE);
        view1.setPadding(0,0,0,0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view1.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        view1.setLayoutParams(layoutParams);
        clickableViews.add(view1);
        NativeAdContent content = adContent;
        // Without content, the method stops here: labels, app info and actions are never set, and
        // rootView is never added, so the view stays empty.
        if (content == null) return;

        if (btnClick != null) {
            btnClick.setOuterRingColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 254)));
            btnClick.setRingColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 65)));
        }

        // The description, or "" when empty, becomes the tag; an empty title or CTA falls back to
        // a fixed string.
        String tag = TextUtils.isEmpty(content.getDesc()) ? "" : content.getDesc();
        String title = TextUtils.isEmpty(content.getTitle()) ? StringDecryptor.decryptToString(new byte[]{}, 57) : content.getTitle();
        String cta = TextUtils.isEmpty(content.getCta()) ? StringDecoder.decode(new byte[]{}, 86) : content.getCta();

        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // The tag text prefers the description and otherwise shows the title. For example, an
        // empty description with title "Game" shows "Game".
        if (!TextUtils.isEmpty(tag) || !TextUtils.isEmpty(title)) {
            tagText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(tag)) {
            tagText.setText(tag);
        } else if (!TextUtils.isEmpty(title)){
            tagText.setText(title);
        }
        // Along with y8v, the media frame and the button become clickable views.
        clickableViews.add(posLayout);
        clickableViews.add(btnClick);
        btnClick.getLabel().setText(cta);

        getMediaView();
        bindActions(btnClick);
        AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 199),StringDecoder.decode(new byte[]{}, 29));
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // rootView is added only after every child is configured, and it fills this view.
        addView(rootView,layoutParams1);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap is reported through reportError when a listener id is set (not -1).
        // Otherwise a LOAD_FAILED event is sent with the tracking info. In both cases bitmapLoaded
        // is cleared and nothing is added.
        if (bitmap == null) {
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 244), StringDecryptor.decryptToString(new byte[]{}, 236));
            if (adRequest.getListenerId() != -1) {
                adRequest.reportError(StringDecryptor.decryptToString(new byte[]{}, 168), "");
            } else {
                AdRequest.sendEvent(adRequest.withMessage(StringDecoder.decode(new byte[]{}, 36)), AdRequest.AdEventType.LOAD_FAILED, adRequest.getTrackingInfo());
            }
            bitmapLoaded = false;
            return;
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.hq);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Small images keep their own size instead of being stretched
        if (width < 150f || height < 150f) {
            params.width = width;
            params.height = height;
        }
        // Landscape images widen the frame's ratio, for example 600x400 to 1.5; portrait or square
        // images leave the ratio as it was.
        if (width > height) {
            posLayout.setAspectRatio(width * 1f/height);
        }
        posLayout.addView(imageView, params);

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added after the image so the CTA row draws above it, just as in attachView.
        posLayout.addView(ctaLayout, params2);
        setupCtaLayout(ctaLayout);
    }
    @Override
    public boolean isValid() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Stops the auto-close countdown before dismissing.
     */
    @Override
    public void dismiss() {
        // Null only if initViews never ran.
        if (closeTimer != null) {
            closeTimer.cancel();
        }

        super.dismiss();
    }
}
