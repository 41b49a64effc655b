/*
 * Gives typed access to main_redirector_layout, whose root is a RelativeLayout holding an add
 * button, a card image, an info icon, a ProgressBar and linear layouts. Callers inflate through
 * inflate or wrap an existing tree with bind. bind checks each required ID in order and builds the
 * binding only after every view is found. If one is missing, it throws a NullPointerException with
 * the missing view's resource name, so callers never receive a partial binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brabeto.tourist.R;

public final class MainRedirectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton addButton;

  @NonNull
  public final ImageView cardImageView;

  @NonNull
  public final ImageView infoIcon;

  /**
   * Typed as ProgressBar, so the view at loading_icon must be a ProgressBar (or a subclass) for
   * the binding to be usable.
   */
  @NonNull
  public final ProgressBar loadingIcon;

  @NonNull
  public final LinearLayout redirectNextPageLayout;

  /**
   * Private, so the only way to get an instance is through bind, after all lookups have succeeded.
   */
  private MainRedirectorBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton addButton,
      @NonNull ImageView cardImageView, @NonNull ImageView infoIcon,
      @NonNull ProgressBar loadingIcon, @NonNull LinearLayout redirectNextPageLayout,
      @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.cardImageView = cardImageView;
    this.infoIcon = infoIcon;
    this.loadingIcon = loadingIcon;
    this.redirectNextPageLayout = redirectNextPageLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainRedirectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainRedirectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only shapes layout params; whether the view is attached depends solely
    // on the flag below.
    View root = inflater.inflate(R.layout.main_redirector_layout, parent, false);
    // A null parent combined with a true flag fails at addView, so attaching needs a real
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainRedirectorBinding bind(@NonNull View rootView) {
    // Carries the ID of the lookup in progress, which the failure path turns into a name.
    int id;
    missingId: {
      // The lookups follow the order of the fields, so the first missing ID in that order is the
      // one reported.
      id = R.id.add_button;
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.card_imageview;
      ImageView cardImageView = ViewBindings.findChildViewById(rootView, id);
      if (cardImageView == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.loading_icon;
      ProgressBar loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.redirect_next_page_layout;
      LinearLayout redirectNextPageLayout = ViewBindings.findChildViewById(rootView, id);
      if (redirectNextPageLayout == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Casting to RelativeLayout binds this class to layouts whose root is that type; any other
      // root throws ClassCastException.
      return new MainRedirectorBinding((RelativeLayout) rootView, addButton, cardImageView,
          infoIcon, loadingIcon, redirectNextPageLayout, topLayout);
    }
    // A missing info_icon, for instance, is reported after add_button and card_imageview have been
    // found, with the message naming id/info_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
