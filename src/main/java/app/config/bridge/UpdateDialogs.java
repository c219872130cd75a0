/*
 * Shows the two dialogs of the update flow. showUpdateDialog asks the user, and its positive
 * button opens showExitDialog. That dialog's positive button clears caches, runs a shell command
 * built from a decrypted prefix plus the package name, finishes the activity and ends the process.
 * Each negative button only dismisses its dialog. dpToPx converts dp to pixels.
 */
package app.config.bridge;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.CacheCleaner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;

import com.yh.zxrj.vivo.R;

import java.io.IOException;

/**
 * 更新：退出弹框等
 */
public class UpdateDialogs {

    /**
     * 退出
     */
    public static void showExitDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
        builder.setTitle(activity.getResources().getString(R.string.wb1));
        String template = activity.getResources().getString(R.string.i7v);
        String market = RemoteConfigManager.getInstance().getVersionMarket();
        // The template is filled with the market name placed between two decrypted strings, and
        // Html.fromHtml renders any markup they carry.
        String content = String.format(template, StringDecryptor.decryptToString( new byte[]{}, 182) + market + StringDecryptor.decryptToString( new byte[]{}, 57));
        builder.setMessage(Html.fromHtml(content));
        // The screen height is read here so the dialog can be sized to a quarter of it after it is
        // shown.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        DialogInterface.OnClickListener PositiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Caches are cleared before the command runs. An IOException from exec is only
                // printed, so finish() and System.exit(0) still run and end the process.
                CacheCleaner.clearAll(activity.getApplicationContext());
                try {
                    Runtime.getRuntime().exec(StringDecryptor.decryptToString( new byte[]{}, 40) + activity.getPackageName());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                activity.finish();
                System.exit(0);
            }
        };
        builder.setPositiveButton(StringDecoder.decode( new byte[]{}, 153), PositiveClickListener);
        DialogInterface.OnClickListener NegativeClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton(StringDecryptor.decryptToString( new byte[]{}, 249), NegativeClickListener);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Width -1 is MATCH_PARENT. The height is a quarter of the screen, for example 2400 px
        // gives 600.
        alertDialog.getWindow().setLayout(-1, (int) (height / 4.0F));
    }

    public static void showUpdateDialog(final Activity activity) {
        int i = 4;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, i);
        //设置标题
        builder.setTitle(activity.getResources().getString(R.string.id_));
        //设置显示的内容
        builder.setMessage(activity.getResources().getString(R.string.i3_));

        DialogInterface.OnClickListener PositiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This dialog is not dismissed first, so the exit dialog opens on top of it.
                showExitDialog(activity);
            }
        };
        builder.setPositiveButton(StringDecryptor.decryptToString( new byte[]{}, 228), PositiveClickListener);
        DialogInterface.OnClickListener NegativeClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton(StringDecoder.decode( new byte[]{}, 13), NegativeClickListener);
        AlertDialog alertDialog = builder.create();
        //显示
        alertDialog.show();
    }

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel. For example, 10
     * dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (0.5F + dp * density);
    }
}
