/*
 * Keeps a clock corrected by SNTP: syncWithServers queries the servers on a background task and
 * records the corrected wall time together with the elapsed realtime at that moment, and
 * getNetworkDate adds the time elapsed since then. Before any sync succeeds, it falls back to the
 * system clock.
 */
package app.sdk.util;

import android.os.SystemClock;

import java.util.Date;

import app.crypto.util.StringDecoder;
import app.task.TaskExecutor;

public class NetworkTimeClock {
    public static String tag = "DNTimeUtils";
    public static NetworkTimeClock instance;
    public boolean isTrusted = false;
    public String[] ntpServers = {};
    /**
     * Zero means not yet synced; getNetworkDate checks it to pick its source.
     */
    public long syncElapsedRealtime;
    public long syncedTime;

    public static NetworkTimeClock getInstance() {
        if (instance == null) {
            instance = new NetworkTimeClock();
        }
        return instance;
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public Date getNetworkDate() {
        long thisElapsedRealtime = SystemClock.elapsedRealtime();
        //如果获取得到时间，就直接返回网络时间
        if (syncElapsedRealtime != 0) {
            // Elapsed realtime ignores later system clock changes: synced at 1,000,000 when
            // elapsed was 5,000, then read at elapsed 8,000, gives 1,003,000.
            return new Date(syncedTime + (thisElapsedRealtime - syncElapsedRealtime));
        } else {
            //否则就采用系统时间，并且累加开机到现在的时间
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + thisElapsedRealtime);
        }
    }

    public void syncWithServers() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SntpClient client = new SntpClient();
                // Use the first server that answers within the timeout
                for (String server : ntpServers) {
                    // On failure the next server is tried; an empty server list leaves the clock
                    // unsynced.
                    if (client.requestTime(server, 30 * 1000)) {
                        long epochSeconds = (SystemClock.elapsedRealtime() + client.getNtpTime() - client.getResponseElapsedRealtime()) / 1000;
                        AppLog2.logDebug(tag, StringDecoder.decode(new byte[]{}, 167) + epochSeconds);
                        syncElapsedRealtime = SystemClock.elapsedRealtime();
                        // Only the offset-adjusted system time is stored; epochSeconds is just
                        // logged.
                        syncedTime = System.currentTimeMillis() + client.getClockOffset();
                        isTrusted = true;
                        break;
                    }
                }
            }
        });
    }

}
