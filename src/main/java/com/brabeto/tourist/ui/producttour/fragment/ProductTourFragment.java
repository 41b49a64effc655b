/*
 * Shows one tour page. It inflates a shared frame layout and the page layout whose id comes from
 * the PRODUCT_TOUR_RESOURCE argument. Once the frame view exists, the page is inserted into the
 * frame's LinearLayout container.
 */
package com.brabeto.tourist.ui.producttour.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.brabeto.tourist.R;

public class ProductTourFragment extends Fragment{

    private View rootView;
    private int tourResource;
    private View tourView;

    private LinearLayout imageContainer;

    private void addTourView(){
        // tourView must have no parent yet; it was inflated unattached for this reason.
        imageContainer.addView(tourView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.product_tour_fragment_layout, container, false);

        // Arguments are required: a null bundle throws here, and a missing key yields 0, which is
        // not a usable layout id.
        tourResource = getArguments().getInt("PRODUCT_TOUR_RESOURCE");

        // Inflated with attachToRoot false so it only borrows the container's layout params; a
        // view can have one parent, and addTourView gives it imageContainer.
        tourView = LayoutInflater.from(getActivity()).inflate(tourResource, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires product_tour_image_view to be a LinearLayout in the frame layout.
        imageContainer = (LinearLayout) view.findViewById(R.id.product_tour_image_view);
        addTourView();
    }
}
