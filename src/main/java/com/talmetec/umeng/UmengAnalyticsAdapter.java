/*
 * Forwards analytics events and payments to the Umeng SDK through MobclickAgent and UMGameAgent.
 * init gives EventReporter the context, and event later hands its merged parameters to
 * EventReporter.buildEventParams. event copies the caller's map, drops one key and turns some
 * values into integers, then adds tags from DeviceInfo. It sends the result under the event's own
 * name, or, for six recognized names, under one or two composite names built from parameter values
 * and a mapped name. The lifecycle hooks and the two shorter event overloads do nothing.
 */
package com.talmetec.umeng;

import app.sdk.util.AppLog2;
import app.lifecycle.PlatformSdk;
import app.analytics.events.EventReporter;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import com.device.info.DeviceInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class UmengAnalyticsAdapter extends PlatformSdk {	 
	private final static String unsetValue=null;
	
	@Override
	public void onCreate(Activity s)
	{

	}

	@Override
	public boolean init(Context s)
	{
		AppLog2.logDebug(StringDecoder.decryptToString(new byte[] {}, 197),
				StringDecoder.decryptToString(new byte[] {}, 89));
		EventReporter.init(s);
		return true;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{

	}

	@Override
	public void event(Context c,String s)
	{

	}

	@Override
	public void event(Context s,String e,String l)
	{

	}

	@Override
	public void event(Context s,String e,HashMap<String,String> p)
	{
		AppLog2.logDebug(StringDecoder.decryptToString(new byte[] {}, 135),
				StringDecoder.decryptToString(new byte[] {}, 136) + e);
		HashMap<String, Object> params = new HashMap<>();
		// Some events are re-reported under a mapped name
		String mappedName;
		// A null e throws NullPointerException here. A name outside the six branches leaves
		// mappedName empty, which later routes the event out under its own name.
		if (e.equals(StringDecoder.decryptToString(new byte[] {}, 208))) {
			mappedName = StringDecoder.decryptToString(new byte[] {}, 122);
		} else if (e.equals(StringDecryptor.decryptToString(new byte[] {}, 48))) {
			mappedName = StringDecoder.decryptToString(new byte[] {}, 60);
		} else if (e.equals(StringDecryptor.decryptToString(new byte[] {}, 91))) {
			mappedName = StringDecoder.decryptToString(new byte[] {}, 38);
		} else if (e.equals(StringDecoder.decryptToString(new byte[] {}, 163))) {
			mappedName = StringDecryptor.decryptToString(new byte[] {}, 205);
		} else if (e.equals(StringDecryptor.decryptToString(new byte[] {}, 191))) {
			mappedName = StringDecoder.decryptToString(new byte[] {}, 83);
		} else if (e.equals(StringDecoder.decryptToString(new byte[] {}, 120))) {
			mappedName = StringDecoder.decryptToString(new byte[] {}, 222);
		} else {
			mappedName = "";
		}
		// A null map throws NullPointerException. The key equal to the decoded constant is never
		// copied into params.
		for (String key : p.keySet()) {
			if (StringDecoder.decryptToString(new byte[] {}, 220).equals(key)) {
				continue;
			}
			String value = p.get(key);
			// Numeric parameters are sent as integers when they parse
			if (key.contains(StringDecryptor.decryptToString(new byte[] {}, 61))
					&& !TextUtils.isEmpty(value)) {
				try {
					// "12" is stored as Integer 12. "1.5" or "3000000000" throw
					// NumberFormatException and are kept as strings. Null or empty values skip
					// parsing entirely.
					params.put(key, Integer.valueOf(value));
					continue;
				} catch (Exception ex) {
					params.put(key, value);
					continue;
				}
			}
			params.put(key, value);
		}
		// These three tags are always put, even when null or empty. Because put replaces, they
		// also overwrite any caller parameter with the same key.
		params.put(StringDecoder.decryptToString(new byte[] {}, 6),
				DeviceInfo.getBaseTag());
		params.put(StringDecoder.decryptToString(new byte[] {}, 239),
				DeviceInfo.getCommonTag());
		params.put(StringDecoder.decryptToString(new byte[] {}, 84),
				DeviceInfo.getGlobalTag());
		// The two optional tags are added only when DeviceInfo returns non-empty text.
		if (!TextUtils.isEmpty(DeviceInfo.getOptionalTag())) {
			params.put(StringDecryptor.decryptToString(new byte[] {}, 135), DeviceInfo.getOptionalTag());
		}
		if (!TextUtils.isEmpty(DeviceInfo.getExtraTag())) {
			params.put(StringDecoder.decryptToString(new byte[] {}, 131), DeviceInfo.getExtraTag());
		}
		AppLog2.logDebug(StringDecryptor.decryptToString(new byte[] {}, 167),
				StringDecoder.decryptToString(new byte[] {}, 74) + 
				e + StringDecryptor.decryptToString(new byte[] {}, 151) + mappedName + 
				StringDecryptor.decryptToString(new byte[] {}, 228) + params.toString());
		// The same built map is attached to every event sent below.
		HashMap<String, Object> um = EventReporter.buildEventParams(params);
		if (mappedName.length() > 0) {
			// For three names an extra event goes out first. Its name joins decoded text, one
			// parameter value and mappedName. A missing parameter is concatenated as the text
			// "null".
			if (e.equals(StringDecryptor.decryptToString(new byte[] {}, 14))
					|| e.equals(StringDecryptor.decryptToString(new byte[] {}, 70))
					|| e.equals(StringDecryptor.decryptToString(new byte[] {}, 208))) {
				MobclickAgent.onEventObject(s,
						StringDecoder.decryptToString(new byte[] {}, 102)
						+ p.get(StringDecryptor.decryptToString(new byte[] {}, 216))
						+ StringDecoder.decryptToString(new byte[] {}, 44) + mappedName, um);
			}
			String source = p.get(StringDecoder.decryptToString(new byte[] {}, 247));
			// When mappedName contains the decoded substring, the label is fixed decoded text.
			// Otherwise it is the caller's source value, which may be null and then appears as
			// "null".
			String label = mappedName.contains(StringDecryptor.decryptToString(new byte[] {}, 222))
					? StringDecoder.decryptToString(new byte[] {}, 203) : source;
			MobclickAgent.onEventObject(s,
					StringDecryptor.decryptToString(new byte[] {}, 141)
					+ p.get(StringDecryptor.decryptToString(new byte[] {}, 250))
					+ StringDecoder.decryptToString(new byte[] {}, 21)
					+ label + StringDecoder.decryptToString(new byte[] {}, 121) + mappedName,
					um);
		} else {
			// Names without a mapping are sent unchanged with the built parameters.
			MobclickAgent.onEventObject(s, e, um);
		}
	}

	@Override
	public void pay(double c, double m, int p){
		// Both pay overloads pass their arguments to UMGameAgent.pay in the same order they
		// arrive.
		UMGameAgent.pay(c, m, p);
	}
	
	@Override
	public void pay(double c, String m, int p, double l, int q){
		UMGameAgent.pay(c, m, p, l, q);
	}

	@Override
	public void onDestroy(Activity s)
	{

	}

	@Override
	public void onPause(Activity s)
	{

	}

	@Override
	public void onResume(Activity s)
	{

	}
}
