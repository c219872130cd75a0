/*
 * Writes tagged messages to Android's Log at info, warning, error and debug levels through the
 * static methods. Each of them builds the text as a decoded prefix, the target, a decoded
 * separator and the message, and gets its tag from a decoding call as well. The instance methods
 * never call the static ones.
 */
package com.cyretro.unity;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.util.Log;

public class UnityLog
{
	public static void logInfo(String target, String message)
	{
		// The concatenation order is prefix, target, separator, message, and a null target or
		// message appears as the text null.
		String msg = StringDecryptor.decryptString(new byte[]{}, 230) + target + StringDecoder.base64Decode(new byte[]{}, 127) + message;
		Log.i(StringDecryptor.decryptString(new byte[]{}, 227), msg);
	}

	private void logTrace(String target, String message)
	{
	}

	/**
	 * The throwable may be null, in which case Log.e writes the message with no stack trace;
	 * logErrorMessage relies on this.
	 */
	public static void logError(String target, String message, Throwable throwable)
	{
		String msg = StringDecryptor.decryptString(new byte[]{}, 115) + target + StringDecryptor.decryptString(new byte[]{}, 131) + message;
		Log.e(StringDecoder.base64Decode(new byte[]{}, 160), msg, throwable);
	}

	public static void logErrorMessage(String target, String message)
	{
		logError(target, message, null);
	}

	public static void logWarning(String target, String message)
	{
		String msg = StringDecoder.base64Decode(new byte[]{}, 34) + target + StringDecryptor.decryptString(new byte[]{}, 149) + message;
		Log.w(StringDecoder.base64Decode(new byte[]{}, 121), msg);
	}

	public void verbose(String target, String message)
	{
	}

	public void verbose(String target, String message, Throwable throwable)
	{
	}

	public void debug(String target, String message)
	{
		// Forwards to the three-argument verbose overload with a null throwable.
		verbose(target, message, null);
	}

	public void infoQuiet(String target, String message)
	{
		// Forwards to the three-argument info overload with a null throwable.
		info(target, message, null);
	}

	public void info(String target, String message)
	{
	}

	public void info(String target, String message, Throwable throwable)
	{
	}

	public void warning(String target, String message)
	{
	}

	/**
	 * Debug-level counterpart of logInfo, with its own decoded prefix, separator and tag.
	 */
	public static void logDebug(String target, String message)
	{
		String msg = StringDecryptor.decryptString(new byte[]{}, 88) + target + StringDecryptor.decryptString(new byte[]{}, 240) + message;
		Log.d(StringDecryptor.decryptString(new byte[]{}, 107), msg);
	}
	
}
