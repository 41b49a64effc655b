/*
 * Gives typed access to huawei_refund_success_layout, a LinearLayout with an amount text, a
 * description text, a finish button, two LeftRightTextView rows and an included header. Inflation
 * goes through inflate, which delegates to bind. bind resolves the child IDs one after another and
 * builds the binding only if all of them are present. Otherwise it throws a NullPointerException
 * naming the first ID it could not find. The view set matches the fail binding plus
 * amountTextView, and the fields that overlap are filled from the same IDs.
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

public final class HuaweiRefundSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountTextView;

  @NonNull
  public final TextView descTextView;

  @NonNull
  public final MaterialButton finishButton;

  /**
   * Filled from a layout ID whose name does not match this field; bind shows which ID supplies it.
   */
  @NonNull
  public final LeftRightTextView cardNoTextView;

  @NonNull
  public final LeftRightTextView refundTimeTextView;

  /**
   * A nested HeaderSubtitleBinding over the included header view, created inside bind.
   */
  @NonNull
  public final HeaderSubtitleBinding successDialogHeader;

  /**
   * Private constructor: instances exist only once bind has found every required view, so no field
   * is null.
   */
  private HuaweiRefundSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amountTextView, @NonNull TextView descTextView,
      @NonNull MaterialButton finishButton, @NonNull LeftRightTextView cardNoTextView,
      @NonNull LeftRightTextView refundTimeTextView,
      @NonNull HeaderSubtitleBinding successDialogHeader) {
    this.rootView = rootView;
    this.amountTextView = amountTextView;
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
  public static HuaweiRefundSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate; the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HuaweiRefundSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only guides layout params; attaching is controlled by the flag below,
    // so the returned root is always the layout's own root.
    View root = inflater.inflate(R.layout.huawei_refund_success_layout, parent, false);
    // Setting attachToParent to true with a null parent makes addView fail, so callers must supply
    // a container whenever they ask for attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HuaweiRefundSuccessBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the failure path can report which view was missing.
    int id;
    missingId: {
      // The amount view is checked first, so a layout missing both it and desc_textview reports
      // only amount_textview.
      id = R.id.amount_textview;
      TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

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
      // The included header gets its own binding here, after which the constructor call is the
      // only remaining step.
      HeaderSubtitleBinding binding_successDialogHeader = HeaderSubtitleBinding.bind(successDialogHeader);

      return new HuaweiRefundSuccessBinding((LinearLayout) rootView, amountTextView, descTextView,
          finishButton, cardNoTextView, refundTimeTextView, binding_successDialogHeader);
    }
    // Resolves the failing ID to its name for the message; for example, a missing
    // refund_time_textview gives a message ending in id/refund_time_textview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
