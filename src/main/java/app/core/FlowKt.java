/*
 * Static entry points that build a Flow from a producer, with or without a scope, by delegating to
 * FlowBuilders.createFlow.
 */
package app.core;

import functions.Producer;

public final class FlowKt extends FlowKtBase {

    public static <T> Flow<T> buildFlow(FlowScope scope, Producer<? extends T> block) {
        return FlowBuilders.createFlow(scope, block);
    }

    public static <T> Flow<T> buildFlow(Producer<? extends T> block) {
        return FlowBuilders.createFlow(block);
    }
}
