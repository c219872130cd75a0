/*
 * Reaches a class loaded by a decoded name through reflection, with no compile-time reference to
 * it. One method reads a static field and casts it to Activity. The other invokes a static method
 * taking three Strings to pass a message to a named game object and function. Both share the
 * cached class in unityPlayer, and both catch every exception, log it at debug level and return
 * null or nothing.
 */
package com.cyretro.unity;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UnityReflection
{
	/**
	 * Loaded on first use by either method. Each method loads it from its own decoded name, so
	 * whichever method runs first decides the class that both then use.
	 */
	private static Class<?> unityPlayer = null;
	
        // 获得unity的Activity
	public static Activity GetUnityActivity()
	{
		try
		{
			if(unityPlayer == null)
			{
				unityPlayer = Class.forName(StringDecryptor.decryptString(new byte[]{}, 210));
			}
			
			Field field = unityPlayer.getField(StringDecoder.base64Decode(new byte[]{}, 43));
			// A null receiver reads a static field. A value that is not an Activity throws
			// ClassCastException, which ends in the catch and returns null.
			Activity activity = (Activity) field.get(null);
			
			if(activity == null)
			{
				Log.d(StringDecryptor.decryptString(new byte[]{}, 205), StringDecryptor.decryptString(new byte[]{}, 2));
			}
		
			return activity;
		}
		catch(Exception e)
		{
			Log.d(StringDecoder.base64Decode(new byte[]{}, 223), e.toString());
			return null;
		}
	}

        // 通过反射调用unity的静态方法
	public static void SendMessage(String gameObject, String functionName, String message)
	{
		try
		{
			if(unityPlayer == null)
			{
				unityPlayer = Class.forName(StringDecryptor.decryptString(new byte[]{}, 35));
			}
			
			Method method = unityPlayer.getMethod(StringDecryptor.decryptString(new byte[]{}, 77), String.class, String.class, String.class);
			// The receiver argument is ignored when the method is static. Failures from invoke are
			// only logged, so a message can be lost without the caller knowing.
			method.invoke(unityPlayer, gameObject, functionName, message);
		}
		catch(Exception e)
		{
			Log.d(StringDecryptor.decryptString(new byte[]{}, 177), e.toString());
		}
	}	
}
