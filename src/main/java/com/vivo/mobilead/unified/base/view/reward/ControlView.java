package com.vivo.mobilead.unified.base.view.reward;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.unified.base.callback.RetainClickListener;
import com.vivo.mobilead.unified.base.callback.ViewCallback;
import com.yh.zxrj.vivo.R;

/**
 * The control layer over a reward video: the reward countdown, the mute and close buttons and the
 * ad's action button. A close before the reward is earned (resetControls) pauses the video and
 * opens a dialog asking the user to stay: "keep watching" (or cancelling the dialog) resumes,
 * "open the ad" is choice 503 and "close" 504 for the RetainClickListener.
 */
public class ControlView extends RelativeLayout {

    private TextView countdownView;
    private TextView muteView;
    private TextView closeView;
    private TextView buttonView;
    private AdData adData;
    private ViewCallback viewCallback;
    private RetainClickListener retainClickListener;
    private DialogInterface.OnShowListener retainShowListener;
    private String posId;
    private long dspKey;
    private boolean muted;
    private boolean ended;
    private int style;

    public ControlView(Context context) {
        super(context);
    }

    // the top bar: countdown on the left, mute and close on the right
    public void initView(Context context) {
        countdownView = new TextView(context);
        RelativeLayout.LayoutParams countdownLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countdownLp.addRule(ALIGN_PARENT_LEFT);
        countdownLp.addRule(ALIGN_PARENT_TOP);
        addView(countdownView, countdownLp);

        closeView = new TextView(context);
        // closeView needs its id before muteView can be placed LEFT_OF it, which is why it is made
        // first.
        closeView.setId(View.generateViewId());
        closeView.setText(R.string.reward_close);
        // Hidden until showSkipButton, refresh or showEnd shows it.
        closeView.setVisibility(GONE);
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeLp.addRule(ALIGN_PARENT_RIGHT);
        closeLp.addRule(ALIGN_PARENT_TOP);
        addView(closeView, closeLp);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewCallback != null) {
                    viewCallback.onCloseClick();
                }
            }
        });

        muteView = new TextView(context);
        RelativeLayout.LayoutParams muteLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        muteLp.addRule(LEFT_OF, closeView.getId());
        muteLp.addRule(ALIGN_PARENT_TOP);
        addView(muteView, muteLp);
        muteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The UI and the muted field flip first, then the callback is told, so it can read
                // the new state.
                setMuteUi(!muted);
                if (viewCallback != null) {
                    viewCallback.onMuteToggle();
                }
            }
        });
    }

    // the action button at the bottom; style 0 is the only one
    public void initView(Context context, int style) {
        // buttonView stays null until this overload runs. setButtonText does nothing before then.
        this.style = style;
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(buttonView, lp);
    }

    public void setMuteUi(boolean muted) {
        this.muted = muted;
        if (muteView != null) {
            muteView.setText(getContext().getString(muted ? R.string.reward_unmute : R.string.reward_mute));
        }
    }

    public void bindData(AdData adData, ViewCallback viewCallback) {
        this.adData = adData;
        this.viewCallback = viewCallback;
        // onReady is called straight from bindData, so the callback must be able to take it at
        // once.
        if (viewCallback != null) {
            viewCallback.onReady();
        }
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setButtonText(String text) {
        if (buttonView != null) {
            buttonView.setText(text);
        }
    }

    // the close button, shown as "skip" while the reward is not yet earned
    public void showSkipButton(String posId) {
        // The same button as close. Before the reward it reads "skip", and its click still goes to
        // onCloseClick.
        if (closeView != null) {
            closeView.setText(R.string.reward_skip);
            closeView.setVisibility(VISIBLE);
        }
    }

    /** The reward is earned: the countdown says so and the close button shows. */
    public void refresh() {
        if (countdownView != null) {
            countdownView.setText(R.string.reward_granted);
        }
        if (closeView != null) {
            closeView.setText(R.string.reward_close);
            closeView.setVisibility(VISIBLE);
        }
    }

    /** Seconds left until the reward: rewardDuration - played. */
    public void updateProgress(int rewardDuration, int played) {
        if (countdownView != null) {
            // With rewardDuration 30 and played 12 it shows 18. Once played passes the duration it
            // stays at 0.
            countdownView.setText(getContext().getString(R.string.reward_countdown, Math.max(0, rewardDuration - played)));
        }
    }

    /** The video has ended (or failed): the close button shows. */
    public void showEnd() {
        // ended is never reset, so isPlayingState stays false from here on.
        ended = true;
        if (closeView != null) {
            closeView.setVisibility(VISIBLE);
        }
    }

    /** A close before the reward: the dialog asking the user to stay. */
    public void resetControls() {
        if (viewCallback != null) {
            // The video is paused before the dialog shows, so it does not play on behind it.
            viewCallback.onPause();
        }
        // Only "keep watching" and cancel resume the video here. The other two buttons hand the
        // choice to the RetainClickListener with a fresh AdConfig and leave the video paused.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(R.string.reward_retain_message)
                .setPositiveButton(R.string.reward_retain_stay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (viewCallback != null) {
                            viewCallback.onPlay();
                        }
                    }
                })
                .setNeutralButton(R.string.reward_retain_go, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (retainClickListener != null) {
                            retainClickListener.onRetainClick(new AdConfig(), 503);
                        }
                    }
                })
                .setNegativeButton(R.string.reward_retain_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (retainClickListener != null) {
                            retainClickListener.onRetainClick(new AdConfig(), 504);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (viewCallback != null) {
                            viewCallback.onPlay();
                        }
                    }
                })
                .create();
        // Set before show(), so the listener fires for this showing.
        if (retainShowListener != null) {
            dialog.setOnShowListener(retainShowListener);
        }
        dialog.show();
    }

    /** Whether the video is still playing (not ended). */
    public boolean isPlayingState() {
        return !ended;
    }

    /** 1 when the ad has an icon to show, else 0. */
    public int getIconStatus() {
        // A null ad, or an empty or null icon URL, gives 0.
        return adData != null && !android.text.TextUtils.isEmpty(adData.getIconUrl()) ? 1 : 0;
    }

    public void setDSPLongKey(long key) {
        this.dspKey = key;
    }

    public void setInteractiveRetainClickListener(RetainClickListener listener) {
        this.retainClickListener = listener;
    }

    public void setRetainReportShowListener(DialogInterface.OnShowListener listener) {
        this.retainShowListener = listener;
    }
}
