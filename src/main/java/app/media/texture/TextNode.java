package app.media.texture;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.xmlpull.v1.XmlPullParser;

import app.core.context.AppContext;
import app.widget.expression.AnimatedValue;
import app.widget.expression.ExpressionNode;

/**
 * A "Text" element: draws its text, a literal or an expression over the variables (see
 * ExpressionNode), at its size and colour. Without a width it takes the text's own width.
 */
public class TextNode extends AnimatedElement implements ExpressionNode.Callback {

    public String text = "";
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public AnimatedValue sizeAttr;
    public boolean autoSize;

    public TextNode(AppContext appContext) {
        super(appContext);
    }

    /**
     * Reads the base attributes, then "text", "size" (scaled, default 24) and "color" (#rrggbb or
     * #aarrggbb, default white).
     */
    public boolean inflate(XmlPullParser parser, String tagName) {
        // Base attributes come first, because autoSize depends on the width read there.
        readBaseAttributes(parser);
        try {
            sizeAttr = new AnimatedValue(appContext, "size", parser.getAttributeValue(null, "size"), 24f, null, true);
            paint.setTextSize(sizeAttr.getValue());
            // A width of 0 makes setText size the element to the text.
            autoSize = widthAttr.getValue() == 0f;
            String color = parser.getAttributeValue(null, "color");
            // A bad colour string makes parseColor throw. That is caught below and inflate returns
            // false.
            paint.setColor(color != null ? Color.parseColor(color) : Color.WHITE);
            String value = parser.getAttributeValue(null, "text");
            // Without "text" the text stays empty. The ExpressionNode delivers its value through
            // onChanged.
            if (value != null) {
                new ExpressionNode(appContext, value, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return parseChildren(parser, tagName);
    }

    @Override
    public void onChanged(String value) {
        setText(value);
    }

    public void setText(String value) {
        text = value == null ? "" : value;
        if (autoSize) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // ascent is negative, so e.g. ascent -22 and descent 6 give a height of 28.
            setSize(paint.measureText(text), metrics.descent - metrics.ascent);
        }
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // A baseline at -ascent puts the top of the text at the element's top.
        canvas.drawText(text, 0f, -paint.getFontMetrics().ascent, paint);
    }
}
