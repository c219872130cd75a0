/*
 * Wraps an org.json JSONObject so callers can read typed values by name without handling
 * JSONException. Each getter catches the exception, logs the key with the whole JSON text from
 * toString, and returns a fallback of 0, an empty string or null. Instances come from JSON text, a
 * map or an existing JSONObject, and parse returns null instead of throwing on malformed text.
 * getStringParams flattens the top-level entries into an Android Bundle of strings.
 */
package com.cyretro.unity;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityParams
{
	/**
	 * This field is public, so code holding it sees the same changes that put makes, and its own
	 * changes show up here too.
	 */
	public JSONObject json;
	
	public UnityParams(String json) throws JSONException
	{
		this.json = new JSONObject(json);
	}
	
	public UnityParams(Map<String,Serializable> params)
	{
		this.json = new JSONObject(params);
	}

	/**
	 * Keeps the given object itself, so later put calls also change the caller's JSONObject.
	 */
	public UnityParams(JSONObject json)
	{
		this.json = json;
	}

	public static UnityParams parse(String json)
	{
		// The default error message is a decoded prefix followed by the raw input text.
		return parse(json, StringDecryptor.decryptString(new byte[]{}, 246) + json);
	}

	public static UnityParams parse(String json, String errorMessage)
	{
		UnityParams params = null;
    	try
    	{
    		params = new UnityParams(json);
    	}
    	catch(JSONException e)
    	{
    		Log.e(StringDecoder.base64Decode(new byte[]{}, 185), errorMessage);
    	}
    	
    	// Null when the text could not be parsed, so callers must check for null before use.
    	return params;
	}
	
	public double getDouble(String name)
	{
		double value = 0;
		
		try
		{
			value = json.getDouble(name);
		} 
		catch (JSONException e)
		{
			Log.e(StringDecoder.base64Decode(new byte[]{}, 255), StringDecryptor.decryptString(new byte[]{}, 218) + name + StringDecoder.base64Decode(new byte[]{}, 141) + toString());
		} 
		
		// Stays 0 when the key is missing or its value is not numeric, which a caller cannot tell
		// apart from a real 0.
		return value;		
	}

	public UnityParams getParamsObject(String name)
	{
		UnityParams params = null;;
		
		try
		{
			// The child shares the nested JSONObject, so writes through it also change this
			// object.
			params = new UnityParams(json.getJSONObject(name));
		}
		catch (JSONException e)
		{
			Log.e(StringDecryptor.decryptString(new byte[]{}, 196), StringDecryptor.decryptString(new byte[]{}, 103) + name + StringDecoder.base64Decode(new byte[]{}, 174) + toString());
		}
		
		return params;
	}
	
	public String getString(String name)
	{
		// Fallback for a missing key; hasString treats this same empty value as absent.
		String value = "";
		
		try
		{
			value = json.getString(name);
		} 
		catch (JSONException e)
		{
			Log.e(StringDecryptor.decryptString(new byte[]{}, 137), StringDecryptor.decryptString(new byte[]{}, 232) + name + StringDecoder.base64Decode(new byte[]{}, 43) + toString());
		}
		
		return value;
	}
	
	public Bundle getStringParams()
	{
		Bundle bundle = new Bundle();
		
		Iterator<String> it = json.keys();
		while(it.hasNext())
		{
			String key = it.next();
			
			try
			{
				// Entries whose lookup throws are skipped without logging, so the Bundle can hold
				// fewer keys than the JSON.
				String value = json.getString(key);
				if(value != null)
				{
					bundle.putString(key, value);
				}
			} 
			catch (JSONException e)
			{
				// ignore entry
			}
		}
		
		return bundle;
	}	

	public boolean has(String name)
	{
		// A key mapped to JSON null counts as absent.
		return json.has(name) && !json.isNull(name);
	}
	
	public Boolean hasString(String name)
	{		
		return has(name) && !"".equals(getString(name));
	}
	
	public void put(String key, Object value)
	{
		try
		{
			json.put(key, value);
		} 
		catch (JSONException e)
		{
			// On failure the entry is not stored, and only the log records the attempt.
			Log.e(StringDecoder.base64Decode(new byte[]{}, 126), StringDecryptor.decryptString(new byte[]{}, 69) + key + StringDecryptor.decryptString(new byte[]{}, 100) + toString());
		}
	}
	
	@Override
	public String toString() 
	{
		return json.toString();
	}	
}
