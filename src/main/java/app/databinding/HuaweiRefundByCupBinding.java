/*
 * Gives typed access to the views of the huawei_refund_by_cup_layout screen, whose root is a
 * NestedScrollView. Both inflate overloads build the view tree and pass it to bind. bind looks up
 * each required child by ID in a fixed order and calls the private constructor only after every
 * lookup has succeeded. If a view is not found, bind throws a NullPointerException that names the
 * first missing ID, so a half-filled binding is never returned. All fields are final and set once,
 * so one binding instance belongs to exactly one inflated tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brabeto.tourist.R;
import com.brabeto.tourist.customview.LeftRightTextView;

/**
 * Implementing ViewBinding lets generic screen code get the root through getRoot() without knowing
 * the concrete type.
 */
public final class HuaweiRefundByCupBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView aliasTextView;

  /**
   * This is a nested binding rather than a plain view: bind wraps the included card_icon_logo
   * subtree with CardItemBinding, so its inner widgets are reached through this field.
   */
  @NonNull
  public final CardItemBinding cardIconLogo;

  @NonNull
  public final TextView cardNumTextView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView fcyTotalAmountTextView;

  @NonNull
  public final LeftRightTextView handlingFeeTextView;

  @NonNull
  public final TextView hkdTotalAmountTextView;

  @NonNull
  public final LeftRightTextView refundableDepositTextView;

  @NonNull
  public final TextView rvTextView;

  @NonNull
  public final CheckBox tncCheckBox;

  @NonNull
  public final TextView tncTextView;

  @NonNull
  public final ImageView totalAmountArrow;

  private HuaweiRefundByCupBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView aliasTextView, @NonNull CardItemBinding cardIconLogo,
      @NonNull TextView cardNumTextView, @NonNull MaterialButton continueButton,
      @NonNull TextView fcyTotalAmountTextView, @NonNull LeftRightTextView handlingFeeTextView,
      @NonNull TextView hkdTotalAmountTextView,
      @NonNull LeftRightTextView refundableDepositTextView, @NonNull TextView rvTextView,
      @NonNull TextView titleTextView, @NonNull CheckBox tncCheckBox,
      @NonNull TextView tncTextView, @NonNull ImageView totalAmountArrow) {
    this.rootView = rootView;
    this.aliasTextView = aliasTextView;
    this.cardIconLogo = cardIconLogo;
    this.cardNumTextView = cardNumTextView;
    this.continueButton = continueButton;
    this.fcyTotalAmountTextView = fcyTotalAmountTextView;
    this.handlingFeeTextView = handlingFeeTextView;
    this.hkdTotalAmountTextView = hkdTotalAmountTextView;
    this.refundableDepositTextView = refundableDepositTextView;
    this.rvTextView = rvTextView;
    this.tncCheckBox = tncCheckBox;
    this.tncTextView = tncTextView;
    this.totalAmountArrow = totalAmountArrow;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same view that bind received, already cast to NestedScrollView.
    return rootView;
  }

  @NonNull
  public static HuaweiRefundByCupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, and the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HuaweiRefundByCupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but not attached, so LayoutInflater can build layout params suited to
    // the parent's type; attaching happens separately below.
    View root = inflater.inflate(R.layout.huawei_refund_by_cup_layout, parent, false);
    // When attachToParent is true, the caller must supply a non-null parent, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HuaweiRefundByCupBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Every failed lookup breaks out of this labeled block into the error path below it; the only
    // normal exit is the return at the block's end.
    missingId: {
      id = R.id.card_alias_textview;
      // findChildViewById searches the descendants of rootView and returns null when none of them
      // carries the ID.
      TextView aliasTextView = ViewBindings.findChildViewById(rootView, id);
      if (aliasTextView == null) {
        break missingId;
      }

      id = R.id.card_icon_logo;
      View cardIconLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardIconLogo == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so it exists by the time the
      // constructor needs it.
      CardItemBinding binding_cardIconLogo = CardItemBinding.bind(cardIconLogo);

      id = R.id.card_num_textview;
      TextView cardNumTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardNumTextView == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.fcy_total_amount_textview;
      TextView fcyTotalAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (fcyTotalAmountTextView == null) {
        break missingId;
      }

      id = R.id.handling_fee_textview;
      LeftRightTextView handlingFeeTextView = ViewBindings.findChildViewById(rootView, id);
      if (handlingFeeTextView == null) {
        break missingId;
      }

      id = R.id.hkd_total_amount_textview;
      TextView hkdTotalAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (hkdTotalAmountTextView == null) {
        break missingId;
      }

      id = R.id.refundable_deposit_textview;
      LeftRightTextView refundableDepositTextView = ViewBindings.findChildViewById(rootView, id);
      if (refundableDepositTextView == null) {
        break missingId;
      }

      id = R.id.rv_textview;
      TextView rvTextView = ViewBindings.findChildViewById(rootView, id);
      if (rvTextView == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tnc_checkbox;
      CheckBox tncCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (tncCheckBox == null) {
        break missingId;
      }

      id = R.id.tnc_textview;
      TextView tncTextView = ViewBindings.findChildViewById(rootView, id);
      if (tncTextView == null) {
        break missingId;
      }

      id = R.id.total_amount_arrow;
      ImageView totalAmountArrow = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountArrow == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a NestedScrollView; any other root type makes this
      // line throw ClassCastException.
      return new HuaweiRefundByCupBinding((NestedScrollView) rootView, aliasTextView,
          binding_cardIconLogo, cardNumTextView, continueButton, fcyTotalAmountTextView,
          handlingFeeTextView, hkdTotalAmountTextView, refundableDepositTextView, rvTextView,
          titleTextView, tncCheckBox, tncTextView, totalAmountArrow);
    }
    // getResourceName turns the numeric ID back into its full name. For example, if continue_btn
    // is missing, the three earlier lookups succeed and the message ends with that package's
    // id/continue_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
