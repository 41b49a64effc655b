/*
 * Shows a list of top-up history items for the current card and leaves which items appear, and
 * what a retry tap does, to subclasses. setupViewModels creates the view model and subscribes the
 * two observers to its repository. onCreateView inflates the binding. onPostCreate needs both of
 * those, then wires the adapter and calls loadData. loadData stamps the repository with the
 * current card and executes it, and the outcome comes back through one of the observers, each of
 * which closes the loading dialog. Subclasses rebuild viewModel.getItems() in onDataLoaded, which
 * is the list the adapter was built over.
 */
package com.brabeto.tourist.ui.cardlist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.TopupStatusAdapter;
import app.crypto.SoHistoryResponse;
import app.crypto.TopupCreditcardHistory;
import app.error.BaseError;
import kotlin.Unit;

import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import core.AppConfig;
import core2.ErrorHandlingManager;

import viewmodel.TopupViewModel;

import app.databinding.TopupListBinding;

import event.EventObserver;

import function.Callback;

public abstract class TopupListFragment extends GeneralFragment {

    protected TopupListBinding binding;
    private TopupStatusAdapter adapter;
    protected TopupViewModel viewModel;

    /**
     * Runs on a successful load. The subclass refills the item list first, and only then is the
     * adapter told the whole data set changed, so the rows are redrawn from the new contents.
     */
    private Observer listObserver = new EventObserver<>(new Callback<SoHistoryResponse, Unit>() {
        @Override
        public Unit invoke(final SoHistoryResponse soHistoryResponse) {
            dismissLoadingDialog();
            onDataLoaded(soHistoryResponse);
            adapter.notifyDataSetChanged();
            return null;
        }
    });

    /**
     * Runs on a failed load. The loading dialog is closed before the error is handed to the error
     * manager with this fragment as its host.
     */
    private Observer errorObserver = new EventObserver<>(new Callback<BaseError, Unit>() {
        @Override
        public Unit invoke(final BaseError baseError) {
            dismissLoadingDialog();
            new ErrorHandlingManager().handleErrorFromFragment(baseError, TopupListFragment.this, true);
            return null;
        }
    });

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The retry position indexes viewModel.getItems(), the same list the adapter displays, so
        // the tapped row's item is what reaches onItemClicked.
        adapter = new TopupStatusAdapter(viewModel.getItems(), new TopupStatusAdapter.RetryListener() {
            @Override
            public void onRetry(final int position) {
                onItemClicked(viewModel.getItems().get(position));
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        viewModel = new ViewModelProvider(this).get(TopupViewModel.class);
        viewModel.init();
        viewModel.getRepository().getSuccessData().observe(this, listObserver);
        viewModel.getRepository().getErrorData().observe(this, errorObserver);
    }

    protected void loadData() {
        showLoadingDialog(false);
        viewModel.getRepository().setSeId(AppConfig.getInstance().getSeId());
        viewModel.getRepository().setCardId(AppConfig.getInstance().getCardId());
        viewModel.getRepository().execute();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = TopupListBinding.inflate(inflater);
        return binding.getRoot();
    }

    protected abstract void onItemClicked(final TopupCreditcardHistory item);

    protected abstract void onDataLoaded(final SoHistoryResponse soHistoryResponse);
}
