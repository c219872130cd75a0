/*
 * Provides a dialog base that builds its own ContentLayout, takes the title, content and two
 * button views from it, and offers setters that fill those views. The constructor runs
 * setupContentView, then bindViews, then clearRootBackground. Any subclass that overrides
 * setupContentView must still assign contentLayout, because bindViews reads it straight
 * afterwards. The public clicked flag is shared state: subclasses set it to ignore repeated taps,
 * and reset clears it.
 */
package com.vivo.sdkplugin.dialog;

import app.crypto.util.StringDecoder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class BaseDialog extends Dialog {
    public Context context;
    public ContentLayout contentLayout;
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;

    public boolean clicked = false;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        setupContentView();
        bindViews();
        clearRootBackground();
    }

    private void bindViews() {
        // When contentLayout is null the four view fields stay null, and the title and content
        // setters guard against that.
        if (contentLayout != null) {
            titleView = contentLayout.getTitleTextView();
            contentView = contentLayout.getContentView();
            leftButton = contentLayout.getLeftButton();
            rightButton = contentLayout.getRightButton();
        }
    }

    private void clearRootBackground() {
        // Looks up a view by a resource name resolved at runtime and gives it a transparent
        // background. Any failure, such as the identifier not being found, is swallowed so
        // construction still finishes.
        try {
            findViewById(
                            getContext().getResources().getIdentifier(StringDecoder.decHead(new byte[]{}, 78), null, null))
                    .setBackgroundColor(0);
        } catch (Exception e) {
            // ignored
        }
    }

    public void setTitleText(String msg) {
        if (titleView != null) {
            // The text is parsed as HTML, so markup in msg is rendered rather than shown
            // literally.
            titleView.setText(Html.fromHtml(msg));
        }
    }

    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(Html.fromHtml(content));
        }
    }

    /**
     * Returns the button so the caller can attach a click listener in the same expression.
     */
    public TextView setLeftButton(String content) {
        leftButton.setText(content);
        return leftButton;
    }

    public TextView setRightButton(String content) {
        rightButton.setText(content);
        return rightButton;
    }

    public View getContentView() {
        return contentView;
    }

    public Context getOwnerContext() {
        return context;
    }

    public void setupContentView() {
        // Color 0 is fully transparent, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ContentLayout contentLayout = new ContentLayout(context);
        setContentView(contentLayout, contentLayout.getDefaultLayoutParams());
        this.contentLayout = contentLayout;
    }

    public void reset() {
        clicked = false;
    }
}
