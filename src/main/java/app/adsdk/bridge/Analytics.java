/*
 * Forwards analytics events to EventReporter, copying the caller's map and logging each event
 * before it is sent. It also tracks a one-way progress level: reportLevel acts only when it gets a
 * level higher than any seen before, and the first such call starts the shared startTime clock.
 * The event for that level is sent with the CPU ABI and the elapsed time, rounded down to 100 ms
 * and capped at ten minutes. requestAsync posts an HTTP POST with an empty body through
 * TaskExecutor and gives the callback either the response body or an empty string.
 */
package app.adsdk.bridge;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.messaging.http.HttpFacade;
import app.messaging.http.HttpResponse;
import app.sdk.util.AppLog2;
import app.sdk.util.KvStore;
import app.sdk.util.LaunchTimer;
import app.task.TaskExecutor;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talmetec.EventReporter;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public final class Analytics {
   /**
    * Highest level that reportLevel has accepted so far; starting at -1 lets any level of 0 or
    * more through the first time.
    */
   public static int lastLevel = -1;
   /**
    * Set on the first accepted level and used as the base for every later elapsed time; 0 means it
    * has not been set yet.
    */
   public static long startTime = 0l;

   /**
    * 有参数数据上报
    */
   public static void reportEventWithParams(final String key, Map<String, String> map){
      reportEvent(key, map, false);
   }

   public static void reportEventWithParam(String key,String value){
      Map<String, String> map = new ArrayMap<>(1);
      // The key is also the map's only key, so reportSimple("x") sends {"x": "x"}.
      map.put(key,value);
      reportEventWithParams(key,map);
   }

   public static void reportEvent(String s, Map<String, String> map, boolean b) {
      // EventReporter always gets its own HashMap, so later changes to the caller's map do not
      // reach it; a null map becomes an empty one.
      Map<String,String> map1 = new HashMap<>();
      if(map != null){
         for(String k : map.keySet()){
            map1.put(k, map.get(k));
         }
      }
      String log3 = StringDecryptor.decryptToString(new byte[]{}, 210) + s;
      AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 218),log3);
      EventReporter.reportEvent(s, map1);
   }

   /**
    * 无参数上报
    */
   public static void reportSimple(final String key) {
      reportEventWithParam(key, key);
   }

   public static void reportLevel(int currentLevel) {
      // Equal or lower levels are dropped, so each level is reported at most once while these
      // static fields hold their values.
      if (currentLevel <= lastLevel){
         return;
      }
      lastLevel = currentLevel;
      if (startTime == 0)
         startTime = System.currentTimeMillis();
      String event = "";
      // Only levels 1 to 3 have an event. Any other level leaves event empty and nothing is sent,
      // but lastLevel and startTime have already been updated.
      switch (lastLevel) {
         case 1:
            event = StringDecoder.decode(new byte[]{}, 70);
            break;
         case 2:
            event = StringDecryptor.decryptToString(new byte[]{}, 103);
            break;
         case 3:
            event = StringDecryptor.decryptToString(new byte[]{}, 119);
            break;
      }
      if (event.length() > 0) {
         Map<String, String> values = new ArrayMap<>(1);
         String ABI = Build.CPU_ABI;
         values.put(StringDecryptor.decryptToString(new byte[]{}, 49), ABI);
         // Example: 125,678 ms becomes 125,600; 700,000 is capped at 600,000; a clock that moved
         // backwards gives -1.
         long time = System.currentTimeMillis() - startTime;
         if (time > 10 * 60 * 1000)
            time = 10 * 60 * 1000;
         else if (time < 0) {
            time = -1;
         } else time = time / 100 * 100;
         String timeStr = time + "";
         values.put(StringDecryptor.decryptToString(new byte[]{}, 149), timeStr);

         // When the level event equals this key, an extra event with the same values is sent
         // before it.
         if (event.equals(StringDecryptor.decryptToString(new byte[]{}, 160))) {
            reportEventWithParams(StringDecoder.decode(new byte[]{}, 193), values);
         }
         reportEventWithParams(event, values);
         if (TextUtils.equals(event, StringDecoder.decode(new byte[]{}, 190))){
            // The flag stays 0 until it is stored as 1 below, so this elapsed-since-first-launch
            // event goes out once while that stored value is kept.
            int d = KvStore.getInt(StringDecryptor.decryptToString(new byte[]{}, 181), 0);
            if (d == 0){
               Map<String,String> map = new HashMap<>();
               String time2 = LaunchTimer.getInstance2().getMillisSinceFirstLaunch() + "";
               map.put(StringDecoder.decode(new byte[]{}, 136), time2);
               KvStore.putInt(StringDecryptor.decryptToString(new byte[]{}, 201),1);
               Analytics.reportEventWithParams(StringDecoder.decode(new byte[]{}, 18), map);
            }
         }
      }
   }

   public static long getStartTime() {
      return startTime;
   }

   public interface ResultCallback{
      void onResult(String result);
   }

   public static void requestAsync(final String url, final ResultCallback callback) {
      String log6 = StringDecryptor.decryptToString(new byte[]{}, 157) + url;
      AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 203), log6);
      TaskExecutor.getInstance().post(new Runnable(){
         public void run(){
            // Runs inside the posted task, not on the caller's thread.
            HttpResponse response = (new HttpFacade()).postText(url, "");
            // Any status other than 200 passes "" to the callback, so a caller cannot tell an
            // empty reply from a failed request.
            if (response.getCode() == HttpURLConnection.HTTP_OK) {
               String log5 = StringDecoder.decode(new byte[]{}, 129) + response.getBody();
               AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 255), log5);

               if (callback != null) {
                  callback.onResult(response.getBody());
               }
            } else {
               if (callback != null) {
                  callback.onResult("");
               }
               AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 7));
            }
         }
      });
   }
}
