/*
 * Builds an ExpectedConfig by streaming an XML description of manifest entries through an
 * XmlPullParser. Each start tag's name is matched against a fixed set of decoded constants.
 * Component tags create ComponentEntry, ComponentBase or MetaDataInfo objects and file them in the
 * config's main, alternate or optional groups. Filter tags build IntentFilters on the most recent
 * entry, so child tags must follow their parent in document order. Parse errors are logged and the
 * partly filled config is returned.
 */
package com.vivo.unionsdk.manifest;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {
    /**
     * Returns null only for a null stream; otherwise returns a config, possibly partial, and
     * closes the stream either way.
     */
    public static ExpectedConfig parseIntentConfig(Context context, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ExpectedConfig expectedConfig = new ExpectedConfig();
        try {
            XmlPullParser newPullParser = Xml.newPullParser();
            newPullParser.setInput(inputStream, StringDecryptor.decode(new byte[]{}, 70));
            // These two locals carry the latest component and filter from one parser event to the
            // next; end tags never reset them.
            ComponentBase componentBase = null;
            IntentFilter intentFilter = null;
            // getName is read before the event type is checked, but only START_TAG events are
            // acted on.
            for (int next = newPullParser.getEventType(); next != XmlPullParser.END_DOCUMENT; next = newPullParser.next()) {
                String name = newPullParser.getName();
                if (next != XmlPullParser.START_TAG) {
                    continue;
                }
                if (StringDecoder.decode(new byte[]{}, 234).equals(name)) {
                    String attributeValue = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 122));
                    if (!TextUtils.isEmpty(attributeValue)) {
                        // Occurrences of a decoded placeholder in the name attribute are replaced
                        // with the host package name, so one XML file can describe any app.
                        attributeValue = attributeValue.replace(StringDecryptor.decode(new byte[]{}, 229), context.getPackageName());
                    }
                    ComponentEntry componentEntry = new ComponentEntry(attributeValue);
                    componentBase = componentEntry;
                    // When the flag attribute evaluates to false, the entry goes to the alternate
                    // group and gets no theme. Otherwise it joins the main group and its theme is
                    // resolved.
                    if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecryptor.decode(new byte[]{}, 117)), true)) {
                        expectedConfig.addAlternateComponent(componentEntry);
                    } else {
                        expectedConfig.addComponent(componentEntry);
                        String attributeValue2 = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 1));
                        int i = 0;
                        if (!TextUtils.isEmpty(attributeValue2)) {
                            // Keeps the text after the last separator. If the separator is absent,
                            // lastIndexOf gives -1, so the +1 makes the start 0 and the whole
                            // value is used.
                            String substring = attributeValue2.substring(attributeValue2.lastIndexOf(StringDecoder.decode(new byte[]{}, 137)) + 1, attributeValue2.length());
                            if (!TextUtils.isEmpty(substring)) {
                                // getIdentifier returns 0 when no such resource exists, so an
                                // unknown theme leaves the entry with theme 0, as does an empty
                                // attribute.
                                i = context.getResources().getIdentifier(substring, StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 152));
                            }
                        }
                        componentEntry.setTheme(i);
                    }
                } else if (StringDecryptor.decode(new byte[]{}, 214).equals(name)) {
                    ComponentEntry componentEntry = new ComponentEntry(newPullParser.getAttributeValue(null, StringDecryptor.decode(new byte[]{}, 116)));
                    componentBase = componentEntry;
                    // This entry is recorded only when its flag evaluates to false; otherwise it
                    // is still made current so later filter tags attach to it.
                    if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecryptor.decode(new byte[]{}, 99)), true)) {
                        expectedConfig.addOptionalComponent(componentEntry);
                    }
                } else if (StringDecoder.decode(new byte[]{}, 21).equals(name)) {
                    // A plain ComponentBase becomes current even when it is not added, so any
                    // following tags see it as their parent.
                    componentBase = new ComponentBase(newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 71)));
                    if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 231)), true)) {
                        expectedConfig.addComponent(componentBase);
                    }
                } else if (StringDecoder.decode(new byte[]{}, 221).equals(name)) {
                    // A new filter is attached to the current component, which must be a
                    // ComponentEntry. Later action, category and data tags then fill this filter.
                    IntentFilter newFilter = new IntentFilter();
                    ((ComponentEntry) componentBase).addIntentFilter(newFilter);
                    intentFilter = newFilter;
                } else if (StringDecryptor.decode(new byte[]{}, 125).equals(name)) {
                    // Action, category and data tags all modify the last filter opened, never an
                    // earlier one.
                    intentFilter.addAction(newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 143)));
                } else if (StringDecryptor.decode(new byte[]{}, 237).equals(name)) {
                    intentFilter.addCategory(newPullParser.getAttributeValue(null, StringDecryptor.decode(new byte[]{}, 152)));
                } else if (StringDecoder.decode(new byte[]{}, 93).equals(name)) {
                    String attributeValue3 = newPullParser.getAttributeValue(null, StringDecryptor.decode(new byte[]{}, 39));
                    if (!TextUtils.isEmpty(attributeValue3)) {
                        // The scheme gets the same package-name substitution as component names;
                        // the authority is added with a null port.
                        intentFilter.addDataScheme(attributeValue3.replace(StringDecryptor.decode(new byte[]{}, 13), context.getPackageName()));
                    }
                    String attributeValue6 = newPullParser.getAttributeValue(null, StringDecryptor.decode(new byte[]{}, 184));
                    if (!TextUtils.isEmpty(attributeValue6)) {
                        intentFilter.addDataAuthority(attributeValue6, null);
                    }
                    String attributeValue7 = newPullParser.getAttributeValue(null, StringDecryptor.decode(new byte[]{}, 192));
                    if (!TextUtils.isEmpty(attributeValue7)) {
                        // Passing 0 registers the path as a literal match
                        // (PatternMatcher.PATTERN_LITERAL), not a prefix or glob.
                        intentFilter.addDataPath(attributeValue7, 0);
                    }
                } else if (StringDecoder.decode(new byte[]{}, 207).equals(name)) {
                    // This tag always lands in the alternate group, with no flag check.
                    componentBase = new ComponentBase(newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 217)));
                    expectedConfig.addAlternateComponent(componentBase);
                } else if (StringDecryptor.decode(new byte[]{}, 121).equals(name)) {
                    String attributeValue4 = newPullParser.getAttributeValue(null, StringDecryptor.decode(new byte[]{}, 120));
                    String attributeValue5 = newPullParser.getAttributeValue(null, StringDecryptor.decode(new byte[]{}, 216));
                    // For one specific metadata name, the XML value is discarded and a fixed
                    // decoded value is used in its place.
                    if (StringDecryptor.decode(new byte[]{}, 142).equals(attributeValue4)) {
                        attributeValue5 = StringDecoder.decode(new byte[]{}, 173);
                    }
                    MetaDataInfo metaDataInfo = new MetaDataInfo(attributeValue4, attributeValue5);
                    expectedConfig.addComponent(metaDataInfo);
                    componentBase = metaDataInfo;
                } else if (StringDecryptor.decode(new byte[]{}, 105).equals(name)) {
                    // Name-only tags add just a string to the main, alternate or optional name
                    // group, and only when their flag evaluates to false.
                    if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 88)), true)) {
                        expectedConfig.addName(newPullParser.getAttributeValue(null, StringDecryptor.decode(new byte[]{}, 27)));
                    }
                } else if (StringDecoder.decode(new byte[]{}, 48).equals(name)) {
                    if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 79)), true)) {
                        expectedConfig.addAlternateName(newPullParser.getAttributeValue(null, StringDecryptor.decode(new byte[]{}, 229)));
                    }
                } else if (StringDecryptor.decode(new byte[]{}, 91).equals(name)) {
                    if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecryptor.decode(new byte[]{}, 125)), true)) {
                        expectedConfig.addOptionalName(newPullParser.getAttributeValue(null, StringDecryptor.decode(new byte[]{}, 75)));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a malformed document, stops parsing here. Entries collected
            // before the failure stay in the returned config.
            LOG.d(StringDecoder.decode(new byte[]{}, 92), StringDecryptor.decode(new byte[]{}, 177), e);
        } finally {
            // Closing happens whether parsing succeeded or not; an IOException from close is
            // ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                }
            }
        }
        // A non-null stream always yields a non-null config, even one left empty by an early
        // exception.
        return expectedConfig;
    }
}
