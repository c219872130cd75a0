/*
 * Reports analytics events through StatsReporter and treats every other platform hook as a no-op.
 * Both shorter event overloads end in the map overload, which hands the event name and map to
 * StatsReporter.reportSimple. The single-string form passes an empty label, so its map stays
 * empty.
 */
package com.talmetec.simple;

import app.lifecycle.PlatformSdk;
import app.report.StatsReporter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

public class SimpleAnalyticsAdapter extends PlatformSdk {
	@Override
	public boolean init(Context s) {
		return true;
	}

	@Override
	public void event(Context c, String s) {
		event(c, s, "");
	}

	@Override
	public void event(Context s, String e, String l) {
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// A null or empty label adds nothing. For event "open" with label "menu" the map
			// becomes {"open":"menu"}, keyed by the event name itself.
			if (!TextUtils.isEmpty(l)) {
				hashMap.put(e, l);
			}

			event(s, e, hashMap);
		} catch (Throwable e1) {
			// Any failure while building or reporting is only printed, so callers of the label
			// form never see an exception.
			e1.printStackTrace();
		}
	}

	@Override
	public void event(Context s, String e, HashMap<String, String> p) {
		StatsReporter.getInstance().reportSimple(e, p);
	}

	@Override
	public void onCreate(Activity s) {

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onDestroy(Activity s) {

	}

	@Override
	public void onPause(Activity s) {

	}

	@Override
	public void onResume(Activity s) {

	}

	@Override
	public void pay(double m, double c, int p) {

	}

	@Override
	public void pay(double m, String item, int n, double p, int forbuyer) {

	}
}
