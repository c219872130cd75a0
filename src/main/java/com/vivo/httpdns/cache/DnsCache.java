/*
 * Keeps DNS cache entries in memory, backed by DnsCacheDatabase. The constructor opens the
 * database and starts a single-thread executor. The executor's first task drops expired and
 * error-listed records from the database and loads the rest into the map. putRecord changes the
 * map at once and queues the database save on the same executor. Tasks run in submission order, so
 * saves always follow the initial load. Until the load finishes, getRecord can return null for
 * keys the database holds.
 */
package com.vivo.httpdns.cache;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.manager.DnsEnvironment;
import com.vivo.httpdns.manager.NamedTask;
import com.vivo.httpdns.util.AppInfoUtils;
import com.vivo.httpdns.util.DnsUtil;
import com.vivo.httpdns.util.ProcessInfoHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DnsCache {
    private static final String TAG = null;

    public static void applyConfig(DnsCache cache, Config config) {
        cache.updateRecords(config);
    }

    /**
     * Runs on the executor thread; prunes the database first so that queryAll only returns records
     * still within their lifetime.
     */
    private void updateRecords(Config config) {
        // 删除数据表中删除过期的记录
        int count = store.deleteExpired(config);
        if (Logger.internalLog) {
            Logger.info(StringDecoder.decode(new byte[]{}, 199),
                    StringDecryptor.decode(new byte[]{}, 185) + count);
        }
        // 把数据表中还没过期的记录放到缓存当中
        List<DnsCacheEntry> list = store.queryAll();
        for (DnsCacheEntry entry : list) {
            if (entry.getKey() != null) {
                records.put(entry.getKey(), entry);
            }
        }

        // 把已经过期的错误IP删除掉
        List<DnsCacheEntry> needDelete = new ArrayList<DnsCacheEntry>();
        // Records for which DnsUtil.filterIps returns false against the configured error IPs or
        // patterns are dropped from both the map and the database.
        for (DnsCacheEntry entry : list) {
            if (DnsUtil.filterIps(entry, config.getErrorIpsOrRegexs())) {
                // 已经在错误IP中,且没有过期
            } else {
                // 以前被标记为错误 IP
                // 放到删除中
                needDelete.add(entry);
            }
        }
        if (needDelete.size() > 0) {
            for (DnsCacheEntry record : needDelete) {
                if (record.getKey() != null) {
                    records.remove(record.getKey());
                }
            }
            store.deleteAll(needDelete);
        }

        if (Logger.internalLog) {
            Logger.info(StringDecoder.decode(new byte[]{}, 66),
                    StringDecryptor.decode(new byte[]{}, 105) + records.size());
        }
    }

    public static DnsCacheDatabase getStore(DnsCache cache) {
        return cache.store;
    }

    // DNS记录的内存缓存
    private final ConcurrentHashMap<String, DnsCacheEntry> records = new ConcurrentHashMap<String, DnsCacheEntry>();

    // 数据表
    private final DnsCacheDatabase store;
    private final boolean ready = true;
    /**
     * One thread with an unbounded queue, so tasks never run concurrently and none are rejected.
     */
    private ThreadPoolExecutor executor;

    private void initExecutor(final Config httpDnsConfig) {
        BlockingQueue<Runnable> runnableQueue = new LinkedBlockingQueue<Runnable>();
        executor = new ThreadPoolExecutor(
                // 核心线程数量
                1,
                // 最大线程数量
                1,
                // 大于核心线程数的线程存活时间，1分钟
                60, TimeUnit.SECONDS,
                runnableQueue,
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread t = new Thread(runnable, StringDecoder.decode(new byte[]{}, 118));
                        t.setDaemon(true);
                        return t;
                    }
                }
        );

        // The single thread exits after 60 idle seconds and is recreated on the next submission;
        // as a daemon it does not keep the process alive.
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new NamedTask(StringDecryptor.decode(new byte[]{}, 207), new Object[0]) {
            @Override
            public void runTask() {
                applyConfig(DnsCache.this, httpDnsConfig);
            }
        });
    }

    public DnsCache(Context context, String name, DnsEnvironment environment) {
        ProcessInfoHelper processInfoHelper = environment.getProcessInfoHelper();
        name = AppInfoUtils.sanitizeProcessName(context, name);
        // The database is scoped by the sub-process name together with the sanitized cache name.
        store = new DnsCacheDatabase(context, processInfoHelper.getSubProcessName(), name);
        initExecutor(environment.getConfigManager().getConfig());
    }

    /**
     * Empty or null keys return null instead of reaching ConcurrentHashMap, which rejects null
     * keys.
     */
    public DnsCacheEntry getRecord(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return records.get(key);
    }

    public void putRecord(String key, final DnsCacheEntry entry) {
        if (key == null || entry == null) {
            return;
        }

        // Replacing an entry keeps the earlier expiry, so a refresh does not extend its lifetime;
        // if the old entry expires at time T, the new one also expires at T.
        DnsCacheEntry prev = records.put(key, entry);
        if (prev != null) {
            // 沿用之前记录的过期时间
            entry.setExpireTime(prev.getExpireTime());
        }
        // Persistence is asynchronous; a save queued before the initial load finishes still runs
        // after that load.
        executor.execute(new NamedTask(StringDecoder.decode(new byte[]{}, 220), new Object[0]) {
            @Override
            public void runTask() {
                getStore(DnsCache.this).saveRecord(entry);
            }
        });
    }
}
