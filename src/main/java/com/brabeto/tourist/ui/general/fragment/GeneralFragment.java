/*
 * Base for the app's screens: it runs a fixed setup sequence once the host activity exists and
 * offers shared helpers for a loading dialog, the soft keyboard, NFC status messages and the
 * action bar title. onActivityCreated calls the overridable hooks in a set order (readSavedState,
 * initViews, setupViewModels, initArguments, action bar setup, setupListeners, onPostCreate), so
 * subclasses fill in hooks instead of overriding the lifecycle. A SAVE_STATE flag written in
 * onSaveInstanceState lets that method tell a restore from a first start. On a restore while
 * AppState is not enabled, it restarts from the redirector instead of running the hooks. The root
 * view from onViewCreated and the input manager fetched during setup are what hideKeyboard needs
 * on pause.
 */
package com.brabeto.tourist.ui.general.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.logging.Logger;

import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.general.activities.MainRedirectorActivity;

import core2.AppState;

public abstract class GeneralFragment extends Fragment {

    /** Posts the screens' delayed retries; whatever is still pending is dropped at destroy. */
    protected final Handler retryHandler = new Handler(Looper.getMainLooper());

    /**
     * Set in onViewCreated, which runs before onActivityCreated; its window token is what
     * hideKeyboard hands to the input manager.
     */
    protected View rootView;

    protected InputMethodManager inputMethodManager;

    /**
     * At most one dialog at a time: non-null means one was created and not yet released through
     * dismissLoadingDialog.
     */
    protected ProgressDialog progressDialog;

    /**
     * Null until setupActionBar runs, and stays null when the activity has no support action bar,
     * in which case updateActionBarTitle does nothing.
     */
    protected ActionBar actionBar;


    public void dismissLoadingDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        } catch (Exception e) {

        }
        // Cleared even if dismiss threw, so the next showLoadingDialogWithMessage call builds a
        // fresh dialog instead of being ignored.
        progressDialog = null;
    }


    public void hideKeyboard() {
        Logger.debug("hideKeyboard");
        // Both are set only after onViewCreated and the setup branch of onActivityCreated; before
        // that the call does nothing.
        if (rootView != null && inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    public void onNfcConnected() {
        Logger.debug("transcieve connected");
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because the dialog may have been dismissed
                    // or the fragment detached between posting and running.
                    if (progressDialog != null && getActivity() != null)
                        progressDialog.setMessage(getActivity().getString(R.string.enquiry_nfc_reading));
                }
            });
        } catch (Exception e) {
        }
    }

    public void onNfcDisconnected() {
        Logger.debug("transcieve disconnected");
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && getActivity() != null)
                        progressDialog.setMessage(getActivity().getString(R.string.enquiry_nfc_disconnected));
                }
            });
        } catch (Exception e) {
            Logger.debug("backgroundcolor = " + e);
        }

    }


    protected void setupActionBar() {

        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar == null)
            Logger.debug("setupActionBar null");
        else
            Logger.debug("setupActionBar not null");

    }

    protected void updateActionBarTitle() {
        if (actionBar != null) {
            // A non-empty string title wins over a resource id; with both defaults (empty string
            // and 0) the title is left as it was.
            if (!TextUtils.isEmpty(getActionBarTitle()))
                actionBar.setTitle(getActionBarTitle());
            else if (getActionBarTitleRes() != 0)
                actionBar.setTitle(getActionBarTitleRes());
        }
    }

    protected String getActionBarTitle() {
        return "";
    }

    protected int getActionBarTitleRes() {
        return 0;
    }

    public void showLoadingDialog(boolean cancelable) {

        showLoadingDialogWithMessage(cancelable, getString(R.string.loading));

    }


    public void showLoadingDialogWithMessage(boolean cancelable, String message) {
        Logger.debug("showLoadingDialog" + progressDialog + " " + getActivity());

        // A call while a dialog already exists is ignored, so its message and cancelable flag keep
        // their first values; call dismissLoadingDialog first to change them.
        if (progressDialog == null && getActivity() != null) {
            Logger.info("show dialog success");
            // Above KitKat the app's dialog theme is passed directly; on older releases a Holo
            // light dialog theme is wrapped around the activity.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                Logger.debug("activity?" + getActivity());
                progressDialog = new ProgressDialog(getActivity(), R.style.Theme_Dialog);
            } else {

                ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
                progressDialog = new ProgressDialog(ctw);
            }
            progressDialog.setMessage(message);
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        }

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug("saveState=" + savedInstanceState);
        try {
            Logger.debug("saveState bundle=" + savedInstanceState.getBoolean("SAVE_STATE"));

        } catch (Exception e) {

        }
        try {
            Logger.debug("saveState AppData=" + AppState.getInstance().isEnabled());

        } catch (Exception e) {

        }
        // Setup runs on a first start (null bundle), for a bundle without the SAVE_STATE flag, or
        // when AppState is enabled; only a flagged restore while AppState is not enabled takes the
        // restart branch.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("SAVE_STATE") || AppState.getInstance().isEnabled()) {
            readSavedState(savedInstanceState);

            if (shouldHaveOptionsMenu()) {
                setHasOptionsMenu(true);
            }
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            // Hook order matters to subclasses: view models exist before initArguments runs, and
            // onPostCreate comes last so it can use views, view models and arguments together.
            initViews();
            setupViewModels();
            initArguments();

            if (shouldSetupActionBar()) {
                setupActionBar();
                updateActionBarTitle();
            }

            setupListeners();

            onPostCreate(savedInstanceState);
        } else {
            Logger.debug("saveState recreating=");

            // restored state without app data: restart from the redirector in a fresh task
            Intent mStartActivity = new Intent(requireActivity(), MainRedirectorActivity.class);
            // CLEAR_TASK only takes effect together with NEW_TASK, so both flags are needed to
            // drop the current back stack.
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mStartActivity);

        }

    }

    protected void initArguments() {

    }

    protected void setupViewModels() {

    }

    protected void initViews() {

    }


    protected void setupListeners() {

    }

    protected void readSavedState(@Nullable Bundle savedInstanceState) {

    }

    protected void onPostCreate(@Nullable Bundle savedInstanceState) {

    }

    protected boolean shouldSetupActionBar() {
        return true;
    }

    protected boolean shouldHaveOptionsMenu() {
        return true;
    }

    protected void onScreenTrack() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        retryHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks every bundle this fragment saves, so onActivityCreated can tell a system restore
        // from a first launch.
        outState.putBoolean("SAVE_STATE", true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Screen tracking is skipped while the application has not finished initializing.
        if (AndroidApplication.instance.initialized) onScreenTrack();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
    }

}
