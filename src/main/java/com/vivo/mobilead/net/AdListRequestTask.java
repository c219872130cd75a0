/*
 * Builds the parameters of an ad list request once, in the constructor, and sends them later when
 * an executor runs call(). The constructor gathers caller arguments, a config value, privacy and
 * session state, the screen ad size and an encoded dimensions map into one HashMap. It then wraps
 * that map in a JsonRequest with an AdListParser. call() passes that request, with the stored type
 * name, token and position ID, to an HttpRequest and reports the result through the ResultListener
 * as well as returning it. Because the map is filled at construction, config, privacy and session
 * values reflect that moment rather than the time call() runs.
 */
package com.vivo.mobilead.net;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdSize;
import com.vivo.ad.session.PrefsProvider;
import com.vivo.ad.session.SessionResolver;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.AdNativeManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.response.AdListParser;
import com.vivo.mobilead.util.CommonUtils;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.NetworkTypeUtils;
import com.vivo.mobilead.util.PrivacyInfoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * AdListRequestTask 类负责处理广告列表请求任务。
 */
public class AdListRequestTask implements Callable<List<AdData>> {

    /* 结果监听器 */
    private ResultListener listener;

    /* 广告列表请求对象 */
    private JsonRequest request;

    /* 广告类型 */
    private String adType;

    /* 令牌 */
    private String token;

    /* 位置ID */
    private String positionId;

    /**
     * The int adType parameter is separate from the adType field. adCount chooses the scene branch
     * and the parser. adCount2 and count3 are read only in the branches for 4 and 5.
     */
    public AdListRequestTask(String positionId, String posId, int adCount, int adCount2, int orientation, int positionType, int width, String token, Map<String, String> extraParams, HashMap<String, String> dimensionsMap,
                             ResultListener listener, int count3, int adType, String appName, String appPackage, int requestType, int fetchMode) {
        // 初始化成员变量
        this.listener = listener;
        this.token = token;
        this.positionId = positionId;
        // The field keeps the type name derived from adCount, not the int adType argument, and is
        // what call() hands to HttpRequest.
        this.adType = CommonUtils.getTypeName(adCount);

        // 准备请求数据
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put(StringDecryptor.decryptToString(new byte[]{}, 207), positionId);
        requestData.put(StringDecoder.decode(new byte[]{}, 64), appName);

        // 添加额外参数
        if (extraParams != null) {
            // Extra parameters go in early, so any fixed entry written later under the same key
            // replaces the caller's value.
            requestData.putAll(extraParams);
        }

        // 添加其他可选参数
        if (adType != -1) {
            String adTypeStr = String.valueOf(adType);
            requestData.put(StringDecryptor.decryptToString(new byte[]{}, 182), adTypeStr);
        }
        if (!TextUtils.isEmpty(appPackage)) {
            requestData.put(StringDecoder.decode(new byte[]{}, 165), appPackage);
        }
        // A requestType of 0 omits its entry, but fetchMode is always sent, including 0.
        if (requestType != 0) {
            String requestTypeStr = String.valueOf(requestType);
            requestData.put(StringDecryptor.decryptToString(new byte[]{}, 82), requestTypeStr);
        }
        String fetchModeStr = String.valueOf(fetchMode);
        requestData.put(StringDecryptor.decryptToString(new byte[]{}, 206), fetchModeStr);

        // A null or empty posId is sent as an empty string instead of being omitted.
        String posIdStr = TextUtils.isEmpty(posId) ? "" : posId;

        // 根据广告类型添加参数
        String sceneValue;
        // The scene entry depends on adCount. 2 sends the ConfigManager int, or 1 when unset, plus
        // one more fixed pair. 4 sends adCount2, 5 sends count3, and any other value sends the
        // current orientation from CommonUtils. For example, adCount 4 with adCount2 3 puts "3".
        switch (adCount) {
            case 2:
                int configValue = ConfigManager.getInstance()
                        .getInt(StringDecoder.decode(new byte[]{}, 124), 1);

                sceneValue = String.valueOf(configValue);
                requestData.put(StringDecoder.decode(new byte[]{}, 27), sceneValue);

                requestData.put(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 82));

                break;
            case 4:
                sceneValue = String.valueOf(adCount2);
                requestData.put(StringDecryptor.decryptToString(new byte[]{}, 26), sceneValue);

                break;
            case 5:
                sceneValue = String.valueOf(count3);
                requestData.put(StringDecoder.decode(new byte[]{}, 152), sceneValue);
                break;
            default:
                sceneValue = String.valueOf(CommonUtils.getOrientation());
                requestData.put(StringDecoder.decode(new byte[]{}, 82), sceneValue);
                break;
        }

        String orientationStr = String.valueOf(orientation);
        requestData.put(StringDecoder.decode(new byte[]{}, 13), orientationStr);
        requestData.put(StringDecryptor.decryptToString(new byte[]{}, 20), posIdStr);

        // 转换维度参数并编码
        String headersJson = HttpUtils.toJsonString(dimensionsMap);
        // When the dimensions map gives null or empty JSON, the entry is skipped. Otherwise the
        // JSON text is Base64-encoded before being added.
        if (!TextUtils.isEmpty(headersJson)) {
            String headersBase64 = HttpUtils.base64Encode(headersJson);
            requestData.put(StringDecoder.decode(new byte[]{}, 122), headersBase64);
        }

        // 添加隐私信息参数
        String requestValue = PrivacyInfoManager.getInstance().getRequestValue();
        requestData.put(StringDecryptor.decryptToString(new byte[]{}, 176), requestValue);

        // 添加应用列表（如果允许）
        if (SystemUtils.isVivoPhone() && PrivacyInfoManager.getInstance().isApplistAllowed()) {
            String applicationList = NetworkTypeUtils.getInstance().getWithTimeout(adCount);
            requestData.put(StringDecoder.decode(new byte[]{}, 125), applicationList);
        }

        // 添加尺寸信息
        Context context = AdManager2.getInstance().getContext();
        // Without a context, both the size and the session entries are skipped. With a context but
        // no AdSize, only the two size entries are skipped.
        if (context != null) {
            AdSize adSize = AdNativeManager.getInstance().getAdSize(context);
            if (adSize != null) {
                int adWidth = adSize.getWidth();
                int adHeight = adSize.getHeight();
                String widthStr = String.valueOf(adWidth);
                requestData.put(StringDecoder.decode(new byte[]{}, 63), widthStr);

                String heightStr = String.valueOf(adHeight);
                requestData.put(StringDecryptor.decryptToString(new byte[]{}, 197), heightStr);
            }

            // 添加系统状态信息
            if (SystemUtils.isVivoPhone()) {
                // Session state is resolved from the context and its preferences, and only on a
                // vivo phone.
                String stateValue = SessionResolver.resolveSession(context, PrefsProvider.getPrefs(context));
                requestData.put(StringDecryptor.decryptToString(new byte[]{}, 248), stateValue);
            }
        }

        // positionType is sent only for the combination orientation 2 and adCount 5.
        if (2 == orientation && 5 == adCount) {
            String positionTypeStr = String.valueOf(positionType);
            requestData.put(StringDecoder.decode(new byte[]{}, 165), positionTypeStr);
        }

        String widthValueStr = String.valueOf(width);
        // width is always sent. After this line the map is complete and is wrapped in the
        // JsonRequest together with an AdListParser built from adCount and count3.
        requestData.put(StringDecoder.decode(new byte[]{}, 26), widthValueStr);

        // 创建JSON请求对象
        request = new JsonRequest(2, AdRequestUrls.AD_REQUEST_URL, requestData, null, new AdListParser(adCount, count3));
    }

    /**
     * @Description: 实现Callable接口的call方法，执行广告列表请求任务。<br/>
     * 通过HTTP请求获取广告列表，并将结果通过监听器回调返回。<br/>
     *
     * @return 广告列表
     */
    @Override
    public List<AdData> call() throws Exception {
        // A new HttpRequest is created on each call, carrying the type name computed in the
        // constructor, the host package name, the token and the position ID.
        HttpRequest httpRequest = new HttpRequest(request, true, adType, DisplayUtils.getPackageName(), token, positionId);

        List<AdData> adList = null;
        try {
            // The cast depends on AdListParser producing a List<AdData>. onSuccess receives
            // whatever execute returns.
            adList = (List<AdData>) httpRequest.execute();
            if (listener != null) {
                listener.onSuccess(adList);
            }
        } catch (HttpException e) {
            // 请求失败
            if (listener != null) {
                // On HttpException the listener gets the error code and message, and call()
                // returns null. Any other exception bypasses the listener and propagates to
                // whoever runs the Callable.
                listener.onFailure(e.getErrorCode(), e.getErrorMessage());
            }
        }
        return adList;
    }

}
