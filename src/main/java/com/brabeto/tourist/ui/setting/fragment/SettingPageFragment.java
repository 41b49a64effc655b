/*
 * Settings screen. Two switches are persisted through PreferenceManager: sound, and analytics,
 * which also re-initializes AnalyticsManager. Buttons open the language and reference screens. A
 * contact button opens an external chat link when a given app is installed, or a language-chosen
 * web form otherwise. A label shows the app version.
 */
package com.brabeto.tourist.ui.setting.fragment;

import analytics.AnalyticsManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.setting.activities.LanguagePageActivity;
import com.brabeto.tourist.ui.setting.activities.ReferencePageActivity;

import app.databinding.SettingPageBinding;

import app.util.AppHelper;
import util.ExternalNavigator;

import core2.LocaleManager;
import core2.PreferenceManager;

public class SettingPageFragment extends GeneralFragment {


    private SettingPageBinding binding;


    private void openLanguageSettings(View view) {

        // Opens a separate activity; LanguagePageFragment finishes it once a language is saved.
        Intent intent = new Intent(requireActivity(), LanguagePageActivity.class);

        startActivity(intent);
    }

    private void openReferences(View view) {

        startActivity(new Intent(requireActivity(), ReferencePageActivity.class));
    }

    private void contactUs(View view) {
        // Checks by package name whether the messaging app is installed. If it is, its chat link
        // with prefilled text opens; otherwise a web form, picked by app language, opens.
        if (AppHelper.isAppInstalled(requireActivity(), "com.whatsapp")) {

            ExternalNavigator.openUrl(requireActivity(), "https://wa.me/85200000000?text=Text%20Agent%20Now");
        } else {

            ExternalNavigator.openUrl(requireActivity(), LocaleManager.getInstance().getLocalizedStringByLanguage(requireActivity(),"https://www.cardservices.example/onlineform/consumer/general/global/mobile/en/contactus.jsp","https://www.cardservices.example/onlineform/consumer/general/global/mobile/sc/contactus.jsp"));
        }     }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);


        // The listener is attached before setChecked below. If the stored value differs from the
        // switch's layout default, the initial setChecked fires it and writes the same value back.
        binding.volumeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceManager.getInstance().setVolumeEnabled(requireContext(), isChecked);
            }
        });


        binding.volumeSwitch.setChecked(PreferenceManager.getInstance().isVolumeEnabled(requireContext()));

        binding.langBtn.setOnClickListener(this::openLanguageSettings);

        binding.referenceBtn.setOnClickListener(this::openReferences);

        binding.contactusBtn.setOnClickListener(this::contactUs);


        // Same order as the sound switch: the initial setChecked can call initializeAll with the
        // stored value on screen open. initializeAll runs before the preference is saved.
        binding.analyticsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AnalyticsManager.getInstance().initializeAll(requireActivity(), isChecked);

                PreferenceManager.getInstance().setAnalyticsEnabled(requireActivity(),isChecked);
            }
        });


        binding.analyticsSwitch.setChecked(PreferenceManager.getInstance().isAnalyticsEnabled(requireActivity()));

        // The text is the localized version label, a space, then the version name from AppHelper.
        binding.versionTextview.setText(getString(R.string.version)+" "+
        AppHelper.getAppVersionName(requireActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup savedInstanceState, @Nullable Bundle container) {
        super.onCreateView(inflater, savedInstanceState, container);
        binding = SettingPageBinding.inflate(inflater);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Home finishes the activity, then still falls through to the base handler.
        if (item.getItemId() == android.R.id.home) {

            requireActivity().finish();
        }


        return super.onOptionsItemSelected(item);
    }

    // Implementation specific
    @Override
    protected int getActionBarTitleRes() {
        return R.string.setting_actionbar_title;
    }
}
