/*
 * Parses a remote notice list once into items keyed by one field and a queue of numeric ids sorted
 * largest first. It then shows those items one at a time as blocking dialogs over the current
 * activity. Each showNextNotice call dismisses any open dialog, takes the head id, finds the
 * matching item and applies its display rule (once ever, once a day, or up to a count) using
 * persisted values. Skipped items recurse straight on to the next one. The dialog button either
 * ends the app or advances with the same json, and all progress lives in the shared singleton
 * fields.
 */
package app.notice.dialog;

import app.config.remote.NoticeConfig;
import app.core.registry.ads.CacheManager;
import app.core.registry.ServiceRegistry;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.adsdk.bridge.SdkManager;
import app.sdk.util.AppLog2;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import app.sdk.util.PrefsStore;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.zxrj.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialogManager {
  /**
   * Set each time showDialog builds a dialog, so it points at the views of the latest dialog only.
   */
  public TextView titleView;
  public TextView contentView;
  // 10、存储集合
  public HashMap<String, RequestParams2> itemsById = new HashMap<>();
  // 12、id队列
  public List<Integer> idQueue = new ArrayList<>();

  /**
   * Created lazily by getInstance; every caller shares the queue, map and dialog fields below.
   */
  public static NoticeDialogManager instance;
  public static String TAG = StringDecoder.decode(new byte[]{}, 177);
  /**
   * Holds the last dialog built by showDialog; showNextNotice dismisses it before moving on.
   */
  public Dialog dialog;
  /**
   * Snapshot of the parsed ids in feed order, before sorting.
   */
  public Object[] rawIds;
  /**
   * Ids still to show, largest first after parsing; each showNextNotice call drops the head.
   */
  public Integer[] pendingIds;


  public static void sendStatEvent(Context paramActivity, HashMap<String, String> paramHashMap) {
    // Does nothing when no cache manager is registered, so stat events are silently lost then.
    CacheManager localCacheManager = ServiceRegistry.cacheManager;
    if (localCacheManager != null) {
      String decode = StringDecryptor.decryptToString(new byte[]{}, 181);
      localCacheManager.storePayload(paramActivity, decode, paramHashMap);
    }
  }

  /**
   * Item chosen by the latest showNextNotice call; the delayed runnables read this field, not a
   * local copy.
   */
  public RequestParams2 currentItem;

  public static NoticeDialogManager getInstance() {
    if (instance == null) {
      instance = new NoticeDialogManager();
    }
    return instance;
  }

  /**
   * 关闭所有任务和当前界面，然后退出进程
   */
  public final void finishAndExit() {
    // Uses whichever activity the SDK reports as current; with none, only System.exit runs.
    Activity activity = SdkManager.getInstance().getCurrentActivity();

    ActivityManager activityManager = activity == null ? null : (ActivityManager) activity.getSystemService(StringDecryptor.decryptToString(new byte[]{}, 147));

    // AppTask APIs exist only from API 21, so older devices skip straight to finishing the
    // activity.
    if (activityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
      if (appTaskList != null) {
        for (ActivityManager.AppTask appTask : appTaskList) {
          AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 149) + appTask.getTaskInfo());
          appTask.finishAndRemoveTask();
        }
      }
    }
    if (activity != null && !activity.isFinishing()) {
      activity.finish();
    }
    // Exit happens after the finish requests are issued, so the process ends even if they have not
    // completed.
    System.exit(0);
  }


  /**
   * 显示通知弹窗
   */

  public void showNextNotice(final String json) {
    // 5、关闭上一个dialog，并且继续显示下一个
    if (dialog != null) {
      // Dismissing first means the button's next path never leaves two dialogs stacked.
      dialog.dismiss();
    }

    // 6、解析返回的notice项，保存数据对象
    parseNotices(json);

    // 7、如果有数据，才尝试显示通知
    if (isValidResponse(json) && pendingIds.length > 0) {

      // 13、追加id到idQueue
      idQueue = new ArrayList<>(Arrays.asList(pendingIds));

      // 14、从idQueue取出第一个值
      currentItem = null;
      // Only reached when isValidResponse passed, which needs a successful parse, so pendingIds is
      // set here; idQueue is rebuilt from it on every call.
      for (Map.Entry<String, RequestParams2> item : itemsById.entrySet()) {
        // If several items match the head id the last one iterated wins; if none match,
        // currentItem stays null, the id is still dropped below and this call shows nothing.
        if (item.getValue().getLimit() == idQueue.get(0)) {
          currentItem = item.getValue();
        }
      }
      AppLog2.logDebug(TAG, StringDecryptor.decryptToString(new byte[]{}, 245) + idQueue);

      // 15、移除第一个id值
      idQueue.remove(0);
      // 17、更新pendingIds数组
      pendingIds = toIntegerArray(idQueue.toArray());
      AppLog2.logDebug(TAG, StringDecryptor.decryptToString(new byte[]{}, 238) + pendingIds);

      // 18、根据显示类型决定是否显示
      if (currentItem != null) {
        // 16、同时移除itemsById集合
        itemsById.remove(currentItem.getPath());
        // Removing by path empties the map as items are used, and once it is empty isValidResponse
        // returns false and the chain stops.
        AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 13) + currentItem.getPath() + StringDecoder.decode(new byte[]{}, 7) + currentItem.getOffset());

        // 在主线程处理
        ThreadUtils2.runOnMainThread(new Runnable() {
          @Override
          public void run() {
            // Any offset other than the three handled values falls to default and ends the chain
            // without showing or advancing.
            switch (currentItem.getOffset()) {
              // 只显示一次
              case 1001:
                // Once-ever rule: a persisted flag per path marks the notice as shown, and it is
                // set before the dialog appears.
                boolean firstPopup = PrefsStore.getBoolean(TAG, StringDecoder.decode(new byte[]{}, 205) + currentItem.getPath(), false);
                if (!firstPopup) {
                  // 记录已显示
                  PrefsStore.putBoolean2(TAG, StringDecryptor.decryptToString(new byte[]{}, 220) + currentItem.getPath(), true);
                  // The one-second delay lets the dismissed dialog go away before the next one is
                  // built.
                  ThreadUtils2.postDelayedOnMain(new Runnable() {
                    @Override
                    public void run() {
                      showDialog(currentItem, json);
                    }
                  }, 1000L);

                } else {
                  // 已显示过，继续下一个
                  showNextNotice(json);
                }
                break;
              // 每天显示一次
              case 1002:
                // Once-a-day rule stores only the day of year, so day 45 of any year counts as the
                // same day as a stored 45.
                int saveDate = PrefsStore.getInt(TAG, StringDecoder.decode(new byte[]{}, 65) + currentItem.getPath(), -1);
                int now = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                if (saveDate != -1 && saveDate == now) {
                  showNextNotice(json);
                } else {
                  PrefsStore.putInt2(TAG, StringDecoder.decode(new byte[]{}, 141) + currentItem.getPath(), now);
                  AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 88) + PrefsStore.getInt(TAG, StringDecryptor.decryptToString(new byte[]{}, 23), 0));
                  ThreadUtils2.postDelayedOnMain(new Runnable() {
                    @Override
                    public void run() {
                      showDialog(currentItem, json);
                    }
                  }, 1000L);
                }

                break;
              // 显示指定次数
              case 1003:
                // Counted rule: with a priority of 3, stored counts 0, 1 and 2 each show and
                // increment, and at 3 the item is skipped. Priority is only read from the feed
                // when offset is 1003.
                int times = PrefsStore.getInt(TAG, StringDecoder.decode(new byte[]{}, 232) + currentItem.getPath(), 0);
                if (times < currentItem.getPriority()) {
                  PrefsStore.putInt2(TAG, StringDecryptor.decryptToString(new byte[]{}, 152) + currentItem.getPath(), times + 1);
                  AppLog2.logDebug(TAG, StringDecryptor.decryptToString(new byte[]{}, 45) + PrefsStore.getInt(TAG, StringDecoder.decode(new byte[]{}, 153) + currentItem.getPath(), 0));
                  ThreadUtils2.postDelayedOnMain(new Runnable() {
                    @Override
                    public void run() {
                      showDialog(currentItem, json);
                    }
                  }, 1000L);

                } else {
                  showNextNotice(json);
                }
                break;
              default:
                break;
            }
          }
        });
      }
    }
  }


  // Integer[]化
  public Integer[] toIntegerArray(Object[] array) {
    // Each element must be an Integer or the cast throws ClassCastException; an empty input gives
    // an empty array.
    Integer[] newArray = new Integer[array.length];
    for (int i = 0; i < array.length; i++) {
      newArray[i] = (Integer) array[i];
    }
    return newArray;
  }

  // 是否有数据
  public boolean isValidResponse(String json) {
    // True only when json is non-empty, parses as an object, contains the marker text and at least
    // one parsed item remains in itemsById.
    boolean haveJson = false;
    if (!TextUtils.isEmpty(json)) {
      try {
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.toString().contains(StringDecryptor.decryptToString(new byte[]{}, 17))) {
          haveJson = !itemsById.isEmpty();
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      AppLog2.logDebugPair(TAG, StringDecryptor.decryptToString(new byte[]{}, 63));
    }
    return haveJson;
  }

  /**
   * 显示弹窗
   */
  public void showDialog(final RequestParams2 item, final String json) {
    Activity activity = SdkManager.getInstance().getCurrentActivity();
    // isDestroyed needs API 17, so older devices and missing, finishing or destroyed activities
    // never show the dialog and the chain stops here.
    if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

      HashMap<String, String> hashMap = new HashMap<>();

      hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 123), item.getPath());
      hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 201));
      // The stat event is sent before the dialog is built, so it is recorded even if inflation
      // later fails.
      NoticeDialogManager.sendStatEvent(activity, hashMap);

      NoticeConfig.getInstance().hideSystemUi(activity);

      dialog = new Dialog(activity, R.style.p4z);
      // Not cancelable by back or an outside touch, so the button is the only way to close it.
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      RelativeLayout layout;
      // Icon style 0 picks one layout and any other value picks the second; both must contain the
      // same view ids used below.
      if (NoticeConfig.getInstance().getIconStyle() == 0) {
        layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.suk, null);
      } else {
        layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.opb, null);
      }

      contentView = layout.findViewById(R.id.w30);
      titleView = layout.findViewById(R.id.hai);
      confirmButton = layout.findViewById(R.id.d7g);
      contentView.setText(item.getUrl());
      titleView.setText(item.getTitle());
      contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

      // button text set
      if (item.getTimeout() == 1) {
        // Timeout values other than 1 and 2 keep the layout's default button text.
        confirmButton.setText(R.string.v7b);
      } else if (item.getTimeout() == 2) {
        confirmButton.setText(R.string.ho0);
      }

      confirmButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // Value 1 ends the whole app and value 2 advances to the next notice; with any other
          // value the click only cancels this dialog.
          if (item.getTimeout() == 1) {
            finishAndExit();
          } else if (item.getTimeout() == 2) {
            showNextNotice(json);
          }
          // Every show path schedules the next dialog after a delay, so the field still refers to
          // this dialog when cancel runs.
          dialog.cancel();
        }
      });
      dialog.setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

      // The container is re-centred with wrap-content height so short notices sit in the middle
      // and long ones scroll in contentView.
      LinearLayout linearLayout = layout.findViewById(R.id.ll_container);
      RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // 内容高度自适应并居中
      params2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      params2.addRule(RelativeLayout.CENTER_IN_PARENT);
      linearLayout.setLayoutParams(params2);
      dialog.show();
    }
  }

  public Button confirmButton;
  public boolean parsed;

  /**
   * 解析返回的通知配置，只解析一次
   */
  public final void parseNotices(String json) {
    // 8、解析配置，存储到map和list中
    if (!parsed) {
      // Empty json or any parse failure still sets parsed below, so later calls never retry
      // parsing.
      if (!TextUtils.isEmpty(json)) {
        try {
          JSONObject jsonObject = new JSONObject(json);
          // Without the marker text nothing is stored and pendingIds stays unset.
          if (jsonObject.toString().contains(StringDecoder.decode(new byte[]{19, 124, 27, 114, 28, 82, 61, 73, 32, 67, 38}, 127))) {
            JSONObject dataObject = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 178));
            JSONArray dataArray = dataObject.optJSONArray(StringDecryptor.decryptToString(new byte[]{}, 47));

            AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 10) + dataArray.length());

            for (int i = 0; i < dataArray.length(); i++) {
              RequestParams2 requestParams2 = new RequestParams2();

              JSONObject itemObject = dataArray.optJSONObject(i);

              // 存储notice配置数据
              requestParams2.setPath(itemObject.optString(StringDecoder.decode(new byte[]{}, 141), StringDecryptor.decryptToString(new byte[]{}, 52)));
              requestParams2.setUrl(itemObject.optString(StringDecoder.decode(new byte[]{}, 116), ""));
              requestParams2.setTitle(itemObject.optString(StringDecryptor.decryptToString(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 94)));
              // Each numeric field is read as a string and parsed; a non-numeric value throws
              // NumberFormatException, which aborts the remaining items but keeps those already
              // stored.
              requestParams2.setLimit(Integer.parseInt(itemObject.optString(StringDecryptor.decryptToString(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 148))));
              int offset = Integer.parseInt(itemObject.optString(StringDecoder.decode(new byte[]{}, 80), StringDecryptor.decryptToString(new byte[]{}, 181)));
              requestParams2.setOffset(offset);
              // 多次显示类型时读取显示次数上限
              if (offset == 1003) {
                requestParams2.setPriority(Integer.parseInt(itemObject.optString(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 109))));
              }
              requestParams2.setTimeout(Integer.parseInt(itemObject.optString(StringDecryptor.decryptToString(new byte[]{}, 123), StringDecryptor.decryptToString(new byte[]{}, 131))));

              // The map key and the queued id come from separate fields; showNextNotice links an
              // id to an item through its limit value, not the map key.
              itemsById.put(itemObject.optString(StringDecoder.decode(new byte[]{}, 122), StringDecryptor.decryptToString(new byte[]{}, 28)), requestParams2);
              idQueue.add(Integer.parseInt(itemObject.optString(StringDecryptor.decryptToString(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 26))));
            }
            rawIds = idQueue.toArray();
            pendingIds = toIntegerArray(rawIds);
            AppLog2.logDebug(TAG, StringDecryptor.decryptToString(new byte[]{}, 95) + rawIds.length + StringDecoder.decode(new byte[]{}, 92) + pendingIds.length);

            // 排序id数组，保证先显示id值大的；
            for (int i = 0; i < pendingIds.length; i++) {
              // Swap sort in descending order, for example ids 2, 5, 3 become 5, 3, 2, so the
              // largest id shows first.
              for (int j = i + 1; j < pendingIds.length; j++) {
                if (pendingIds[i] < pendingIds[j]) {
                  int mediumId = pendingIds[i];
                  pendingIds[i] = pendingIds[j];
                  pendingIds[j] = mediumId;
                }
              }
            }
          }
        } catch (JSONException | NumberFormatException e) {
          e.printStackTrace();
        }
      }
      // Set on every path through the block, so parsing happens only once per singleton.
      parsed = true;
    }
  }
}
