/*
 * A handler takes one call together with the client serving it.
 */
package com.vivo.unionsdk.module.call.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

public interface CallHandler {
    void handle(ISdkClient client, SdkCall call);
}
