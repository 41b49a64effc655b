package app.base;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.error.BaseError;
import app.platform.ResultHandler;
import event.Event;

/**
 * One backend call. execute() runs the subclass's call; its result is posted once as an Event to
 * the success data, its error to the error data. The screens reach the same call and the same two
 * LiveData under other names: load, fetch, save and submit run execute(); getSuccessResult,
 * getResultLiveData, getSuccessLiveData, getListData, getSoInfo and getSuccess are the success data; getErrorResult,
 * getErrorLiveData and getError are the error data.
 */
public abstract class BaseTask<T> {

    private final MutableLiveData<Event<T>> successData = new MutableLiveData<>();
    private final MutableLiveData<Event<BaseError>> errorData = new MutableLiveData<>();

    protected abstract void execute(ResultHandler<T> resultHandler, ResultHandler<BaseError> errorHandler);

    public void execute() {
        execute(new ResultHandler<T>() {
            @Override
            public void accept(T result) {
                onSuccess(result);
            }
        }, new ResultHandler<BaseError>() {
            @Override
            public void accept(BaseError error) {
                errorData.postValue(new Event<>(error));
            }
        });
    }

    public void load() { execute(); }

    public void fetch() { execute(); }

    public void save() { execute(); }

    public void submit() { execute(); }

    /**
     * Subclasses that store something from the result do it before calling super.onSuccess.
     */
    protected void onSuccess(T result) {
        successData.postValue(new Event<>(result));
    }

    public LiveData<Event<T>> getSuccessData() {
        return successData;
    }

    public LiveData<Event<T>> getSuccessResult() {
        return successData;
    }

    public LiveData<Event<T>> getResultLiveData() { return successData; }

    public LiveData<Event<T>> getListData() { return successData; }

    public LiveData<Event<T>> getSoInfo() { return successData; }

    public LiveData<Event<T>> getSuccess() { return successData; }

    public LiveData<Event<BaseError>> getErrorLiveData() { return errorData; }

    public LiveData<Event<BaseError>> getError() { return errorData; }

    public LiveData<Event<BaseError>> getErrorData() {
        return errorData;
    }

    public LiveData<Event<BaseError>> getErrorResult() {
        return errorData;
    }

    public LiveData<Event<T>> getSuccessLiveData() { return successData; }
}
