/*
 * Supplies a four-page intro pager in which each page is a new
 * HuaweiProvisionProductTourInnerFragment. Each fragment's arguments carry an image resource ID
 * and a description string resource ID, taken at the same index from two parallel lists filled in
 * the constructor.
 */
package app.huawei.provision;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.huawei.provision.fragment.HuaweiProvisionProductTourInnerFragment;

import java.util.ArrayList;
import java.util.List;

public class IntroPagerAdapter extends FragmentPagerAdapter {

    /**
     * Drawable IDs in page order. The size of this list is the page count, so descriptionIds must
     * hold the same number of entries at matching indexes.
     */
    private List<Integer> imageIds = new ArrayList<>();
    private List<Integer> descriptionIds= new ArrayList<>();


    public IntroPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);

        this.imageIds.add(R.drawable.intro_01);
        this.imageIds.add(R.drawable.intro_02);
        this.imageIds.add(R.drawable.intro_03);
        this.imageIds.add(R.drawable.intro_04);

        this.descriptionIds.add(R.string.huawei_provision_product_tour_desc_1);
        this.descriptionIds.add(R.string.huawei_provision_product_tour_desc_2);
        this.descriptionIds.add(R.string.huawei_provision_product_tour_desc_3);
        this.descriptionIds.add(R.string.huawei_provision_product_tour_desc_4);
    }

    @Override
    public int getCount() {
        return this.imageIds.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new HuaweiProvisionProductTourInnerFragment();
        Bundle bundle = new Bundle();
        // Both values are stored as plain resource ints under the IMAGE and DESCRIPTION_TEXT keys,
        // and anything reading these arguments must use the same keys. For example, position 2
        // yields intro_03 with desc_3.
        bundle.putInt("IMAGE",this.imageIds.get(position).intValue());
        bundle.putInt("DESCRIPTION_TEXT",this.descriptionIds.get(position).intValue());
        fragment.setArguments(bundle);
        return fragment;
    }
}
