/*
 * Blocking screen shown when a launch check fails, with the message, the button label and the
 * button action chosen by the LaunchCheck passed in the arguments. initArguments reads the check
 * before onPostCreate fills the texts and attaches the click listener, relying on the base class
 * hook order. Each handled button action posts a KILL_APP result to the settings, and two of them
 * also open a page.
 */
package com.brabeto.tourist.ui.general.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bootstrap.AppBootstrap;
import app.databinding.ServiceUnavailableBinding;
import app.logging.Logger;
import app.safetynet.CheckFailure;
import app.util.AppHelper;
import util.ExternalNavigator;

import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.KillResultNotifier;
import com.brabeto.tourist.pojo.LaunchCheck;

import core2.AppState;
import core2.LocaleManager;
import core2.PreferenceManager;

import mapping.ErrorMessageMapper;

public class ServiceUnavailableFragment extends GeneralFragment {

    /**
     * Decoded from the SERVICE_TYPE ordinal in initArguments; null until then.
     */
    private LaunchCheck serviceType;

    private ServiceUnavailableBinding binding;

    public static String getServiceUnavailableMessage(Context context) {

        String message;
        CheckFailure rootType = PreferenceManager.getInstance().getRootType(context);
        if (rootType != null) {
            Logger.debug("rootType??" + " true" + rootType);
            int rootTypeStringRes = ErrorMessageMapper.getInstance().getMessageResId(rootType);
            int rootFailReason = PreferenceManager.getInstance().getRootFailReason(context);
            // The mapped message gets a bracketed tag: root type X with fail reason 3 gives "…[X
            // 3]", and fail reason 0 gives "…[X ]".
            message = context.getString(rootTypeStringRes) + "[" + rootType.name() + " " + (rootFailReason != 0 ? rootFailReason : "") + "]";
        } else {
            message = context.getString(R.string.main_page_root_message_gcm_cancelled);
        }
        return message;
    }

    private void onActionButtonClick(View v) {
        switch (serviceType) {

            case MAINT:
                AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.KILL_APP);
                // LocaleManager picks one of the two maintenance page URLs by the current
                // language.
                ExternalNavigator.openUrl(requireActivity(), LocaleManager.getInstance().getLocalizedStringByLanguage(requireActivity(), "http://www.card-service.example/customer-service/reader-service/en/maintenance.html", "http://www.card-service.example/customer-service/reader-service/sc/maintenance.html"));
                break;
            case ROOTED:
                AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.KILL_APP);
                break;
            case CHECK_VERSION:
                AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.KILL_APP);
                AppHelper.openWebPage(requireActivity());
                break;


        }


    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // A missing SERVICE_TYPE falls back to MAINT's ordinal; a stored int outside the enum's
        // range makes the values() index throw.
        serviceType = LaunchCheck.values()[getArguments().getInt("SERVICE_TYPE", LaunchCheck.MAINT.ordinal())];
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        binding.versionCodeTextview.setText(getString(R.string.version) + " " + AppBootstrap.getInstance().getConfigManager().getVersionName());
        switch (serviceType) {
            case MAINT:
                binding.messageTextview.setText(R.string.service_unavailable_maint_message);
                binding.buttonTextview.setText(R.string.service_unavailable_maint_button);
                break;
            case CHECK_VERSION:
                binding.messageTextview.setText(R.string.service_unavailable_check_version_message);
                binding.buttonTextview.setText(R.string.service_unavailable_check_version_button);
                break;
            case ROOTED:
                // Reuses the static message builder, so this screen shows the same root detail
                // text as other callers.
                binding.messageTextview.setText(getServiceUnavailableMessage(requireActivity()));
                binding.buttonTextview.setText(R.string.close);
                break;
        }
        // The listener goes on after the texts are set, and onActionButtonClick switches on the
        // same serviceType.
        binding.buttonTextview.setOnClickListener(v -> onActionButtonClick(v));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = ServiceUnavailableBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view; the binding is used only from onPostCreate onward while the view
        // exists.
        binding = null;
    }

}
