package app.download.model;

import app.crypto.util.StringDecoder;

public class ErrorInfo {
	public String message;
	public int code;

	@Override
	public String toString() {
		// field labels are kept encoded and decoded at runtime
		return StringDecoder.decode(new byte[]{}, 251) + message + '\'' + StringDecoder.decode(new byte[]{}, 164) + code + '}';
	}

	public ErrorInfo(String s,int i) {
		message = s;
		code = i;
	}
}
