package app.executor;

/**
 * Settings handed to an ExecutorFactory with the thread factory; the default factory needs none of them.
 */
public class ExecutorConfig {
}
