/*
 * Carries a failure code from HttpRequestTask to a listener; only code 0 gets a message, and any
 * other code leaves getErrorMessage null.
 */
package com.vivo.unionsdk.network;

import app.crypto.util.TextCodec;

/**
 * 网络请求失败时返回的错误信息
 */
public class LoadError {
	private int errorCode = -1;
	private String errorMessage;
	
	public LoadError(int errorCode) {
		this.errorCode = errorCode;
		if (errorCode == 0) {
			errorMessage = TextCodec.decode(new byte[]{}, 169);
		}
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
}
