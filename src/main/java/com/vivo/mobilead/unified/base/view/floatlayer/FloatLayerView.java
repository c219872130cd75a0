/*
 * Shows floating layers over an ad, taking them in order from per-scene queues supplied by
 * initialize. obtainLayerView is the step function: given a time and scene, it starts the head
 * entry once its start time is reached and hides the given root view. It retires that entry once
 * its end time has passed and restores the root when the queue empties. startPolling drives scene
 * 2 by calling it once per second on the main thread, using a counter as the time. The running,
 * showing and hidden flags, configInfo, motion and the scheduler are shared across these paths,
 * and finishLayer, onLayerClosed and destroy reset them.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInteractionModel;
import com.vivo.ad.nativeview.base.NativeAdViewHolder;
import com.vivo.ad.view.PlayableView;
import com.vivo.mobilead.unified.base.callback.AdDownloadListener;
import com.vivo.mobilead.unified.base.view.report.LayerReporter;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 飘窗展示view
 */
public class FloatLayerView extends FrameLayout {

    /**
     * 当前场景，场景2：自动轮询
     */
    private int scene;

    /**
     * 飘窗点击回调
     */
    private AdDownloadListener callback;

    /**
     * 飘窗上报
     */
    private LayerReporter reporter;

    /**
     * 飘窗信息
     */
    private LinkedHashMap<Integer, LinkedList<AdInteractionModel>> layerQueues;

    /**
     * 飘窗动作
     */
    private FloatLayerMotion motion;

    /**
     * 当前运行中的飘窗config
     */
    private AdInteractionModel configInfo;

    /**
     * 是否运行
     */
    private boolean running;

    /**
     * 当前展示飘窗,用于删除
     */
    private RelativeLayout currentLayer;

    /**
     * 记录总共弹出次数
     */
    private int showCount;

    /**
     * 当前展示的原控件
     */
    private View view;

    /**
     * 飘窗监听
     */
    private FloatLayerListener listener;

    /**
     * ad信息
     */
    private AdData adInfo;

    /**
     * Single-thread timer for scene-2 polling. It is non-null only between startPolling and
     * stopScheduler.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Seconds counter passed as the time to obtainLayerView during polling. It starts at 0 and
     * grows by one per tick.
     */
    private int tick;

    /**
     * Main-thread handler that each polling tick posts to, since obtainLayerView changes view
     * visibility and creates views.
     */
    private Handler handler;

    /**
     * Set when a layer starts and hides the root view. It tells onLayerClosed to make the root
     * visible again.
     */
    private boolean hidden;

    /**
     * True from the moment a layer starts until releaseLayer runs. While it is true,
     * obtainLayerView only checks for expiry and does not start another entry.
     */
    private boolean showing;

    /**
     * Motion values come from the active layer and fall back to 0 once releaseLayer has dropped
     * the motion.
     */
    public double getAngel() {
        return motion != null ? motion.getAngle() : 0;
    }

    public RelativeLayout getCurrentFloatLayer() {
        return currentLayer;
    }

    public double getDistance() {
        return motion != null ? motion.getDistance() : 0;
    }

    public AdInteractionModel getFloatLayerConfigInfo() {
        return configInfo;
    }

    public double getSpeed() {
        return motion != null ? motion.getSpeed() : 0;
    }

    public FloatLayerView(Context context) {
        super(context);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // In the polling scene, losing window focus ends the queue.
        if ((scene == getFloatlayerEndingScene()) && !hasWindowFocus) {
            this.finishLayer();
        }
    }

    /**
     * Frees the current motion, reports the scene to the listener, and clears configInfo and
     * showing so the next obtainLayerView call takes a new queue head. The queue itself is left
     * untouched.
     */
    private void releaseLayer() {
        if (motion != null) {
            motion.release();
            motion = null;
        }
        if (listener != null) {
            listener.onSceneChanged(this.scene);
        }
        configInfo = null;
        showing = false;
    }

    /**
     * Only playable targets are paused. Other views are left as they are.
     */
    private void pauseTargetView() {
        if (view instanceof PlayableView) {
            ((PlayableView) view).pause();
        }
    }

    private void stopScheduler() {
        if (scheduler != null) {
            // shutdownNow stops further ticks. Nulling the field makes the later null checks skip
            // it.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    /**
     * 初始化飘窗信息、回调、上报
     *
     * @param adInfo 飘窗信息
     */
    public void initialize(AdData adInfo, LayerReporter reportCallback,
                           AdDownloadListener callBack, FloatLayerListener callListener) {
        this.adInfo = adInfo;
        // A null or empty loop map leaves any earlier queues in place. obtainLayerView reads
        // layerQueues directly, so initialize must first supply a non-empty map.
        LinkedHashMap<Integer, LinkedList<AdInteractionModel>> loopMap = adInfo.getLoopMap();
        if (loopMap != null && loopMap.size() > 0) {
            layerQueues = loopMap;
        }
        this.reporter = reportCallback;
        callback = callBack;
        listener = callListener;
    }

    /**
     * 销毁飘窗信息，内部引用变量、动画等
     */
    public void destroy() {
        releaseLayer();
        stopScheduler();
    }

    /**
     * 结束队列
     */
    public void finishLayer() {
        // Clearing running re-enables obtainLayerView even when nothing is showing. The queue is
        // cleared, the state reported and the layer destroyed only if the current scene's queue is
        // non-empty and a layer is showing.
        running = false;
        if (layerQueues != null) {
            LinkedList<AdInteractionModel> queue = layerQueues.get(this.scene);
            if (queue != null && queue.size() > 0 && showing) {
                queue.clear();
                notifyListener(StringDecoder.decode(new byte[]{-36}, 238),
                        configInfo != null ? configInfo.getSlotId() : "");
                this.destroy();
            }
        }
    }

    /**
     * 飘窗关闭后将running设置为true
     */
    public void onLayerClosed() {
        // Setting running makes later obtainLayerView calls return null and stop any scheduler
        // until finishLayer clears it, for example through startPolling.
        showCount = 0;
        running = true;
        if (showing) {//需要进行原控件的可见性还原
            if (hidden) {
                if (view != null) {
                    view.setVisibility(VISIBLE);
                    this.hidden = false;
                }
            }
        }
        // configInfo is read before destroy clears it, so the report still carries the closed
        // layer's slot id.
        notifyListener(
                StringDecryptor.decryptToString(new byte[]{}, 173),
                configInfo != null ? configInfo.getSlotId() : "");
        this.destroy();
    }

    private void notifyListener(String state, String slotId) {
        if (listener != null) {
            listener.onLayerReport(state, slotId);
        }
    }

    /**
     * 根据当前时间和场景，从列表中获取一项飘窗视图
     *
     * @param time  当前时间
     * @param scene 场景
     * @param root  原控件
     */
    public View obtainLayerView(long time, int scene, View root) {
        View layerView = null;
        this.view = root;
        // While running is set, no layer is produced and polling stops.
        if (!running) {
            this.scene = scene;
            // A scene without a queue yields null.
            LinkedList<AdInteractionModel> floatItemQueue = layerQueues.get(scene);
            if (floatItemQueue != null) {
                int queueSize = floatItemQueue.size();
                if (showing) {
                    // Expiry uses a strict comparison. In polling, with start 3 and end 5, the
                    // layer appears at tick 3 and is retired at tick 6, because 5 < 5 fails at
                    // tick 5. The head entry is then removed, and the next call starts the
                    // following one.
                    if (configInfo != null && configInfo.getEndTime() < time) {//已存在展示实例，且时间戳已被满足，那么继续进行递进操作
                        //移除场景中上次登场的自己
                        notifyListener(StringDecoder.decode(new byte[]{78}, 124),
                                configInfo.getSlotId());
                        releaseLayer();
                        floatItemQueue.remove(0);
                        this.running = false;
                    }
                    // Once the queue is drained, the root is restored if a layer had hidden it,
                    // the timer stops and showCount resets.
                    if (floatItemQueue.size() == 0) {//已无数据，释放倒计时器
                        if (hidden
                                && root != null) {
                            root.setVisibility(VISIBLE);
                        }
                        this.stopScheduler();
                        showCount = 0;
                    }
                } else if (queueSize > 0) {//未进行秒数判断
                    // configInfo is kept between calls, so an entry whose start time has not yet
                    // come is checked again on the next call.
                    if (configInfo == null) {
                        configInfo = floatItemQueue.get(0);
                        if (configInfo == null) {
                            return null;
                        }
                    }
                    // Invalid entries are dropped one per call. The caller gets null and the next
                    // entry is considered on a later call.
                    if (!configInfo.isValid()) {
                        floatItemQueue.remove(0);
                        configInfo = null;
                        return null;
                    }
                    if (configInfo.getStartTime() <= time) {//进行秒数判断，满足
                        showing = true;
                        // The root view is paused only when more entries follow this one in the
                        // queue.
                        if (queueSize > 1) {
                            this.pauseTargetView();
                        }
                        this.hidden = true;

                        if (root != null) {
                            root.setVisibility(GONE);
                        }
                        // The motion builds the layer view for configInfo at the current screen
                        // orientation and holds the click callback and reporter.
                        motion = new FloatLayerMotion(getContext(),
                                this.adInfo, DensityUtil2.getScreenOrientation(getContext()), callback, configInfo, reporter);
                        // Counts layers started since the last reset. The count is passed to
                        // onLayerEvent.
                        showCount++;
                        if (motion.getLayerView() != null) {
                            layerView = currentLayer = motion.getLayerView();
                            // The listener removes itself on its first run, so onLayerEvent fires
                            // once, just before the new layer is first drawn.
                            currentLayer.getViewTreeObserver().
                                    addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                        @Override
                                        public boolean onPreDraw() {
                                            currentLayer.getViewTreeObserver().
                                                    removeOnPreDrawListener(this);
                                            if (listener != null) {
                                                listener.onLayerEvent(showCount,
                                                        configInfo.getShowIcon(), configInfo.getSlotId());
                                            }
                                            return true;
                                        }
                                    });
                        }

                    }
                } else {//无可播放数据，停止倒计时器
                    // With nothing queued and nothing showing, only scene 2 stops its scheduler
                    // here.
                    if (this.scene == 2 && scheduler != null) {
                        this.stopScheduler();
                    }
                }
            }
        } else {
            if (scheduler != null) {
                this.stopScheduler();
            }
        }
        return layerView;
    }

    /**
     * The polling scene number. startPolling uses the same value, 2, directly.
     */
    public static int getFloatlayerEndingScene() {
        return 2;
    }

    /**
     * 开启轮询任务
     */
    public void startPolling(final NativeAdViewHolder nativeView) {
        // Polling starts only when scene 2 has queued entries.
        if (layerQueues != null) {
            LinkedList<AdInteractionModel> linkedList = layerQueues.get(2);
            if (linkedList != null
                    && linkedList.size() > 0) {
                // finishLayer clears running so the ticks can produce layers. If a layer of the
                // current scene is showing, that queue is emptied and the layer destroyed first.
                finishLayer();
                tick = 0;
                showCount = 0;
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                scheduler = Executors.newScheduledThreadPool(1);
                // Ticks start at once and repeat every second. Each tick posts the real work to
                // the main-thread handler.
                scheduler.scheduleAtFixedRate(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        handler.post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // tick++ passes the current count, so the first call uses time 0.
                                // The root is null, so polling hides no ad view. A returned layer
                                // is added to the holder's view when that view is a ViewGroup, and
                                // the holder is then notified.
                                View floatLayerView = obtainLayerView(tick++, 2, null);
                                if (floatLayerView != null
                                        && nativeView != null) {
                                    View targetView = nativeView.getView();
                                    if (targetView instanceof ViewGroup) {
                                        ((ViewGroup) targetView).addView(floatLayerView);
                                        nativeView.notifyViewAdded();
                                    }
                                }
                            }
                        });

                    }
                }, 0, 1, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * 飘层回调
     */
    public interface FloatLayerListener {

        /**
         * 飘层事件回调
         *
         * @param showCount      展示次数
         * @param showIcon       上报时使用
         * @param interactionIds 动画id
         */
        void onLayerEvent(int showCount, int showIcon, String interactionIds);

        /**
         * 飘窗状态上报
         *
         * @param state  状态
         * @param slotId 飘窗id
         */
        void onLayerReport(String state, String slotId);

        /**
         * 场景变化
         *
         * @param scene 场景
         */
        void onSceneChanged(int scene);
    }
}
