/*
 * Binds a success screen with a LinearLayout root, a description TextView, a title TextView and a
 * MaterialButton. Callers get the title and button as fields. inflate and bind share one path,
 * with bind checking the description, title and button in that order and throwing for the first
 * absent ID.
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

public final class HuaweiProvisionSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView successTitleText;

  @NonNull
  public final MaterialButton successButton;

  private HuaweiProvisionSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView provisionSuccessDescLayout, @NonNull TextView successTitleText,
      @NonNull MaterialButton successButton) {
    this.rootView = rootView;
    this.successTitleText = successTitleText;
    this.successButton = successButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HuaweiProvisionSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HuaweiProvisionSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent without being attached; attachment, when requested,
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.huawei_provision_success_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HuaweiProvisionSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    missingId: {
      // Checked first, so a layout missing both this ID and success_btn reports
      // provision_success_desc_layout.
      id = R.id.provision_success_desc_layout;
      TextView provisionSuccessDescLayout = ViewBindings.findChildViewById(rootView, id);
      if (provisionSuccessDescLayout == null) {
        break missingId;
      }

      id = R.id.provision_success_title_layout;
      TextView successTitleText = ViewBindings.findChildViewById(rootView, id);
      if (successTitleText == null) {
        break missingId;
      }

      id = R.id.success_btn;
      MaterialButton successButton = ViewBindings.findChildViewById(rootView, id);
      if (successButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new HuaweiProvisionSuccessBinding((LinearLayout) rootView, provisionSuccessDescLayout,
          successTitleText, successButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
