/*
 * Shows a dialog with a text field, a submit image and a close image, sized to a fraction of the
 * screen width. onCreate inflates and wires the views before sizing the window, so the view fields
 * are null until the dialog is created. Submitting a non-empty key hands it to the registered
 * listener, an empty key shows a short toast instead, and the close image dismisses the dialog.
 */
package app.payload;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.crypto.util.StringDecryptor;

import com.yh.zxrj.vivo.R;

public class CdKeyDialog extends Dialog implements View.OnClickListener {
    public interface CdKeyListener{
        void startUseCDKey(String key);
    }
    public LayoutInflater layoutInflater;
    public EditText cdKeyInput;
    public ImageView submitButton;
    public ImageView closeButton;

    public CdKeyListener cdKeyListener;

    public CdKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Width is the display width times percent, truncated to int: a 1080 pixel screen at 0.9 gives
     * 972. Height wraps the content. This needs the dialog's window, which is why onCreate calls
     * it after setting the content.
     */
    public void setWidthRatio(float percent){
        Window mWindow = getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        double screenWidth = dm.widthPixels;
        params.width = (int)(screenWidth * percent);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(params);
    }

    public void setCdKeyListener(CdKeyListener listener){
        cdKeyListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every click fades the tapped view in from transparent over 300 ms before its id is
        // checked.
        ObjectAnimator.ofFloat(v, View.ALPHA,new float[] { 0.0F, 1.0F }).setDuration(300).start();
        if(v.getId() == R.id.nvf){
            String key = cdKeyInput.getText().toString();
            if(TextUtils.isEmpty(key)){
                Toast.makeText(getContext(), StringDecryptor.decryptToString(new byte[]{},175), Toast.LENGTH_SHORT).show();
                return;
            }
            // Without a listener, a non-empty key is silently ignored. The dialog stays open in
            // both cases.
            if(cdKeyListener != null){
                cdKeyListener.startUseCDKey(key);
            }
        } else if(v.getId() == R.id.him){
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }

    public void initView(){
        Context mContext = getContext();
        mContext.getPackageName();
        layoutInflater = (LayoutInflater) mContext.getSystemService(StringDecryptor.decryptToString(new byte[]{},143));
        ViewGroup mRootView = (ViewGroup) layoutInflater.inflate(R.layout.gtl,null);
        closeButton = mRootView.findViewById(R.id.him);
        cdKeyInput = mRootView.findViewById(R.id.o91);
        submitButton = mRootView.findViewById(R.id.nvf);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        setContentView(mRootView);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

}
