/*
 * On each draw, shrinks the text size so the text fits the width from the last measure pass minus
 * a margin, clamped between minTextSize and maxTextSize. The default sizes come from dp values,
 * and three styled attributes can override them. availableWidth is 0 until onMeasure runs, so a
 * draw before measuring falls back to the minimum size.
 */
package app.widget.text;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import com.vivo.mobilead.util.DensityUtil2;
import app.sdk.util.AppLog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.yh.zxrj.vivo.R;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    private float minTextSize = 4;
    private float maxTextSize = 10;
    private float margin = 6;

    /**
     * Each chained constructor calls initAttributes again; the repeated calls read the same inputs
     * and give the same values.
     */
    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        minTextSize = DensityUtil2.dpToPx(context, 8);
        maxTextSize = DensityUtil2.dpToPx(context, 14);
        margin = DensityUtil2.dpToPx(context, 6);
        if(attrs != null){
            // Indexes into the returned TypedArray follow this array's order: 0 is the margin, 1
            // the maximum size, 2 the minimum size. An attribute that is absent keeps its dp
            // default.
            TypedArray a = context.obtainStyledAttributes(attrs,new int[]{R.attr.j4o,R.attr.wun,R.attr.q3c});
            minTextSize = a.getDimension(2, minTextSize);
            maxTextSize = a.getDimension(1, maxTextSize);
            margin = a.getDimension(0, margin);
            a.recycle();
        }
    }


    /**
     * Rounds each character's width up before adding, so the total can be slightly larger than the
     * paint's own measurement; null or empty text gives 0.
     */
    public int measureTextWidth(Paint paint,String text) {
        int textWidth = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                textWidth += (int) Math.ceil(widths[j]);
            }
        }
        return textWidth;
    }


    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }


    public float getMargin() {
        return margin;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    private int availableWidth;

    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        float textWidth = measureTextWidth(getPaint(), getText().toString());
        if(textWidth > availableWidth){
            // Scales the size by the ratio of available width to needed width: text 300 px wide at
            // size 30 px with 200 px available gives 20 px.
            textSize = availableWidth / (textWidth / textSize);
        }
        // Clamps the size to the range from min to max; if min is larger than max, max wins.
        float fontScale = minTextSize;
        if(textSize >= fontScale){
            fontScale = textSize;
        }
        if(fontScale > maxTextSize){
            fontScale = maxTextSize;
        }

        String log1 = StringDecryptor.decryptToString(new byte[]{}, 29) + fontScale;
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 14),log1);
        String log2 = StringDecoder.decode(new byte[]{}, 101) + maxTextSize;
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 207),log2);

        // The size is in pixels and is set on every draw; TextView requests a new layout only when
        // the size actually changes.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,fontScale);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the width given in the measure spec, not the measured width, minus the margin,
        // truncated to an int.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);
    }
}
