package com.brabeto.tourist.ui.cardlist.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.cardlist.fragment.CardListFragment;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;

import app.validation.LuhnChecker;

import core.AppConfig;

import core2.PreferenceManager;

/**
 * Shows the card list under a two-line centred toolbar: the alias above, and the card number with
 * its check digit below.
 */
public class CardListActivity
        extends GeneralActivity {

    private TextView subtitleTextView;
    private TextView titleTextView;

    /**
     * Only the "SP_ALIAS" key is handled. Other preference changes leave the toolbar alone.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            if ("SP_ALIAS".equals(key)) {
                subtitleTextView.setText(PreferenceManager.getInstance().getAlias(AndroidApplication.instance));
            }
        }
    };

    @Override
    protected void onRefreshHuawei() {
        // The result is set before super so that it is already in place whatever
        // super.onRefreshHuawei() does next.
        this.setResult(Activity.RESULT_CANCELED);
        super.onRefreshHuawei();
    }

    @Override
    protected boolean isHuaweiRefreshDisabled() {
        return true;
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.general_activity_center_toolbar_layout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default result is OK. onRefreshHuawei and onDeleteHuawei switch it to CANCELED.
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        subtitleTextView = findViewById(R.id.toolbar_top_textview);
        titleTextView = findViewById(R.id.toolbar_bottom_textview);

        // Registered only after the toolbar views are found, because the listener writes to
        // subtitleTextView.
        PreferenceManager.getInstance().registerPrefsListener(this, preferenceListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered on destroy, so the listener stops touching this activity's views after it
        // is gone.
        PreferenceManager.getInstance().unregisterMainPrefsListener(this, preferenceListener);
    }

    public void updateTitle() {
        // With no card number, both toolbar lines are cleared.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getCardNumber())) {
            subtitleTextView.setText(PreferenceManager.getInstance().getAlias(AndroidApplication.instance));
            // Shows the number followed by its computed check digit in parentheses, as
            // number(digit).
            titleTextView.setText(AppConfig.getInstance().getCardNumber() + "(" + LuhnChecker.computeCheckDigit(AppConfig.getInstance().getCardNumber()) + ")");
        }else{
            subtitleTextView.setText("");
            titleTextView.setText(""+"");
        }
    }

    @Override
    protected void onDeleteHuawei() {
        // Same ordering as onRefreshHuawei: set CANCELED before handing over to super.
        this.setResult(Activity.RESULT_CANCELED);
        super.onDeleteHuawei();
    }

    @Override
    @Nullable
    protected Class<? extends Fragment> getFragmentClass() {
        return CardListFragment.class;
    }

    @Override
    @Nullable
    protected GeneralActivity.ActionBarStatus getActionBarStatus() {
        return GeneralActivity.ActionBarStatus.NOTHING;
    }

    @Override
    @Nullable
    protected GeneralActivity.ActionBarColor getActionBarColor() {
        return GeneralActivity.ActionBarColor.PURE_WHITE;
    }


}
