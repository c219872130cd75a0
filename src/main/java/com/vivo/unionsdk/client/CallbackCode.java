package com.vivo.unionsdk.client;

/**
 * The results the account manager hands its callbacks (the login is action 0).
 */
public class CallbackCode {
    /**
     * The result code the callbacks receive for a successful login.
     */
    public static final int LOGIN_SUCCESS = 0;
}
