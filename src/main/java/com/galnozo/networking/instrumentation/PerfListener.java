/*
 * Counts image requests by how they end and adds up the wait time of finished ones. reportStart
 * counts a started request, and each report of success, failure or cancellation adds its elapsed
 * time and counts that outcome. Outstanding requests are started minus completed.
 */
package com.galnozo.networking.instrumentation;

/**
 * A simple aggregator of performance metrics.
 */
public class PerfListener {

    private long mSumOfWaitTime = 0;
    private long mStartedRequests = 0;
    private long mSuccessfulRequests = 0;
    private long mCancelledRequests = 0;
    private long mFailedRequests = 0;

    public long getAverageWaitTime() {
        long completedRequests = getCompletedRequests();
        // Integer division that gives 0 when nothing has completed; for example, waits of 300 and
        // 500 over 2 completed requests give 400.
        return (completedRequests > 0) ? mSumOfWaitTime / completedRequests : 0;
    }

    public long getCancelledRequests() {
        return mCancelledRequests;
    }

    public long getCompletedRequests() {
        return mSuccessfulRequests + mCancelledRequests + mFailedRequests;
    }

    public long getOutstandingRequests() {
        return mStartedRequests - getCompletedRequests();
    }

    public void reportCancellation(long elapsedTime) {
        mSumOfWaitTime += (elapsedTime);
        mCancelledRequests++;
    }

    public void reportFailure(long elapsedTime) {
        mSumOfWaitTime += (elapsedTime);
        mFailedRequests++;
    }

    public void reportStart() {
        mStartedRequests++;
    }

    public void reportSuccess(long elapsedTime) {
        mSumOfWaitTime += (elapsedTime);
        mSuccessfulRequests++;
    }
}
