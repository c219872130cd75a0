package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdModel;

/**
 * The result of an ad config request (AdRequestTask).
 */
public interface ResultListener2 {
    void onSuccess(AdModel adModel);

    void onFailure(int code, String msg);
}
