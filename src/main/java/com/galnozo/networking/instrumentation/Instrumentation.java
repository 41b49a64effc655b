package com.galnozo.networking.instrumentation;

import android.os.SystemClock;
import android.view.View;

import app.logging.Logger;

/**
 * Times the image load of one view and reports it to a PerfListener. A load that started and did
 * not end is reported as cancelled when a new one starts.
 */
public class Instrumentation {
    private final View mView;
    private String mTag;
    private PerfListener mPerfListener;
    private long mStartTime;
    private boolean mRunning;

    public Instrumentation(View view) {
        this.mView = view;
    }

    public void init(String tag, PerfListener perfListener) {
        this.mTag = tag;
        this.mPerfListener = perfListener;
    }

    public void onStart() {
        if (mPerfListener == null) return;
        if (mRunning) onCancellation();
        mStartTime = SystemClock.elapsedRealtime();
        mRunning = true;
        mPerfListener.reportStart();
    }

    public void onSuccess() {
        if (!end()) return;
        mPerfListener.reportSuccess(elapsed());
        Logger.imageDebug(mTag + " loaded in " + elapsed() + " ms, view " + mView.getId());
    }

    public void onFailure() {
        if (end()) mPerfListener.reportFailure(elapsed());
    }

    public void onCancellation() {
        if (end()) mPerfListener.reportCancellation(elapsed());
    }

    private boolean end() {
        boolean wasRunning = mRunning && mPerfListener != null;
        mRunning = false;
        return wasRunning;
    }

    private long elapsed() {
        return SystemClock.elapsedRealtime() - mStartTime;
    }
}
