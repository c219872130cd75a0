/*
 * Shows a modal dialog with an amount, a message and two action buttons, in one of three layouts.
 * initialize looks up two optional layout resources by name and builds the first one that exists,
 * falling back to a programmatic default. A layout mode read from PrefsStore decides, in both
 * resource layouts, which option starts selected or in which order the two containers stack.
 * Callers attach behaviour afterwards with setPrimaryClickListener and setSecondaryClickListener,
 * which store the listener and show or hide the matching button. The button handlers read the
 * stored listeners through the static accessors at click time, so setting a listener after
 * construction still takes effect.
 */
package app.device.info;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;
import app.sdk.util.PrefsStore;
import com.vivo.mobilead.util.DensityUtil2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.zxrj.vivo.R;

import java.text.DecimalFormat;

/**
 * Every builder must run in the constructor before any setter, because the setters dereference
 * primaryButton, secondaryButton, progressText and titleView, which only a builder assigns.
 */
public class MessageDialog extends Dialog {
    public TextView titleView;
    public TextView messageView;
    public TextView countText;
    public TextView progressText;
    /**
     * icon is assigned only by buildStyleOneLayout, copyButton only by buildStyleTwoLayout, and
     * progressIcon only by buildDefaultLayout; the others stay null for the layouts that do not
     * set them.
     */
    public ImageView icon, progressIcon, closeButton, copyButton;
    /**
     * secondaryContainer and buttonContainer are assigned only in buildStyleOneLayout, where their
     * vertical order is swapped by layoutMode.
     */
    public LinearLayout contentContainer, secondaryContainer, buttonContainer;
    /**
     * layoutMode is read once per initialize from PrefsStore and defaults to 0; bottomLayoutId and
     * topAnchorId hold resource ids used as RelativeLayout.BELOW anchors in buildStyleOneLayout.
     */
    public int layoutMode, bottomLayoutId, topAnchorId;
    /**
     * Both listeners start null, which the click handlers treat as "do nothing"; the setters
     * replace them and also toggle button visibility.
     */
    public View.OnClickListener primaryClickListener = null, secondaryClickListener = null;
    public View primaryButton, secondaryButton;
    /**
     * Starts true, so a layoutMode other than 0 or 1 in buildStyleTwoLayout leaves the primary
     * option as the one copyButton dispatches to.
     */
    public boolean primarySelected = true;

    /**
     * The whole view tree is built here, so the dialog is fully laid out before the caller can
     * reach any setter.
     */
    public MessageDialog(Context context, final int total, String msg) {
        super(context);
        initialize(context, total, msg);
    }

    /**
     * total is an amount in hundredths that is shown as total / 100, and msg must be non-null
     * because the default and style-one builders read its length.
     */
    public void initialize(Context context, final int total, String msg) {
        int mTotal = total;

        // getIdentifier returns 0 when no resource with that name and type exists in the app
        // package, and the branch at the end of this method relies on that 0.
        int styleOneLayout = getContext().getResources().getIdentifier(
                StringDecryptor.decryptToString(new byte[]{}, 109),
                StringDecryptor.decryptToString(new byte[]{}, 10),
                getContext().getPackageName()
        );

        int styleTwoLayout = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 162),
                StringDecryptor.decryptToString(new byte[]{}, 214),
                getContext().getPackageName()
        );

        // The key pair and default 0 select the layout mode; 0 and 1 are the only values the
        // builders act on.
        layoutMode = PrefsStore.getInt(
                StringDecryptor.decryptToString(new byte[]{}, 49),
                StringDecryptor.decryptToString(new byte[]{}, 248),
                0
        );

        // The debug line records the chosen mode, the amount and both looked-up layout ids, which
        // shows at run time which layout branch the next step will take.
        String logData = StringDecoder.decode(new byte[]{}, 73)
                + layoutMode
                + StringDecoder.decode(new byte[]{}, 180)
                + mTotal
                + StringDecoder.decode(new byte[]{}, 148)
                + styleOneLayout
                + StringDecoder.decode(new byte[]{}, 48)
                + styleTwoLayout;

        AppLog2.logDebugTagged(
                StringDecryptor.decryptToString(new byte[]{}, 105),
                logData
        );

        // Style two wins when both layouts exist; only when neither id is positive does the dialog
        // fall back to the default layout.
        if (styleTwoLayout > 0) {
            buildStyleTwoLayout(context, mTotal, msg, styleTwoLayout);
        } else if (styleOneLayout > 0) {
            buildStyleOneLayout(context, mTotal, msg, styleOneLayout);
        }
        else {
            buildDefaultLayout(context, mTotal, msg);
        }
    }

    /**
     * Unlike the two resource-based builders, this one keeps the system window size and only
     * centres it with wrap-content width and height.
     */
    public final void buildDefaultLayout(Context context, int total, String msg) {
        String pkg = context.getPackageName();
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setGravity(Gravity.CENTER);
        // Both dimensions wrap content, so the dialog's size comes from the inflated layout rather
        // than from the screen size.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);

        String pkg0 = context.getPackageName();
        // The layout is also found by name; an id of 0 here makes inflate fail, so the default
        // path still needs this resource to be present.
        int layoutResId = context.getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 77),
                StringDecoder.decode(new byte[]{}, 239),
                pkg0
        );

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root drops the XML root's own layout params, which is why the
        // window size was set explicitly above.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(layoutResId, null);

        TextView kfdhText = viewGroup.findViewById(R.id.txt_kfdh);
        kfdhText.setText(StringDecryptor.decryptToString(new byte[]{}, 184));

        // The later lookups use the dialog's findViewById, which searches the window content, so
        // they only find views after this setContentView call.
        setContentView(viewGroup);

        int backgroundId = context.getResources().getIdentifier(
                StringDecryptor.decryptToString(new byte[]{}, 29),
                StringDecryptor.decryptToString(new byte[]{}, 129),
                pkg
        );

        // Replaces the window background with a drawable found by name; this runs after
        // setContentView, so the new background sits behind the inflated content.
        getWindow().setBackgroundDrawableResource(backgroundId);

        // A zero or negative total leaves the amount view as inflated; for total 1999 the value
        // passed to the formatter is 19.99, followed by a fixed suffix.
        if (total > 0) {
            final DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 227));
            int amountId = context.getResources().getIdentifier(
                    StringDecoder.decode(new byte[]{}, 251),
                    StringDecryptor.decryptToString(new byte[]{}, 6),
                    context.getPackageName()
            );
            Object obj2 = findViewById(amountId);
            if (obj2 != null) {
                ((TextView) obj2).setText(df.format(total / 100d) + StringDecryptor.decryptToString(new byte[]{}, 95));
            }
        }

        // The message view is made horizontally scrolling, endlessly repeating (-1), clickable and
        // focused, since a marquee only scrolls while its view has focus.
        if (msg.length() > 0) {
            int messageId = context.getResources().getIdentifier(
                    StringDecryptor.decryptToString(new byte[]{}, 160),
                    StringDecryptor.decryptToString(new byte[]{}, 142),
                    context.getPackageName()
            );
            Object objmsg2 = findViewById(messageId);
            if (objmsg2 != null) {
                TextView messageTextView = (TextView)objmsg2;
                messageTextView.setHorizontallyScrolling(true);
                messageTextView.setMarqueeRepeatLimit(-1);
                messageTextView.setClickable(true);
                messageTextView.setFocusableInTouchMode(true);
                messageTextView.requestFocus();

                ((TextView) objmsg2).setText(msg);
            }
        }

        int progressTextId = context.getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 190),
                StringDecoder.decode(new byte[]{}, 21),
                context.getPackageName()
        );
        // These two views may be absent; setProgress checks progressText for null before using
        // either of them.
        progressText = (TextView) findViewById(progressTextId);

        int progressIconId = context.getResources().getIdentifier(
                StringDecryptor.decryptToString(new byte[]{}, 2),
                StringDecryptor.decryptToString(new byte[]{}, 49),
                context.getPackageName()
        );
        progressIcon = (ImageView) findViewById(progressIconId);

        int closeId = context.getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 198),
                StringDecryptor.decryptToString(new byte[]{}, 140),
                context.getPackageName()
        );

        // The close icon is optional; when it is present it only dismisses the dialog and calls
        // neither listener.
        ImageView close_btn = (ImageView) findViewById(closeId);
        if (close_btn != null) {
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dismiss();
                }
            });
        }

        int primaryButtonId = context.getResources().getIdentifier(
                StringDecryptor.decryptToString(new byte[]{}, 58),
                StringDecryptor.decryptToString(new byte[]{}, 134),
                context.getPackageName()
        );

        // The handler fetches the listener on each click instead of capturing it, so a listener
        // set later still receives clicks; the button then starts hidden until
        // setPrimaryClickListener supplies one.
        primaryButton = findViewById(primaryButtonId);
        if (primaryButton != null) {
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getPrimaryClickListener(MessageDialog.this) != null) {
                        getPrimaryClickListener(MessageDialog.this).onClick(v);
                    }
                }
            });
        }
        // Кнопка скрыта, пока не задан обработчик
        primaryButton.setVisibility(View.GONE);

        int secondaryButtonId = context.getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 198),
                StringDecoder.decode(new byte[]{}, 201),
                context.getPackageName()
        );

        // Mirrors the primary button, calling whatever secondary listener is stored at click time.
        secondaryButton = findViewById(secondaryButtonId);
        if (secondaryButton != null) {
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getSecondaryClickListener(MessageDialog.this) != null) {
                        getSecondaryClickListener(MessageDialog.this).onClick(v);
                    }
                }
            });
        }
        // Hidden for the same reason as the primary button; setSecondaryClickListener with a
        // non-null listener makes it visible.
        secondaryButton.setVisibility(View.GONE);

        int titleId = context.getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 157),
                StringDecoder.decode(new byte[]{}, 132),
                context.getPackageName()
        );
        // titleView may be null if the layout has no such view, and setTitle guards for that.
        titleView = (TextView)findViewById(titleId);
    }

    /**
     * An empty title is ignored instead of clearing the current text; title_ must be non-null
     * because its length is read first.
     */
    @Override
    public void setTitle(CharSequence title_) {
        if (title_.length() > 0) {
            if (titleView != null)
                titleView.setText(title_);
        }
    }

    /**
     * progress_ is a fraction scaled by 100 and truncated: 0.456 becomes 45, and 0 or any negative
     * value leaves both views unchanged.
     */
    public void setProgress(float progress_){
        if (progress_ > 0 && progressText != null){
            int progressValue = (int) (progress_ * 100);
            progressText.setText(StringDecoder.decode(new byte[]{}, 84) + progressValue + StringDecryptor.decryptToString(new byte[]{}, 207));
            progressText.setVisibility(View.VISIBLE);
            // progressIcon is shown together with the text, so when the layout provides
            // progressText it must provide progressIcon as well.
            progressIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null listener hides the button and a non-null one shows it, so button visibility always
     * matches whether a listener is stored; primaryButton must already exist from a builder.
     */
    public void setPrimaryClickListener(View.OnClickListener onClickListener) {
        int visibility_ = View.VISIBLE;
        if(onClickListener == null) {
            // listener is empty
            visibility_ = View.GONE;
        }
        // Visibility is set before the listener is stored, but the click handler reads the field
        // only on a later click, so the order has no visible effect.
        primaryButton.setVisibility(visibility_);
        primaryClickListener = onClickListener;
    }

    /**
     * Same contract as setPrimaryClickListener, applied to the secondary button and listener.
     */
    public void setSecondaryClickListener(View.OnClickListener onClickListener) {
        int visibility_ = View.VISIBLE;
        if(onClickListener == null) {
            // listener is empty
            visibility_ = View.GONE;
        }
        secondaryButton.setVisibility(visibility_);
        secondaryClickListener = onClickListener;
    }

    /**
     * Used by both resource-based layouts: the window fills the screen, its decor padding and
     * background are cleared so the layout's own backgrounds show, and whatever lies behind is
     * dimmed to half.
     */
    public final void applyWindowStyle() {
        Window window = getWindow();
        if (window != null) {
            // Делаем окно фуллскрином и затемняем фон под ним
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // Убираем padding
            window.getDecorView().setPadding(0, 0, 0, 0);

            // Прозрачный фон окна
            window.setBackgroundDrawable(new ColorDrawable(0));

            // Задаем размеры окна
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Устанавливаем степень затемнения фона
            window.setDimAmount(0.5f);
        }
    }

    /**
     * Two option containers act as a toggle: tapping either button only marks it selected and
     * swaps the two backgrounds, and copyButton then calls the listener of whichever option is
     * selected.
     */
    public final void buildStyleTwoLayout(Context context, final int _total, String msg, int layoutResId) {
        // Загрузка layout
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutResId, null);

        // Получение ID элементов
        int contentId = getContext().getResources().getIdentifier(
                StringDecryptor.decryptToString(new byte[]{}, 41),
                StringDecryptor.decryptToString(new byte[]{}, 133),
                getContext().getPackageName());
        int messageId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 63),
                StringDecoder.decode(new byte[]{}, 136),
                getContext().getPackageName());
        int countId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 242),
                StringDecoder.decode(new byte[]{}, 12),
                getContext().getPackageName());
        int primaryButtonId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 217),
                StringDecryptor.decryptToString(new byte[]{}, 219),
                getContext().getPackageName());
        int secondaryButtonId = getContext().getResources().getIdentifier(
                StringDecryptor.decryptToString(new byte[]{}, 83),
                StringDecryptor.decryptToString(new byte[]{}, 14),
                getContext().getPackageName());
        int closeButtonId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 88),
                StringDecryptor.decryptToString(new byte[]{}, 198),
                getContext().getPackageName());
        int copyButtonId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 251),
                StringDecryptor.decryptToString(new byte[]{}, 234),
                getContext().getPackageName());

        int bgLeftId = getContext().getResources().getIdentifier(
                StringDecryptor.decryptToString(new byte[]{}, 187),
                StringDecoder.decode(new byte[]{}, 99),
                getContext().getPackageName());
        int bgRightId = getContext().getResources().getIdentifier(
                StringDecryptor.decryptToString(new byte[]{}, 170),
                StringDecryptor.decryptToString(new byte[]{}, 53),
                getContext().getPackageName());

        // The left background id serves as the "selected" look and the right one as the
        // "unselected" look whichever container holds it, so the handlers below can swap them
        // freely.
        final int selectedBgId = bgLeftId;
        final int unselectedBgId = bgRightId;

        int leftContainerId = getContext().getResources().getIdentifier(StringDecryptor.decryptToString(new byte[]{}, 115), StringDecryptor.decryptToString(new byte[]{}, 8), getContext().getPackageName());
        int rightContainerId = getContext().getResources().getIdentifier(StringDecryptor.decryptToString(new byte[]{}, 157), StringDecryptor.decryptToString(new byte[]{}, 131), getContext().getPackageName());

        // layoutMode 0 marks the left (primary) option selected and 1 marks the right one; any
        // other value sets neither background and keeps primarySelected as it was.
        final LinearLayout leftContainer = (LinearLayout) layout.findViewById(leftContainerId);
        final LinearLayout rightContainer = (LinearLayout) layout.findViewById(rightContainerId);

        // Изначально установим фон в соответствии с режимом
        if (layoutMode == 0) {
            primarySelected = true;
            leftContainer.setBackgroundResource(bgLeftId);
            rightContainer.setBackgroundResource(bgRightId);
        } else if (layoutMode == 1) {
            primarySelected = false;
            rightContainer.setBackgroundResource(bgLeftId);
            leftContainer.setBackgroundResource(bgRightId);
        }

        // Инициализация элементов
        contentContainer = (LinearLayout) layout.findViewById(contentId);
        // All of these are looked up in the inflated tree before setContentView, so
        // layout.findViewById is used instead of the dialog's lookup.
        messageView = (TextView) layout.findViewById(messageId);
        countText = (TextView) layout.findViewById(countId);
        primaryButton = layout.findViewById(primaryButtonId);
        secondaryButton = layout.findViewById(secondaryButtonId);
        closeButton = (ImageView) layout.findViewById(closeButtonId);
        copyButton = (ImageView) layout.findViewById(copyButtonId);

        // Установка значения _total в countText
        if (_total > 0) {
            // The amount is divided by 100 before formatting, so _total 250 formats 2.5, and here
            // the fixed text goes in front of the number.
            DecimalFormat df = new DecimalFormat(StringDecryptor.decryptToString(new byte[]{}, 146));
            if (countText != null) {
                String formattedAmount = df.format(_total / 100d);
                countText.setText(StringDecryptor.decryptToString(new byte[]{}, 236) + formattedAmount);
            }
        }

        // Установка сообщения в messageView
        if (!TextUtils.isEmpty(msg)) {
            // TextUtils.isEmpty also accepts null, so this builder, unlike the other two,
            // tolerates a null message.
            if (messageView != null) {
                messageView.setText(msg);
                messageView.setHorizontallyScrolling(true);
                messageView.setMarqueeRepeatLimit(-1);
                messageView.setClickable(true);
                messageView.setFocusableInTouchMode(true);
                messageView.requestFocus();

                // Добавляем обработчик для прокрутки текста
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-requesting focus on tap restores the marquee after focus has moved to
                        // another view.
                        messageView.setClickable(true);
                        messageView.setFocusableInTouchMode(true);
                        messageView.requestFocus();
                    }
                });
            }
        }

        // Обработчики нажатий
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // In this layout the primary button does not call primaryClickListener; it only records
        // the choice and restyles both containers.
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                primarySelected = true;
                leftContainer.setBackgroundResource(selectedBgId);
                rightContainer.setBackgroundResource(unselectedBgId);
            }
        });

        // The secondary tap is the mirror image: it clears primarySelected and gives the right
        // container the selected background.
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                primarySelected = false;
                rightContainer.setBackgroundResource(selectedBgId);
                leftContainer.setBackgroundResource(unselectedBgId);
            }
        });

        // Вызывает обработчик выбранного варианта
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection flag is read through the static accessor at click time, so the log
                // shows the same choice that decides the dispatch below.
                AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 176) + isPrimarySelected(MessageDialog.this));
                // A missing listener for the chosen option makes the tap do nothing, even if the
                // other option has a listener.
                if(isPrimarySelected(MessageDialog.this)) {
                    if(getPrimaryClickListener(MessageDialog.this) == null)
                        return;
                    getPrimaryClickListener(MessageDialog.this).onClick(v);
                } else {
                    if(getSecondaryClickListener(MessageDialog.this) == null)
                        return;
                    getSecondaryClickListener(MessageDialog.this).onClick(v);
                }
            }
        });

        // Получаем размеры экрана
        DisplayMetrics dm = new DisplayMetrics();
        // Raw display pixels from the default display decide orientation below: width greater than
        // height counts as landscape.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // buttonHeight and preferredHeight appear only in the debug log in this builder; the
        // style-one builder uses the same values for sizing.
        int buttonHeight = DensityUtil2.dpToPx(getContext(), 60);
        int preferredHeight = DensityUtil2.dpToPx(getContext(), 350);

        AppLog2.logDebugPair(
                StringDecryptor.decryptToString(new byte[]{}, 176),
                StringDecryptor.decryptToString(new byte[]{}, 199) + preferredHeight +
                        StringDecryptor.decryptToString(new byte[]{}, 18) + h +
                        StringDecryptor.decryptToString(new byte[]{}, 164) + w +
                        StringDecryptor.decryptToString(new byte[]{}, 157) + buttonHeight
        );

        // Ландшафтная ориентация
        if (w > h) {
            // In landscape two labels found by name get a 12sp text size, but only when both
            // exist, so a layout missing either keeps the XML sizes.
            int firstLabelId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 2), StringDecryptor.decryptToString(new byte[]{}, 180), getContext().getPackageName());
            int secondLabelId = getContext().getResources().getIdentifier(StringDecryptor.decryptToString(new byte[]{}, 189), StringDecryptor.decryptToString(new byte[]{}, 86), getContext().getPackageName());
            TextView textView1 = (TextView) layout.findViewById(firstLabelId);
            TextView textView2 = (TextView) layout.findViewById(secondLabelId);
            if (textView1 != null && textView2 != null) {
                textView1.setTextSize(12);
                textView2.setTextSize(12);
                AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 255));
            }

            // Устанавливаем фиксированные размеры для контента

            int dynamicHeight = (int) (h * 0.7); // 70% от высоты экрана
            int minHeight = DensityUtil2.dpToPx(getContext(), 280);
            // The 70% figure is raised to at least 280dp: with h = 1080 px it gives 756 px, and it
            // only feeds the debug log, because the content height below wraps its content.
            if (dynamicHeight < minHeight) dynamicHeight = minHeight;

            // The content container gets a fixed 320dp width in landscape, while its height
            // follows its content.
            int width = DensityUtil2.dpToPx(getContext(), 320);
            AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 102) + width + StringDecoder.decode(new byte[]{}, 25) + dynamicHeight);

            // Создаем и настраиваем параметры расположения
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Centring in the RelativeLayout root replaces whatever position rules the XML gave
            // the container.
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            // Применяем параметры к контейнеру
            contentContainer.setLayoutParams(contentParams);
        }

        // requestWindowFeature must come before setContentView, since the window rejects feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The root is set to fill its frame, and applyWindowStyle then makes the window itself
        // fill the screen.
        setContentView(layout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        // Применение стилей окна
        applyWindowStyle();
    }

    /**
     * This layout places an icon above a content card, and layoutMode swaps the vertical order of
     * the two bottom containers; the buttons pass clicks straight to the stored listeners.
     */
    public final void buildStyleOneLayout(Context context, final int _total, String msg, int layoutResId) {
        // Загрузка layout
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutResId, null);

        // Получение ID элементов
        int contentId = getContext().getResources().getIdentifier(
                StringDecryptor.decryptToString(new byte[]{}, 91),
                StringDecoder.decode(new byte[]{}, 103),
                getContext().getPackageName());
        int iconId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 65),
                StringDecoder.decode(new byte[]{}, 125),
                getContext().getPackageName());
        int messageId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 209),
                StringDecryptor.decryptToString(new byte[]{}, 239),
                getContext().getPackageName());
        int countId = getContext().getResources().getIdentifier(
                StringDecryptor.decryptToString(new byte[]{}, 25),
                StringDecoder.decode(new byte[]{}, 98),
                getContext().getPackageName());
        int primaryButtonId = getContext().getResources().getIdentifier(
                StringDecryptor.decryptToString(new byte[]{}, 232),
                StringDecoder.decode(new byte[]{}, 4),
                getContext().getPackageName());
        int secondaryButtonId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 216),
                StringDecryptor.decryptToString(new byte[]{}, 136),
                getContext().getPackageName());
        int closeButtonId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 101),
                StringDecryptor.decryptToString(new byte[]{}, 59),
                getContext().getPackageName());
        // These ids are stored in fields and also used as anchors, so each container can be
        // positioned relative to the other by id.
        bottomLayoutId = getContext().getResources().getIdentifier(
                StringDecryptor.decryptToString(new byte[]{}, 78),
                StringDecoder.decode(new byte[]{}, 111),
                getContext().getPackageName());
        topAnchorId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 114),
                StringDecoder.decode(new byte[]{}, 130),
                getContext().getPackageName());

        // Инициализация элементов
        contentContainer = (LinearLayout) layout.findViewById(contentId);
        icon = (ImageView) layout.findViewById(iconId);
        messageView = (TextView) layout.findViewById(messageId);
        countText = (TextView) layout.findViewById(countId);
        primaryButton = layout.findViewById(primaryButtonId);
        secondaryButton = layout.findViewById(secondaryButtonId);
        closeButton = (ImageView) layout.findViewById(closeButtonId);

        // secondaryContainer is the view with id bottomLayoutId and buttonContainer the view with
        // id topAnchorId, despite what those names suggest.
        secondaryContainer = (LinearLayout) layout.findViewById(bottomLayoutId);
        buttonContainer = (LinearLayout) layout.findViewById(topAnchorId);

        // Порядок контейнеров зависит от режима
        if (layoutMode == 0) {
            // Mode 0 puts buttonContainer 10dp below secondaryContainer; the new params drop any
            // rules the XML had on that view.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.BELOW, bottomLayoutId);
            params.topMargin = DensityUtil2.dpToPx(context, 10);
            buttonContainer.setLayoutParams(params);
        } else if (layoutMode == 1) {
            // Mode 1 reverses the order by putting secondaryContainer 10dp below buttonContainer;
            // other modes keep the XML positions.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.BELOW, topAnchorId);
            params.topMargin = DensityUtil2.dpToPx(context, 10);
            secondaryContainer.setLayoutParams(params);
        }

        // Установка значения _total в countText
        if (_total > 0) {
            // Same division by 100 as the other layouts, but here the fixed text follows the
            // number.
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 194));
            if (countText != null) {
                String formattedAmount = df.format(_total / 100d);
                countText.setText(formattedAmount + StringDecoder.decode(new byte[]{}, 45));
            }
        }

        // Установка сообщения в messageView
        if (msg.length() > 0) {
            // msg.length() requires a non-null msg, as in the default layout.
            if (messageView != null) {
                messageView.setText(msg);
                messageView.setHorizontallyScrolling(true);
                messageView.setMarqueeRepeatLimit(-1);
                messageView.setClickable(true);
                messageView.setFocusableInTouchMode(true);
                messageView.requestFocus();

                // Добавляем обработчик для прокрутки текста
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageView.setClickable(true);
                        messageView.setFocusableInTouchMode(true);
                        messageView.requestFocus();
                    }
                });
            }
        }

        // Обработчики нажатий
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Unlike style two, each button here calls its own listener directly, and no selection
        // state is kept.
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPrimaryClickListener(MessageDialog.this) != null) {
                    getPrimaryClickListener(MessageDialog.this).onClick(v);
                }
            }
        });

        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSecondaryClickListener(MessageDialog.this) != null) {
                    getSecondaryClickListener(MessageDialog.this).onClick(v);
                }
            }
        });

        // Получаем размеры экрана
        DisplayMetrics dm = new DisplayMetrics();
        // Orientation again comes from the display's pixel size: landscape when width exceeds
        // height.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;

        boolean isLandscape = w > h;
        int buttonHeight = DensityUtil2.dpToPx(getContext(), 60);
        int preferredHeight = DensityUtil2.dpToPx(getContext(), 350);

        AppLog2.logDebugTagged(
                StringDecryptor.decryptToString(new byte[]{}, 188),
                StringDecoder.decode(new byte[]{}, 203) + preferredHeight
                        + StringDecryptor.decryptToString(new byte[]{}, 102) + w
                        + StringDecryptor.decryptToString(new byte[]{}, 88) + h
        );

        if (isLandscape) {
            // Для ландшафтной ориентации
            int contentPadding = DensityUtil2.dpToPx(getContext(), 10);

            // Высота не больше высоты экрана
            if (preferredHeight > h) {
                // Clamping to screen height keeps the card inside a short landscape screen: with h
                // = 720 px and preferredHeight 1050 px, 720 px is used.
                preferredHeight = h;
            }

            // The card is almost square: with preferredHeight 1050 px, buttonHeight 180 px and
            // padding 30 px it is 870 px wide and 840 px tall.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                    preferredHeight - buttonHeight,
                    preferredHeight - buttonHeight - contentPadding
            );
            // A negative bottom margin of one button height moves the centred card by that amount
            // relative to plain centring.
            contentParams.bottomMargin = -buttonHeight;
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentContainer.setLayoutParams(contentParams);

            AppLog2.logDebugTagged(
                    StringDecryptor.decryptToString(new byte[]{}, 210),
                    StringDecryptor.decryptToString(new byte[]{}, 117) + preferredHeight
            );
            AppLog2.logDebugTagged(
                    StringDecryptor.decryptToString(new byte[]{}, 141),
                    StringDecoder.decode(new byte[]{}, 113) + buttonHeight
            );

            // The icon width is preferredHeight less 70dp on each side: 1050 px minus 2 × 210 px
            // gives 630 px, with the icon one button height tall.
            int horizontalMarginPixels = DensityUtil2.dpToPx(getContext(), 70);

            // Иконка над контентом
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    preferredHeight - horizontalMarginPixels * 2,
                    buttonHeight
            );

            int topImageBias = DensityUtil2.dpToPx(getContext(), -34);
            int topImageDp = DensityUtil2.dpToPx(getContext(), 10);

            // The negative bottom margin pulls the icon down over the card's top edge, and the top
            // margin keeps it 10dp from the top.
            imageParams.bottomMargin = topImageBias;
            imageParams.topMargin = topImageDp;
            imageParams.addRule(RelativeLayout.ABOVE, contentId);
            imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            icon.setLayoutParams(imageParams);

            // Кнопка закрытия справа от иконки
            int closeButtonSize = DensityUtil2.dpToPx(getContext(), 40);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                    closeButtonSize,
                    closeButtonSize
            );
            // The close button is placed to the right of the icon by the icon's id, with 10dp left
            // and 18dp top margins, so it follows the icon's position.
            closeParams.addRule(RelativeLayout.RIGHT_OF, iconId);
            closeParams.leftMargin = DensityUtil2.dpToPx(getContext(), 10);
            closeParams.topMargin = DensityUtil2.dpToPx(getContext(), 18);
            closeButton.setLayoutParams(closeParams);

        } else {
            // Для портретной ориентации
            int marginPixels = DensityUtil2.dpToPx(getContext(), 30);
            // In portrait the card fills the width less 30dp per side and takes the full
            // preferredHeight, with no clamp against screen height.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    preferredHeight
            );
            contentParams.rightMargin = marginPixels;
            contentParams.leftMargin = marginPixels;
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentContainer.setLayoutParams(contentParams);

            // Иконка над контентом
            int iconMargin = DensityUtil2.dpToPx(getContext(), 70);
            // The icon spans the width less 70dp per side, is one button height tall, and its
            // -22dp bottom margin makes it overlap the card's top.
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    buttonHeight
            );
            iconParams.rightMargin = iconMargin;
            iconParams.leftMargin = iconMargin;
            iconParams.bottomMargin = DensityUtil2.dpToPx(getContext(), -22);
            iconParams.addRule(RelativeLayout.ABOVE, contentId);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            icon.setLayoutParams(iconParams);
        }

        // The no-title request has to come before setContentView, as in buildStyleTwoLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        // Применение стилей окна
        applyWindowStyle();
    }

    /**
     * The click handlers read the selection state through this accessor; it is a plain field read.
     */
    public static boolean isPrimarySelected(MessageDialog messageDialog) {
        return messageDialog.primarySelected;
    }

    /**
     * Returns the value passed in, not the previous state, so the result equals the argument.
     */
    public static boolean setPrimarySelected(MessageDialog messageDialog, boolean primarySelected) {
        messageDialog.primarySelected = primarySelected;
        return primarySelected;
    }

    /**
     * Gives callers the message view from either resource-based layout; after the default layout
     * it returns null, because buildDefaultLayout never assigns messageView.
     */
    public static TextView getMessageView(MessageDialog messageDialog) {
        return messageDialog.messageView;
    }

    /**
     * The click handlers read this on every click, so the current listener, or null, decides what
     * a tap does.
     */
    public static View.OnClickListener getSecondaryClickListener(MessageDialog messageDialog) {
        return messageDialog.secondaryClickListener;
    }

    /**
     * Read on every click by the primary and copy handlers; a null result makes them return
     * without action.
     */
    public static View.OnClickListener getPrimaryClickListener(MessageDialog messageDialog) {
        return messageDialog.primaryClickListener;
    }
}
