/*
 * Hosts an animated ad view inside a full-size frame overlay and attaches that overlay to a given
 * parent view as soon as it is built. The constructor derives a close URL, then show() runs
 * attachView(). attachView() lazily creates the MediaAdView and asks it for a content view bound
 * to the close URL and to animationListener. It then adds that content here and adds this overlay
 * to the parent. The listener reacts only to an "anim_end" tag, which runs the action given to
 * setOnAnimationEnd once, while onMeasure and onLayout size the content to this overlay's specs
 * and pin it to the top-left corner.
 */
package app.ad.view2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

import app.widget.callback.TouchListener;

public class AnimationOverlayView extends FrameLayout
{
    public Context context;

    public MediaAdView animator;

    public View contentView = null;

    public String closeUrl = null;

    public View parentView;

    public Runnable animationEndAction;

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // FrameLayout lays out the children first; the content view is then placed again at the
        // origin with its measured size, replacing any position from gravity or margins.
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null)
        {
            contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try
        {
            if (contentView != null)
            {
                // The content view and each of its direct children get this overlay's own specs,
                // so they can fill the same area; a content view that is not a ViewGroup throws
                // ClassCastException on the cast below after it has itself been measured, and the
                // catch ends the pass.
                contentView.measure(widthMeasureSpec, heightMeasureSpec);
                ViewGroup contentViewGroup = (ViewGroup) contentView;

                for (int it = 0; it < contentViewGroup.getChildCount(); it++)
                {
                    contentViewGroup.getChildAt(it).measure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public TouchListener animationListener = new TouchListener() {
        @Override
        public void onDownTouch(MotionEvent e, int x, int y)
        {
        }

        @Override
        public void onUpTouch(MotionEvent e, int x, int y)
        {
        }

        @Override
        public void onScrollStep(String direction, int origin, int dest, int steps, Map extra)
        {

        }

        @Override
        public void onScrollBegin(String direction, int totalSteps, int scope, Map extra)
        {
        }

        @Override
        public void onScrollEnd(String direction, int currentStep, int totalSteps, int scope, Map extra)
        {
        }

        @Override
        public void onTapUp(String tap, int x, int y, int scope, Map extra)
        {
        }

        @Override
        public void onTagged(String type, int total, String url)
        {
            // Only the "anim_end" tag has an effect; every other callback of this listener is
            // empty.
            if (type != null && type.equals("anim_end"))
            {
                if (animationEndAction != null)
                {
                    animationEndAction.run();
                    // Clearing the action makes it fire at most once per setOnAnimationEnd call,
                    // even if several "anim_end" tags arrive.
                    animationEndAction = null;
                }
            }
        }

        @Override
        public void onStart()
        {
        }

        @Override
        public void onStop()
        {

        }

        @Override
        public void onViewEvent(View view, Map data)
        {

        }

        @Override
        public void onNamed(String name)
        {

        }

        @Override
        public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {

        }
    };

    public AnimationOverlayView(Context context, View view, String user)
    {
        super(context);

        this.context = context;
        try
        {

            // Appends "close/" with exactly one separating slash: both "a/b" and "a/b/" become
            // "a/b/close/". A null user throws here, so closeUrl stays null and the overlay is
            // never attached.
            this.closeUrl = (user.endsWith("/")) ? (user + "close/") : (user + "/close/");

            this.parentView = view;

            this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Because showing happens during construction, the overlay is already in parentView's
            // hierarchy when the constructor returns.
            show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void dismiss()
    {
        closeAnimator();
    }

    public void show()
    {
        attachView();
    }

    public synchronized void closeAnimator()
    {
        // Does nothing until attachView has created an animator; otherwise dismissing is handed
        // entirely to animator.resume().
        if (animator == null)
        {
            return;
        }

        animator.resume();
    }

    public synchronized void attachView()
    {
        try
        {
            // Reuses the same animator across calls, so repeated attaches bind the same
            // MediaAdView.
            if (animator == null)
            {
                animator = new MediaAdView(context, 1, 0, 0);
            }


            contentView = animator.attachView(closeUrl, animationListener);

            if (contentView != null)
            {
                // Adds the content only when it has no parent, since a view can belong to only one
                // ViewGroup.
                if (contentView.getParent() == null)
                {
                    addView(contentView);
                    invalidate();
                }
            }

            // parentView must be a ViewGroup; otherwise the cast throws and the Throwable catch
            // swallows it after the content was already added here.
            if (parentView != null)
            {
                ((ViewGroup) parentView).addView(this);
            }

        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

    }

    public void setOnAnimationEnd(Runnable action)
    {
        // Can be set after construction because the listener reads this field only when "anim_end"
        // arrives; an action set after that tag waits for the next one.
        this.animationEndAction = action;
    }
}
