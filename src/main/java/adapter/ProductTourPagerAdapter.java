package adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brabeto.tourist.ui.producttour.fragment.ProductTourFragment;

import java.util.List;

/**
 * One ProductTourFragment per tour layout, in list order; each gets its layout id as
 * "PRODUCT_TOUR_RESOURCE".
 */
public class ProductTourPagerAdapter extends FragmentPagerAdapter {

    private final List<Integer> layoutIds;

    public ProductTourPagerAdapter(FragmentManager fragmentManager, List<Integer> layoutIds) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.layoutIds = layoutIds;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new ProductTourFragment();
        Bundle args = new Bundle();
        args.putInt("PRODUCT_TOUR_RESOURCE", layoutIds.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return layoutIds.size();
    }
}
