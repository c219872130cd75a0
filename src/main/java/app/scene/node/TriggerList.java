/*
 * Collects Trigger children parsed from XML and fires those whose name matches. parse reads events
 * until it reaches the closing tag named by tag, adding each Trigger that parses successfully.
 */
package app.scene.node;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.core.context.AppContext;

public class TriggerList {

	public ArrayList<Trigger> triggers;
	public AppContext host;
	
	public TriggerList(AppContext host) {
		this.host = host;
		triggers = new ArrayList<Trigger>();
	}
	
	public boolean parse(XmlPullParser p, String tag) {
		try {
			int evt = p.next();
			while (evt != XmlPullParser.END_DOCUMENT) {
				switch (evt) {
					case XmlPullParser.START_TAG:
						if (p.getName().equals("Trigger")) {
							Trigger t = new Trigger(host);
							if (t.parse(p, "Trigger")) {
								triggers.add(t);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if (p.getName().equals(tag)) {
							return true;
						}
						break;
				}
				evt = p.next();
			}
			// Reaching the end of the document without the closing tag counts as a failure, but
			// triggers already added stay in the list.
			return false;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public void fireTrigger(String triggerName) {
		Trigger t;
		for (int i=0; i<triggers.size(); i++) {
			t = triggers.get(i);
			// Every trigger with a matching name fires, in list order; triggers with a null name
			// never match.
			if (t.name != null && t.name.equals(triggerName)) {
				t.fire();
			}
		}
	}
}
