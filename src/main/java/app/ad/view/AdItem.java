package app.ad.view;

import ad.nativead.bridge.AdRequest;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of one loaded ad, as the ad views draw it: texts, pictures, the ad's own views and
 * the request it answers. The SDK-side parts (the views the SDK registers, the video callbacks) are
 * reached through the listeners the agent sets.
 */
public class AdItem {

    /** Called when the ad's views are laid out, so the SDK can register them for clicks. */
    public interface ViewBinderListener {
        void onNativeViewsReady(AdLayout adLayout, List<View> views, FrameLayout.LayoutParams layoutParams);
    }

    /** Binds a group of the ad's views (the ad logo). */
    public interface GroupBindListener {
    }

    /** Follows the ad's video. */
    public interface RootLayout {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdComplete();

        void onVideoAdError(int code, String message);
    }

    /** Marks a view that shows the ad's texts. */
    public interface Listener {
    }

    public static final class Events {
        public static final class Click {
            public static final String TRACK = "track";
            public static final String TRACK_INTRODUCE = "track_introduce";
            public static final String TRACK_ACTION = "track_action";
            public static final String TRACK_PERMISSION = "track_permission";
        }
    }

    public static final class Ids {
        public static final class Click {
            public static final String privacy = "privacy";
            public static final String permission = "permission";
            public static final String introduce = "introduce";
        }
    }

    public final Context context;
    public final AdRequest request;

    public Object nativeData;
    public String title;
    public String desc;
    public String cta;
    public String privacy;
    public String iconUrl;
    // the source label, which also tells the kind of media
    public String companyView;
    public View mediaView;
    public View appNameView;
    public GroupBindListener actionView;
    public ViewBinderListener subtitleView;
    public RootLayout rootView;
    // the ad mark
    public Bitmap image;
    // the picture the view loaded
    public Bitmap bitmap;
    public Bitmap icon;
    /**
     * Final, so fill this list rather than replace it; its first entry is the cover.
     */
    public final List<String> images = new ArrayList<>();
    public Listener listener;
    public String lastClick;

    public AdItem(Context context, AdRequest request) {
        this.context = context;
        this.request = request;
    }

    public AdRequest getRequest() {
        return request;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCta() {
        return cta;
    }

    /**
     * Returns appNameView, which may be null.
     */
    public View isValid() {
        return appNameView;
    }

    public String getMediaType() {
        return companyView;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    // the picture urls to load, first usable one wins; else the icon's
    public List<String> getNames() {
        return images;
    }

    public String getFallbackName() {
        return iconUrl;
    }

    public String getCoverUrl() {
        // E.g. an empty images list gives iconUrl; otherwise the first image wins, even when
        // iconUrl is set.
        return images.isEmpty() ? iconUrl : images.get(0);
    }

    public String getLabel() {
        return companyView;
    }

    public String getSubtitle() {
        return desc;
    }

    public String getAppName() {
        return title;
    }

    public String getCompany() {
        return companyView;
    }

    public String getVersion() {
        return privacy;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public Bitmap getLogo() {
        return image;
    }

    public Bitmap getImage() {
        return image;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getDefaultBitmap() {
        // The loaded picture wins over the ad mark; if both are null, the result is null.
        return bitmap != null ? bitmap : image;
    }

    public View getView() {
        return mediaView;
    }

    public View getCachedView() {
        return mediaView;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void bindView(Listener listener) {
        this.listener = listener;
    }

    public void trackClick(String event, View view) {
        // The event is recorded even without a request. The request is told once per call.
        lastClick = event;
        if (request != null) {
            request.notifyAdClick();
        }
    }

    // hands the laid-out views to the agent that registers them with the SDK
    public void applyLayout(AdLayout adLayout, String slot, FrameLayout.LayoutParams layoutParams) {
        // Nothing happens without a binder or a layout. Only the layout's root view is handed on,
        // and slot is not used.
        if (subtitleView != null && adLayout != null) {
            List<View> views = new ArrayList<>();
            views.add(adLayout.getView());
            subtitleView.onNativeViewsReady(adLayout, views, layoutParams);
        }
    }

    // puts the ad's own media view into the container
    public void attachToContainer(ViewGroup container, String slot, ViewGroup.LayoutParams layoutParams) {
        // If the view is already in this container, adding it again would throw, so it returns.
        if (container == null || mediaView == null || mediaView.getParent() == container) {
            return;
        }
        // A view that has a parent cannot be added elsewhere, so it is taken out first.
        if (mediaView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mediaView.getParent()).removeView(mediaView);
        }
        // Always fills the container; the given layoutParams and slot are not used.
        container.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ---- the names the self-drawn ad views use ----

    public Bitmap getBackgroundBitmap() {
        return getDefaultBitmap();
    }

    public String getMainImageUrl() {
        // The icon url, not the cover that getCoverUrl gives.
        return iconUrl;
    }

    public String getAppCompany() {
        return getCompany();
    }

    public String getAppVersion() {
        return getVersion();
    }

    public void bindClick(String id, View view) {
        // The id is recorded as the click's event.
        trackClick(id, view);
    }
}
