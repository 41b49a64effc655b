/*
 * Shows the receipt after a successful transfer. The layout is inflated in onCreateView and its
 * views are looked up in onViewCreated. onPostCreate reads the CardOperationResponseImpl from the
 * arguments and fills the views, so populateViews depends on findViews having run first. The
 * remaining row is first set to the transaction amount, then overwritten with a value derived from
 * the service fee and balance: green when zero or above, red when negative. Leaving by the finish
 * button or the home menu item posts a REFRESH_HUAWEI kill result through AppState's settings.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabeto.tourist.R;
import com.brabeto.tourist.customview.LeftRightTextView;
import com.brabeto.tourist.pojo.CardOperationResponseImpl;
import com.brabeto.tourist.pojo.KillResultNotifier;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import app.validation.AmountFormatter;
import core2.AppState;

import java.math.BigDecimal;

public class FundTransferSuccessFragment extends GeneralFragment {

    private TextView titleTextView;
    private TextView txnValueTextView;
    private TextView merchantTextView;
    private LeftRightTextView dateTimeTextView;
    private LeftRightTextView octopusNoTextView;
    private LeftRightTextView remainingTextView;
    private LeftRightTextView lastTopupTextView;
    private View finishButton;

    /**
     * Read from the "CARD_OPERATION_RESPONSE" argument. populateViews dereferences it without a
     * check, so it must be present.
     */
    private CardOperationResponseImpl cardOperationResponse;


    /**
     * Uses getView(), so it only works once the view exists, which is why it is called from
     * onViewCreated.
     */
    private void findViews() {
        titleTextView = (TextView) getView().findViewById(R.id.title_textview);
        txnValueTextView = (TextView) getView().findViewById(R.id.txn_value_textview);
        merchantTextView = (TextView) getView().findViewById(R.id.merchant_textview);

        dateTimeTextView = (LeftRightTextView) getView().findViewById(R.id.tap_card_success_date_time_textview);
        octopusNoTextView = (LeftRightTextView) getView().findViewById(R.id.tap_card_success_octopus_no_textview);

        remainingTextView = (LeftRightTextView) getView().findViewById(R.id.remaining_textview);
        lastTopupTextView = (LeftRightTextView) getView().findViewById(R.id.tap_card_success_date_of_last_topup_textview);


        finishButton = getView().findViewById(R.id.fund_transfer_finish_button);
    }


    private void readArguments() {
        Bundle bundle = getArguments();
        cardOperationResponse = bundle.getParcelable("CARD_OPERATION_RESPONSE");
        // A BALANCE string that is not numeric makes the BigDecimal constructor throw
        // NumberFormatException.
        if (bundle.containsKey("BALANCE") && bundle.getString("BALANCE") != null) {
            BigDecimal remain = new BigDecimal(bundle.getString("BALANCE"));
        }
    }

    private void populateViews() {

        BigDecimal top_up_amt = cardOperationResponse.getTransactionAmount();
        merchantTextView.setText(R.string.fund_transfer_success_amount_added);

        titleTextView.setText(R.string.fund_transfer_success_huawei_transfer);

        txnValueTextView.setText(TextUtils.concat("", AmountFormatter.formatAmount(top_up_amt)));
        dateTimeTextView.descTextView.setText(AmountFormatter.formatDateTime(cardOperationResponse.getTransactionTime()));
        if (!TextUtils.isEmpty(cardOperationResponse.getOctopusNo())) {
            // The slice bounds come from the raw number's length but are applied to the formatted
            // text. For a raw length of 8, characters 4 to 7 of the formatted string are shown
            // after four bullet dots. A raw number shorter than four characters gives a negative
            // start index and throws.
            octopusNoTextView.descTextView.setText("••••" + "" + AmountFormatter.formatOctopusNo(cardOperationResponse.getOctopusNo()).substring(cardOperationResponse.getOctopusNo().length() - 4, cardOperationResponse.getOctopusNo().length()));
        }
        // This value is always overwritten further down, because both branches set the same view
        // again.
        remainingTextView.descTextView.setText(AmountFormatter.formatAmount(top_up_amt));
        lastTopupTextView.descTextView.setText(AmountFormatter.formatDate(cardOperationResponse.getCreateTime()));


        if (cardOperationResponse.getBalance() != null) {
            // Remaining equals service fee minus balance. For example, fee 100 and balance 30 give
            // 70 in green, while balance 120 gives -20 in red. getServiceFee must be non-null in
            // both branches.
            BigDecimal remain = cardOperationResponse.getServiceFee().subtract(cardOperationResponse.getBalance());
            String nRemain = AmountFormatter.formatAmount(remain);

            if (remain.compareTo(BigDecimal.ZERO) >= 0) {
                remainingTextView.descTextView.setTextColor(getResources().getColor(R.color.green));
            } else {
                remainingTextView.descTextView.setTextColor(getResources().getColor(R.color.red));
            }
            remainingTextView.descTextView.setText(nRemain);
        } else {
            // With no balance, the service fee itself is shown, colored by its own sign.
            String nRemain = AmountFormatter.formatAmount(cardOperationResponse.getServiceFee());
            if (cardOperationResponse.getServiceFee().compareTo(BigDecimal.ZERO) >= 0) {
                remainingTextView.descTextView.setTextColor(getResources().getColor(R.color.green));
            } else {
                remainingTextView.descTextView.setTextColor(getResources().getColor(R.color.red));
            }
            remainingTextView.descTextView.setText(nRemain);
        }

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishClicked();
            }
        });
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        readArguments();
        populateViews();
    }

    @Override
    protected void setupViewModels() {

        super.setupViewModels();
    }

    public void onFinishClicked() {
        // Only posts the kill result; this fragment does not close the screen itself.
        AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.REFRESH_HUAWEI);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass result is discarded. The layout is inflated without attaching it to the
        // container, because the fragment system attaches the returned view.
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fund_transfer_success_layout, container, false);
        return root;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The home button posts the same kill result as the finish button, then the superclass
            // still handles the item.
            AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.REFRESH_HUAWEI);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();


    }
}
