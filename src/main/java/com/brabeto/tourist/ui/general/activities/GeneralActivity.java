/*
 * Base screen for the app's activities, which starts the app checks, builds the layout, toolbar
 * and initial fragment, and reacts to kill results. In onCreate it first creates the view models
 * and observes their events, then lets subclasses set up data, then builds the layout, toolbar and
 * first fragment and subscribes to kill results posted on the shared settings object. Check events
 * open the service-unavailable screen, show or hide a single progress dialog, or, when all checks
 * pass, start a balance enquiry. The enquiry result may post a further kill result that reaches
 * the subscribed activities. Subclasses pick the fragment, toolbar colour and navigation icon
 * through abstract getters and override the empty or finishing hooks. onTrimMemory and onResume
 * share the static appReady flag to tell a return from background apart from an ordinary resume.
 */
package com.brabeto.tourist.ui.general.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import bundle.CardOperationBundles;
import checking.BalanceViewModel;
import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.pojo.KillResultNotifier;
import com.brabeto.tourist.pojo.LaunchCheck;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import core.AppConfig;
import enquiry.EnquiryViewModel;
import event.EventObserver;
import event.LoadingState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.logging.Logger;
import core2.AppState;
import core2.PreferenceManager;
import observer.ErrorObserver;
import app.wallet.BaseViewModelResult;
import app.util.DeviceHelper;
import app.util.FragmentNavigator;

import java.util.Observable;

public abstract class GeneralActivity extends LocaleActivity implements BaseAlertDialogFragment.ResultListener {
    /**
     * Set in onCreate and cleared at the end of every onResume, so the first onResume after
     * creation skips both the background and the normal resume hooks.
     */
    public boolean justCreated;
    protected ProgressDialog loadingDialog;
    protected View baseLayout;
    protected View coordinatorLayout;
    protected Toolbar toolbar;
    private boolean returnedFromBackground;
    /**
     * Activity-scoped model that runs the app checks and owns the loading event, which both the
     * check flow and the balance enquiry post to.
     */
    protected BalanceViewModel viewModel;
    /**
     * Runs the balance enquiry; its results are delivered to enquiryObserver.
     */
    private EnquiryViewModel balanceViewModel;
    /**
     * Added to the shared settings object in initView and removed in onDestroy; each posted kill
     * result is forwarded to killActivityHandling.
     */
    private KillResultNotifier.KillResultObserver huaweiObserver = new KillResultNotifier.KillResultObserver() {
        @Override
        public void update(Observable observable, Object o) {
            killActivityHandling((KillResultNotifier.KillResult) o);
        }
    };

    /**
     * KILL_APP finishes with RESULT_OK; DELETE_HUAWEI and REFRESH_HUAWEI go to overridable hooks
     * that by default also finish; any other value, null included, is ignored.
     */
    private void killActivityHandling(KillResultNotifier.KillResult killResult) {
        if (killResult == KillResultNotifier.KillResult.KILL_APP) {
            Logger.debug("killActivityHandling");
            setResult(Activity.RESULT_OK);
            GeneralActivity.this.finish();
        } else if (killResult == KillResultNotifier.KillResult.DELETE_HUAWEI) {
            onDeleteHuawei();
        } else if (killResult == KillResultNotifier.KillResult.REFRESH_HUAWEI) {
            onRefreshHuawei();
        }
    }

    /**
     * Raises the static appReady flag, which the next onResume of any GeneralActivity reads as a
     * return from background and then clears.
     */
    protected void markHomePressed() {
        AndroidApplication.appReady = true;
    }

    protected void onRefreshHuawei() {
        GeneralActivity.this.finish();
    }

    protected void registerHuaweiObserver() {
        AppState.getInstance().getSettings().addObserver(huaweiObserver);
    }

    /**
     * Shows the loading dialog through the loading event before starting the enquiry;
     * enquiryObserver posts the matching FALSE when a result arrives, which dismisses it.
     */
    public void retrieveHuaweiBalance() {
        Logger.debug("startRetrieveHuaweiBalance in GeneralActivity");
        viewModel.getLoadingEvent().postValue(new LoadingState<>(Boolean.TRUE));
        balanceViewModel.startEnquiry(null);
    }

    /**
     * Both layouts must contain the ids looked up in findViews, since findViews runs right after
     * this.
     */
    protected void setLayout() {
        if (hasElevation()) {
            setContentView(com.brabeto.tourist.R.layout.general_activity_layout_has_elevation);
        } else {
            setContentView(com.brabeto.tourist.R.layout.general_activity_layout_no_elevation);
        }
    }

    /**
     * Maps the subclass colour to a background and a text colour resource, then tints the status
     * bar, navigation icon, title and toolbar background. Nothing is done without a support action
     * bar or when the colour is null.
     */
    protected void applyActionBarColor() {
        if (getSupportActionBar() != null) {
            ActionBarColor actionBarColor = getActionBarColor();
            if (actionBarColor != null) {
                // The light status bar flag stays true for every mapped colour except TRANSPARENT;
                // GREEN and PTS_BLUE fall to the final else and also clear it.
                boolean applyLightStatusBar = true;
                int textColor = 0;
                int backgroundColor = 0;
                if (actionBarColor == GeneralActivity.ActionBarColor.BLUE) {
                    backgroundColor = com.brabeto.tourist.R.color.colorPrimaryDark;
                    textColor = android.R.color.white;
                } else if (actionBarColor == GeneralActivity.ActionBarColor.YELLOW) {
                    backgroundColor = com.brabeto.tourist.R.color.standard_octopus_orange;
                    textColor = android.R.color.white;
                } else if (actionBarColor == GeneralActivity.ActionBarColor.TRANSPARENT) {
                    applyLightStatusBar = false;
                    backgroundColor = android.R.color.transparent;
                    textColor = android.R.color.white;
                } else if (actionBarColor == GeneralActivity.ActionBarColor.LIGHT_GREY) {
                    textColor = com.brabeto.tourist.R.color.dark_grey_text_color;
                    backgroundColor = com.brabeto.tourist.R.color.actionbar_grey;
                } else if (actionBarColor == GeneralActivity.ActionBarColor.PURE_WHITE) {
                    backgroundColor = com.brabeto.tourist.R.color.actionbar_white;
                    textColor = com.brabeto.tourist.R.color.dark_grey_text_color;
                } else if (actionBarColor == GeneralActivity.ActionBarColor.BLACK) {
                    backgroundColor = com.brabeto.tourist.R.color.black;
                    textColor = android.R.color.white;
                } else
                    applyLightStatusBar = false;

                // The icon is chosen and tinted with the text colour unless the status is NOTHING;
                // a null status also enters here and gets the back arrow, since only CLOSE selects
                // the close icon.
                if (getActionBarStatus() != ActionBarStatus.NOTHING) {
                    if (getActionBarStatus() == ActionBarStatus.CLOSE) {
                        toolbar.setNavigationIcon(com.brabeto.tourist.R.drawable.ic_close_white_24dp);
                    } else {
                        toolbar.setNavigationIcon(com.brabeto.tourist.R.drawable.abc_ic_ab_back_material);
                    }
                    // SRC_ATOP recolours the icon's opaque pixels with the text colour while
                    // keeping its shape.
                    toolbar.getNavigationIcon().setColorFilter(getResources().getColor(textColor), PorterDuff.Mode.SRC_ATOP);
                }
                DeviceHelper.applyStatusBarColor(this, backgroundColor, applyLightStatusBar);
                toolbar.setTitleTextColor(getResources().getColor(textColor));
                toolbar.setBackgroundColor(getResources().getColor(backgroundColor));
            }
        }

    }

    /**
     * Enables the up button for every status except NOTHING, null included; CLOSE swaps the
     * indicator for the close icon and MENU additionally enables the home button.
     */
    protected void applyActionBarStatus() {
        if (getSupportActionBar() != null) {
            GeneralActivity.ActionBarStatus actionBarStatus = getActionBarStatus();
            if (actionBarStatus != GeneralActivity.ActionBarStatus.NOTHING) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            if (actionBarStatus == GeneralActivity.ActionBarStatus.CLOSE) {
                getSupportActionBar().setHomeAsUpIndicator(com.brabeto.tourist.R.drawable.ic_close_white_24dp);
            } else if (actionBarStatus == GeneralActivity.ActionBarStatus.MENU) {
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs the LocaleActivity and NfcActivity setup (language listener, NFC
        // controller) before any view model or view work here.
        super.onCreate(savedInstanceState);
        justCreated = true;
        // View models and their observers come first, so onSetupData can already use viewModel and
        // check events are observed before any view exists.
        setupViewModels();
        onSetupData();
        initView(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        // Closes any open loading dialog before the activity is torn down.
        dismissLoadingDialog();
        super.onDestroy();
        // Pairs with registerHuaweiObserver; without it the settings object would keep calling
        // killActivityHandling on a destroyed activity.
        AppState.getInstance().getSettings().deleteObserver(huaweiObserver);
    }

    /**
     * The order is fixed: findViews needs the content view, setupActionBar needs the toolbar
     * found, and the fragment goes into the container from the layout.
     */
    protected void initView(@Nullable final Bundle savedInstanceState) {
        setLayout();
        findViews();
        setupActionBar();
        showFragment(savedInstanceState);
        registerHuaweiObserver();
    }

    /**
     * Fragment placed in the container on a fresh start by showFragment.
     */
    @Nullable
    protected abstract Class<? extends Fragment> getFragmentClass();

    /**
     * Only on a fresh start: with a saved state the fragment manager restores the earlier
     * fragment, and adding again would stack a second copy. Any exception from addInitialFragment
     * is printed and rethrown as a RuntimeException, so a bad class aborts onCreate.
     */
    protected void showFragment(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Logger.debug("fragmentClass" + getFragmentClass());
            try {
                FragmentNavigator.addInitialFragment(this, getFragmentClass());
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("this is not a fragment class");
            }
        }
    }

    /**
     * Hook run during onCreate after the view models exist and before the layout is inflated.
     */
    protected void onSetupData() {

    }

    protected void findViews() {
        baseLayout = findViewById(com.brabeto.tourist.R.id.general_base_layout);
        coordinatorLayout = findViewById(com.brabeto.tourist.R.id.general_coordinator_layout);
        toolbar = (Toolbar) findViewById(com.brabeto.tourist.R.id.toolbar);
    }

    protected boolean hasElevation() {
        return true;
    }

    /**
     * Does nothing when isActionBarSkipped is true. A hidden toolbar is still installed as the
     * support action bar, so the status and colour are applied to it anyway.
     */
    protected void setupActionBar() {
        if (!isActionBarSkipped()) {
            setSupportActionBar(toolbar);
            if (!isToolbarVisible()) {
                toolbar.setVisibility(View.GONE);
            } else {
                getSupportActionBar().setShowHideAnimationEnabled(true);
                // Clears the title so the toolbar shows no text unless a subclass sets one later.
                getSupportActionBar().setTitle("");
            }
            applyActionBarStatus();
            applyActionBarColor();
        }
    }

    /**
     * ViewModelProvider scopes the model to this activity, so a recreate (for example after a
     * language change) gets the same instance back; startAppChecking is still called on every
     * onCreate.
     */
    protected void setupViewModels() {
        viewModel = new ViewModelProvider(this).get(BalanceViewModel.class);
        viewModel.startAppChecking();
        // Each observer receives the event's Boolean; only true acts, so a false maintenance or
        // version event opens nothing.
        viewModel.getMaintenanceEvent().observe(this, new EventObserver<>(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean showMaintenance) {
                if (showMaintenance) {
                    startMaintenanceActivity();
                }
                return null;
            }
        }));
        viewModel.getCheckVersionEvent().observe(this, new EventObserver<>(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean showCheckVersion) {
                if (showCheckVersion) {
                    startCheckVersionActivity();
                }
                return null;
            }
        }));
        // Controls the single progress dialog: true shows it, false dismisses it. Both the check
        // flow and the enquiry path post here.
        viewModel.getLoadingEvent().observe(this, new EventObserver<>(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isShowLoading) {
                Logger.debug("activity isShowLoadin=" + isShowLoading);
                if (isShowLoading) {
                    showLoadingDialog(false);
                } else {
                    dismissLoadingDialog();
                }
                return null;
            }
        }));

        // Only true calls onAllCheckingSuccess, which by default starts the balance enquiry.
        viewModel.getAllCheckingSuccessEvent().observe(this, new EventObserver<>(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isFinishAllChecking) {
                Logger.debug("start app checking getAllCheckingSuccess" + isFinishAllChecking);
                if (isFinishAllChecking) {
                    onAllCheckingSuccess();
                }
                return null;
            }
        }));


        // Also scoped to this activity; enquiryObserver is tied to this lifecycle, so LiveData
        // delivers results only while the activity is at least started.
        balanceViewModel = ViewModelProviders.of(this).get(EnquiryViewModel.class);
        balanceViewModel.getEnquiryResult().observe(this, enquiryObserver);
    }

    /**
     * Default reaction to passed checks; MainRedirectorActivity replaces it with its own flow.
     */
    protected void onAllCheckingSuccess() {
        retrieveHuaweiBalance();
    }

    protected void onDeleteHuawei() {
        finish();
    }

    /**
     * Hides the loading dialog first, then for a non-null result branches on getResultType, and
     * finally stores whatever was received, null included, in the shared cache.
     */
    private Observer enquiryObserver = new ErrorObserver<>(new Function1<BaseViewModelResult, Unit>() {
        @Override
        public Unit invoke(BaseViewModelResult baseResult) {
            Logger.debug("huaweiEnquiryObserver=" + baseResult);
            viewModel.getLoadingEvent().postValue(new LoadingState<>(Boolean.FALSE));
            if (baseResult != null) {
                int resultType = baseResult.getResultType();
                // Types 1, 2 and 3 change nothing; 8, 9 and 44 may post REFRESH_HUAWEI; every
                // other type posts DELETE_HUAWEI unless canRemoveHuawei returns true.
                switch (resultType) {
                    case 1:
                    case 2:
                    case 3:
                        break;
                    case 8:
                    case 9:
                    case 44:
                        // A true result here also skips storing the card number below.
                        if (isHuaweiRefreshDisabled()) {
                            break;
                        }
                        // A different card than the stored one triggers a refresh
                        if (!TextUtils.isEmpty(PreferenceManager.getInstance().getPreviousCardNum(AndroidApplication.instance)) && !PreferenceManager.getInstance().getPreviousCardNum(AndroidApplication.instance).equals(AppConfig.getInstance().getCardNum())) {
                            AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.REFRESH_HUAWEI);
                        }
                        // The current number is stored after the comparison, so the next result
                        // compares against it. Example: stored A, current B, so a refresh is
                        // posted and B stored; a later result with B posts nothing. An empty
                        // stored number never triggers a refresh and is simply filled in.
                        PreferenceManager.getInstance().setPreviousCardNum(AndroidApplication.instance, AppConfig.getInstance().getCardNum());
                        break;
                    default:
                        // A true result from canRemoveHuawei skips the removal; the default false
                        // lets DELETE_HUAWEI be posted.
                        if (canRemoveHuawei()) {
                            break;
                        }
                        Logger.debug("remove card");
                        // Delivered through the settings object to the kill-result observers,
                        // including this activity's own, which routes it to onDeleteHuawei.
                        AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.DELETE_HUAWEI);
                }
            }
            AppState.getInstance().getCache().setBalance(baseResult);
            return null;
        }
    });

    protected boolean canRemoveHuawei() {
        return false;
    }

    protected boolean isHuaweiRefreshDisabled() {
        return false;
    }

    /**
     * True bypasses setupActionBar entirely, so no support action bar is installed and neither
     * apply method runs from there.
     */
    protected boolean isActionBarSkipped() {
        return false;
    }

    @Nullable
    protected abstract ActionBarColor getActionBarColor();

    @Nullable
    protected abstract ActionBarStatus getActionBarStatus();

    /**
     * While loadingDialog is non-null, further calls do nothing, so repeated loading events do not
     * stack dialogs. The dialog cannot be dismissed by the user; only dismissLoadingDialog closes
     * it.
     */
    public void showLoadingDialog(boolean isCanceledOnTouchOutside) {
        Logger.debug("showLoadingDialog");
        if (loadingDialog == null) {
            Logger.info("show dialog success");
            // Above API 19 the app's dialog theme is used; on 19 and below this context is wrapped
            // in the platform Holo light dialog theme.
            if (Build.VERSION.SDK_INT > 19) {
                loadingDialog = new ProgressDialog(this, com.brabeto.tourist.R.style.Theme_Dialog);
            } else {
                ContextThemeWrapper cw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
                loadingDialog = new ProgressDialog(cw);
            }
            loadingDialog.setMessage(getString(com.brabeto.tourist.R.string.loading));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    /**
     * Each start method opens ServiceUnavailableActivity with a LaunchCheck reason in its extras;
     * ServiceUnavailableActivity turns the maintenance and version ones into no-ops.
     */
    public void startMaintenanceActivity() {
        Intent nextIntent = new Intent(this, ServiceUnavailableActivity.class);
        nextIntent.putExtras(CardOperationBundles.forLaunchCheck(LaunchCheck.MAINT));
        startActivity(nextIntent);
    }

    public void startRootedActivity() {
        Intent nextIntent = new Intent(this, ServiceUnavailableActivity.class);
        nextIntent.putExtras(CardOperationBundles.forLaunchCheck(LaunchCheck.ROOTED));
        startActivity(nextIntent);
    }

    public void startCheckVersionActivity() {
        Intent nextIntent = new Intent(this, ServiceUnavailableActivity.class);
        nextIntent.putExtras(CardOperationBundles.forLaunchCheck(LaunchCheck.CHECK_VERSION));
        startActivity(nextIntent);
    }

    /**
     * The first resume after onCreate only clears the flags. On later resumes a set appReady means
     * the UI was hidden, so the app checks are restarted; otherwise onResumeNormal runs. Because
     * appReady is static, the first GeneralActivity to resume consumes it.
     */
    @Override
    protected void onResume() {
        // super.onResume first runs LocaleActivity's recreate check and NfcActivity's controller
        // start.
        super.onResume();
        Logger.debug("lifecycle onResume");
        if (!justCreated) {
            Logger.debug("lifecycle not onCreates");
            if (AndroidApplication.appReady) {
                returnedFromBackground = false;
                Logger.debug("lifecycle return from background");
                refreshFromBackground();
            } else {
                onResumeNormal();
            }
        }
        justCreated = false;
        AndroidApplication.appReady = false;
    }


    /**
     * Reruns the app checks, whose events feed the observers registered in setupViewModels.
     */
    protected void refreshFromBackground() {
        viewModel.restartAppChecking();
    }

    protected void onResumeNormal() {
    }

    protected void onStartRefresh() {

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_DOWN) {
            ev.getAction();
        }
        // Exceptions thrown while dispatching a touch are swallowed
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI goes out of view, for example after
     * Home; that is what marks the next resume as a return from background.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.debug("lifecycle onTrimMemory");
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Logger.debug("lifecycle is onTrimMemory");
            if (!returnedFromBackground) {
                returnedFromBackground = true;
                Logger.debug("lifecycle onHomeButtonPressed");
                markHomePressed();
            }
        }
        returnedFromBackground = false;

    }

    /**
     * Only a showing dialog is dismissed and released from the field; a dialog that exists but is
     * not showing stays referenced, and showLoadingDialog keeps skipping while it does.
     */
    public void dismissLoadingDialog() {
        Logger.info("show transcieve dismiss dialog");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Empty default for dialog results; subclasses override it to react.
     */
    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * onStartRefresh runs on every start, but only once the application object reports
     * initialized.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug("onStart=" + AndroidApplication.instance.initialized);
        if (AndroidApplication.instance.initialized) {
            onStartRefresh();
        }
    }

    /**
     * Parcelled as its ordinal, so reordering or inserting constants changes what already written
     * parcels decode to, and an out-of-range int makes createFromParcel throw.
     */
    public enum ActionBarStatus implements Parcelable {
        BACK, CLOSE, NOTHING, MENU;

        public static final Creator<ActionBarStatus> CREATOR = new Creator<ActionBarStatus>() {
            @Override
            public ActionBarStatus createFromParcel(Parcel in) {
                return ActionBarStatus.values()[in.readInt()];
            }

            @Override
            public ActionBarStatus[] newArray(int size) {
                return new ActionBarStatus[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }
    }

    /**
     * False hides the toolbar view but still keeps it as the support action bar.
     */
    protected boolean isToolbarVisible() {
        return true;
    }

    /**
     * Parcelled by ordinal like ActionBarStatus; GREEN and PTS_BLUE have no branch of their own in
     * applyActionBarColor.
     */
    public enum ActionBarColor implements Parcelable {
        YELLOW, BLUE, GREEN, TRANSPARENT, PTS_BLUE, LIGHT_GREY, BLACK, PURE_WHITE;

        public static final Creator<ActionBarColor> CREATOR = new Creator<ActionBarColor>() {
            @Override
            public ActionBarColor createFromParcel(Parcel in) {
                return ActionBarColor.values()[in.readInt()];
            }

            @Override
            public ActionBarColor[] newArray(int size) {
                return new ActionBarColor[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }
    }


}
