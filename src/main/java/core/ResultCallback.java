package core;

import app.wallet.BaseResult;

/**
 * Turns a wallet reply into the caller's result: execute reads the reply's resultCd and
 * resultCode and hands them to onResult.
 */
public abstract class ResultCallback<T> {

    protected abstract T onResult(int code, int subCode);

    public Object execute(BaseResult result) {
        return onResult(result.getResultCd(), result.getResultCode());
    }
}
