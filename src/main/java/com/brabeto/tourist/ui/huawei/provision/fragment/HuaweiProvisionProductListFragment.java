/*
 * Shows the products that can be added to the card's secure element and lets the user pick one of
 * them or the card transfer row, then moves on to the terms screen. setupViewModels creates the
 * NFC controller and the view model and subscribes to the product list request. initArguments
 * stores the SE id, onViewCreated binds the views, and onPostCreate builds the list and fires the
 * request. The view model holds the state that the list, the click handlers and onNextClicked all
 * use: the product list, its adapter, the selected product and the SE id. On Next, a selected
 * product first goes through the controller's startIssue before its terms screen opens; the
 * transfer choice opens the terms screen directly.
 */
package com.brabeto.tourist.ui.huawei.provision.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.huawei.provision.ProductListAdapter;

import analytics.AnalyticsManager;

import bundle.CardOperationBundles;

import com.brabeto.androidsdk.model.huawei.ProductData;
import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiProvisionTNCActivity;

import core2.ErrorHandlingManager;

import app.crypto.ProductListResponse;

import decoration.ItemSpacingDecoration;

import app.error.BaseError;

import event.EventObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.logging.Logger;

import huawei.nfc.HuaweiNfcBase;

import viewmodel.ProductListViewModel;

public class HuaweiProvisionProductListFragment extends GeneralFragment {
    /**
     * Anonymous controller bound to this fragment. It observes from setupViewModels until
     * onDestroy, runs startIssue for a chosen product and receives every activity result.
     */
    private HuaweiNfcBase provisionController;
    private RecyclerView recyclerView;
    private TextView productDescTextView;
    private View cardTransferLayout;
    private View cardTransferCheckbox;
    private View nextButton;

    /**
     * Holds the SE id, the list that backs the adapter, the adapter itself and the selected
     * product. A null selected product means either the transfer row or nothing is chosen.
     */
    private ProductListViewModel viewModel;

    @Override
    protected void initArguments() {
        super.initArguments();
        // Needs non-null arguments and a view model that setupViewModels has already created;
        // otherwise this throws. The id stored here goes into both terms bundles.
        viewModel.setSeId(getArguments().getString("SE_ID"));
    }

    @Override
    protected int getActionBarTitleRes() {
        return R.string.huawei_add_new_octopus_title;
    }

    @Override
    protected void onScreenTrack() {
        super.onScreenTrack();
        AnalyticsManager.getInstance().logEvent(AndroidApplication.instance, "e_tourist_addoctopus",
                AnalyticsManager.EventType.VIEW);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.verbose("product list start");

        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.huawei_provision_product_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.huawei_provision_product_list_recycleview);
        cardTransferLayout = view.findViewById(R.id.card_transfer_layout);
        cardTransferCheckbox = view.findViewById(R.id.card_transfer_checkbox);
        productDescTextView = view.findViewById(R.id.product_desc_textview);
        nextButton = view.findViewById(R.id.next_btn);
    }

    @Override
    protected void onPostCreate(final @Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The adapter has to exist before the request runs, because the success observer calls
        // notifyDataSetChanged on it.
        setupRecyclerView();
        loadProductList();
    }

    private void loadProductList() {
        // The success observer or the error observer dismisses this dialog, whichever one fires.
        showLoadingDialog(false);
        viewModel.getProductListRequest().execute();
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        // Supplies this fragment as the host. startObserving here is paired with stopObserving in
        // onDestroy.
        provisionController = new HuaweiNfcBase() {
            @Override
            public GeneralFragment getFragment() {
                return HuaweiProvisionProductListFragment.this;
            }
        };
        provisionController.startObserving();

        viewModel = ViewModelProviders.of(this).get(ProductListViewModel.class);

        viewModel.init();

        viewModel.getProductListRequest().getSuccessLiveData().observe(this, productListObserver);
        // Failures of the list request go to productClickObserver, which passes them to
        // ErrorHandlingManager.
        viewModel.getProductListRequest().getErrorLiveData().observe(this, productClickObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before setupViewModels has assigned the
        // controller.
        if (provisionController != null)
            provisionController.stopObserving();
    }

    /**
     * Rebuilds the list in place so the adapter's reference to it stays valid. It keeps only
     * entries whose flag is exactly Boolean.TRUE, so null or FALSE entries are dropped. Example:
     * for [A false, B true, C null, D true] the list becomes [B, D], B is checked and selected,
     * and i ends at 2. If no entry qualifies, the list is left empty and the selection and
     * description are not touched.
     */
    private EventObserver<ProductListResponse> productListObserver = new EventObserver<>(new Function1<ProductListResponse,
            Unit>() {
        @Override
        public Unit invoke(ProductListResponse productListResponse) {
            dismissLoadingDialog();
            // i counts kept products, not loop positions, so the first kept product is preselected
            // even when earlier entries were skipped; at that point get(0) is productData.
            int i = 0;
            viewModel.getProductList().clear();

            // Only products available for provisioning are listed; the first one is preselected
            for (ProductData productData : productListResponse.getProductList()) {
                if (Boolean.TRUE.equals(productData.getProvisioningAvailable())) {
                    viewModel.getProductList().add(productData);
                    if (i == 0) {
                        viewModel.getProductList().get(0).setChecked(true);
                        productDescTextView.setText(R.string.huawei_provision_desc);
                        viewModel.setSelectedProduct(productData);
                    }
                    i++;
                }
            }
            // A single notify after the whole rebuild redraws the list.
            viewModel.getAdapter().notifyDataSetChanged();
            return null;
        }
    });

    private EventObserver<BaseError> productClickObserver = new EventObserver<>(new Function1<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError error) {
            dismissLoadingDialog();
            new ErrorHandlingManager().handleErrorFromFragment(error, HuaweiProvisionProductListFragment.this, true);
            return null;
        }
    });

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter gets the same list instance that productListObserver clears and refills, so
        // those changes appear after each notify.
        viewModel.setAdapter(new ProductListAdapter(viewModel.getProductList(), new ProductListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Unchecks every product before checking the tapped one, so at most one product is
                // checked. Hiding the transfer checkbox also takes the transfer path out of
                // onNextClicked.
                cardTransferCheckbox.setVisibility(View.GONE);
                for (ProductData other : viewModel.getProductList()) {
                    other.setChecked(false);
                }
                ProductData productData = viewModel.getProductList().get(position);
                productData.setChecked(true);
                viewModel.getAdapter().notifyDataSetChanged();
                viewModel.setSelectedProduct(productData);
                productDescTextView.setText(R.string.huawei_provision_desc);
            }
        }));
        recyclerView.setAdapter(viewModel.getAdapter());

        recyclerView.addItemDecoration(new ItemSpacingDecoration(requireContext()));

        // Choosing transfer unchecks all products and clears the selection. The visible checkbox
        // is what onNextClicked later tests to pick the transfer path.
        cardTransferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(ProductData productData: viewModel.getProductList()) {
                    productData.setChecked(false);
                }
                viewModel.setSelectedProduct(null);
                viewModel.getAdapter().notifyDataSetChanged();
                cardTransferCheckbox.setVisibility(View.VISIBLE);
                productDescTextView.setText(R.string.huawei_cardtransfer_desc);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
    }


    /**
     * A selected product takes priority over transfer. isShown also requires the ancestors to be
     * visible and attached. If neither branch applies, the tap does nothing.
     */
    private void onNextClicked() {
        if (viewModel.getSelectedProduct() != null) {
            final ProductData productData = viewModel.getSelectedProduct();

            Logger.debug("productData onClick= " + productData.toString());
            showLoadingDialog(false);
            // The dialog shown just before this stays up until onNfcReady fires. The callback
            // builds the terms bundle from the SE id, the product and its large phone 3x image.
            provisionController.startIssue(productData.getProductName().toString(), new HuaweiNfcBase.Callback() {
                @Override
                public void onNfcReady() {
                    dismissLoadingDialog();
                    Logger.verbose("selected product=" + productData.getProductName().toString());
                    Intent intent = new Intent(requireActivity(), HuaweiProvisionTNCActivity.class);
                    intent.putExtras(CardOperationBundles.createProductTncBundle(viewModel.getSeId(), productData,
                            productData.getProductImage().getPhone().getLarge().getImage3x()));
                    // Request code 200 is the one onActivityResult checks for the 202 result.
                    startActivityForResult(intent, 200);
                }
            });
        } else if (cardTransferCheckbox.isShown()) {
            Intent intent = new Intent(requireActivity(), HuaweiProvisionTNCActivity.class);
            intent.putExtras(CardOperationBundles.createCardTransferTncBundle(viewModel.getSeId()));
            startActivityForResult(intent, 200);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 202 from the following screens is passed up and closes this screen
        if (requestCode == 200 && resultCode == 202) {
            getActivity().setResult(202);
            getActivity().finish();
        }
        // The controller gets every result, even after the 202 branch has called finish.
        if (provisionController != null)
            provisionController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home closes the activity directly, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            requireActivity().finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
