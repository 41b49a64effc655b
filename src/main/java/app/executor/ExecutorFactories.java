/*
 * Exposes a process-wide ExecutorFactory whose default builds single-thread executors. Tasks run
 * one at a time in submission order, and the thread ends after 60 idle seconds and is recreated
 * for the next task.
 */
package app.executor;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactories {

    private static class DefaultExecutorFactory implements ExecutorFactory {

        @NonNull
        @Override
        public ExecutorService newExecutor(ThreadFactory threadFactory, ExecutorConfig config) {
            return createExecutor(
                    1,
                    threadFactory, config);
        }

        @SuppressLint("ThreadPoolCreation")
        @NonNull
        public ExecutorService createExecutor(
                int nThreads,
                ThreadFactory threadFactory, ExecutorConfig config) {
            // Equal core and maximum sizes with an unbounded queue mean the pool never exceeds
            // nThreads, and extra tasks wait rather than being rejected.
            ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                    nThreads/* coreThreadPoolSize */,
                    nThreads/* maximumPoolSize */,
                    60/* keepAliveTime */, TimeUnit.SECONDS/* unit */,
                    new LinkedBlockingQueue<Runnable>()/* runnableList */,
                    threadFactory/* threadFactory */
            );
            // Relies on the positive keep-alive above; a zero keep-alive makes this throw
            // IllegalArgumentException.
            threadPoolExecutor.allowCoreThreadTimeOut(true);
            // Stops callers from casting back to ThreadPoolExecutor to change its sizes.
            return Executors.unconfigurableExecutorService(threadPoolExecutor);
        }
    }

    private static final ExecutorFactory defaultFactory = new DefaultExecutorFactory();
    private static volatile ExecutorFactory factory = defaultFactory;

    public static ExecutorFactory getFactory() {
        return factory;
    }

}
