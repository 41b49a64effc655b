package com.brabeto.tourist.ui.huawei.enquiry.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.card2.CardData;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

/**
 * The card history page: the remaining value above a list of the card's transactions. Subclasses
 * set cardData and fill both views.
 */
public class TxnHistoryFragment extends GeneralFragment {

	protected CardData cardData;
	protected TextView amountTextView;
	protected RecyclerView recyclerView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.txn_history_layout, container, false);
		amountTextView = view.findViewById(R.id.txn_history_amount_textview);
		recyclerView = view.findViewById(R.id.txn_history_recyclerview);
		return view;
	}
}
