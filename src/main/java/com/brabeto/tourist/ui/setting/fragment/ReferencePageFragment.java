/*
 * Lists legal documents and a licenses entry. Each document button shows a loading dialog, then
 * sets an agreement type and a language-chosen address on the view model's PDF state and executes
 * it. The success observer dismisses the dialog, stores the bytes in AppState and opens
 * PDFActivity with extras built from the state's data. The error observer dismisses the dialog and
 * passes the error to ErrorHandlingManager. So both observers must stay registered, or the dialog
 * is never dismissed.
 */
package com.brabeto.tourist.ui.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.AgreementType;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.setting.activities.OpenSourceActivity;
import com.brabeto.tourist.ui.setting.activities.PDFActivity;

import app.databinding.ReferencePageBinding;

import app.error.BaseError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.logging.Logger;

import core2.AppState;
import core2.ErrorHandlingManager;
import core2.LocaleManager;

import bundle.CardOperationBundles;

import event.EventObserver;

import viewmodel.StartPolicyViewModel;

public class ReferencePageFragment extends GeneralFragment {
    private ReferencePageBinding binding;
    private StartPolicyViewModel viewModel;


    /**
     * The type and address are both set on the shared PDF state before execute. The address is one
     * of the two given, chosen by getLocalizedStringByLanguage from the app's language.
     */
    private void showTouPdf(View view) {

        showLoadingDialog(false);
        viewModel.getPdfState().setAgreementType(AgreementType.TOU);
        viewModel.getPdfState().setUrl(LocaleManager.getInstance().getLocalizedStringByLanguage(requireContext(),
                "https://app.cardpay.example/mobile_app/tourist/hpo_tou_en.pdf",
                "https://app.cardpay.example/mobile_app/tourist/hpo_tou_sc.pdf"));
        viewModel.getPdfState().execute();

    }

    /**
     * Same sequence as showTouPdf, with the COI type and its address pair.
     */
    private void showCoiPdf(View view) {


        showLoadingDialog(false);
        viewModel.getPdfState().setAgreementType(AgreementType.COI);
        viewModel.getPdfState().setUrl(LocaleManager.getInstance().getLocalizedStringByLanguage(requireContext(),
                "https://www.cardissuer.example/en/document/conditions_of_issue.pdf",
                "https://www.cardissuer.example/sc/document/conditions_of_issue.pdf"));
        viewModel.getPdfState().execute();


    }

    /**
     * Same sequence, with the SOF type and its address pair.
     */
    private void showSofPdf(View view) {

        showLoadingDialog(false);
        viewModel.getPdfState().setAgreementType(AgreementType.SOF);
        viewModel.getPdfState().setUrl(LocaleManager.getInstance().getLocalizedStringByLanguage(requireContext(),
                "https://www.cardissuer.example/en/document/schedule_of_fees.pdf",
                "https://www.cardissuer.example/sc/document/schedule_of_fees.pdf"));
        viewModel.getPdfState().execute();

    }

    /**
     * Same sequence, with the SG type and its address pair.
     */
    private void showSgPdf(View view) {


        showLoadingDialog(false);
        viewModel.getPdfState().setAgreementType(AgreementType.SG);
        viewModel.getPdfState().setUrl(LocaleManager.getInstance().getLocalizedStringByLanguage(requireContext(),
                "https://www.cardissuer.example/en/document/online_safety.pdf",
                "https://www.cardissuer.example/sc/document/online_safety.pdf"));
        viewModel.getPdfState().execute();
    }

    /**
     * Same sequence, with the PP type and its address pair.
     */
    private void showPpPdf(View view) {


        showLoadingDialog(false);
        viewModel.getPdfState().setAgreementType(AgreementType.PP);
        viewModel.getPdfState().setUrl(LocaleManager.getInstance().getLocalizedStringByLanguage(requireContext(),
                "https://www.cardissuer.example/en/document/privacy_policy.pdf",
                "https://www.cardissuer.example/sc/document/privacy_policy.pdf"));
        viewModel.getPdfState().execute();
    }

    /**
     * Licenses need no download, so no loading dialog is shown; the activity opens directly.
     */
    private void openLicenses(View view) {


        Intent intent = new Intent(requireActivity(), OpenSourceActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        binding.touBtn.setOnClickListener(this::showTouPdf);

        binding.coiBtn.setOnClickListener(this::showCoiPdf);

        binding.sofBtn.setOnClickListener(this::showSofPdf);


        binding.onlineSgBtn.setOnClickListener(this::showSgPdf);

        binding.privacyPolicyBtn.setOnClickListener(this::showPpPdf);

        binding.opensourceBtn.setOnClickListener(this::openLicenses);
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        // The view model is scoped to this fragment. initialize runs on every call to
        // setupViewModels.
        viewModel = new ViewModelProvider(this).get(StartPolicyViewModel.class);
        viewModel.initialize();
        // The observers use the fragment itself as lifecycle owner, not its view lifecycle. Both
        // observer fields are set by field initializers at construction, so they are non-null
        // here.
        viewModel.getPdfState().getSuccessData().observe(this, pdfObserver);
        viewModel.getPdfState().getErrorData().observe(this, errorObserver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup savedInstanceState, @Nullable Bundle container) {
        super.onCreateView(inflater, savedInstanceState, container);
        binding = ReferencePageBinding.inflate(inflater);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            requireActivity().finish();
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on a successful download. Storing the bytes in AppState first is what lets PDFFragment
     * read them when PDFActivity starts.
     */
    private Observer pdfObserver = new EventObserver<>(new Function1<byte[], Unit>() {
        @Override
        public Unit invoke(byte[] pdf) {

            dismissLoadingDialog();
            AppState.getInstance().setKey(pdf);
            Intent intent = new Intent(requireActivity(), PDFActivity.class);
            // The state's data is turned into PDFActivity extras by CardOperationBundles.
            intent.putExtras(CardOperationBundles.buildPdfExtras(viewModel.getPdfState().getData()));
            startActivity(intent);

            // The Kotlin Function1 must return Unit; from Java, null is returned.
            return null;
        }
    });

    /**
     * Runs on a failed download: logs, dismisses the loading dialog shown by the button handler,
     * then hands the error over with this fragment as host.
     */
    private Observer errorObserver = new EventObserver<>(new Function1<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError error) {

            Logger.debug("pdfDownloadResponseErrorResponse");
            dismissLoadingDialog();
            new ErrorHandlingManager().handleErrorFromFragment(error, ReferencePageFragment.this, true);
            return null;
        }
    });

    // Implementation specific
    @Override
    protected int getActionBarTitleRes() {
        return R.string.references_actionbar_title;
    }
}
