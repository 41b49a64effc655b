/*
 * Gives typed access to the views of huawei_refund_by_cup_confirm_layout, a NestedScrollView
 * holding card details, two email entry fields with their own error labels, a delete button, and
 * two linear layouts. Either inflate overload creates the tree and delegates to bind. bind checks
 * each required ID in turn before anything is constructed. Lookups stop at the first absent view,
 * and a NullPointerException names that ID. Because the constructor is private and runs only after
 * all lookups succeed, every public field is non-null for the life of the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brabeto.tourist.R;
import com.brabeto.tourist.customview.StandardEditText;

/**
 * A final class with public final fields: callers read widgets directly, and nothing can be
 * reassigned after bind.
 */
public final class HuaweiRefundByCupConfirmBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView aliasTextView;

  /**
   * Wraps the included card_icon_logo subtree in its own CardItemBinding, so inner views of the
   * include are reached through this field.
   */
  @NonNull
  public final CardItemBinding cardIconLogo;

  @NonNull
  public final TextView cardNumTextView;

  /**
   * StandardEditText is a project view type; bind requires it at confirm_email_edittext and fails
   * if that view is absent.
   */
  @NonNull
  public final StandardEditText confirmEmailEditText;

  @NonNull
  public final TextView confirmEmailErrorTextView;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final StandardEditText emailEditText;

  @NonNull
  public final TextView emailErrorTextView;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final TextView totalAmountTextView;

  @NonNull
  public final LinearLayout zeroAmountLayout;

  /**
   * Only bind calls this, so reaching it means every argument came from a lookup that returned
   * non-null.
   */
  private HuaweiRefundByCupConfirmBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView aliasTextView, @NonNull CardItemBinding cardIconLogo,
      @NonNull TextView cardNumTextView, @NonNull StandardEditText confirmEmailEditText,
      @NonNull TextView confirmEmailErrorTextView, @NonNull MaterialButton deleteButton,
      @NonNull StandardEditText emailEditText, @NonNull TextView emailErrorTextView,
      @NonNull LinearLayout emailLayout, @NonNull TextView totalAmountTextView,
      @NonNull LinearLayout zeroAmountLayout) {
    this.rootView = rootView;
    this.aliasTextView = aliasTextView;
    this.cardIconLogo = cardIconLogo;
    this.cardNumTextView = cardNumTextView;
    this.confirmEmailEditText = confirmEmailEditText;
    this.confirmEmailErrorTextView = confirmEmailErrorTextView;
    this.deleteButton = deleteButton;
    this.emailEditText = emailEditText;
    this.emailErrorTextView = emailErrorTextView;
    this.emailLayout = emailLayout;
    this.totalAmountTextView = totalAmountTextView;
    this.zeroAmountLayout = zeroAmountLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HuaweiRefundByCupConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent with attachToParent false, so the caller is responsible
    // for adding the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HuaweiRefundByCupConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attachToParent is true; the parent only supplies
    // layout params here, and attaching is done by the addView call below.
    View root = inflater.inflate(R.layout.huawei_refund_by_cup_confirm_layout, parent, false);
    // A true flag with a null parent reaches addView on null, so callers that request attaching
    // must pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HuaweiRefundByCupConfirmBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the error path reports the exact ID that failed rather than
    // the last one listed.
    int id;
    // Leaving this labeled block by break is the only route to the exception; a complete run
    // returns from inside it.
    missingId: {
      id = R.id.alias_textview;
      TextView aliasTextView = ViewBindings.findChildViewById(rootView, id);
      if (aliasTextView == null) {
        break missingId;
      }

      id = R.id.card_icon_logo;
      View cardIconLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardIconLogo == null) {
        break missingId;
      }
      // Bound immediately after its lookup succeeds, before the later checks run.
      CardItemBinding binding_cardIconLogo = CardItemBinding.bind(cardIconLogo);

      id = R.id.card_num_textview;
      TextView cardNumTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardNumTextView == null) {
        break missingId;
      }

      id = R.id.confirm_email_edittext;
      StandardEditText confirmEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailEditText == null) {
        break missingId;
      }

      id = R.id.confirm_email_error_textview;
      TextView confirmEmailErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailErrorTextView == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.email_edittext;
      StandardEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_error_textview;
      TextView emailErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailErrorTextView == null) {
        break missingId;
      }

      id = R.id.email_layout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.total_amount_textview;
      TextView totalAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountTextView == null) {
        break missingId;
      }

      id = R.id.zero_amount_layout;
      LinearLayout zeroAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (zeroAmountLayout == null) {
        break missingId;
      }

      // Casting to NestedScrollView ties this binding to layouts whose root is that type; a
      // different root throws ClassCastException here.
      return new HuaweiRefundByCupConfirmBinding((NestedScrollView) rootView, aliasTextView,
          binding_cardIconLogo, cardNumTextView, confirmEmailEditText, confirmEmailErrorTextView,
          deleteButton, emailEditText, emailErrorTextView, emailLayout, totalAmountTextView,
          zeroAmountLayout);
    }
    // Converts the failing numeric ID to its resource name. For instance, if only email_layout is
    // absent, the message names id/email_layout, the eighth ID checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
