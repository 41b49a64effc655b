/*
 * Displays a PDF whose bytes are read from AppState's shared key slot, which the opener fills
 * before starting this screen. The screen title comes from the PDF_TYPE argument, an AgreementType
 * ordinal. Without that argument the title is empty.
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
import com.brabeto.tourist.pojo.AgreementType;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import app.databinding.PdfLayoutBinding;

import core2.AppState;

public class PDFFragment extends GeneralFragment {
    private PdfLayoutBinding binding;

    @Override
    protected String getActionBarTitle() {
        if (getArguments() != null && getArguments().containsKey("PDF_TYPE")){

            // The int is used as an index into values(): 0 picks the first constant, and a value
            // outside the enum's range throws ArrayIndexOutOfBoundsException.
            AgreementType agreementType = AgreementType.values()[getArguments().getInt("PDF_TYPE")];

            switch(agreementType){
                case TOU:
                    return getString(R.string.references_tou);
                case COI:
                    return getString(R.string.references_coi);
                case SOF:
                    return getString(R.string.references_sof);
                case PP:
                    return getString(R.string.references_pp);
                case SG:
                    return getString(R.string.references_sg);
                default:
                    // Constants without a case fall through to the empty title below.
                    break;
            }

        }
        return "";
    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);


        // The bytes are read once, here, so AppState must already hold the document by
        // onPostCreate. Rendering starts at page 0 with annotations off.
        binding.pdfView.fromBytes(AppState.getInstance().getKey())
                .enableAnnotationRendering(false)
                .defaultPage(0)
                .load();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup savedInstanceState, @Nullable Bundle container) {
        super.onCreateView(inflater, savedInstanceState, container);
        binding = PdfLayoutBinding.inflate(inflater);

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
}
