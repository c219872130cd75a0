/*
 * Adds a tip string to a LinearLayout as one or more black, justified TextViews. showTips may
 * first replace one substring, then splits the text on a separator when a marker is present;
 * otherwise it adds the text whole. Nothing is added when the view is not a LinearLayout.
 */
package app.widget.text;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.text.JustifiedTextView;

public class LinearTextHelper {
    /**
     * 把dp转换成px
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.75 gives
        // 8.25 + 0.5, which becomes 8.
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * 设置组内文字
     */
    public static void showTips(String text, View view){
        if(view == null || text == null){
            return;
        }
        if(!TextUtils.isEmpty(text)){
            // The replace runs only when this string is present in the text.
            if(text.contains(StringDecryptor.decryptToString(new byte[]{}, 70))){
                text = text.replace(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 52));
            }
        }
        // Text without this marker is added as a single view and is not split.
        if(!text.contains(StringDecryptor.decryptToString(new byte[]{}, 217))){
            AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 105));
            appendTextView(text,view);
            return;
        }
        // split treats the separator as a regular expression and drops trailing empty parts; each
        // remaining part becomes its own view, in order.
        String[] texts = text.split(StringDecoder.decode(new byte[]{}, 29));
        if (texts != null && texts.length > 0){
            for(int i=0;i<texts.length;i++){
                appendTextView(texts[i], view);
            }
        }else {
            AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 86));
            appendTextView(text,view);
        }
    }

    /**
     * 动态添加TextView
     */
    public static void appendTextView(String text, View view){
        if(view instanceof LinearLayout){
            LinearLayout linearLayout = (LinearLayout) view;
            JustifiedTextView textView = createTextView(view.getContext());
            textView.setText(text);
            linearLayout.addView(textView);
        }
    }

    /**
     * 创建TextView
     */
    public static JustifiedTextView createTextView(Context context){
        JustifiedTextView textView = new JustifiedTextView(context);
        // Adds 10 dp of extra spacing between lines, with a multiplier of 1.
        textView.setLineSpacing(dpToPx(context,10),1);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 4-pixel top margin is in raw pixels and is not converted from dp.
        params.setMargins(0,4,0,0);
        textView.setLayoutParams(params);
        return textView;
    }
}
