// Stand-in for the vendor's APK channel-reader library (com.vivounion.ic), which no registry serves:
// asks the vendor's channel server for the game's channel. That server is not rebuilt: the answer is
// that there is none.
package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;

public class NetChannelReader {

    public static void getChannelInfo(Context context, String packageName, ChannelInfoCallback callback) {
        if (callback != null) {
            callback.onReadResult("");
        }
    }
}
