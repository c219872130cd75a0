/*
 * Gathers one result from each of several ad sources and, once every expected source has answered,
 * chooses a winner and reports it through a SelectionCallback. Each onAdResult call records a
 * per-source description, joins result codes, remembers the last failure and decrements a shared
 * counter. The call that brings the counter to zero runs the task directly. safelyRun resolves the
 * winner in three stages: ids preferred by the main source, then a weighted choice among
 * successful sources of the best priority, then the first result received. The pending flag is
 * cleared on the first run, and later runs and later results are skipped.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.ad.model.AdSourceConfig;
import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.model.SelectionResult;
import com.vivo.mobilead.response.ResponseParser;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

// Collects the results of several ad sources and picks one by preferred ids, priority and weight.
public class AdSelectionTask<T> extends SafeRunnable implements AdListener {
    /**
     * Receives the outcome; when null, the selection still runs but nothing is reported.
     */
    private SelectionCallback listener;
    /**
     * Source ids in order of preference, taken from the main source's result; null until that
     * result arrives.
     */
    private int[] preferredIds;
    /**
     * Cleared by the first safelyRun, after which onAdResult and safelyRun do nothing; volatile so
     * a clear made on one thread is seen by result callbacks on other threads.
     */
    private volatile boolean pending = true;
    private HashMap<Integer, T> inputMap;
    private HashMap<Integer, AdSourceConfig> adInfoMap;

    /**
     * One status text per source id, pre-filled with a failure entry and overwritten when that
     * source reports, so sources that never answer still appear as failed in the detail.
     */
    private HashMap<Integer, String> descriptions;
    private List<AdResultBuilder> results;
    private SelectionResult result;
    /**
     * Message and code of the most recent failed result, passed to onError; they keep their
     * constructor defaults when no source fails.
     */
    private String lastMessage;
    private int lastCode;
    /**
     * Results still awaited; reaching zero triggers the selection.
     */
    private AtomicInteger remaining;

    public AdSelectionTask(HashMap<Integer, AdSourceConfig> sourceConfigs, HashMap<Integer, T> sources, String positionId, String token) {
        descriptions = new HashMap<>();
        results = new ArrayList<>(2);
        lastMessage = StringDecoder.decodeToString(new byte[0], 160);
        lastCode = 40213;
        adInfoMap = sourceConfigs;
        inputMap = sources;
        // The count assumes one result per entry in sources; setRemaining can replace it when a
        // different number is expected.
        remaining = new AtomicInteger(inputMap.size());
        result = createResult(positionId, token);
        // buildDescriptions reads lastMessage, so the default message must be assigned before this
        // call.
        buildDescriptions(sources);
    }

    // Picks a random source among those with the lowest priority value, weighted by their weights.
    private void pickWeightedAd() {
        // Sentinel that any priority below ten million replaces; the smallest priority value wins.
        int lowestPriority = 10000000;
        for (Map.Entry<Integer, AdSourceConfig> entry : adInfoMap.entrySet()) {
            int priority = entry.getValue().priority;
            if (lowestPriority > priority) {
                lowestPriority = priority;
            }
        }
        // Takes configured sources at the lowest priority and sums their weights. Results are not
        // consulted here, so this chooses among configs, not among successful sources.
        List candidates = new ArrayList();
        float totalWeight = 0.0f;
        for (Map.Entry<Integer, AdSourceConfig> entry2 : adInfoMap.entrySet()) {
            AdSourceConfig adInfo = entry2.getValue();
            if (adInfo.priority == lowestPriority) {
                totalWeight += adInfo.weight;
                candidates.add(adInfo);
            }
        }
        int size = candidates.size();
        // Stays -1 when no source is configured, or when several tie and their total weight is not
        // positive.
        int adId = -1;
        if (size == 1) {
            adId = ((AdSourceConfig) candidates.get(0)).id;
        } else if (totalWeight > 0.0f) {
            // Weights are scaled by 100, and the roll falls in [0, total*100). Cumulative bounds
            // are compared in map iteration order. With weights 1 and 3 the roll is 0..399. The
            // first bound is 100, so rolls 0..100 pick the first source; rolls 101..399 reach
            // bound 400 and pick the second.
            int roll = new Random().nextInt((int) (totalWeight * 100.0f));
            int ceil = 0;
            Iterator it = candidates.iterator();
            while (true) {
                if (it.hasNext()) {
                    AdSourceConfig next = (AdSourceConfig) it.next();
                    ceil = (int) ((((float) ceil) + (next.weight * 100.0f)));
                    if (roll <= ceil) {
                        adId = next.id;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        // Only recorded on the result; the id safelyRun acts on comes from resolveSelectedId.
        result.weightedId = adId;
    }

    /**
     * Replaces the counter instead of adjusting it, so results already counted are forgotten; call
     * it before results start arriving.
     */
    public void setRemaining(int count) {
        remaining = new AtomicInteger(count);
    }

    @Override
    public void safelyRun() {
        // The flag is cleared before any work, so onAdResult stops accepting results from here on.
        if (pending) {
            pending = false;
            pickWeightedAd();
            // The weighted pick runs first, so weightedId is filled even when a preferred id wins.
            int selectedId = resolveSelectedId();
            StringBuilder sb = new StringBuilder();
            // Concatenates every source's description in hash order, each prefixed with a decoded
            // string. replaceFirst then removes the first match of a decoded pattern, which it
            // treats as a regular expression.
            for (Map.Entry<Integer, String> entry : descriptions.entrySet()) {
                sb.append(StringDecoder.decodeToString(new byte[0], 246));
                sb.append(entry.getValue());
            }
            result.detail = sb.toString().replaceFirst(StringDecoder.decodeToString(new byte[0], 193), "");
            // With no winner, the partly filled result is still delivered through onSuccess,
            // followed by onError with the last recorded failure.
            if (selectedId == -1) {
                if (listener != null) {
                    listener.onSuccess(result);
                    listener.onError(lastCode, lastMessage);
                }
            } else {
                // winnerId is set before the search, so it is present even when the winning result
                // failed.
                result.winnerId = String.valueOf(selectedId);
                if (listener != null) {
                    Iterator<AdResultBuilder> it = results.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        AdResultBuilder next = it.next();
                        // Matches the earliest received result from the winning source when a
                        // source reported more than once.
                        if (next.getSourceId().intValue() == selectedId) {
                            if (next.isSuccess()) {
                                result.response = next.getResponse();
                                listener.onSuccess(result);
                                listener.onSelected(Integer.valueOf(selectedId));
                            } else {
                                SelectionResult current = result;
                                current.selectedId = -1;
                                listener.onSuccess(current);
                                listener.onError(lastCode, lastMessage);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    private SelectionResult createResult(String positionId, String token) {
        SelectionResult tmpResult = new SelectionResult();
        tmpResult.positionId = positionId;
        tmpResult.token = token;
        return tmpResult;
    }

    /**
     * Pre-fills a failure description for every source, built with the default lastMessage; a null
     * map leaves descriptions empty.
     */
    private void buildDescriptions(HashMap<Integer, T> map) {
        if (map != null) {
            for (Map.Entry<Integer, T> entry : map.entrySet()) {
                StringBuilder description = new StringBuilder();
                description.append(entry.getKey());
                descriptions.put(entry.getKey(), description
                        .append(StringDecryptor.decryptToString(new byte[0], 145))
                        .append(ResponseParser.ResultText.failure)
                        .append(StringDecryptor.decryptToString(new byte[0], 86))
                        .append(this.lastMessage).toString());
            }
        }
    }

    /**
     * Weighted choice restricted to successful results whose source has a config. It finds their
     * lowest priority, keeps the configs at that priority and draws as pickWeightedAd does. It
     * returns -1 for a null or empty list or when no result qualifies.
     */
    private int selectWeighted(List<AdResultBuilder> list) {
        int cumulative = 0;
        if (list == null || list.size() <= 0) {
            return -1;
        }
        int lowestPriority = Integer.MAX_VALUE;
        List successful = new ArrayList();
        for (AdResultBuilder adResult : list) {
            // A successful result without a config entry is left out.
            AdSourceConfig adInfo = adInfoMap.get(adResult.getSourceId());
            if (adResult.isSuccess() && adInfo != null) {
                successful.add(adInfo);
                int priority = adInfo.priority;
                if (lowestPriority > priority) {
                    lowestPriority = priority;
                }
            }
        }
        if (successful.size() <= 0) {
            return -1;
        }
        float totalWeight = 0.0f;
        List candidates = new ArrayList();
        Iterator it = successful.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            AdSourceConfig candidate = (AdSourceConfig) it.next();
            if (candidate.priority == lowestPriority) {
                totalWeight += candidate.weight;
                candidates.add(candidate);
            }
        }
        int size = candidates.size();
        // One candidate, or a scaled total that truncates to zero, returns the first candidate
        // without drawing. For example, weights summing to 0.005 give 0.5, truncated to 0. nextInt
        // would throw on a non-positive bound.
        if (size == 1 || (int) (totalWeight * 100.0f) <= 0) {
            return ((AdSourceConfig) candidates.get(0)).id;
        }
        // A candidate is taken as soon as its cumulative bound reaches the roll.
        int roll = new Random().nextInt((int) (totalWeight * 100.0f));
        Iterator it2 = candidates.iterator();
        AdSourceConfig picked;
        do {
            if (!it2.hasNext()) {
                // Reached only if the summed bounds, truncated at each step, end below the roll.
                return -1;
            }
            picked = (AdSourceConfig) it2.next();
            cumulative = (int) ((((float) cumulative) + (picked.weight * 100.0f)));
        } while (roll > cumulative);
        return picked.id;
    }

    /**
     * Decides the winning source id and stores it in result.selectedId. First choice is the first
     * preferred id, in array order, with a successful result; then the weighted choice; then the
     * source of the first received result, whether it succeeded or not. With no results it returns
     * whatever selectedId already holds.
     */
    private int resolveSelectedId() {
        if (results.size() > 0) {
            int selectedId = -1;
            int[] ids = this.preferredIds;
            // Array order is precedence: ids [5, 3] with successful results from both 3 and 5
            // select 5.
            if (ids != null && ids.length > 0) {
                int length = ids.length;
                int index = 0;
                while (true) {
                    if (index < length) {
                        int preferredId = ids[index];
                        Iterator<AdResultBuilder> it = results.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            AdResultBuilder next = it.next();
                            if (next.isSuccess() && next.getSourceId().intValue() == preferredId) {
                                selectedId = next.getSourceId().intValue();
                                break;
                            }
                        }
                        if (selectedId != -1) {
                            break;
                        }
                        index++;
                    } else {
                        break;
                    }
                }
            }
            if (selectedId != -1) {
                result.selectedId = selectedId;
            } else {
                result.selectedId = selectWeighted(results);
                if (result.selectedId == -1) {
                    // The earliest result may be a failure; safelyRun then sends onError.
                    result.selectedId = results.get(0).getSourceId().intValue();
                }
            }
        }
        return result.selectedId;
    }

    /**
     * Records one source's result while the task is pending; the call that drops the counter to
     * zero runs the selection on the calling thread.
     */
    @Override
    public void onAdResult(AdResultBuilder adResult) {
        StringBuilder sb;
        if (pending) {
            // Only the main source supplies preferred ids, request id, extra info and position id.
            // Empty ids keep the earlier values, while extra info is always overwritten.
            if (adResult.getSourceId().intValue() == ResponseParser.AdConstants.mainSourceId.intValue()) {
                preferredIds = adResult.getPriorityIds();
                if (!TextUtils.isEmpty(adResult.getRequestId())) {
                    result.requestId = adResult.getRequestId();
                }
                result.extraInfo = adResult.getExtraInfo();
                if (!TextUtils.isEmpty(adResult.getPositionId())) {
                    result.positionId = adResult.getPositionId();
                }

            }
            if (adResult.isSuccess()) {
                sb = new StringBuilder();
                sb.append(adResult.getSourceId());
                sb.append(StringDecryptor.decryptToString(new byte[0], 199));
                sb.append(ResponseParser.ResultText.success);
                sb.append(StringDecryptor.decryptToString(new byte[0], 83));
            } else {
                // Each failure overwrites the code and message, so onError reports whichever
                // failure arrived last.
                lastMessage = adResult.getMessage();
                lastCode = adResult.getCode();
                sb = new StringBuilder();
                sb.append(adResult.getSourceId());
                sb.append(StringDecryptor.decryptToString(new byte[0], 182));
                sb.append(ResponseParser.ResultText.failure);
                sb.append(StringDecryptor.decryptToString(new byte[0], 34));
                sb.append(adResult.getMessage());
            }

            // Codes of all results, successes included, are joined in arrival order: the first is
            // stored alone, and each later one is appended after a decoded delimiter.
            if (TextUtils.isEmpty(result.codes)) {
                result.codes = String.valueOf(adResult.getCode());
            } else {
                SelectionResult current = result;
                current.codes = current.codes + StringDecoder.decodeToString(new byte[0], 155) + adResult.getCode();

            }

            // Replaces the pre-filled failure text for this source.
            descriptions.put(adResult.getSourceId(), sb.toString());
            results.add(adResult);
            // Only the call that reaches zero triggers selection.
            if (remaining.decrementAndGet() == 0) {
                TaskDispatcher dispatcher = TaskDispatcher.getInstance();
                // Removes any queued copy of this task from the dispatcher's handler before
                // running it directly, so it is not run a second time from the queue.
                dispatcher.getHandler().removeCallbacks(this);
                run();
            }

        }

    }

    public void setListener(SelectionCallback selectionCallback) {
        this.listener = selectionCallback;
    }


    /**
     * On a win the calls come as onSuccess then onSelected; otherwise they come as onSuccess then
     * onError.
     */
    public interface SelectionCallback {
        void onError(int code, String message);

        void onSuccess(SelectionResult selectionResult);

        void onSelected(Integer winnerId);
    }
}
