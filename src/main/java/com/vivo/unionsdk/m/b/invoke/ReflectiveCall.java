/*
 * Holds a reflected method with its argument array so the call can be made later against whatever
 * receiver is supplied, logging the method name on success and on failure. Any throwable from the
 * call is caught here, and for every method name except one it is handed to the proxy client's
 * crash handler.
 */
package com.vivo.unionsdk.m.b.invoke;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.unionsdk.sdkclient.SdkClientManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

public class ReflectiveCall {
    private Method method;
    private Object[] args;

    public ReflectiveCall(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invoke(Object obj) {
        try {
            // The same args array is reused on every call, and a null receiver works only for
            // static methods.
            method.invoke(obj, args);
            LOG.d(StringDecoder.decode(new byte[0], 247), StringDecryptor.decryptToString(new byte[0], 168) + method.getName());
        } catch (Throwable e) {
            LOG.d(StringDecoder.decode(new byte[0], 235), StringDecryptor.decryptToString(new byte[0], 113) + method.getName());
            // Failures of one particular method are not reported as crashes
            if (!StringDecoder.decode(new byte[0], 108).equals(method.getName())) {
                SdkClientManager.getInstance().getProxyClient().onCrash(e);
            }
        }
    }
}
