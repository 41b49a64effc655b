package observer;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Observes a LiveData of plain results (such as the wallet's BaseViewModelResult) and hands every value, null
 * included, to its callback.
 */
public class ErrorObserver<T> implements Observer<T> {
    private final Function1<T, Unit> onResult;

    public ErrorObserver(Function1<T, Unit> onResult) {
        this.onResult = onResult;
    }

    @Override
    public void onChanged(T value) {
        onResult.invoke(value);
    }
}
