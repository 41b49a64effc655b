/*
 * Runs a swipeable product tour of four page layouts, with a page indicator bound to the pager and
 * a start button that ends the tour. setLayout sets up the window and content view, findViews
 * looks up the pager, indicator and button, and initView wires them together. initView uses
 * startButton, which only findViews assigns, so findViews has to run first. Ending the tour stores
 * that it has been shown. It then either opens the redirector or returns RESULT_OK to the caller,
 * depending on the FROM_START_POLICY flag.
 */
package com.brabeto.tourist.ui.producttour.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.general.activities.MainRedirectorActivity;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

import core2.PreferenceManager;

import adapter.ProductTourPagerAdapter;

public class ProductTourActivity extends GeneralActivity{

    /** The view pager. */
    protected ViewPager viewPager;

    /** The adapter. */
    protected ProductTourPagerAdapter adapter;

    /** The indicator. */
    protected PageIndicatorView pageIndicator;

    /**
     * Layout resource ids, one per tour page, in the order they are swiped; filled in initView and
     * handed to the pager adapter.
     */
    protected List<Integer> tourLayouts = new ArrayList<>();

    private View startButton;
    /**
     * Chooses what finishTour does: true forwards to MainRedirectorActivity, false returns a
     * result to the caller. Read from the intent extra and overridden by saved state when present.
     */
    private Boolean fromStartPolicy = false;


    /**
     * ======================================================================================
     * GeneralActivity
     * ======================================================================================
     */

    @Override
    protected Class getFragmentClass() {
        // No single hosted fragment; the pager adapter supplies each page's fragment.
        return null;
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }


    @Override
    public void onBackPressed() {
        // Back does not close the tour: it starts the home screen as a new task and leaves this
        // activity in place. The tour can therefore only be ended through finishTour.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Nullable
    @Override
    protected ActionBarColor getActionBarColor() {
        return ActionBarColor.PURE_WHITE;
    }

    @Nullable
    @Override
    protected ActionBarStatus getActionBarStatus() {
        return null;
    }

    @Override
    protected void setLayout() {

        // Window features must be requested before setContentView, so this block has to stay ahead
        // of that call.
        if (getWindow() != null) {
            //no title bar
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.product_tour_layout);

    }

    public void finishTour(){
        // Written before either branch, so the tour counts as shown whichever way it is left.
        PreferenceManager.getInstance().setHasShownProductTour(this, true);

        if (fromStartPolicy){
            // Passes the flag on as true so the redirector knows the tour came from the start
            // policy.
            Intent intent = new Intent(this, MainRedirectorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("FROM_START_POLICY", fromStartPolicy);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // Otherwise the caller that started this activity for a result gets RESULT_OK with an
            // empty intent.
            setResult(Activity.RESULT_OK, new Intent());
        }

        finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        fromStartPolicy = getIntent().getBooleanExtra("FROM_START_POLICY", false);

        // A saved value wins over the intent extra; with no saved key the extra's value (default
        // false) stays.
        if (savedInstanceState != null && savedInstanceState.containsKey("FROM_START_POLICY")){
            fromStartPolicy = savedInstanceState.getBoolean("FROM_START_POLICY");
        }

        // startButton is null until findViews has run; reaching here earlier throws a
        // NullPointerException.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishTour();
            }
        });

        // Page order here is swipe order and the indicator's dot order.
        tourLayouts.add(R.layout.product_tour_1);
        tourLayouts.add(R.layout.product_tour_2);
        tourLayouts.add(R.layout.product_tour_3);
        tourLayouts.add(R.layout.product_tour_4);

        adapter = new ProductTourPagerAdapter(getSupportFragmentManager(), tourLayouts);

        viewPager.setAdapter(adapter);


        pageIndicator.setViewPager(viewPager);
        // The limit equals the page count (four), so the pager keeps every page alive instead of
        // recreating pages while swiping.
        viewPager.setOffscreenPageLimit(tourLayouts.size());

    }


    @Override
    protected void findViews() {
        super.findViews();

        pageIndicator = (PageIndicatorView) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.product_tour_viewpager);
        startButton = findViewById(R.id.start_btn);
    }

    @Override
    protected void markHomePressed() {
        // Only delegates; the base behaviour is unchanged.
        super.markHomePressed();
    }



}
