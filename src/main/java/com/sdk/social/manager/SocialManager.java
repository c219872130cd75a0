/*
 * Keeps one registry of ChannelSdk agents and routes each social call to the agent whose getType
 * matches an integer type. init runs once: loadConfig gathers class names from XML strings into
 * configValues, loadAgent creates each class, and the agent joins agents only when its own init
 * completion runnable runs; defaultType is then chosen from a second XML document. Most public
 * calls look the agent up with getAgent and either call it directly or post a Runnable through
 * ThreadUtils2.runOnMainThread. Results are copied into a fresh HashMap through
 * SdkConfig.setExtras and handed to wmujos methods. A separately stored wxAppid is delivered to
 * StringCallbacks, including those that registered before it was set.
 */
package com.sdk.social.manager;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.adsdk.bridge.SdkManager;
import app.sdk.core.SdkConfig;
import app.sdk.core.ServiceCallback;
import app.sdk.core.StringCallback;
import app.sdk.util.AppLog2;
import app.sdk.util.AssetCache;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import app.settings.SettingsManager;
import com.sdk.channel.ChannelSdk;
import com.selmeno.wmujos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialManager {
    /**
     * Class names read by loadConfig. The list is static, so it is shared by every SocialManager,
     * and each successful loadConfig call clears it first.
     */
    private static final List<String> configValues = new ArrayList<String>() {};
    /**
     * Created lazily by getInstance and then reused.
     */
    private static SocialManager instance = null;
    /**
     * Filled only from agent init callbacks, in the order those callbacks fire. getAgent returns
     * the first match, so if two agents report the same type, the one added first wins.
     */
    private List<ChannelSdk> agents = new ArrayList();
    /**
     * Set before any loading, so a repeated or failing init never reloads config or agents.
     */
    private boolean inited = false;
    /**
     * Stays 0 until init runs; after init it is 1 unless the XML selects 2, 3 or 4.
     */
    private int defaultType = 0;
    private volatile String wxAppid;
    /**
     * Callbacks waiting for wxAppid; stays null until the first registerWxConfigCallback call.
     */
    private CopyOnWriteArrayList<StringCallback> wxCallbacks;

    /**
     * Static accessor that the anonymous init Runnable in loadAgent uses to reach the agents list.
     */
    public static List getAgents(SocialManager socialManager) {
        return socialManager.agents;
    }

    /**
     * Gives the current wxAppid to each pending callback and removes it afterwards, so each
     * registered callback fires at most once.
     */
    private void notifyWxAppid() {
        synchronized (SocialManager.class) {
            if (this.wxCallbacks != null) {
                if (this.wxCallbacks.size() != 0) {
                    // A CopyOnWriteArrayList iterator walks a snapshot, so removing entries inside
                    // the loop does not throw ConcurrentModificationException.
                    Iterator it = this.wxCallbacks.iterator();
                    while (it.hasNext()) {
                        StringCallback stringCallback = (StringCallback) it.next();
                        stringCallback.onResult(this.wxAppid);
                        this.wxCallbacks.remove(stringCallback);
                    }
                    return;
                }
            }
            // Reached only when nothing is waiting (list null or empty); then the call just logs.
            String message = StringDecoder.decode(new byte[]{}, 131);
            String tag = StringDecryptor.decryptToString(new byte[]{}, 104);
            AppLog2.logDebugPair(tag, message);
        }
    }

    /**
     * With a null context it returns before clearing, so configValues keeps its earlier contents.
     * Otherwise each XML string adds the text of its first element with one fixed tag name. IO,
     * parser and SAX errors print a stack trace and end the loop, keeping the names already added.
     * Any other Throwable is logged and rethrown.
     */
    private void loadConfig(Context context) {
        String str = StringDecryptor.decryptToString(new byte[]{}, 189);
        String str2 = StringDecoder.decode(new byte[]{}, 78);
        AppLog2.logDebug(str2, str);
        if (context == null) {
            return;
        }
        configValues.clear();
        try {
            String raw = SettingsManager.getInstance2().getRaw(StringDecryptor.decryptToString(new byte[]{}, 250));
            String str3 = StringDecoder.decode(new byte[]{}, 240);
            String prefix = StringDecoder.decode(new byte[]{}, 140);
            AppLog2.logDebug(str3, prefix + raw);
            List loadStrings = AssetCache.loadStrings(context, raw);
            String str4 = StringDecryptor.decryptToString(new byte[]{}, 241);
            String decode = StringDecoder.decode(new byte[]{}, 167);
            AppLog2.logDebug(str4, decode + loadStrings);
            // With no strings, configValues stays empty, so init loads no agents.
            if (loadStrings == null || loadStrings.size() == 0) {
                AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 136));
                return;
            }
            for (Object entry : loadStrings) {
                String xml = (String) entry;
                // getBytes uses the platform default charset. A new DocumentBuilder is made for
                // each entry.
                Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement();
                if (documentElement != null) {
                    String decryptToString2 = StringDecryptor.decryptToString(new byte[]{}, 206);
                    String message = StringDecoder.decode(new byte[]{}, 156);
                    AppLog2.logDebug(decryptToString2, message);
                    // item(0) is null when no element has the tag, so that entry adds nothing.
                    Element element = (Element) documentElement.getElementsByTagName(StringDecryptor.decryptToString(new byte[]{}, 114)).item(0);
                    if (element != null) {
                        configValues.add(element.getTextContent());
                        String str5 = StringDecryptor.decryptToString(new byte[]{}, 58);
                        String decryptToString3 = StringDecryptor.decryptToString(new byte[]{}, 68);
                        String textContent2 = element.getTextContent();
                        AppLog2.logDebug(str5, decryptToString3 + textContent2);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e2) {
            e2.printStackTrace();
        } catch (SAXException e3) {
            e3.printStackTrace();
        } catch (Throwable th) {
            AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 26), StringDecryptor.decryptToString(new byte[]{}, 105));
            throw th;
        }
        // Reached after a full pass or after one of the three caught exceptions.
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 153), StringDecryptor.decryptToString(new byte[]{}, 27));
    }


    /**
     * A null name, a class that does not implement ChannelSdk, or any Exception while loading or
     * creating the class leaves nothing registered. The Exception is swallowed without a log.
     */
    private void loadAgent(String className) {
        AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 24), StringDecryptor.decryptToString(new byte[]{}, 90) + className);
        if (className == null) {
            return;
        }
        try {
            Class<?> agentClass = getClass().getClassLoader().loadClass(className);

            // Checking before the cast keeps unrelated classes from causing a ClassCastException.
            if (!ChannelSdk.class.isAssignableFrom(agentClass)) return;

            // newInstance needs an accessible no-argument constructor.
            final ChannelSdk agent = (ChannelSdk) agentClass.newInstance();

            AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 144));
            agent.init(SdkManager.getInstance().getContext(), new Runnable() {
                @Override
                public void run() {
                    String message = StringDecoder.decode(new byte[]{}, 39) + className;
                    String decryptToString = StringDecryptor.decryptToString(new byte[]{}, 9);
                    AppLog2.logDebug(decryptToString, message);
                    // Until the agent runs this Runnable, getAgent returns null for its type, and
                    // every call routed to that type is skipped or answered with null.
                    SocialManager.getAgents(SocialManager.this).add(agent);
                }
            });
        } catch (Exception unused) {
        }
    }


    /**
     * Returns the single shared instance, creating it on the first call. The helper Runnables call
     * this rather than using the SocialManager passed to them.
     */
    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    /**
     * Before init, defaultType is 0, so this finds an agent only if one reports type 0.
     */
    public ChannelSdk getDefaultAgent() {
        return getAgent(this.defaultType);
    }

    /**
     * Linear scan in insertion order; returns null when no agent matches.
     */
    public ChannelSdk getAgent(int type) {
        for (ChannelSdk channelSdk : this.agents) {
            if (channelSdk.getType() == type) {
                return channelSdk;
            }
        }
        return null;
    }

    /**
     * Returns false both when the agent is logged out and when no agent of that type is
     * registered.
     */
    public boolean isLogined(int agentType) {
        ChannelSdk agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    /**
     * As with isLogined, a missing agent reads as false.
     */
    public boolean isInited(int agentType) {
        ChannelSdk agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    /**
     * Synchronized on this, so concurrent callers wait and then find inited already true. Config
     * is read before agents are created, and agents are created before defaultType is chosen.
     */
    public void init() {
        Element item;
        synchronized (this) {
            if (!this.inited) {
                this.inited = true;
                loadConfig(SdkManager.getInstance().getContext());
                for (String className : configValues) {
                    loadAgent(className);
                }
                // Baseline value, kept when the XML is absent, unreadable or lacks the element, or
                // when its text matches none of the four strings.
                this.defaultType = 1;
                try {
                    Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(SdkManager.getInstance().getContext().getAssets().open(StringDecryptor.decryptToString(new byte[]{}, 75))).getDocumentElement();
                    if (!(documentElement == null || (item = (Element) documentElement.getElementsByTagName(StringDecryptor.decryptToString(new byte[]{}, 161)).item(0)) == null)) {
                        String textContent = item.getTextContent();
                        // Case-insensitive comparison: text equal, ignoring case, to the third
                        // string sets 3; text equal to none of them leaves 1.
                        if (textContent.equalsIgnoreCase(StringDecryptor.decryptToString(new byte[]{}, 82))) {
                            this.defaultType = 1;
                        } else if (textContent.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 54))) {
                            this.defaultType = 2;
                        } else if (textContent.equalsIgnoreCase(StringDecryptor.decryptToString(new byte[]{}, 237))) {
                            this.defaultType = 3;
                        } else if (textContent.equalsIgnoreCase(StringDecryptor.decryptToString(new byte[]{}, 213))) {
                            this.defaultType = 4;
                        }
                    }
                } catch (Exception unused) {
                }
            }
        }
    }

    /**
     * Acts only when i is 3; any other value does nothing.
     */
    public void launchPage(int i, String str, String str2) {
        if (i == 3) {
            try {
                // getPackageInfo throws when the package is not installed, which sends control to
                // the fallback intent built from str2.
                SdkManager.getInstance().getContext().getPackageManager().getPackageInfo(StringDecryptor.decryptToString(new byte[]{}, 89), 0);
                SdkManager.getInstance().getContext().startActivity(new Intent(StringDecoder.decode(new byte[]{}, 182), Uri.parse(StringDecoder.decode(new byte[]{}, 23) + str)));
            } catch (Exception unused) {
                // This fallback startActivity is outside any try, so an exception here reaches the
                // caller.
                SdkManager.getInstance().getContext().startActivity(new Intent(StringDecryptor.decryptToString(new byte[]{}, 15), Uri.parse(StringDecoder.decode(new byte[]{}, 176) + str2)));
            }
        }
    }

    /**
     * Does nothing when no agent of that type is registered.
     */
    public void launchMiniProgram(int agentType, String str, String str2) {
        ChannelSdk agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.launchMiniProgram(str, str2);
        }
    }

    /**
     * Posted to the main thread; the result goes back through LoginCallback and never to the
     * caller.
     */
    public void login(int agentType) {
        ThreadUtils2.runOnMainThread(new LoginRunnable(this, agentType));
    }

    /**
     * Same as login(int), but the agent receives loginType and the result arrives via
     * TypedLoginCallback.
     */
    public void login(int agentType, int loginType) {
        ThreadUtils2.runOnMainThread(new TypedLoginRunnable(this, agentType, loginType));
    }

    /**
     * Silently ignored when the agent is absent.
     */
    public void setUserInfo(int agentType, HashMap<String, String> hashMap) {
        ChannelSdk agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.setUserInfo(hashMap);
        }
    }

    /**
     * Returns null when the agent is missing or has no user info; otherwise returns a new map
     * filled by setExtras.
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        ChannelSdk agent = getInstance().getAgent(agentType);
        if (agent != null) {
            SdkConfig userInfo = agent.getUserInfo();
            if (userInfo != null) {
                HashMap<String, String> info = new HashMap<>();
                userInfo.setExtras(info);
                return info;
            }
        }
        return null;
    }

    /**
     * Same null rules as getUserInfo, applied to the agent's login result.
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        ChannelSdk agent = getInstance().getAgent(agentType);
        if (agent != null) {
            SdkConfig loginResult = agent.getLoginResult();
            if (loginResult != null) {
                HashMap<String, String> result = new HashMap<>();
                loginResult.setExtras(result);
                return result;
            }
        }
        return null;
    }

    /**
     * Unlike login(int), a missing agent is reported as onResult(null), so the callback must
     * accept a null SdkConfig.
     */
    public void login(int agentType, final ServiceCallback serviceCallback) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChannelSdk agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(serviceCallback);
                } else {
                    serviceCallback.onResult(null);
                }
            }
        });
    }

    /**
     * Runs on the calling thread, not the main thread. The agent's result map is passed with
     * agentType to wmujos.uqvERhYAEYgvdCT. With no agent, nothing is called.
     */
    public void askPeopleForSomething(final int requestType, final String[] userIds, final String content, final String appId, int agentType) {
        ServiceCallback resultCallback = new ServiceCallback() {
            @Override
            public void onResult(SdkConfig sdkConfig) {
                HashMap<String, String> result = new HashMap<>();
                sdkConfig.setExtras(result);
                wmujos.uqvERhYAEYgvdCT(agentType, result);
            }
        };
        ChannelSdk agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.askPeopleForSomething(requestType, userIds, content, appId, resultCallback);
        }
    }

    /**
     * Posted to the main thread; a missing agent makes it a no-op.
     */
    public void logout(int agentType) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChannelSdk agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    /**
     * The map must be non-null and have a value under the first key. The agent type comes from
     * Integer.parseInt on the value under a separately looked-up key, which throws on the main
     * thread if that value is null or not numeric. The invite result is discarded.
     */
    public void invite(final HashMap<String, String> hashMap) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChannelSdk agent;
                if (hashMap != null && hashMap.get(StringDecryptor.decryptToString(new byte[]{}, 178)) != null && (agent = SocialManager.getInstance().getAgent(Integer.parseInt((String) hashMap.get(StringDecryptor.decryptToString(new byte[]{}, 242))))) != null) {
                    agent.invite(hashMap, new ServiceCallback() {
                        @Override
                        public void onResult(SdkConfig sdkConfig) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs synchronously. Returns false for a null map, a missing key or an unknown type; a
     * non-numeric type throws NumberFormatException.
     */
    public Boolean inviteEnable(HashMap<String, String> hashMap) {
        ChannelSdk agent;
        if (hashMap == null || hashMap.get(StringDecoder.decode(new byte[]{}, 103)) == null || (agent = getInstance().getAgent(Integer.parseInt(hashMap.get(StringDecoder.decode(new byte[]{}, 214))))) == null) {
            return Boolean.valueOf(false);
        }
        return agent.inviteEnable();
    }

    /**
     * Uses the same key and parse rules as invite. Share results are forwarded with the agent's
     * own getType.
     */
    public void share(final HashMap<String, String> hashMap) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChannelSdk agent;
                if (hashMap != null && hashMap.get(StringDecoder.decode(new byte[]{}, 208)) != null && (agent = SocialManager.getInstance().getAgent(Integer.parseInt((String) hashMap.get(StringDecryptor.decryptToString(new byte[]{}, 251))))) != null) {
                    agent.share(hashMap, new ServiceCallback() {
                        @Override
                        public void onResult(SdkConfig sdkConfig) {
                            // A null result is dropped, so a failed share reports nothing.
                            if (sdkConfig != null) {
                                sdkConfig.getAppId();
                                HashMap<String, String> result = new HashMap<>();
                                sdkConfig.setExtras(result);
                                wmujos.fcDjjtwnIusUUUIkfor(agent.getType(), result);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * A missing agent answers onResult(null) on the main thread.
     */
    public void updateUserInfo(int agentType, ServiceCallback serviceCallback) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChannelSdk agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.updateUserInfo(serviceCallback);
                } else {
                    serviceCallback.onResult(null);
                }
            }
        });
    }

    /**
     * UpdateUserInfoRunnable chooses the agent overload from updateType.
     */
    public void updateUserInfo(int agentType, int updateType) {
        ThreadUtils2.runOnMainThread(new UpdateUserInfoRunnable(this, agentType, updateType));
    }

    /**
     * Always targets agent type 1, whatever defaultType is; without that agent the callback gets
     * null.
     */
    public void openWxCustomer(String str, String str2, final ServiceCallback serviceCallback) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChannelSdk agent = SocialManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(str, str2, serviceCallback);
                } else {
                    serviceCallback.onResult(null);
                }
            }
        });
    }

    /**
     * False when no agent of that type is registered.
     */
    public boolean isSupportSocialAgent(int agentType) {
        ChannelSdk agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isSupport();
        }
        return false;
    }

    /**
     * Posted to the main thread; without the agent it does nothing.
     */
    public void openApplication(int agentType) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChannelSdk agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * The value is stored before notifying, so each pending callback receives the new id.
     */
    public void setWxAppid(String str) {
        this.wxAppid = str;
        notifyWxAppid();
    }

    /**
     * With wxAppid already non-empty, the callback runs at once on the caller's thread. Otherwise
     * it waits in wxCallbacks until setWxAppid. A null callback is ignored, but the list is still
     * created.
     */
    public void registerWxConfigCallback(StringCallback stringCallback) {
        if (this.wxCallbacks == null) {
            this.wxCallbacks = new CopyOnWriteArrayList();
        }
        if (stringCallback != null) {
            if (!TextUtils.isEmpty(this.wxAppid)) {
                stringCallback.onResult(this.wxAppid);
            } else {
                this.wxCallbacks.add(stringCallback);
            }
        }
    }

    /**
     * Calls init first, so agents are created before onCreate is forwarded. An agent whose init
     * Runnable has not run yet is not in agents and misses this onCreate.
     */
    public void activityOnCreate(Activity activity) {
        init();
        for (ChannelSdk agent : this.agents) {
            agent.onCreate(activity);
        }
    }

    /**
     * Forwards to every agent currently registered, in insertion order. Unlike activityOnCreate it
     * does not call init, so before init it reaches no agent.
     */
    public void activityonStart(Activity activity) {
        for (ChannelSdk agent : this.agents) {
            agent.onStart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (ChannelSdk agent : this.agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnStop(Activity activity) {
        for (ChannelSdk agent : this.agents) {
            agent.onStop(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (ChannelSdk agent : this.agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (ChannelSdk agent : this.agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (ChannelSdk agent : this.agents) {
            agent.onDestroy(activity);
        }
    }

    /**
     * Request codes are not filtered here; every registered agent receives each result.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (ChannelSdk agent : this.agents) {
            agent.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle bundle) {
        for (ChannelSdk agent : this.agents) {
            agent.onSaveInstanceState(activity, bundle);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (ChannelSdk agent : this.agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration configuration) {
        for (ChannelSdk agent : this.agents) {
            agent.onConfigurationChanged(activity, configuration);
        }
    }
}
