/*
 * Fetches one ad for a position as a Callable. The constructor builds a JSON request carrying the
 * position id and current orientation. call runs it, passes the parsed AdModel or the HTTP error
 * to the optional listener, and returns the model or null.
 */
package com.vivo.mobilead.net;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.response.AdObjectParser;
import com.vivo.mobilead.util.CommonUtils;
import com.vivo.mobilead.util.DisplayUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class AdRequestTask implements Callable<AdModel> {

    private JsonRequest request;
    private ResultListener2 listener;

    public AdRequestTask(String positionId, ResultListener2 listener) {
        this.listener = listener;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecryptor.decryptToString(new byte[] {}, 160), positionId);
        params.put(StringDecoder.decryptToString(new byte[] {}, 237), String.valueOf(CommonUtils.getOrientation()));
        // AdObjectParser turns the response into the object that call casts to AdModel.
        request = new JsonRequest(2, AdRequestUrls.AD_REQUEST_URL, params, null,
                new AdObjectParser());
    }

    @Override
    public AdModel call() throws Exception {
        HttpRequest httpRequest = new HttpRequest(request, true, "", DisplayUtils.getPackageName(), "", "");
        try {
            AdModel adModel = (AdModel) httpRequest.execute();
            if (listener != null) {
                listener.onSuccess(adModel);
            }
            return adModel;
        } catch (HttpException e) {
            if (listener != null) {
                listener.onFailure(e.getCode(), e.getErrorMsg());
            }
            return null;
        }
    }
}
