/*
 * Builds an ExecutorService from a thread factory and an ExecutorConfig.
 */
package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {

    ExecutorService newExecutor(ThreadFactory threadFactory, ExecutorConfig config);
}
