package com.vivo.unionsdk.module.call.handler;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

// Fallback for calls without a dedicated handler: only logs the call name.
public class LogCallHandler implements CallHandler {
    @Override
    public void handle(ISdkClient client, SdkCall call) {
        String msg = StringDecryptor.decryptToString(new byte[] {}, 172) + call.getCall();
        LOG.e(StringDecoder.decode(new byte[] {}, 132), msg);
    }
}
