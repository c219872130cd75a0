/*
 * Gets a withholding agreement signing's result code and message.
 */
package com.vivo.unionsdk.open;

public interface SignPayResultCallback {
    void onSignPayResult(int resultCode, String msg);
}
