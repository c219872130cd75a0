/*
 * Turns the code value in command 50202's parameters into an account status and reports it to
 * UnionSdkCore, but only when the caller marks the code as valid. Parsing goes through
 * Integer.valueOf. Any exception in reading, logging or parsing is replaced by 104, and the
 * finally block reports once per valid run.
 */
package com.vivo.sdkplugin.callback;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.control.UnionSdkCore;
import com.vivo.unionsdk.utils.LOG;

/**
 * 解析回调参数中的码值并通知；解析失败时通知 104
 */
public class ResultCallback2 extends Callback {

    public ResultCallback2() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean billionsCodeValid) {
        if (!billionsCodeValid) {
            // An invalid code returns before the try, so no status is reported at all.
            return;
        }

        // Starting value only; both the normal path and the catch overwrite it.
        int code = 103;
        try {
            String result = getParam(StringDecoder.decode(new byte[]{}, 43));
            String codeValue = getParam(StringDecoder.decode(new byte[]{}, 254));
            LOG.d(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 167) + result
                    + StringDecryptor.decryptToString(new byte[]{51, 80, 121, 79, 54, 53, 106, 116, 103, 102, 88, 86,
                    54, 77, 103, 61, 10}, 231) + codeValue);

            // Example: "7" reports 7; null, "" or "x" throw NumberFormatException and report 104.
            code = Integer.valueOf(codeValue);

        } catch (Exception e) {
            code = 104;
            LOG.e(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{59, 90, 40, 91, 62, 76,
                    108, 30, 123, 8, 125, 17, 101, 69, 44, 95, 127, 26, 104, 26, 117, 7, 41, 9}, 75) + e);
        } finally {
            UnionSdkCore.getInstance().onAccountStatus(code);
        }
    }

}
