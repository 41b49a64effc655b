/*
 * Gives typed access to huawei_refund_fail_layout, a LinearLayout holding a description text, a
 * finish button, two LeftRightTextView rows and an included header that is bound as a
 * HeaderSubtitleBinding. The inflate overloads inflate the layout and call bind. bind finds each
 * child by ID and stops at the first that is absent. It then either builds the binding or throws a
 * NullPointerException carrying that view's resource name.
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
import com.brabeto.tourist.customview.LeftRightTextView;

public final class HuaweiRefundFailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descTextView;

  @NonNull
  public final MaterialButton finishButton;

  /**
   * Filled from a layout ID whose name differs from this field's name, so search by the ID in bind
   * when editing the layout.
   */
  @NonNull
  public final LeftRightTextView cardNoTextView;

  @NonNull
  public final LeftRightTextView refundTimeTextView;

  /**
   * Holds a nested binding for the included header, so its own views are reached through this
   * field.
   */
  @NonNull
  public final HeaderSubtitleBinding successDialogHeader;

  private HuaweiRefundFailBinding(@NonNull LinearLayout rootView, @NonNull TextView descTextView,
      @NonNull MaterialButton finishButton, @NonNull LeftRightTextView cardNoTextView,
      @NonNull LeftRightTextView refundTimeTextView,
      @NonNull HeaderSubtitleBinding successDialogHeader) {
    this.rootView = rootView;
    this.descTextView = descTextView;
    this.finishButton = finishButton;
    this.cardNoTextView = cardNoTextView;
    this.refundTimeTextView = refundTimeTextView;
    this.successDialogHeader = successDialogHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HuaweiRefundFailBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree; nothing is added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HuaweiRefundFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout's root instead of
    // the parent, which bind needs for its cast.
    View root = inflater.inflate(R.layout.huawei_refund_fail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HuaweiRefundFailBinding bind(@NonNull View rootView) {
    // Keeps the ID under test so the thrown message identifies the view that failed.
    int id;
    missingId: {
      id = R.id.desc_textview;
      TextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.finish_button;
      MaterialButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.octopus_no_textview;
      LeftRightTextView cardNoTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardNoTextView == null) {
        break missingId;
      }

      id = R.id.refund_time_textview;
      LeftRightTextView refundTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (refundTimeTextView == null) {
        break missingId;
      }

      id = R.id.success_dialog_header;
      View successDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (successDialogHeader == null) {
        break missingId;
      }
      // Binds the included header's subtree before the constructor call, which takes the nested
      // binding rather than the raw view.
      HeaderSubtitleBinding binding_successDialogHeader = HeaderSubtitleBinding.bind(successDialogHeader);

      // Requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new HuaweiRefundFailBinding((LinearLayout) rootView, descTextView, finishButton,
          cardNoTextView, refundTimeTextView, binding_successDialogHeader);
    }
    // If finish_button is missing, desc_textview has already been found, and the message names
    // id/finish_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
