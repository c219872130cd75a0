/*
 * Reads the running app's distribution channel from its own installed APK on a worker thread and
 * reports it through ChannelInfoCallback. readChannel only schedules a ChannelReadTask; the task
 * gets the APK path from the package manager, asks ChannelReaderUtil for a mode number and picks
 * the matching reader. A non-null callback is given the channel, or an empty string when the read
 * is invalid or fails.
 */
package com.vivo.unionsdk.channel;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;

import com.vivo.unionsdk.control.LaunchManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReader {
    public static void readChannel(Context context, ChannelInfoCallback callback) {
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), callback));
    }

    public static class ChannelReadTask extends SafetyTask {
        private final ChannelInfoCallback callback;
        private final Context context;
        private final String packageName;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // Without a callback there is nowhere to report, so no file work is done.
            if (this.callback == null) {
                return;
            }

            try {
                String apkPath = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
                File apkFile = new File(apkPath);

                // Mode 1 or 2 selects the V1 or V2 reader, whose result replaces the generic one;
                // any other mode keeps the ChannelReaderUtil result.
                int version = ChannelReaderUtil.getMode(apkFile, packageName);
                ChannalInfo channalInfo = ChannelReaderUtil.readChannel(apkFile, packageName);
                if (version == 1) {
                    channalInfo = V1ChannelReader.readChannel(apkFile, packageName);
                } else if (version == 2) {
                    channalInfo = V2ChannelReader.readChannl(apkFile, packageName);
                }

                String channel = "";
                // The channel is reported when the reader marks it valid, and also, valid or not,
                // whenever LaunchManager is disabled.
                if (channalInfo.isRight() || !LaunchManager.getInstance().isEnabled()) {
                    channel = channalInfo.getChannel();
                    String tag = StringDecoder.decryptToString(new byte[]{}, 237);
                    String msg = StringDecoder.decryptToString(new byte[]{}, 178) + channel;
                    LOG.i(tag, msg);
                    callback.onReadResult(channel);
                } else {
                    // An invalid read while LaunchManager is enabled reports an empty string; any
                    // exception the reader kept is only logged.
                    if (channalInfo.mException == null) {
                        LOG.i(StringDecryptor.decryptToString(new byte[]{}, 220), StringDecryptor.decryptToString(new byte[]{}, 23));
                    } else {
                        LOG.i(StringDecoder.decryptToString(new byte[]{}, 132), StringDecryptor.decryptToString(new byte[]{}, 204), channalInfo.mException);
                    }
                    callback.onReadResult("");
                }
            } catch (Exception e) {
                // Any thrown failure, such as an unknown package name from getApplicationInfo,
                // also ends with an empty channel.
                LOG.e(StringDecryptor.decryptToString(new byte[]{}, 206), StringDecryptor.decryptToString(new byte[]{}, 68), e);
                callback.onReadResult("");
            }
        }
    }
}
