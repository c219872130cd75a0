package com.vivo.mobilead.net;

import com.vivo.ad.model.AdData;

import java.util.List;

/**
 * The result of an ad list request (AdListRequestTask).
 */
public interface ResultListener {
    void onSuccess(List<AdData> list);

    void onFailure(int code, String msg);
}
