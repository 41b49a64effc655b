package function;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument callback. It is a Kotlin Function1, so the observers take it as well as a Kotlin lambda.
 */
public interface Callback<T, R> extends Function1<T, R> {

    @Override
    R invoke(T t);
}
