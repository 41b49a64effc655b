/*
 * Entry screen that decides where a launch goes and runs the wallet card flow. startInitialAction
 * starts RootViewModel, whose rooted event either opens the host's rooted screen or calls
 * onNotRooted on RedirectViewModel; that view model's redirect event runs redirectLogicFlow. The
 * flow checks the stored customer number and session key, the start policy and the product tour,
 * and eventually reaches the wallet check, which starts CardViewModel's wallet flow. The result
 * type then picks a dialog, the card list, the provisioning product list or a wallet state
 * request. Dialogs and child screens report back through onActivityResult by request code, and the
 * add-button flag kept in MainRedirectorViewModel decides whether closing a dialog finishes the
 * activity.
 */
package com.brabeto.tourist.ui.general.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import kotlin.Unit;
import app.databinding.MainRedirectorBinding;
import app.error.BaseError;
import app.logging.Logger;
import app.util.AppHelper;
import util.ExternalNavigator;
import app.wallet.BaseViewModelResult;

import auth.SessionInfo;

import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.cardlist.activities.CardListActivity;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.general.activities.MainRedirectorActivity;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiProvisionProductListActivity;
import com.brabeto.tourist.ui.policy.activity.StartPolicyActivity;
import com.brabeto.tourist.ui.producttour.activity.ProductTourActivity;
import com.brabeto.tourist.ui.setting.activities.SettingPageActivity;

import core.AppConfig;

import core2.AppState;
import core2.ErrorHandlingManager;
import core2.PreferenceManager;
import core2.StringResourceHelper;

import analytics.AnalyticsManager;

import huawei.nfc.HuaweiUtils;

import java.util.Observable;
import java.util.Observer;

import viewmodel.MainRedirectorViewModel;
import viewmodel.RedirectViewModel;
import viewmodel.RootViewModel;

import observer.ErrorObserver;

import card.CardViewModel;

import event.Event;
import event.EventObserver;
import support.WalletManager;

import function.Callback;

public class MainRedirectorFragment extends GeneralFragment {

    private RedirectViewModel redirectViewModel;
    private MainRedirectorViewModel mainRedirectorViewModel;
    private CardViewModel cardViewModel;
    private RootViewModel rootViewModel;

    /**
     * Valid only between onCreateView and onDestroyView; the loading and progress observers below
     * write to it.
     */
    private MainRedirectorBinding binding;

    private void onSettingsClick(View v) {
        startActivity(new Intent(requireActivity(), SettingPageActivity.class));
    }


    private void onAddButtonClick(View v) {
        // Setting the add flag routes the ready result types to the provisioning product list and
        // keeps closed dialogs with codes 11, 12 and 13 from finishing the activity.
        mainRedirectorViewModel.getLoadingLiveData().postValue(new Event<>(true));
        mainRedirectorViewModel.getRedirectProgressLiveData().postValue(new Event<>(false));
        mainRedirectorViewModel.setAddButtonOnClick(true);
        checkHuaweiWalletInstalled();
    }

    /**
     * A stored customer number plus session key goes straight to the wallet check. Otherwise the
     * start policy screen comes first, without waiting for a result. The product tour comes next,
     * then the register-and-sign-in chain (clearResults).
     */
    private void redirectLogicFlow() {
        Logger.debug("redirectLogicFlow");
        // with a stored customer number and session key, go straight to the wallet check
        if (!TextUtils.isEmpty(PreferenceManager.getInstance().getCustomerNumber(requireActivity()))
                && !TextUtils.isEmpty(PreferenceManager.getInstance().getSessionKey(requireActivity()))) {
            checkHuaweiWalletInstalled();

        } else {
            if (!PreferenceManager.getInstance().hasShownStartPolicy(requireContext())) {
                startActivity(new Intent(requireActivity(), StartPolicyActivity.class));
            } else if (!PreferenceManager.getInstance().hasShownProductTour(requireContext())) {
                // Request code 110: onActivityResult calls clearResults only on RESULT_OK, so
                // backing out of the tour does nothing further.
                startActivityForResult(new Intent(requireActivity(), ProductTourActivity.class), 110);
            } else {
                mainRedirectorViewModel.clearResults();
            }
        }
    }

    private void setupClickListeners() {
        binding.infoIcon.setOnClickListener(v -> onSettingsClick(v));
        binding.addButton.setOnClickListener(v -> onAddButtonClick(v));
    }

    /**
     * The request code is matched in onActivityResult once the dialog closes; codes 0 and 200 used
     * on this screen have no branch there.
     */
    private void showAlertDialog(String message, int requestCode) {
        BaseAlertDialogFragment dialog = AlertDialogFragment.newInstanceWithTarget(this, requestCode, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(dialog);
        builder.setIconResId(R.drawable.icn_warning_32);
        builder.setMessageText(message);
        builder.setPositiveLabelResId(R.string.generic_ok);
        dialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    @Override
    protected void onScreenTrack() {
        super.onScreenTrack();
        AnalyticsManager.getInstance().logEvent(AndroidApplication.instance, "e_tourist_main", AnalyticsManager.EventType.VIEW);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupClickListeners();
        startInitialAction();
    }


    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        // All view models are scoped to this fragment, and every observer uses the fragment
        // itself, not its view, as lifecycle owner.
        redirectViewModel = new ViewModelProvider(this).get(RedirectViewModel.class);
        redirectViewModel.init();
        redirectViewModel.getNavigateFirst().observe(this, new EventObserver<Boolean>(new Callback<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean bool) {
                // navigateFirst and navigateSecond require the host to be MainRedirectorActivity;
                // any other host throws ClassCastException.
                if (bool) {
                    ((MainRedirectorActivity) requireActivity()).navigateFirst();
                }
                return null;
            }
        }));

        redirectViewModel.getNavigateSecond().observe(this, new EventObserver<Boolean>(new Callback<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean bool) {
                if (bool) {
                    ((MainRedirectorActivity) requireActivity()).navigateSecond();
                }
                return null;
            }
        }));
        // Three view models (redirect, main redirector and root) drive the same loading icon, so
        // whichever event arrives last decides its visibility.
        redirectViewModel.getLoadingState().observe(this, new EventObserver<Boolean>(new Callback<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean arg0) {
                Logger.debug("getIsShowLoading=" + arg0);
                if (arg0) {
                    binding.loadingIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.loadingIcon.setVisibility(View.GONE);
                }
                return null;
            }
        }));
        redirectViewModel.getRedirectEvent().observe(this, new EventObserver<Boolean>(new Callback<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean value) {
                if (value) {
                    redirectLogicFlow();
                }
                return null;
            }
        }));


        mainRedirectorViewModel = new ViewModelProvider(this).get(MainRedirectorViewModel.class);
        mainRedirectorViewModel.init();
        // Token and login errors are handled alike: both dialogs use request code 20, whose OK
        // result reruns redirectLogicFlow while any other result finishes the activity.
        mainRedirectorViewModel.getTokenErrorResult().observe(this, new EventObserver<BaseError>(new Callback<BaseError, Unit>() {
            @Override
            public Unit invoke(BaseError baseError) {
                if (baseError != null)
                    new ErrorHandlingManager() {
                        @Override
                        protected void showErrorDialogResource(GeneralActivity activity, int resourceId, boolean finishActivity) {
                            showAlertDialog(getString(resourceId), 20);
                        }

                        @Override
                        protected void showErrorDialog(GeneralActivity activity, String message, boolean finishActivity) {
                            showAlertDialog(message, 20);
                        }
                    }.handleErrorFromFragment(baseError, MainRedirectorFragment.this, false);
                return null;
            }
        }));

        mainRedirectorViewModel.getLoginResult().observe(this, new EventObserver<SessionInfo>(new Callback<SessionInfo, Unit>() {
            @Override
            public Unit invoke(SessionInfo sessionInfo) {
                // A successful login leads straight into the wallet check, the same step a stored
                // session takes in redirectLogicFlow.
                if (sessionInfo != null)
                    checkHuaweiWalletInstalled();
                return null;
            }
        }));

        mainRedirectorViewModel.getLoginErrorResult().observe(this, new EventObserver<BaseError>(new Callback<BaseError, Unit>() {
            @Override
            public Unit invoke(BaseError baseError) {
                if (baseError != null)
                    new ErrorHandlingManager() {
                        @Override
                        protected void showErrorDialogResource(GeneralActivity activity, int resourceId, boolean finishActivity) {
                            showAlertDialog(getString(resourceId), 20);
                        }

                        @Override
                        protected void showErrorDialog(GeneralActivity activity, String message, boolean finishActivity) {
                            showAlertDialog(message, 20);
                        }
                    }.handleErrorFromFragment(baseError, MainRedirectorFragment.this, false);
                return null;
            }
        }));

        mainRedirectorViewModel.getLoadingLiveData().observe(this, new EventObserver<Boolean>(new Callback<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isShowLoading) {
                Logger.debug("isShowLoading=" + isShowLoading);
                if (isShowLoading) {
                    binding.loadingIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.loadingIcon.setVisibility(View.GONE);
                }
                return null;
            }
        }));

        mainRedirectorViewModel.getRedirectProgressLiveData().observe(this, new EventObserver<Boolean>(new Callback<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isShowRedirectProgress) {
                if (isShowRedirectProgress) {
                    binding.redirectNextPageLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.redirectNextPageLayout.setVisibility(View.GONE);
                }
                return null;
            }
        }));

        cardViewModel = new ViewModelProvider(this).get(CardViewModel.class);
        // huaweiResultObserver is a field initializer, so it already exists when this runs during
        // onActivityCreated.
        cardViewModel.getResult().observe(this, huaweiResultObserver);


        rootViewModel = ViewModelProviders.of(this).get(RootViewModel.class);
        rootViewModel.init();
        rootViewModel.getRootedEvent().observe(this, new EventObserver<Boolean>(
                new Callback<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean isRooted) {
                        // Only a true rooted event acts: with a stored root type the host's rooted
                        // screen opens, without one onNotRooted is called. False or null events
                        // change nothing here.
                        if (isRooted != null && isRooted) {
                            Logger.debug("rootType=" + PreferenceManager.getInstance().getRootType(requireActivity()));
                            if (PreferenceManager.getInstance().getRootType(requireActivity()) != null)
                                ((GeneralActivity) requireActivity()).startRootedActivity();
                            else
                                redirectViewModel.onNotRooted();
                        }

                        return null;
                    }
                }
        ));
        rootViewModel.getLoadingState().observe(this, new EventObserver<Boolean>(new Callback<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isShowLoading) {
                Logger.debug("isShowLoading=" + isShowLoading);
                if (isShowLoading) {
                    binding.loadingIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.loadingIcon.setVisibility(View.GONE);
                }
                return null;
            }
        }));


    }

    /**
     * Unlike the add button, this leaves the add flag as it is, so ready results take the wallet
     * state path unless the flag was already set.
     */
    public void startAddFlow() {
        mainRedirectorViewModel.getLoadingLiveData().postValue(new Event<>(true));
        checkHuaweiWalletInstalled();
    }

    private ErrorObserver huaweiResultObserver = new ErrorObserver<>(new Callback<BaseViewModelResult, Unit>() {
        @Override
        public Unit invoke(BaseViewModelResult result) {
            // The result is stored as the cached balance before the null check, so a null result
            // also overwrites the cache.
            AppState.getInstance().getCache().setBalance(result);

            if (result != null)
                switch (result.getResultType()) {
                    case 9:
                        openCardList();
                        break;
                    case 61:
                        showAlertDialog(getString(R.string.card_creating), 13);
                        break;
                    case 60:
                        showAlertDialog(getString(R.string.card_deleting), 13);
                        break;
                    case 8:
                    case 44:
                        mainRedirectorViewModel.getLoadingLiveData().postValue(new Event<>(false));
                        openCardList();
                        break;
                    case 3:
                        // Request code 0 has no branch in onActivityResult, so closing this dialog
                        // triggers nothing further.
                        showAlertDialog(getString(R.string.huawei_default_nfc_setting_text), 0);
                        break;
                    case 2:
                        // Codes 11 and 12 make onActivityResult open the app settings or the NFC
                        // settings on OK.
                        showAlertDialog(getString(R.string.huawei_request_permission_text), 11);
                        break;
                    case 1:
                        showAlertDialog(getString(R.string.main_page_nfc_is_turned_off_message), 12);
                        break;
                    case 4:
                    case 7:
                    case 42:
                        // Ready results: the loading icon gives way to the redirect progress
                        // layout and AppState is marked ready before the next step is chosen.
                        mainRedirectorViewModel.getLoadingLiveData().postValue(new Event<>(false));
                        AppState.getInstance().setReady(true);
                        mainRedirectorViewModel.getRedirectProgressLiveData().postValue(new Event<>(true));
                        Logger.debug("mainRedirectorViewModel.isAddButtonOnClick()" + mainRedirectorViewModel.isAddButtonOnClick());
                        // An add-button start clears the flag, so a later result takes the other
                        // path, and opens the provisioning product list with the SE id under
                        // request 200.
                        if (mainRedirectorViewModel.isAddButtonOnClick()) {
                            mainRedirectorViewModel.setAddButtonOnClick(false);
                            Intent intent = new Intent(requireActivity(), HuaweiProvisionProductListActivity.class);
                            intent.putExtra("SE_ID", AppConfig.getInstance().getSeId());
                            startActivityForResult(intent, 200);
                        } else {
                            // If the wallet state is already ready the request goes out now;
                            // otherwise walletStateObserver sends it on the next state change,
                            // until onPause removes it.
                            if (WalletManager.getInstance().getStateObservable().isWalletReady()) {
                                WalletManager.getInstance().requestState(true, MainRedirectorFragment.this);
                            } else {
                                WalletManager.getInstance().getStateObservable().addObserver(walletStateObserver);
                            }
                        }

                        break;
                    default:
                        // The message resource name is built from the result code, so code 5 looks
                        // up a string whose name ends in _5, with the generic error set as
                        // default; the formatted error details are appended.
                        if (result.getBaseResult() != null) {
                            StringResourceHelper resourceHelper = new StringResourceHelper(getContext(), "huawei_error_code_" + result.getBaseResult().getResultCode());
                            resourceHelper.setDefaultResource(R.string.huawei_generic_huawei_error);
                            showAlertDialog(resourceHelper.getString() + HuaweiUtils.formatErrorMessage(result), 13);
                        } else {
                            showAlertDialog(getString(R.string.huawei_generic_huawei_error), 13);
                        }

                        break;
                }
            else {
                // A null result shows the generic error with code 13.
                showAlertDialog(getString(R.string.huawei_generic_huawei_error), 13);
            }
            return null;
        }
    });

    private Observer walletStateObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            // The notification argument is unboxed as a boolean, so the observable must notify
            // with a Boolean; a null argument throws here.
            final boolean isReady = (boolean) o;
            WalletManager.getInstance().requestState(isReady, MainRedirectorFragment.this);
        }
    };

    public void checkHuaweiWalletInstalled() {
        if (AppHelper.isAppInstalled(requireActivity(), "com.huawei.wallet")) {
            // Loading is shown here too because the login and redirect paths reach this method
            // without the add button.
            mainRedirectorViewModel.getLoadingLiveData().postValue(new Event<>(true));
            cardViewModel.startWalletFlow(null);
            WalletManager.getInstance().refresh();
        } else {
            // Code 25 sends onActivityResult to the store link and then ends the process, whatever
            // the dialog returns.
            BaseAlertDialogFragment dialog = AlertDialogFragment.newInstanceWithTarget(this, 25, true);
            BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(dialog);
            builder.setMessageResId(R.string.install_huawei_wallet);
            builder.setPositiveLabelResId(R.string.generic_ok);
            dialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.debug("MainRedirectorFragment onActivityResult" + requestCode + " " + resultCode);
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                HuaweiUtils.openAppSettings(MainRedirectorFragment.this);
            }
            // During an add flow, closing the dialog keeps the screen open; on the launch path it
            // finishes the activity.
            if (!mainRedirectorViewModel.isAddButtonOnClick())
                requireActivity().finish();

        } else if (requestCode == 12) {

            if (resultCode == Activity.RESULT_OK) {
                HuaweiUtils.openNfcSettings(MainRedirectorFragment.this);
            }
            if (!mainRedirectorViewModel.isAddButtonOnClick())
                requireActivity().finish();

        } else if (requestCode == 13) {
            if (!mainRedirectorViewModel.isAddButtonOnClick())
                requireActivity().finish();

        } else if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK) {
                redirectLogicFlow();
            } else {
                requireActivity().finish();
            }
        } else if (requestCode == 25) {
            ExternalNavigator.openUrl(requireActivity(), "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params=" +
                    "{\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"package|com.huawei.wallet\"}]}&channelId=1234567");
            // System.exit ends the whole process right after the store link is handed off, so
            // nothing after this point runs.
            System.exit(0);
        } else if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {
                mainRedirectorViewModel.clearResults();
            }
        }

        // Code 106 belongs to the card list, and its OK result finishes this activity; it is
        // checked separately, but no code matches both this and the chain above.
        if (requestCode == 106) {
            if (resultCode == Activity.RESULT_OK) {
                requireActivity().finish();
            }

        }


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = MainRedirectorBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing here stops a pending wallet state request once the screen leaves the
        // foreground; it is added again only when another ready result arrives.
        WalletManager.getInstance().getStateObservable().deleteObserver(walletStateObserver);
    }

    public void openCardList() {
        // AppState is marked ready before the card list opens, whichever result type led here.
        AppState.getInstance().setReady(true);
        startActivityForResult(new Intent(requireActivity(), CardListActivity.class), 106);
    }

    public void startInitialAction() {
        Logger.debug("startAction");
        Logger.debug("startAction 11");
        Logger.debug("startAction 22");
        // Called from onPostCreate after the click listeners exist; the root view model's events
        // are handled by the observers registered in setupViewModels.
        rootViewModel.startAction();
    }
}
