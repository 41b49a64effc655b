/*
 * Supplies the three settings GeneralActivity defines for the card history screen:
 * CardHistoryFragment as its fragment, a pure white action bar and the back-button action bar
 * mode, each a fixed value.
 */
package com.brabeto.tourist.ui.huawei.enquiry.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.huawei.enquiry.fragment.CardHistoryFragment;

public class CardHistoryActivity extends GeneralActivity {

	@Override
	@Nullable
	protected ActionBarColor getActionBarColor() {

		return ActionBarColor.PURE_WHITE;
	}

	@Override
	@Nullable
	protected Class<? extends Fragment> getFragmentClass() {

		return CardHistoryFragment.class;
	}

	@Override
	@Nullable
	protected ActionBarStatus getActionBarStatus() {

		return ActionBarStatus.BACK;
	}
}
