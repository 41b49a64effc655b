/*
 * Supplies the three settings GeneralActivity defines for a screen: BaymaxFragment as its
 * fragment, a light grey action bar and the back-button action bar mode, each a fixed value.
 */
package com.brabeto.tourist.ui.huawei.enquiry.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.huawei.enquiry.fragment.BaymaxFragment;

public class BaymaxActivity extends GeneralActivity {

	@Override
	@Nullable
	protected ActionBarColor getActionBarColor() {

		return ActionBarColor.LIGHT_GREY;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {

		return BaymaxFragment.class;
	}

	@Override
	@Nullable
	protected ActionBarStatus getActionBarStatus() {

		return ActionBarStatus.BACK;
	}
}
