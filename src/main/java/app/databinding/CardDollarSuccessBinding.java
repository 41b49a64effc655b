/*
 * Binds the card dollar success layout, R.layout.card_dollar_success_layout_v2, to typed fields.
 * inflate builds the tree and forwards its root to bind. bind looks up ten children by id in a
 * fixed order, turns the success_dialog_header child into a nested HeaderSubtitleBinding, and
 * passes them with the LinearLayout root to the private constructor. Callers show getRoot and fill
 * in values through the public fields. A missing child ends bind with a NullPointerException that
 * names it.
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

public final class CardDollarSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LeftRightTextView descriptionNameView;

  @NonNull
  public final MaterialButton finishButton;

  @NonNull
  public final LeftRightTextView lastAddValueDateView;

  @NonNull
  public final TextView merchantView;

  @NonNull
  public final LeftRightTextView octopusNoView;

  @NonNull
  public final LeftRightTextView referenceNoView;

  @NonNull
  public final LeftRightTextView remainingView;

  /**
   * Holds a nested binding rather than a raw View, so the header's inner views are reached through
   * this object.
   */
  @NonNull
  public final HeaderSubtitleBinding successDialogHeader;

  @NonNull
  public final LeftRightTextView transactionTimeView;

  @NonNull
  public final TextView txnValueView;

  private CardDollarSuccessBinding(@NonNull LinearLayout root,
      @NonNull LeftRightTextView descriptionNameView, @NonNull MaterialButton finishButton,
      @NonNull LeftRightTextView lastAddValueDateView, @NonNull TextView merchantView,
      @NonNull LeftRightTextView octopusNoView, @NonNull LeftRightTextView referenceNoView,
      @NonNull LeftRightTextView remainingView, @NonNull HeaderSubtitleBinding successDialogHeader,
      @NonNull LeftRightTextView transactionTimeView, @NonNull TextView txnValueView) {
    this.root = root;
    this.descriptionNameView = descriptionNameView;
    this.finishButton = finishButton;
    this.lastAddValueDateView = lastAddValueDateView;
    this.merchantView = merchantView;
    this.octopusNoView = octopusNoView;
    this.referenceNoView = referenceNoView;
    this.remainingView = remainingView;
    this.successDialogHeader = successDialogHeader;
    this.transactionTimeView = transactionTimeView;
    this.txnValueView = txnValueView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CardDollarSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToParent false, so the root is built standalone and
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardDollarSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params, while false defers attaching to the
    // explicit addView. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.card_dollar_success_layout_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardDollarSuccessBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // id is updated before each lookup, so after a break it holds the id that was not found. For
    // example, if merchant_textview is absent, the block stops there and later ids such as
    // reference_no_textview are never checked.
    missingId: {
      id = R.id.description_name_textview;
      LeftRightTextView descriptionNameView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionNameView == null) {
        break missingId;
      }

      id = R.id.finish_button;
      MaterialButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.last_add_value_date_textview;
      LeftRightTextView lastAddValueDateView = ViewBindings.findChildViewById(rootView, id);
      if (lastAddValueDateView == null) {
        break missingId;
      }

      id = R.id.merchant_textview;
      TextView merchantView = ViewBindings.findChildViewById(rootView, id);
      if (merchantView == null) {
        break missingId;
      }

      id = R.id.octopus_no_textview;
      LeftRightTextView octopusNoView = ViewBindings.findChildViewById(rootView, id);
      if (octopusNoView == null) {
        break missingId;
      }

      id = R.id.reference_no_textview;
      LeftRightTextView referenceNoView = ViewBindings.findChildViewById(rootView, id);
      if (referenceNoView == null) {
        break missingId;
      }

      id = R.id.remaining_textview;
      LeftRightTextView remainingView = ViewBindings.findChildViewById(rootView, id);
      if (remainingView == null) {
        break missingId;
      }

      id = R.id.success_dialog_header;
      // Looked up as a plain View because it is the root of an included layout. Its own children
      // are resolved by HeaderSubtitleBinding.bind in the next step, before the remaining lookups
      // run.
      View successDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (successDialogHeader == null) {
        break missingId;
      }
      HeaderSubtitleBinding binding_successDialogHeader = HeaderSubtitleBinding.bind(successDialogHeader);

      id = R.id.transaction_time_textview;
      LeftRightTextView transactionTimeView = ViewBindings.findChildViewById(rootView, id);
      if (transactionTimeView == null) {
        break missingId;
      }

      id = R.id.txn_value_textview;
      TextView txnValueView = ViewBindings.findChildViewById(rootView, id);
      if (txnValueView == null) {
        break missingId;
      }

      // All ten children were found at this point. The cast requires the layout root to be a
      // LinearLayout, or a ClassCastException is thrown.
      return new CardDollarSuccessBinding((LinearLayout) rootView, descriptionNameView,
          finishButton, lastAddValueDateView, merchantView, octopusNoView, referenceNoView,
          remainingView, binding_successDialogHeader, transactionTimeView, txnValueView);
    }
    // Converts the failing id into its resource name for the exception message. For example, the
    // message ends in id/finish_button when the button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
