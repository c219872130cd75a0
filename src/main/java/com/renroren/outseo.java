/*
 * Adapts the AnalyticsProvider callbacks to the StatsReporter singleton. Lifecycle hooks, level
 * results, account and parameter setters and uploads are each forwarded to one StatsReporter call,
 * while the remaining callbacks have empty bodies. Event calls funnel through the overloads of
 * event, which turn a single value into a map and copy string maps into the Map<String, Object>
 * that trackEvents hands to reportEvent. init passes the Context to StatsReporter and always
 * reports success.
 */
package com.renroren;

import app.report.StatsReporter;
import analytics.bridge.AnalyticsProvider;
import app.sdk.util.AppLog2;
import app.crypto.util.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class outseo extends AnalyticsProvider
{
	/**
	 * Static and synchronized on the class, so every report through this method is serialized; the
	 * map overload of event also locks the instance.
	 */
	public static synchronized void trackEvents(String event, Map<String, Object> eventMap) {
		StatsReporter.getInstance().reportEvent(event,eventMap);
	}

	@Override
	public boolean init(Context context)
	{
		StatsReporter.getInstance().init(context);
		return true;
	}

	@Override
	public void setDebugMode(boolean enabled)
	{

	}

	@Override
	public void onResume(Activity activity)
	{
		StatsReporter.getInstance().onActivityResume(activity);

	}

	@Override
	public void onCreate(Activity activity)
	{
		// Creation of an Activity is reported as user activity, not as a resume.
		StatsReporter.getInstance().onUserActive();
	}

	@Override
	public void onPause(Activity activity)
	{
		StatsReporter.getInstance().onActivityPause(activity);

	}

	@Override
	public void onDestroy(Activity activity)
	{
		// Each Activity destroy asks StatsReporter to flush its store.
		StatsReporter.getInstance().flushStore();

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{

	}

	@Override
	public void event(Context context, String eventId)
	{
		// An empty value makes the next overload send the event with an empty map.
		event(context, eventId, "");

	}

	@Override
	public void event(Context context, String eventId,
			String value)
	{
		try
		{
			HashMap<String, String> map = new HashMap<>();
			if (!TextUtils.isEmpty(value))
				map.put(eventId, value);
			event(context, eventId, map);
		}
		catch (Throwable throwable)
		{
			throwable.printStackTrace();
		}

	}

	@Override
	public synchronized void event(Context context, String eventId,
			HashMap<String, String> params)
	{
		try
		{
			HashMap<String, Object> map = new HashMap<>();
			// Copies into an Object-valued map because trackEvents takes Map<String, Object>; a
			// null params map throws here and is caught below.
			map.putAll(params);
			trackEvents(eventId, map);
		}
		catch (Throwable throwable)
		{
			// Failures are printed and logged, never rethrown to the caller.
			throwable.printStackTrace();
			AppLog2
					.logDebugPair(
							StringDecoder.base64Decode(new byte[]{}, 112),
							StringDecoder.base64Decode(new byte[]{}, 18) +throwable);
		}
	}

	@Override
	public void eventValue(Context context, String eventId,
			HashMap<String, String> params, int value)
	{

	}

	@Override
	public void setOpenGLContext(GL10 gl)
	{

	}

	@Override
	public void trackCustomParameter(String parameter)
	{
		// The custom parameter is forwarded as the user id.
		StatsReporter.getInstance().setUserId(parameter);
	}

	@Override
	public void trackCommonParameter(Map<String, Object> parameters)
	{
		StatsReporter.getInstance().setExtraParams(parameters);
	}

	@Override
	public void setPlayerLevel(int level)
	{

	}

	@Override
	public void buy(String item, int count, double price)
	{

	}

	@Override
	public void use(String item, int count, double price)
	{

	}

	@Override
	public void bonus(String item, int count, double price,
			int source)
	{

	}

	@Override
	public void bonus(double coin, int source)
	{

	}

	@Override
	public void startLevel(String level)
	{
		// Level outcomes use 0 for start, 1 for finish and -1 for fail, and a start carries an
		// empty detail.
		StatsReporter.getInstance().reportResult(0, level, "");

	}

	@Override
	public void finishLevel(String level, String detail)
	{
		StatsReporter.getInstance().reportResult(1, level, detail);

	}

	@Override
	public void failLevel(String level, String detail)
	{
		StatsReporter.getInstance().reportResult(-1, level, detail);

	}

	@Override
	public void pay(double money, double coin, int source)
	{

	}

	@Override
	public void pay(double money, String item, int count, double price, int source)
	{

	}

	@Override
	public void setAccountId(String accountId)
	{
		// The account id goes to saveToken rather than to setUserId.
		StatsReporter.getInstance().saveToken(accountId);

	}

	@Override
	public void crashUpload(String name, HashMap<String, Object> params)
	{
		// Crash uploads go through reportJson and real-time uploads through recordEvent, so
		// neither passes through trackEvents or its lock.
		StatsReporter.getInstance().reportJson(name, params);

	}

	@Override
	public void realTimeUpload(String eventName, HashMap<String, Object> params)
	{
		StatsReporter.getInstance().recordEvent(eventName, params);

	}

	@Override
	public void applicationAttachBaseContext(Application application)
	{
		// Forwards the Application itself, while applicationOnCreate passes nothing and only
		// records the install time.
		StatsReporter.getInstance().onApplicationCreate(application);
	}

	@Override
	public void applicationOnCreate(Application application)
	{
		StatsReporter.getInstance().recordInstallTime();

	}

	@Override
	public void profileSignIn(String userId)
	{

	}

	@Override
	public void profileSignOff()
	{

	}

	@Override
	public void profileSignIn(String provider, String userId)
	{

	}

}
