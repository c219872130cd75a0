/*
 * Prepares an HTTP request whose headers carry device information, builds its request string once,
 * and turns the response into a parsed object. The constructor fills the header map, getName later
 * substitutes, encrypts or merges header values and caches the result, and getHeaders exposes the
 * same live map. For type 1 the parameters are RSA-encrypted into the request string when
 * possible; otherwise selected header values are encrypted and merged into the headers.
 * parseResponse reads the stream, decodes it, parses JSON and hands the object to the optional
 * parser.
 */
package com.vivo.mobilead.net;

import app.crypto.util.StringDecoder;
import app.crypto.util.TextCodec;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.response.JsonObjectParser;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.RsaCipher;
import com.vivo.mobilead.util.VOpenLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends BaseNetRequest {

    /**
     * Never null after construction; getName adds and removes entries in place.
     */
    public HashMap<String, String> headers;
    /**
     * Null or empty means getName has not produced a value yet, so the full build runs again on
     * each call until a non-empty string is stored.
     */
    private String cachedBody;
    /**
     * May be null, in which case a successfully parsed response yields null.
     */
    private JsonObjectParser listener;

    public JsonRequest(int type, String url, HashMap<String, String> headers, DownloadCallback callback, JsonObjectParser listener) {
        super(type, url, callback);
        this.headers = headers;
        this.listener = listener;
        // Set before any getName call so that the encryption branches are taken by default.
        setRunning(true);
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        // Device values go in at construction so placeholder substitution and header encryption in
        // getName can see them.
        ReportParams.putDeviceInfo(this.headers);
    }

    @Override
    public Object parseResponse(NetworkResponse networkResponse) throws HttpException {
        String jsonResponse = "";
        JSONObject jsonObject = null;
        try {
            byte[] responseBytes = new byte[0];
            try {
                // A read failure is only printed; the empty array then decodes to "", new
                // JSONObject("") throws, and the caller gets code 402120.
                responseBytes = HttpUtils.readAllBytes(networkResponse.stream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            jsonResponse = new String(responseBytes, HttpUtils.resolveCharset(networkResponse.charset, StringDecoder.decryptToString(new byte[]{}, 94)));
            String newResponse;
            try {
                newResponse = HttpUtils.passThrough(jsonResponse);
                jsonObject = new JSONObject(newResponse);
                DebugLog.logVerbose(StringDecoder.decryptToString(new byte[]{}, 132), StringDecoder.decryptToString(new byte[]{}, 80) + newResponse);
            } catch (JSONException e) {
                DebugLog.logErrorWithThrowable(StringDecoder.decryptToString(new byte[]{}, 106), StringDecoder.decryptToString(new byte[]{}, 72), e);
                // JSON syntax errors map to 402120, any other failure in this block to 402121.
                throw new HttpException(402120, TextCodec.decryptToString(new byte[]{}, 32));
            } catch (Exception e) {
                DebugLog.logErrorWithThrowable(TextCodec.decryptToString(new byte[]{}, 125), StringDecoder.decryptToString(new byte[]{}, 168), e);
                throw new HttpException(402121, StringDecoder.decryptToString(new byte[]{}, 130));
            }
            if (listener != null) {
                // A JSONException thrown by the parser is caught by the outer handler and ends in
                // the 402121 exception below.
                return listener.parse(jsonObject);
            } else {
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            DebugLog.logErrorWithThrowable(TextCodec.decryptToString(new byte[]{}, 74), StringDecoder.decryptToString(new byte[]{}, 83), e);
        } catch (JSONException e) {
            DebugLog.logErrorWithThrowable(TextCodec.decryptToString(new byte[]{}, 102), TextCodec.decryptToString(new byte[]{}, 132), e);
        }
        // Reached only after an outer catch has logged; the result is always 402121.
        throw new HttpException(402121, TextCodec.decryptToString(new byte[]{}, 112));
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the live map, so its contents depend on whether getName has already run.
        return headers;
    }

    @Override
    public String getName() {
        if (TextUtils.isEmpty(cachedBody)) {
            RsaCipher rsaUtil = RsaCipher.getInstance();
            String originName = super.getName();
            boolean encryptSuccess = true;
            if (getType() == 1) {
                // Placeholders in the name are filled from header values before encryption.
                originName = ReportParams.replacePlaceholders(originName, headers);
                String encryptData = "";
                byte[] encryptKey = new byte[]{};
                String finalRequestUrl = null;
                try {
                    // When not running, encryptData stays "" and the plain branch below is used.
                    if (isRunning()) {
                        encryptKey = rsaUtil.getPublicKey();
                        encryptData = rsaUtil.encrypt(originName, encryptKey);
                    }
                } catch (Throwable cause) {
                    encryptSuccess = false;
                    VOpenLog.w(StringDecoder.decryptToString(new byte[]{}, 127), TextCodec.decryptToString(new byte[]{}, 109) + cause.getMessage());
                }

                // Use the encrypted parameters when encryption succeeded, otherwise fall back to the plain ones
                if (isRunning() && encryptSuccess) {
                    String requestBody = HttpUtils.requestWithParams(originName, false, encryptData, false);
                    finalRequestUrl = HttpUtils.appendQueryParam(encryptData, TextCodec.decryptToString(new byte[]{}, 39), requestBody);
                } else {
                    String plainRequestBody = HttpUtils.requestWithParams(originName, true, "", false);
                    finalRequestUrl = HttpUtils.appendQueryParam(originName, TextCodec.decryptToString(new byte[]{}, 79), plainRequestBody);
                }

                String logMessage = StringDecoder.decryptToString(new byte[]{}, 61) + finalRequestUrl;
                DebugLog.logVerbose(StringDecoder.decryptToString(new byte[]{}, 251), logMessage);
                cachedBody = finalRequestUrl;
            } else {
                cachedBody = originName;
                if (isRunning()) {
                    try {
                        byte[] encryptKey = rsaUtil.getPublicKey();

                        // Only the header entries selected by the key list from getEmptyArray are
                        // encrypted; the result is merged back into headers.
                        Map<String, String> reportHeaders = ReportParams.filterKeys(headers, ReportParams.getEmptyArray());

                        Map<String, String> encryptedHeaders = rsaUtil.decryptToMap(reportHeaders, encryptKey);

                        if (encryptedHeaders != null && encryptedHeaders.size() > 0) {
                            headers.putAll(encryptedHeaders);
                        }
                    } catch (Throwable cause) {
                        // On failure, the error is reported with three identifying header values,
                        // each null when absent or "" when headers is null, and the plain keys are
                        // kept.
                        encryptSuccess = false;
                        String deviceId = "";
                        String dslotId = "";
                        String slotUUID = "";
                        if (headers != null) {
                            deviceId = headers.get(TextCodec.decryptToString(new byte[]{}, 245));
                            dslotId = headers.get(TextCodec.decryptToString(new byte[]{}, 73));
                            slotUUID = headers.get(TextCodec.decryptToString(new byte[]{}, 160));
                        }
                        ReportManager.getInstance().reportError(cause, true, deviceId, dslotId, slotUUID);
                        VOpenLog.w(TextCodec.decryptToString(new byte[]{}, 6), TextCodec.decryptToString(new byte[]{}, 235) + cause.getMessage());
                    }
                }

                // The cached name is passed with the headers to HttpUtils.fetchIntoMap.
                HttpUtils.fetchIntoMap(cachedBody, headers);
                // Drop the plain keys once their encrypted form has been added
                if (isRunning() && encryptSuccess) {
                    // A null or empty encryption result still leaves encryptSuccess true, so these
                    // keys are removed in that case too.
                    for (String key : ReportParams.getEmptyArray()) {
                        headers.remove(key);
                    }
                }
            }

            // Receives the success flag from whichever branch ran.
            setCancelled(encryptSuccess);
        }
        return cachedBody;
    }


}
