/*
 * Sends an app id and a channel to a remote endpoint and maps the reply to an integer status for
 * ChannelInfoLoader.ResultCallback. The inline DataParser builds a ChannelResult from three JSON
 * fields, and the listener turns it into a status: 0 for success, 1 for success with the flag set,
 * -2 for a reply that is not a success or a load error with a non-zero code, and -1 for any other
 * load failure.
 */
package com.vivo.unionsdk.channel;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResult;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

public class DataRequest {

    public static void request(final String channel, final String appid, final ChannelInfoLoader.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decryptToString(new byte[]{}, 55), appid);
        params.put(StringDecryptor.decryptToString(new byte[]{}, 190), channel);

        DataLoadListener rstListener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                // A null error or error code 0 gives -1, any other code gives -2, both with a null
                // message.
                if (error != null && error.getErrorCode() != 0) {
                    callback.onResult(-2, null);
                } else {
                    callback.onResult(-1, null);
                }
            }

            @Override
            public void onDataLoadSucceeded(DataResult dataResult) {
                // The cast holds because the dataParser defined below always returns a
                // ChannelResult.
                ChannelResult result = (ChannelResult) dataResult;

                if (result.isSuccess()) {
                    int errorCode;
                    // The flag only picks between the two success codes; a failed reply ignores it
                    // and passes on the server message with -2.
                    if (result.isFlagged()) {
                        errorCode = 1;
                    } else {
                        errorCode = 0;
                    }
                    callback.onResult(errorCode, result.getMessage());
                } else {
                    callback.onResult(-2, result.getMessage());
                }
            }
        };

        DataParser dataParser = new DataParser() {
            @Override
            public DataResult parseData(JSONObject jsdata) {
                // Code, message and flag are read from the top level of the reply with no nested
                // object.
                ChannelResult result = new ChannelResult();
                result.setCode(JsonParser.getInt(jsdata, StringDecryptor.decryptToString(new byte[]{}, 28)));
                result.setMessage(JsonParser.getString(jsdata, StringDecryptor.decryptToString(new byte[]{}, 84)));
                result.setFlagged(JsonParser.getBoolean(jsdata, StringDecoder.decryptToString(new byte[]{}, 164)));
                return result;
            }
        };
        DataLoader.load(StringDecryptor.decryptToString(new byte[]{}, 111), params, rstListener, dataParser);
    }
}
