package com.brabeto.tourist.ui.cardlist.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.logging.Logger;

import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.huawei.refund.activities.HuaweiRefundInAppLoadingActivity;
import com.brabeto.tourist.ui.huawei.refund.activities.HuaweiRefundInfoActivity;

import analytics.AnalyticsManager;

import app.databinding.CardDetailBinding;
import app.crypto.SoInfo;
import app.crypto.SoInfoListResponse;
import app.crypto.SoInfoResponse;
import kotlin.Unit;
import app.error.BaseError;
import app.validation.AmountFormatter;
import app.validation.LuhnChecker;

import core.AppConfig;

import core2.ErrorHandlingManager;

import event.EventObserver;

import function.Callback;

import viewmodel.CardDetailViewModel;

/**
 * Card settings screen: it shows the card ID, registration date, alias and notification switch,
 * and saves alias and notification changes. Save is visible only while the edit text or the switch
 * differs from the values last stored in viewModel.
 */
public class CardDetailFragment extends GeneralFragment {

    private MenuItem saveMenuItem;

    private CardDetailBinding binding;

    @Override
    protected int getActionBarTitleRes() {
        return R.string.carddetail_page_title;
    }

    private CardDetailViewModel viewModel;

    private Observer soInfoObserver = new EventObserver<>(new Callback<SoInfoResponse, Unit>() {
        @Override
        public Unit invoke(SoInfoResponse soInfoResponse) {
            dismissLoadingDialog();
            Logger.debug("soInfoResponse=" + soInfoResponse);
            // The list may hold several cards. Only an entry whose normalized card ID equals the
            // normalized configured card number updates the screen; with no match, the view stays
            // as it was.
            for (SoInfo soInfo : soInfoResponse.getSoInfoList()) {
                Logger.debug("soinfo 11=" + soInfo);
                Logger.debug("soinfo 22=" + AppConfig.getInstance().getCardNumber());
                if (AmountFormatter.normalize(soInfo.getCardId()).equals(AmountFormatter.normalize(AppConfig.getInstance().getCardNumber()))) {
                    binding.remarksTextView.setText(soInfo.getAlias());
                    binding.remarksEditText.setText(soInfo.getAlias());

                    binding.remarksTextView.setVisibility(View.VISIBLE);
                    binding.remarksEditText.setVisibility(View.GONE);

                    // The viewModel copies are the baseline the text and switch listeners compare
                    // against to decide whether Save shows.
                    viewModel.setNotificationEnabled(soInfo.getAllowNotification());
                    viewModel.setAlias(soInfo.getAlias());

                    if (soInfo.getAllowNotification()) {
                        binding.notificationSwitch.setChecked(true);
                    } else {
                        binding.notificationSwitch.setChecked(false);
                    }

                    // The screen now matches the fetched data, so there is nothing to save.
                    saveMenuItem.setVisible(false);

                    binding.cardIdView.getDescTextView().setText(soInfo.getCardId() + "(" + LuhnChecker.computeCheckDigit(soInfo.getCardId()) + ")");
                    // The registration time is converted to a date and formatted for display.
                    binding.registerDateView.getDescTextView().setText(AmountFormatter.format(AmountFormatter.toDate(soInfo.getRegTime())));

                }
            }
            return null;

        }
    });

    private Observer errorObserver = new EventObserver<>(new Callback<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError baseError) {
            dismissLoadingDialog();

            ErrorHandlingManager m = new ErrorHandlingManager() {
                @Override
                protected void showErrorDialogResource(GeneralActivity activity, int messageResId, boolean sendCrashReport) {
                    // Request code 23 ties this alert to onActivityResult, where a positive answer
                    // retries the fetch.
                    showAlert(CardDetailFragment.this.getString(messageResId), 23);
                }

                @Override
                protected void showErrorDialog(GeneralActivity activity, String message, boolean sendCrashReport) {
                    showAlert(message, 23);
                }
            };
            m.handleErrorFromFragment(baseError, CardDetailFragment.this, true);
            return null;
        }
    });

    private Observer saveSuccessObserver = new EventObserver<>(new Callback<SoInfoListResponse, Unit>() {
        @Override
        public Unit invoke(SoInfoListResponse soInfoListResponse) {
            dismissLoadingDialog();
            binding.remarksTextView.setVisibility(View.VISIBLE);
            binding.remarksEditText.setVisibility(View.GONE);
            // The saved text becomes the displayed alias. The next two lines move the baseline to
            // the saved values so Save stays hidden.
            binding.remarksTextView.setText(binding.remarksEditText.getText());
            saveMenuItem.setVisible(false);

            viewModel.setNotificationEnabled(binding.notificationSwitch.isChecked());
            viewModel.setAlias(binding.remarksEditText.getText().toString());

            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.remarksEditText.getWindowToken(), 0);

            return null;
        }
    });

    private Observer saveErrorObserver = new EventObserver<>(new Callback<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError baseError) {
            dismissLoadingDialog();
            // Save errors use the default ErrorHandlingManager, so they do not trigger the
            // retry-on-OK path used for fetch errors.
            ErrorHandlingManager m = new ErrorHandlingManager();
            m.handleErrorFromFragment(baseError, CardDetailFragment.this, true);
            return null;
        }
    });

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = CardDetailBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    protected void onScreenTrack() {
        super.onScreenTrack();
        AnalyticsManager.getInstance().logEvent(AndroidApplication.instance, "e_tourist_card_settings", AnalyticsManager.EventType.VIEW);

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        binding.refundInfoLayout.setOnClickListener(this::openRefundInfo);
        binding.refundCardView.setOnClickListener(this::openRefundLoading);
        binding.remarksTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.remarksTextView.setVisibility(View.GONE);
                binding.remarksEditText.setVisibility(View.VISIBLE);
                binding.remarksEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });
        // The alias is limited to 20 characters.
        binding.remarksEditText.setMaxLength(20);
        binding.remarksEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Save shows if either the alias text or the switch differs from the stored
                // baseline. This same check is repeated in the switch listener below; keep the two
                // in step.
                if (binding.remarksEditText.getText().toString().equals(viewModel.getAlias()) &&
                        viewModel.isNotificationEnabled() == binding.notificationSwitch.isChecked()) {
                    saveMenuItem.setVisible(false);
                } else {
                    saveMenuItem.setVisible(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.debug("edittext11=" + binding.remarksEditText.getText());
                Logger.debug("edittext22=" + viewModel.getAlias());
                Logger.debug("notification11=" + viewModel.isNotificationEnabled());
                Logger.debug("notification22=" + binding.notificationSwitch.isChecked());
                Logger.debug("comopare1=" + (!binding.remarksEditText.getText().toString().equals(viewModel.getAlias())));
                Logger.debug("comopare2=" + (viewModel.isNotificationEnabled() != binding.notificationSwitch.isChecked()));
                // Same visibility rule as the alias TextWatcher.
                if (binding.remarksEditText.getText().toString().equals(viewModel.getAlias()) &&
                        viewModel.isNotificationEnabled() == binding.notificationSwitch.isChecked()) {
                    saveMenuItem.setVisible(false);
                } else {
                    saveMenuItem.setVisible(true);
                }
            }
        });
    }

    private void openRefundInfo(View view){
        Intent intent = new Intent(requireActivity(), HuaweiRefundInfoActivity.class);
        startActivity(intent);
    }

    private void openRefundLoading(View view) {
        Logger.debug("syncSoInfo HuaweiRefundLoadingActivity");
        Intent intent = new Intent(requireActivity(), HuaweiRefundInAppLoadingActivity.class);
        startActivity(intent);
    }

    /**
     * The dialog targets this fragment with requestCode, so its result comes back through
     * onActivityResult.
     */
    private void showAlert(String message, int requestCode) {
        BaseAlertDialogFragment fragment =
                AlertDialogFragment.newInstanceWithTarget(CardDetailFragment.this, requestCode, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(fragment);
        builder.setIconResId(R.drawable.icn_warning_32);
        builder.setMessageText(message);
        builder.setPositiveLabelResId(R.string.generic_ok);
        fragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    private void fetchSoInfo() {
        // Both identifiers must be set on the fetch object before fetch() runs.
        showLoadingDialog(false);
        viewModel.getFetch().setCustomerNumber(AppConfig.getInstance().getCardNumber());
        viewModel.getFetch().setOctopusNo(AppConfig.getInstance().getOctopusNo());
        viewModel.getFetch().fetch();
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        viewModel = new ViewModelProvider(this).get(CardDetailViewModel.class);
        viewModel.init();
        // Observers are attached before fetchSoInfo() so the first result or error is delivered to
        // them. They are tied to the fragment's lifecycle.
        viewModel.getFetch().getSoInfo().observe(this, soInfoObserver);
        viewModel.getFetch().getError().observe(this, errorObserver);
        viewModel.getSave().getSuccess().observe(this, saveSuccessObserver);
        viewModel.getSave().getError().observe(this, saveErrorObserver);
        fetchSoInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A confirmed error alert (request code 23) triggers one more
        // fetch.
        if (requestCode == 23 && resultCode == -1) {
            fetchSoInfo();

        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.card_detail_menu, menu);
        // Both observers and both listeners dereference saveMenuItem, which is assigned only here
        // once the menu is inflated.
        saveMenuItem = menu.findItem(R.id.save_btn);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view binding with the view, so the fragment holds no destroyed views.
        // Callbacks that use binding rely on it being set.
        this.binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            requireActivity().finish();
        } else if (item.getItemId() == R.id.save_btn) {
            showLoadingDialog(false);
            // Sends the current edit text and switch state. The baseline moves only when the
            // save-success observer runs.
            viewModel.getSave().setCustomerNumber(AppConfig.getInstance().getCardNumber());
            viewModel.getSave().setNotificationEnabled(binding.notificationSwitch.isChecked());
            viewModel.getSave().setAlias(binding.remarksEditText.getText().toString());
            viewModel.getSave().save();

        }
        return super.onOptionsItemSelected(item);
    }
}
