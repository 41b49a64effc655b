/*
 * A single tour page that reads an image resource id and a description resource id from its
 * arguments and shows them through view binding.
 */
package com.brabeto.tourist.ui.huawei.provision.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import app.databinding.ProvisionProductTourInnerBinding;

public class HuaweiProvisionProductTourInnerFragment extends GeneralFragment {
    private ProvisionProductTourInnerBinding binding;
    /**
     * Both fields hold resource ids. Bundle.getInt returns 0 for a missing key.
     */
    private int imageRes;
    private int descriptionRes;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = ProvisionProductTourInnerBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This relies on initArguments having filled both ids and on the binding created in
        // onCreateView.
        binding.image.setImageResource(imageRes);
        binding.descriptionText.setText(descriptionRes);
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // getArguments must be non-null, otherwise the reads below throw.
        Bundle bundle = getArguments();
        imageRes = bundle.getInt("IMAGE");
        descriptionRes = bundle.getInt("DESCRIPTION_TEXT");
    }
}
