/*
 * Lets the user pick English or Simplified Chinese, then saves the choice and closes the screen.
 * The visibility of the two check marks is the only selection state. onPostCreate seeds it from
 * the current language, the row clicks change it, and confirmLanguage reads it back to decide what
 * to pass to LocaleManager.
 */
package com.brabeto.tourist.ui.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.LanguageCode;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import app.databinding.LanguagePageBinding;

import core2.LocaleManager;

public class LanguagePageFragment extends GeneralFragment {
    private LanguagePageBinding binding;


    /**
     * Shows one check and hides the other, so after any tap at most one check is visible.
     */
    private void selectEnglish(View view) {
        binding.languageEnCheckImageView.setVisibility(View.VISIBLE);
        binding.languageScCheckImageView.setVisibility(View.GONE);
    }

    private void selectChinese(View view) {
        binding.languageScCheckImageView.setVisibility(View.VISIBLE);
        binding.languageEnCheckImageView.setVisibility(View.GONE);
    }

    private void confirmLanguage(View view) {

        // isShown also needs the view's ancestors to be visible. If no check is visible, no
        // language is set, but the activity still finishes.
        if (binding.languageEnCheckImageView.isShown()) {
            LocaleManager.getInstance().setLanguage(requireActivity(),LanguageCode.EN_US);
        } else if (binding.languageScCheckImageView.isShown()) {
            LocaleManager.getInstance().setLanguage(requireActivity(),LanguageCode.ZH_CN);
        }
        requireActivity().finish();
    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);


        binding.languageEnLayout.setOnClickListener(this::selectEnglish);

        binding.languageScLayout.setOnClickListener(this::selectChinese);

        // Only the matching check is made visible; the other keeps its layout default. A language
        // other than EN_US or ZH_CN leaves both at their defaults.
        if (LocaleManager.getInstance().getLanguage(requireActivity()) == LanguageCode.EN_US) {
            binding.languageEnCheckImageView.setVisibility(View.VISIBLE);
        } else if (LocaleManager.getInstance().getLanguage(requireActivity()) == LanguageCode.ZH_CN) {
            binding.languageScCheckImageView.setVisibility(View.VISIBLE);
        }

        binding.saveButton.setOnClickListener(this::confirmLanguage);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup savedInstanceState, @Nullable Bundle container) {
        super.onCreateView(inflater, savedInstanceState, container);
        binding = LanguagePageBinding.inflate(inflater);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the view tree is not held after it is destroyed; binding is unusable from
        // here on.
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Home finishes the activity, yet the call still falls through to the base handler and
        // returns its result.
        if (item.getItemId() == android.R.id.home) {

            requireActivity().finish();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getActionBarTitleRes() {
        return R.string.language_actionbar_title;
    }
}
