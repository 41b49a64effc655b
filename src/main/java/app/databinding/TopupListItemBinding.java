/*
 * Binds one list item layout: a LinearLayout with an icon image, two text views, two
 * LeftRightTextView views and a retry MaterialButton. Only the three-argument inflate is offered,
 * so the caller supplies the parent container. inflate and bind share one path in which six ids
 * are looked up in order, and the first missing one ends the binding with a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brabeto.tourist.R;
import com.brabeto.tourist.customview.LeftRightTextView;

public final class TopupListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * LeftRightTextView is the app's custom view. The ids amount_textview and request_time_textview
   * have to resolve to that class, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LeftRightTextView amountTextview;

  @NonNull
  public final TextView descTextview;

  @NonNull
  public final ImageView iconImageview;

  @NonNull
  public final LeftRightTextView requestTimeTextview;

  @NonNull
  public final MaterialButton retryBtn;

  @NonNull
  public final TextView titleTextview;

  private TopupListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LeftRightTextView amountTextview, @NonNull TextView descTextview,
      @NonNull ImageView iconImageview, @NonNull LeftRightTextView requestTimeTextview,
      @NonNull MaterialButton retryBtn, @NonNull TextView titleTextview) {
    this.rootView = rootView;
    this.amountTextview = amountTextview;
    this.descTextview = descTextview;
    this.iconImageview = iconImageview;
    this.requestTimeTextview = requestTimeTextview;
    this.retryBtn = retryBtn;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent only lends layout params and the row stays detached,
    // leaving its placement to the caller. With true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.topup_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopupListItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.amount_textview;
      LeftRightTextView amountTextview = ViewBindings.findChildViewById(rootView, id);
      if (amountTextview == null) {
        break missingId;
      }

      id = R.id.desc_textview;
      TextView descTextview = ViewBindings.findChildViewById(rootView, id);
      if (descTextview == null) {
        break missingId;
      }

      id = R.id.icon_imageview;
      ImageView iconImageview = ViewBindings.findChildViewById(rootView, id);
      if (iconImageview == null) {
        break missingId;
      }

      id = R.id.request_time_textview;
      LeftRightTextView requestTimeTextview = ViewBindings.findChildViewById(rootView, id);
      if (requestTimeTextview == null) {
        break missingId;
      }

      id = R.id.retry_btn;
      MaterialButton retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      // All six lookups run before any binding is built, so a missing title_textview is found only
      // after the other five have succeeded.
      id = R.id.title_textview;
      TextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      return new TopupListItemBinding((LinearLayout) rootView, amountTextview, descTextview,
          iconImageview, requestTimeTextview, retryBtn, titleTextview);
    }
    // For example, a row layout lacking retry_btn ends here with a message whose resource name
    // ends in id/retry_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
