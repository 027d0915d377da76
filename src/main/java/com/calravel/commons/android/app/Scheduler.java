/*
 * A lazily created default instance posts each owner's tick to a Handler on the main looper. The
 * tick runs the task only while tokens exist, but it always reposts itself, so a scheduled chain
 * never stops unless the same owner schedules again. Tokens and tasks sit in an unsynchronized
 * HashSet and HashMap that are shared with the ticks running on the main looper.
 */
package com.calravel.commons.android.app;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs periodic tasks on the main looper. One task is kept per owner. Tasks tick only while at
 * least one token is registered; ticks while none is registered are skipped.
 */
public final class Scheduler {

    private static Scheduler sDefault;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Any object can be a token. The set ignores duplicates, so a single unregister undoes any
     * number of registers of the same token.
     */
    private final Set<Object> mTokens = new HashSet<>();

    private final Map<Object, Runnable> mTasks = new HashMap<>();

    public static synchronized Scheduler getDefault() {
        if (sDefault == null) {
            sDefault = new Scheduler();
        }
        return sDefault;
    }

    public void register(Object token) {
        mTokens.add(token);
    }

    public void unregister(Object token) {
        mTokens.remove(token);
    }

    /**
     * Replaces the owner's previous task. The task first runs after delayMillis, then every
     * periodMillis.
     */
    public void schedulePeriodically(Object owner, final Runnable task, long delayMillis, final long periodMillis) {
        // Removing the old tick from the handler ends its chain, because that chain continues only
        // by reposting the same Runnable.
        final Runnable old = mTasks.remove(owner);
        if (old != null) {
            mHandler.removeCallbacks(old);
        }

        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (!mTokens.isEmpty()) {
                    task.run();
                }
                // Reposted even when the task was skipped, so the task resumes as soon as a token
                // is registered. Each period is counted from the end of the previous run.
                mHandler.postDelayed(this, periodMillis);
            }
        };
        mTasks.put(owner, tick);
        mHandler.postDelayed(tick, delayMillis);
    }
}
