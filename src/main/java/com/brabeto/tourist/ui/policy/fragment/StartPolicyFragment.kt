/*
 * Shows the start privacy policy PDF and lets the user accept or leave. setupViews gives the view
 * model's PDF task the agreement type and a language-dependent URL and starts it; setupViewModels
 * registers observers that either render the downloaded bytes or route the error, both first
 * dismissing the loading dialog. Accepting records the policy as shown, opens the product tour and
 * finishes the host activity.
 */
package com.brabeto.tourist.ui.policy.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.StartPolicyBinding
import app.error.BaseError
import app.logging.Logger
import com.brabeto.tourist.R
import com.brabeto.tourist.pojo.AgreementType
import com.brabeto.tourist.ui.general.fragment.GeneralFragment
import com.brabeto.tourist.ui.producttour.activity.ProductTourActivity
import core2.ErrorHandlingManager
import core2.LocaleManager
import core2.PreferenceManager
import event.EventObserver
import viewmodel.StartPolicyViewModel

class StartPolicyFragment : GeneralFragment() {

    override fun getActionBarTitleRes(): Int = R.string.reference_start_pp

    /**
     * Inflated once on first access and returned as the fragment's view root.
     */
    val binding by lazy {
        StartPolicyBinding.inflate(layoutInflater)
    }

    private val viewModel by viewModels<StartPolicyViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupViews()
    }

    override fun setupViewModels() {
        super.setupViewModels()
        // The view model is initialised before its PDF download task is observed.
        viewModel.initialize()
        // Observers are bound to this fragment's lifecycle, so they stop receiving after it is
        // destroyed.
        viewModel.getPdfState().getSuccessData().observe(this, pdfBytesObserver)
        viewModel.getPdfState().getErrorData().observe(this, errorObserver)
    }


    private val pdfBytesObserver = EventObserver<ByteArray> { bytes ->
        dismissLoadingDialog()
        // Renders from the first page with annotations off.
        binding.pdfView.fromBytes(bytes)
            .enableAnnotationRendering(false)
            .defaultPage(0)
            .load()
    }

    private val errorObserver = EventObserver<BaseError> { baseError ->
        Logger.debug("pdfDownloadResponseErrorResponse")
        dismissLoadingDialog()
        // Passes the error with the fragment and a true flag to the shared error handler.
        ErrorHandlingManager().handleErrorFromFragment(baseError, this, true)
    }

    fun setupViews() {
        // Type and URL are set before execute so the download uses them.
        viewModel.getPdfState().setAgreementType(AgreementType.START_PP)
        viewModel.getPdfState().setUrl(
            LocaleManager.getInstance().getLocalizedStringByLanguage(
                requireContext(),
                "https://www.cardcompany.example/en/document/privacy_policy.pdf",
                "https://www.cardcompany.example/sc/document/privacy_policy.pdf"
            )
        )
        viewModel.getPdfState().execute()

        binding.cancelBtn.setOnClickListener {
            onBackClicked(it)
        }
        binding.confirmBtn.setOnClickListener {
            onAgreeClicked(it)
        }

    }


    private fun onBackClicked(view: View) {
        // Cancel behaves exactly like the system back button.
        requireActivity().onBackPressed()
    }

    private fun onAgreeClicked(view: View) {
        // Stored before leaving so the preference is already set when the product tour starts.
        PreferenceManager.getInstance().setHasShownStartPolicy(requireContext(), true)
        Intent(requireActivity(), ProductTourActivity::class.java).let {
            it.putExtras(Bundle().apply {
                // Tells ProductTourActivity it was opened from this policy screen.
                putBoolean("FROM_START_POLICY", true)
            })
            startActivity(it)
        }
        // Finishing removes this screen from the back stack, so back from the tour does not return
        // here.
        activity?.finish()
    }
}
