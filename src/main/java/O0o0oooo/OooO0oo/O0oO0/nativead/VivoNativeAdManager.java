/*
 * Loads native and express ads for AdRequests through the SDK and keeps what they leave behind:
 * wrapped views, content cached by native key, and the one video view currently registered. loadAD
 * delays only the first load until three seconds after SDK initialization, then loadNativeAD picks
 * express or native loading by a request extra. After a native load, registerView wraps the
 * caller's layout in an SDK ad container and registers it with the response. Video playback
 * restarts on the tracked activity's resume through an application lifecycle callback and is
 * released on close or destroy.
 */
package O0o0oooo.OooO0oo.O0oO0.nativead;

import app.adsdk.bridge.SdkManager;
import app.sdk.util.AppLog2;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import app.core.toast.AdNetworkChecker;
import ad.sdk.init.VivoAdInitializer;
import app.ad.view.NativeAdContent;
import ad.nativead.bridge.AdRequest;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.yh.zxrj.vivo.R;

import java.util.ArrayList;
import java.util.List;

public class VivoNativeAdManager {
    private static final String TAG = null;
    private Activity currentActivity;
    /**
     * Set on the first layout of a registered video from the class name of the container's first
     * child; onResume reads it to skip the pause before start.
     */
    public boolean isQQVideo;
    /**
     * Only one video view is tracked: each video registration replaces it, and releaseVideo clears
     * it.
     */
    private NativeVideoView videoView;

    /**
     * Content per native key, filled by VivoNativeAdListener after a successful load and removed
     * on close or timeout.
     */
    SparseArray<NativeAdContent> mNativeBeans = new SparseArray<>();

    /**
     * Views per native key; close and timeout remove entries, and timeout dismisses the view
     * first.
     */
    SparseArray<View> mNativeViews = new SparseArray<>();
    // the express ad view on screen now, if any
    View showingView;
    /**
     * Requests whose content was registered with a video view, keyed by native key; only
     * clearTimeOutAd removes entries.
     */
    private SparseArray<AdRequest> videoRequests = new SparseArray<>();
    /**
     * Cleared by the first loadAD call, so only that call can be delayed.
     */
    private boolean isFirstTime = true;
    private int plaqueWidth = -1;

    public VivoNativeAdManager() {
        // Registered on the application, so it sees every activity; only a resume of the activity
        // captured in registerView restarts the video.
        SdkManager.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (VivoNativeAdManager.this.currentActivity != null && VivoNativeAdManager.this.currentActivity == activity) {
                    VivoNativeAdManager.this.onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    /**
     * Places an SDK ad container around the ready layout and registers it with the response stored
     * in the content; video content also registers its media view and becomes the manager's
     * tracked video.
     */
    final void registerView(ViewGroup group, List<View> list, final AdRequest adRequest, ViewGroup.LayoutParams layoutParams, final NativeAdContent nativeAdContent) {
        NativeResponse response = (NativeResponse) nativeAdContent.getNativeData();
        // Without native data nothing is wrapped and the failure goes to the request.
        if (response == null) {
            adRequest.reportFailure(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 72), "", "");
            return;
        }
        // The current activity is recorded here so the lifecycle callback can match later resumes
        // against it.
        currentActivity = AdManager2.getAdManager().getCurrentActivity();
        final VivoNativeAdContainer adContainer = new VivoNativeAdContainer(SdkManager.getInstance().getApplication());
        ViewGroup parent = (ViewGroup) group.getParent();
        List pLs = new ArrayList();
        List origFLs = new ArrayList();
        // Two ways to wrap: with a parent, the container takes the group's place in that parent;
        // without one, the container goes inside the group and takes over its children.
        if (parent != null) {
            // Falling back to the group's own params lets the container keep the group's size and
            // position in the parent.
            if (layoutParams == null) {
                layoutParams = group.getLayoutParams();
            }
            parent.removeView(group);
            parent.addView(adContainer, layoutParams);
            adContainer.addView(group, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Move the group's children into the ad container, then put the container into the group
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are collected first and moved in a second loop, because removing by
                // index while iterating would shift later children and skip them.
                pLs.add(group.getChildAt(i));
                origFLs.add(group.getChildAt(i).getLayoutParams());
            }
            for (int i = 0; i < pLs.size(); i++) {
                // A child that fails to move is logged and skipped, and the rest still move.
                try {
                    View view = (View) pLs.get(i);
                    group.removeView(view);
                    adContainer.addView(view, (ViewGroup.LayoutParams) origFLs.get(i));
                } catch (Exception e) {
                    AppLog2.logDebugTagged(StringDecryptor.decrypt(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 113) + e.getMessage());
                }
            }
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            containerParams.gravity = Gravity.CENTER;
            group.addView(adContainer, containerParams);
        }
        // Only content whose media type matches this value gets video handling; any other type is
        // registered as plain views.
        if (TextUtils.equals(nativeAdContent.getMediaType(), StringDecoder.decode(new byte[]{}, 228))) {
            final NativeVideoView mediaView = (NativeVideoView) nativeAdContent.getMediaView();
            // Video-type content without a media view falls back to plain registration and is not
            // tracked.
            if (mediaView == null) {
                response.registerView(adContainer, adContainer);
                return;
            }
            videoView = mediaView;
            mediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the check runs once, on the first
                    // layout after registration.
                    mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    View videoMark = adContainer.findViewById(R.id.tq8);
                    // If the container is empty or lacks the marker view, isQQVideo keeps its
                    // previous value.
                    if (adContainer.getChildCount() <= 0 || videoMark == null) {
                        return;
                    }
                    ViewGroup viewGroup = (ViewGroup) adContainer.getChildAt(0);
                    if (viewGroup.getClass().getName().contains(StringDecoder.decode(new byte[]{}, 81))) {
                        VivoNativeAdManager.this.isQQVideo = true;
                    } else {
                        VivoNativeAdManager.this.isQQVideo = false;
                    }
                }
            });
            videoRequests.put(adRequest.getNativeKey(), adRequest);
            response.registerView(adContainer, adContainer, mediaView);
            return;
        }
        response.registerView(adContainer, adContainer);
    }

    /**
     * Drops everything cached for a request's native key; the view is dismissed before its entry
     * is removed, since the lookup needs it, and a key with no view passes null to dismiss.
     */
    public void clearTimeOutAd(AdRequest adRequest) {
        int nativeKey = adRequest.getNativeKey();
        this.mNativeBeans.remove(nativeKey);
        this.videoRequests.remove(nativeKey);
        AdNetworkChecker.dismiss(this.mNativeViews.get(nativeKey));
        this.mNativeViews.remove(adRequest.getNativeKey());
    }

    /**
     * Pauses and releases the single tracked video whatever request is passed, then clears it so
     * later pause and resume calls skip it.
     */
    public void releaseVideo(AdRequest adRequest) {
        NativeVideoView nativeVideoView = this.videoView;
        if (nativeVideoView != null) {
            nativeVideoView.pause();
            this.videoView.release();
            this.videoView = null;
            AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 6), StringDecryptor.decrypt(new byte[]{}, 253));
        }
        // The flag is reset even when no video was held.
        this.isQQVideo = false;
    }

    /**
     * Only the very first load can be delayed; later loads run at once even if they also arrive
     * within three seconds of initialization.
     */
    public void loadAD(final AdRequest adRequest) {
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 210), StringDecryptor.decrypt(new byte[]{}, 54) + adRequest.getNativeKey() + StringDecoder.decode(new byte[]{}, 9) + adRequest.getSourceName());
        if (this.isFirstTime) {
            AppLog2.logDebugPair(StringDecryptor.decrypt(new byte[]{}, 37), StringDecryptor.decrypt(new byte[]{}, 98));
            this.isFirstTime = false;
            // Example: initialization 1200 ms ago gives a delay of 3000 - 1200 = 1800 ms; a gap of
            // 0 or less, or of 3000 ms or more, loads immediately.
            long sinceInit = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            // The first load waits until 3 seconds have passed since initialization
            if (sinceInit < 3000L && sinceInit > 0) {
                ThreadUtils2.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 121), StringDecryptor.decrypt(new byte[]{}, 11));
                        VivoNativeAdManager.this.loadNativeAD(adRequest);
                    }
                }, 3000L - sinceInit);
                return;
            }
            loadNativeAD(adRequest);
            return;
        }
        loadNativeAD(adRequest);
    }

    public void loadNativeAD(AdRequest adRequest) {
        // A request extra equal to this value selects an express ad with VivoExpressAdListener;
        // otherwise the native path runs.
        if (TextUtils.equals(adRequest.getExtra(StringDecoder.decode(new byte[]{}, 173)), StringDecryptor.decrypt(new byte[]{}, 225))) {
            new UnifiedVivoNativeExpressAd(SdkManager.getInstance().getContext(), new AdParams.Builder(adRequest.getPlacementId()).build(), new VivoExpressAdListener(this, adRequest)).loadAd();
            return;
        }
        AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 149) + adRequest.getNativeKey() + StringDecryptor.decrypt(new byte[]{}, 204) + adRequest.getSourceName());
        NativeAdParams.Builder builder = new NativeAdParams.Builder(adRequest.getPlacementId());
        // Each load builds a new SDK ad object and a new listener bound to this request.
        new VivoNativeAd(SdkManager.getInstance().getContext(), builder.build(), new VivoNativeAdListener(this, adRequest)).loadAd();
    }

    /**
     * Releases the video without pausing it and keeps the field set, so later onPause or onResume
     * calls still reach that view; isQQVideo is reset only when a video was held.
     */
    public void onDestroy() {
        NativeVideoView nativeVideoView = this.videoView;
        if (nativeVideoView != null) {
            nativeVideoView.release();
            this.isQQVideo = false;
        }
    }

    /**
     * The lifecycle callback never calls this; only onResume is driven by it.
     */
    public void onPause() {
        if (this.videoView != null) {
            AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 23));
            this.videoView.pause();
        }
    }

    /**
     * A video that is not isQQVideo is paused before start, while an isQQVideo one starts
     * directly; any error is printed and swallowed.
     */
    public void onResume() {
        if (this.videoView != null) {
            AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 129), StringDecryptor.decrypt(new byte[]{}, 119) + this.isQQVideo);
            try {
                if (!this.isQQVideo) {
                    this.videoView.pause();
                }
                this.videoView.start();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
