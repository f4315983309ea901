/*
 * Counts heartbeat reports and keeps the count in MMKV, so it carries over across restarts. The
 * constructor loads the saved count, and each report increments it, passes the new value to the
 * callback as a string and stores it. onLoaded does nothing.
 */
package unnamed;

import android.text.format.DateUtils;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class HeartbeatBehaviorReporter implements BehaviorReporter {
    //读写锁
    private final ReadWriteLock lock;


    private int count;
    private final MMKV cache;

    public HeartbeatBehaviorReporter() {
        this.lock = new ReentrantReadWriteLock();
        this.cache = MmkvHelper.getMmkv("HEARTBEAT_COUNT_BEHAVIOR_CACHE");
        // The count starts from the stored value, or from 0 on first run.
        this.count =  cache.getInt("HEARTBEAT_COUNT", 0);
    }

    @Override
    public void onLoaded(AdLoader loader, ReportCallback callback) {
    }

    @Override
    public void report(ReportCallback callback) {
        ServiceTimeInfo timeInfo = ServiceLocator.getService(ServiceTimeInfo.class);
        if (timeInfo != null) {
            long serviceTime = timeInfo.getServiceTime();
            long localTime = System.currentTimeMillis();
            // Counting is skipped when the service time is more than a day behind local time.
            // Without ServiceTimeInfo, every call counts.
            if (localTime - serviceTime > DateUtils.DAY_IN_MILLIS) {
                AdLog.debug("ygsdk_BEHAVIOR_HEARTBEAT_COUNT", "自定义心跳行为，非24h内访问，不做记录");
                return;
            }
        }

        // The write lock makes increment, callback and save one step, so concurrent reports cannot
        // lose an increment. The callback runs while the lock is held.
        lock.writeLock().lock();
        try {
            count++;
            AdLog.debug("ygsdk_BEHAVIOR_HEARTBEAT_COUNT", "自定义心跳行为，当前次数：" + count);
            callback.onReport(String.valueOf(count));
            cache.encode("HEARTBEAT_COUNT", count);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public int getBehaviorId() {
        return 10030;
    }
}
