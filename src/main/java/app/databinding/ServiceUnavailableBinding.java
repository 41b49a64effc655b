/*
 * Binds a layout whose root is a LinearLayout holding a MaterialButton, a message text view and a
 * version code text view. Callers either inflate it or pass an existing root to bind. bind checks
 * all three ids in order and returns a binding only when every one is present; otherwise it throws
 * a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brabeto.tourist.R;

public final class ServiceUnavailableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view with id button_textview must be a MaterialButton. The generic lookup casts on
   * assignment, so a view of another type raises ClassCastException in bind.
   */
  @NonNull
  public final MaterialButton buttonTextview;

  @NonNull
  public final TextView messageTextview;

  @NonNull
  public final TextView versionCodeTextview;

  private ServiceUnavailableBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonTextview, @NonNull TextView messageTextview,
      @NonNull TextView versionCodeTextview) {
    this.rootView = rootView;
    this.buttonTextview = buttonTextview;
    this.messageTextview = messageTextview;
    this.versionCodeTextview = versionCodeTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceUnavailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceUnavailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since it is dereferenced at addView.
    View root = inflater.inflate(R.layout.service_unavailable_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceUnavailableBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_textview;
      MaterialButton buttonTextview = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextview == null) {
        break missingId;
      }

      id = R.id.message_textview;
      TextView messageTextview = ViewBindings.findChildViewById(rootView, id);
      if (messageTextview == null) {
        break missingId;
      }

      id = R.id.version_code_textview;
      TextView versionCodeTextview = ViewBindings.findChildViewById(rootView, id);
      if (versionCodeTextview == null) {
        break missingId;
      }

      // Every view the constructor stores has passed a null check above, which keeps the @NonNull
      // annotations true.
      return new ServiceUnavailableBinding((LinearLayout) rootView, buttonTextview,
          messageTextview, versionCodeTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
