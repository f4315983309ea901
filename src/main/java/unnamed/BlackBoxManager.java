/*
 * Obtains a device blackBox string from the Tongdun FMAgent SDK and hands it to callers that ask
 * for it. initialize registers a callback source (type 0) and runs FMAgent.init plus a direct
 * onEvent query (type 1) on a background task; both results are posted through TaskRunner into
 * handleDelayedResult. requestBlackBox answers at once from those results or from a stored value
 * under seven days old; otherwise it queues the callback and schedules a timeout check.
 * callbackDone and pendingCallbacks are shared by all paths, so each queued callback is answered
 * once, by the first non-empty result or by the timeout.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.TDOption;
import cn.tongdun.android.shell.inter.FMCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 同盾 blackBox
 */
public class BlackBoxManager {

    /** 回调内容（blackBox, type） */
    public static Pair<String, Integer> callbackBlackBox;
    /** sdk内容（blackBox, type） */
    public static Pair<String, Integer> sdkBlackBox;
    /** 等待回调 */
    public static final List<BlackBoxCallback> pendingCallbacks = new CopyOnWriteArrayList<>();
    /** 回调状态 */
    public static final AtomicBoolean callbackDone = new AtomicBoolean(false);
    /** 初始化开始时间 */
    public static long startTime = SystemClock.elapsedRealtime();
    /** blackBox */
    public static String blackBoxValue;
    /** 上报标记 */
    public static final AtomicBoolean reported = new AtomicBoolean(false);

    public interface BlackBoxCallback { void onBlackBox(String blackBox); }

    public static void initialize(Context context) {
        AdLog.i("ygsdk_USER_TongDun", "blackBox-初始化开始...");
        // Resetting startTime here means every elapsed time logged or tracked afterwards is
        // measured from this call, not from class loading.
        startTime = SystemClock.elapsedRealtime();
        TDOption option = new FMAgent.Builder()
                .production(true) // 是否为生产环境
                .disableInstallPackageList()
                .disableSensor()
                .callback(new FMCallback() {
                    @Override
                    public void onEvent(String blackBox) {
                        long time = SystemClock.elapsedRealtime() - startTime;
                        AdLog.i("ygsdk_USER_TongDun", "blackBox-callback获取耗时" + time + "ms, blackBox="+ blackBox);
                        callbackBlackBox = new Pair<>(blackBox, 0);
                        onResult(blackBox, 0, startTime);


                        // Only non-empty values are persisted, so an empty callback never
                        // overwrites a stored blackBox used by requestBlackBox's seven-day
                        // fallback.
                        if (!TextUtils.isEmpty(blackBox)){
                            BlackBoxStore.saveBlackBox(blackBox);
                        }

                        // 上报blackBox
                        new BlackBoxReporter(context)
                                .report(blackBox, null, null);
                    }
                })
                .build();
        TaskRunner.execute(() -> initSdk(context, option));
        AdLog.i("ygsdk_USER_TongDun", "blackBox-初始化结束...");
    }

    // 初始化同盾SDK并获取blackBox
    public static void initSdk(Context context, TDOption option) {
            // An init failure is only logged. onEvent is still queried below, and its result,
            // possibly empty, is still posted to handleDelayedResult.
            try {
                FMAgent.init(context, option);
            } catch (Exception e) {
                AdLog.i("ygsdk_USER_TongDun", "blackBox-初始化异常...");
                e.printStackTrace();
            }

            String blackBox = FMAgent.onEvent(context);
            long time = SystemClock.elapsedRealtime() - startTime;
            AdLog.i("ygsdk_USER_TongDun", "blackBox-onEvent获取耗时" + time + "ms, blackBox=" + blackBox);
            sdkBlackBox = new Pair<>(blackBox, 1);
            postResult(blackBox, 1, startTime);
    }

    /** 获取blackBox */
    public static void requestBlackBox(BlackBoxCallback callback) {
        AdLog.i("ygsdk_USER_TongDun", "blackBox-归因：获取blackBox: " + callback);
        // Cleared on every request so that a later result can deliver to callbacks queued by this
        // request. A null callback marks the request done only when no callback is waiting.
        callbackDone.set(false);
        if (callback == null) {
            callbackDone.set(pendingCallbacks.isEmpty());
            return;
        }

        // 取值优先级：1.callback，2.sdk onEvent，3.缓存
        String cache = getCachedBlackBox();
        if (TextUtils.isEmpty(cache)) {
            long cacheTime = BlackBoxStore.getSaveTime();
            long duration = System.currentTimeMillis() - cacheTime;
            // 缓存有效期7天
            if (duration < DateUtils.WEEK_IN_MILLIS) {
                cache = BlackBoxStore.getBlackBox();
                AdLog.i("ygsdk_USER_TongDun", "blackBox-归因：缓存 = " + cache);
            } else {
                AdLog.i("ygsdk_USER_TongDun", "blackBox-归因：缓存失效");
            }
        }

        // The stored timeout is also the delay before scheduleTimeoutCheck runs. A value of 0
        // disables waiting, so the caller is answered immediately, even with an empty string.
        long timeout = BlackBoxStore.getTimeout();
        AdLog.i("ygsdk_USER_TongDun", "blackBox-归因：获取blackBox超时时间为：" + timeout);
        if (!TextUtils.isEmpty(cache) || timeout == 0) {
            // 直接回调
            callbackDone.set(true);
            blackBoxValue = cache;
            callback.onBlackBox(cache);
            BlackBoxTracker.trackResult(!TextUtils.isEmpty(cache), -1, SystemClock.elapsedRealtime() - startTime);
            AdLog.i("ygsdk_USER_TongDun", "blackBox-归因：直接回调 = " + cache);
        } else {
            // 添加等待队列
            pendingCallbacks.add(callback);
            // 启动超时检测
            TaskRunner.postDelayed(BlackBoxManager::scheduleTimeoutCheck, timeout);
        }
    }

    public static void onResult(String blackBox, int blackBoxType, long startTime) {
        postResult(blackBox, blackBoxType, startTime);
    }

    /** 处理结果 */
    public static void handleDelayedResult(String blackBox, long startTime, int blackBoxType) {
        // Queued callbacks are answered only by a non-empty result that arrives while some are
        // waiting and before the timeout path has run. For example, with a 3000 ms timeout, a
        // callback result at 1200 ms is delivered here, and the check at 3000 ms then finds
        // callbackDone set and does nothing.
        if (!TextUtils.isEmpty(blackBox) && pendingCallbacks.size() > 0 && !callbackDone.get()) {
            callbackDone.set(true);
            blackBoxValue = blackBox;
            for (BlackBoxCallback callback : pendingCallbacks) callback.onBlackBox(blackBox);
            pendingCallbacks.clear();
            BlackBoxTracker.trackResult(!TextUtils.isEmpty(blackBox), -1, SystemClock.elapsedRealtime() - startTime);
            AdLog.i("ygsdk_USER_TongDun", "blackBox-归因：延时回调 = " + blackBox + ", blackBoxType=" + blackBoxType);
        }

        // The init tracking event is sent once per process, for whichever of the two sources posts
        // first, whether or not its value was empty.
        if (!reported.get()) {
            reported.set(true);
            long timeout = SystemClock.elapsedRealtime() - startTime;
            // 埋点：init回调
            BlackBoxTracker.trackInit(false, timeout, blackBoxType);
        }
    }

    /** 获取缓存（优先callback） */
    public static String getCachedBlackBox() {
        // Callback results win over the onEvent result. Each hit is tracked with its source type,
        // and an empty string comes back when neither source has arrived.
        if (callbackBlackBox != null) {
            BlackBoxTracker.trackResult(true, callbackBlackBox.second, SystemClock.elapsedRealtime() - startTime);
            return callbackBlackBox.first;
        } else if (sdkBlackBox != null) {
            BlackBoxTracker.trackResult(true, sdkBlackBox.second, SystemClock.elapsedRealtime() - startTime);
            return sdkBlackBox.first;
        }
        return "";
    }

    public static void postResult(String blackBox, int blackBoxType, long startTime) {
        TaskRunner.post(() -> handleDelayedResult(blackBox, startTime, blackBoxType));
    }

    /** 处理超时回调 */
    public static void onTimeoutCallback() {
        // Answers every queued callback with whatever getCachedBlackBox holds at this point, which
        // is empty if neither source has reported; the stored seven-day value is not consulted
        // here.
        callbackDone.set(true);
        String blackBox = getCachedBlackBox();
        blackBoxValue = blackBox;
        for (BlackBoxCallback callback : pendingCallbacks) callback.onBlackBox(blackBox);
        int count = pendingCallbacks.size();
        pendingCallbacks.clear();
        AdLog.i("ygsdk_USER_TongDun", "blackBox-归因：超时回调 = " + blackBox +", " + count);
        BlackBoxTracker.trackResult(!TextUtils.isEmpty(blackBox), -1, SystemClock.elapsedRealtime() - startTime);
    }

    /** 记录超时时间 */
    public static void onTimeout(long timeout) {
        AdLog.i("ygsdk_USER_TongDun", "blackBox-归因：超时时间 = " + timeout);
        BlackBoxStore.recordTimeout(timeout);
    }

    /** Pending检测 */
    public static void scheduleTimeoutCheck() {
        if (!callbackDone.get() && pendingCallbacks.size() >= 1) {
            TaskRunner.post(BlackBoxManager::onTimeoutCallback);
        }
    }
}
