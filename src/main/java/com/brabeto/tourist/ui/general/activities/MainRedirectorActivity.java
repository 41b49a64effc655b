/*
 * Hosts MainRedirectorFragment full-screen with no toolbar and routes the base activity's hooks to
 * it. Passed app checks start the fragment's add flow instead of a balance enquiry, a delete
 * result restarts its initial action, and a refresh result reopens its card list when a card
 * number is set. Each hook looks up the fragment in the container and casts it, so it relies on
 * the fragment added by showFragment still being there.
 */
package com.brabeto.tourist.ui.general.activities;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.logging.Logger;
import core.AppConfig;

import com.brabeto.tourist.ui.general.fragment.MainRedirectorFragment;

public class MainRedirectorActivity extends GeneralActivity {

    private void reloadRedirectorFragment() {
        ((MainRedirectorFragment) getSupportFragmentManager()
                .findFragmentById(com.brabeto.tourist.R.id.fragment_container)).openCardList();
    }

    @Override
    protected void onRefreshHuawei() {
        // With no current card number the refresh is ignored and, unlike the base default, the
        // activity stays open.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getCardNum())) {
            reloadRedirectorFragment();
        }
    }

    @Override
    protected void onAllCheckingSuccess() {
        ((MainRedirectorFragment) getSupportFragmentManager()
                .findFragmentById(com.brabeto.tourist.R.id.fragment_container)).startAddFlow();
    }

    @Override
    protected void onDeleteHuawei() {
        Logger.debug("deletehuaweihandling");
        ((MainRedirectorFragment) getSupportFragmentManager()
                .findFragmentById(com.brabeto.tourist.R.id.fragment_container)).startInitialAction();
    }

    /**
     * Targets of RedirectViewModel's navigate events, which nothing posts yet.
     */
    public void navigateFirst() {
    }

    public void navigateSecond() {
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return MainRedirectorFragment.class;
    }

    @Nullable
    @Override
    protected GeneralActivity.ActionBarColor getActionBarColor() {
        // A null colour makes applyActionBarColor do nothing.
        return null;
    }

    @Nullable
    @Override
    protected GeneralActivity.ActionBarStatus getActionBarStatus() {
        return null;
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }
}
