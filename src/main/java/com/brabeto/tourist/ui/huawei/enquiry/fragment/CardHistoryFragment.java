/*
 * Shows the stored card's history: balance, a header row and the transaction list, plus a refund
 * notice and a menu link to the Baymax enquiry screen. onPostCreate takes the card data from
 * AppState, finishes the activity when there is none, and otherwise fills the amount text, builds
 * the list for the adapter and may show the refund dialog. Dialog and menu choices come back
 * through onActivityResult and onOptionsItemSelected.
 */
package com.brabeto.tourist.ui.huawei.enquiry.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.logging.Logger;
import util.ExternalNavigator;
import app.validation.AmountFormatter;
import app.validation.LuhnChecker;
import app.balance.CurrencyData;
import app.card2.TxnHistoryItem;
import app.txnhistory.TxnHistoryAdapter;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.huawei.enquiry.activities.BaymaxActivity;

import core2.AppState;
import core2.LocaleManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import bundle.CardOperationBundles;

public class CardHistoryFragment extends TxnHistoryFragment {
	private void showRefundDialog() {
		Logger.debug("aavsStatus="+cardData.getAavsStatus());
		// Shown only when the last transaction log is flagged as a refund, with "true" matched in
		// any case; the message names the refund date and formatted amount, and the positive
		// button returns request code 22 to onActivityResult.
		if ("true".equalsIgnoreCase(cardData.getLastTlogIsRefund())) {
			String str = getResources().getString(R.string.refund_success, new Object[] { cardData.getLastRefundDate(), AmountFormatter.formatAmount(cardData.getRefundDoneAmt()) });
			BaseAlertDialogFragment dialogFragment = AlertDialogFragment.newInstanceWithTarget(this, 22, true);
			BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(dialogFragment);
			builder.setMessageText(str);
			builder.setPositiveLabelResId(R.string.refund_about_detail);
			dialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
		}
	}
	private void populateTxnList() {
		// The adapter receives mixed entries: one CurrencyData header, then transactions and
		// Integer markers.
		List<Object> objectArr = new ArrayList<Object>();
		// The header keeps arguments 1, 3, 4 and 9: last reload date, AAVS amount, AAVS status, result code.
		objectArr.add(new CurrencyData(cardData.getLastAddValueDate(), null, cardData.getAutopayAmount(), cardData.getAavsStatus(), null, null, null, null, cardData.getStatus()));
		// Status R0 lists every transaction; any other status adds the single marker 3 instead.
		// Example: three transactions under R0 give seven entries: header, t1, 2, t2, 2, t3, 2.
		if (cardData.getStatus().equals("R0")) {
			TxnHistoryItem txn0;
			// Each transaction is followed by a separator entry (2).
			for (Iterator iterator = cardData.getTxnHistoryItemList().iterator(); iterator.hasNext(); objectArr
					.add(Integer.valueOf(2))) {
				txn0 = (TxnHistoryItem) iterator.next();
				objectArr.add(txn0);
			}
		} else {
			Logger.debug("TxnHistoryActivity onCreate iscardData 1313");
			objectArr.add(Integer.valueOf(3));
		}
		Logger.debug("TxnHistoryActivity onCreate iscardData 1414");
		TxnHistoryAdapter adapter = new TxnHistoryAdapter(getActivity(), objectArr);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
	}
	@Override
	protected String getActionBarTitle() {
		if (AppState.getInstance().getConfig() == null) {
			return "";

		} else {

			// Unlike BaymaxFragment, the check digit here is computed from the raw card number,
			// not the formatted one.
			return AmountFormatter.formatCardNumber(AppState.getInstance().getConfig().getOctopusNo()) + "(" + LuhnChecker.computeCheckDigit(AppState.getInstance().getConfig().getOctopusNo())
					+ ")";
		}
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);
		Logger.debug("TxnHistoryActivity onCreate 55");
		// Card data is taken from app state at this point; with none the activity closes and
		// nothing is drawn.
		cardData = AppState.getInstance().getConfig();
		Logger.debug("TxnHistoryActivity onCreate 66" + cardData);
		if (cardData == null) {
			Logger.debug("TxnHistoryActivity callfinish 11" + cardData);
			getActivity().finish();
		} else {
			Logger.debug("TxnHistoryActivity onCreate iscardData 88");
			// Header, amount, list and refund dialog run in this order, each reading the cardData
			// set above.
			setupHeader();
			Logger.debug("TxnHistoryActivity onCreate iscardData 99");
			updateAmountText();
			Logger.debug("TxnHistoryActivity onCreate iscardData 1010");
			populateTxnList();
			Logger.debug("TxnHistoryActivity onCreate iscardData 1111");
			showRefundDialog();
			Logger.debug("TxnHistoryActivity onCreate iscardData 1212");

			// onFirstLoad runs only on a fresh start, not when saved state is restored.
			if (savedInstanceState == null) {
				onFirstLoad();
			}
		}
	}

	private void onFirstLoad() {


	}

	private void setupHeader() {


	}


	protected void openBaymaxActivity() {
		Intent intent = new Intent(getActivity(), BaymaxActivity.class);
		// Passes the hex string, card number, formatted enquiry date and false to the bundle
		// builder, then starts the screen with request code 109.
		intent.putExtras(CardOperationBundles.createBaymaxBundle(cardData.getBaymaxHexString(), cardData.getOctopusNo(), AmountFormatter.formatDate(cardData.getEnquiryDate()), false));
		startActivityForResult(intent, 109);

	}

	protected void updateAmountText() {
		amountTextView.setText(AmountFormatter.formatAmount(cardData.getBalance()));
		// Green only for a positive balance; zero and negative show red. Example: 0.00 is red,
		// 0.01 is green.
		if (cardData.getBalance().compareTo(BigDecimal.ZERO) > 0) {
			amountTextView.setTextColor(getResources().getColor(R.color.green));
		} else {
			amountTextView.setTextColor(getResources().getColor(R.color.red));
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 22 with RESULT_OK comes from the refund dialog's positive button and opens the
		// refund information page chosen by the current language.
		if (requestCode == 22 && resultCode == Activity.RESULT_OK) {

			String str = LocaleManager.getInstance().getLocalizedStringByLanguage(getActivity(),
					"https://www.cardservice.example/redirect/en/app_about_refund.html",
					"https://www.cardservice.example/redirect/tc/app_about_refund.html");	ExternalNavigator.openUrl(getActivity(), str);

		}

	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.txn_history_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Logger.debug("TxnHistoryActivity callfinish 44");
			getActivity().finish();
		}else if( item.getItemId() ==R.id.action_baymax) {
			openBaymaxActivity();
		}
		return super.onOptionsItemSelected(item);
	}

}
