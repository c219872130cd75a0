/*
 * Chooses how to handle an SDK call from its call name: one specific name gets a
 * RealNameCallHandler, and every other name gets a LogCallHandler.
 */
package com.vivo.unionsdk.module.call.handler;

import app.crypto.util.StringDecoder;

import com.vivo.unionsdk.open.template.SdkCall;

public class CallHandlerFactory {
    public static CallHandler createHandler(SdkCall call) {
        String sdkCall = call.getCall();
        char match = 65535;
        // The hash test only lets a name skip the string comparison when the hashes differ, so
        // equals() still decides the match.
        if (sdkCall.hashCode() == 444983309 && sdkCall.equals(StringDecoder.decode(new byte[]{}, 159))) {
            match = 0;
        }
        if (match != 0) {
            return new LogCallHandler();
        }
        return new RealNameCallHandler();
    }
}
