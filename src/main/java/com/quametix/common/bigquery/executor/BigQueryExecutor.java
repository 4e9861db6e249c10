/*
 * Runs background Runnables and Callables on one shared static ThreadPoolExecutor, sized from the
 * CPU count, with numbered threads and a bounded queue. Every execute and submit method forwards
 * to that pool.
 */
package com.quametix.common.bigquery.executor;

import com.ai.photoart.effects.StringDecoder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @describe 线程池控制
 */

public class BigQueryExecutor {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * CPU count minus one is clamped to the range 2 to 4. Eight CPUs give 4; two CPUs give 1,
     * which is raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * Eight CPUs give 17.
     */
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Each thread name is the string from StringDecoder.decode followed by a counter that
            // starts at 1.
            return new Thread(r, StringDecoder.decode("", "") + threadNumber.getAndIncrement());
        }
    };

    /**
     * ThreadPoolExecutor adds threads beyond the core size only after these 128 slots fill. When
     * the queue and the maximum thread count are both full, the default policy rejects the task
     * with RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<>(128);

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            WORK_QUEUE,
            THREAD_FACTORY
    );

    static {
        // Core threads also exit after 30 idle seconds, so an idle pool holds no threads.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static ThreadPoolExecutor getExecutor() {
        return EXECUTOR;
    }

    public static Future<?> submit(Runnable task) {
        // The Future returns null on success. An exception thrown by the task is kept in the
        // Future and not thrown on the pool thread.
        return EXECUTOR.submit(task);
    }

    public static <T> Future<T> submit(Runnable task, T result) {
        return EXECUTOR.submit(task, result);
    }

    public static <T> Future<T> submit(Callable<T> task) {
        return EXECUTOR.submit(task);
    }
}
