/*
 * Shows a paged product tour inside a DialogBackgroundView whose white background layout is
 * visible. onCreateView builds that container and adds the tour layout into it. onViewCreated
 * finds the pager, the indicator and the done button inside it, and onPostCreate connects them.
 * The done button posts REFRESH_HUAWEI through the app settings rather than closing the screen
 * itself.
 */
package com.brabeto.tourist.ui.huawei.provision.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.huawei.provision.IntroPagerAdapter;

import com.brabeto.tourist.R;
import com.brabeto.tourist.customview.DialogBackgroundView;
import com.brabeto.tourist.pojo.KillResultNotifier;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.rd.PageIndicatorView;

import core2.AppState;

public class HuaweiProvisionProductTourFragment extends GeneralFragment {
    private DialogBackgroundView dialogBackground;
    private ViewPager viewPager;
    private PageIndicatorView pageIndicator;
    private View doneButton;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is built in code and the tour layout is added into it. For that reason
        // onViewCreated looks up the children through dialogBackground.
        dialogBackground = new DialogBackgroundView(getContext());
        dialogBackground.getWhiteBackgroundLayout().setVisibility(View.VISIBLE);
        dialogBackground.addLayout(R.layout.provision_product_tour_layout);
        return dialogBackground;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = dialogBackground.findViewById(R.id.product_tour_viewpager);
        pageIndicator = dialogBackground.findViewById(R.id.indicator);
        doneButton = dialogBackground.findViewById(R.id.done_btn);
    }

    @Override
    protected void onPostCreate(final @Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The pages are fragments nested inside this one, so the child fragment manager hosts
        // them. The second argument, 0, is passed to the adapter as it stands.
        IntroPagerAdapter adapter = new IntroPagerAdapter(getChildFragmentManager(), 0);
        viewPager.setAdapter(adapter);
        // The indicator is attached after the adapter is set, so the pager already has pages when
        // the indicator connects to it.
        pageIndicator.setViewPager(viewPager);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is finished here; any closing or refreshing is left to whatever consumes
                // this kill result.
                KillResultNotifier.KillResult killResult = KillResultNotifier.KillResult.REFRESH_HUAWEI;
                AppState.getInstance().getSettings().postKillResult(killResult);
            }
        });
    }
}
