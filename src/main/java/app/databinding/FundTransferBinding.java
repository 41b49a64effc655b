/*
 * Binds the fund-transfer screen to final fields. The screen is a NestedScrollView holding three
 * preset amount choices, each a LinearLayout with its TextView, plus an amount input, an error
 * message, a divider, a transfer button and two included sections. The card-icon and currency
 * sections are bound through CardItemBinding and PaymentCurrencyBinding, so callers reach their
 * children through those nested objects rather than directly. Both inflate overloads funnel into
 * bind, which resolves the children in a fixed order and throws naming the first ID it cannot
 * find.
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

public final class FundTransferBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout amount100View;

  @NonNull
  public final TextView amount100Text;

  @NonNull
  public final LinearLayout amount150View;

  @NonNull
  public final TextView amount150Text;

  @NonNull
  public final LinearLayout amount200View;

  @NonNull
  public final TextView amount200Text;

  @NonNull
  public final StandardEditText amountEdit;

  /**
   * Nested binding for the included card-icon section; its children are reached through this
   * object.
   */
  @NonNull
  public final CardItemBinding cardIconLogo;

  @NonNull
  public final TextView errorMsgText;

  @NonNull
  public final View fundTransferDivider;

  @NonNull
  public final MaterialButton transferButton;

  /**
   * Nested binding for the currency section, exposing its currency and total-amount TextViews.
   */
  @NonNull
  public final PaymentCurrencyBinding currencyLayout;

  private FundTransferBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout amount100View, @NonNull TextView amount100Text,
      @NonNull LinearLayout amount150View, @NonNull TextView amount150Text,
      @NonNull LinearLayout amount200View, @NonNull TextView amount200Text,
      @NonNull StandardEditText amountEdit, @NonNull CardItemBinding cardIconLogo,
      @NonNull TextView errorMsgText, @NonNull View fundTransferDivider,
      @NonNull MaterialButton transferButton, @NonNull PaymentCurrencyBinding currencyLayout) {
    this.rootView = rootView;
    this.amount100View = amount100View;
    this.amount100Text = amount100Text;
    this.amount150View = amount150View;
    this.amount150Text = amount150Text;
    this.amount200View = amount200View;
    this.amount200Text = amount200Text;
    this.amountEdit = amountEdit;
    this.cardIconLogo = cardIconLogo;
    this.errorMsgText = errorMsgText;
    this.fundTransferDivider = fundTransferDivider;
    this.transferButton = transferButton;
    this.currencyLayout = currencyLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FundTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FundTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the explicit addView below does the attaching, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.fund_transfer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FundTransferBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow this sequence; if amount_150_view and error_msg_textview were both absent,
      // the exception would name amount_150_view because it is reached first.
      id = R.id.amount_100_textview;
      TextView amount100Text = ViewBindings.findChildViewById(rootView, id);
      if (amount100Text == null) {
        break missingId;
      }

      id = R.id.amount_100_view;
      LinearLayout amount100View = ViewBindings.findChildViewById(rootView, id);
      if (amount100View == null) {
        break missingId;
      }

      id = R.id.amount_150_textview;
      TextView amount150Text = ViewBindings.findChildViewById(rootView, id);
      if (amount150Text == null) {
        break missingId;
      }

      id = R.id.amount_150_view;
      LinearLayout amount150View = ViewBindings.findChildViewById(rootView, id);
      if (amount150View == null) {
        break missingId;
      }

      id = R.id.amount_200_textview;
      TextView amount200Text = ViewBindings.findChildViewById(rootView, id);
      if (amount200Text == null) {
        break missingId;
      }

      id = R.id.amount_200_view;
      LinearLayout amount200View = ViewBindings.findChildViewById(rootView, id);
      if (amount200View == null) {
        break missingId;
      }

      id = R.id.card_icon_logo;
      // Found as a plain View because it is the root of an included section; the typed wrapper is
      // built on the next line.
      View cardIconLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardIconLogo == null) {
        break missingId;
      }
      // Runs only after the null check, so CardItemBinding.bind always receives a non-null view,
      // and any exception it raises propagates out of this bind.
      CardItemBinding binding_cardIconLogo = CardItemBinding.bind(cardIconLogo);

      id = R.id.currency_layout;
      View currencyLayout = ViewBindings.findChildViewById(rootView, id);
      if (currencyLayout == null) {
        break missingId;
      }
      // PaymentCurrencyBinding.bind throws its own NullPointerException naming
      // payment_currency_textview or total_amount_textview if either is absent; that happens
      // before the error text, amount field, button and divider are checked, so a missing currency
      // child is reported ahead of them.
      PaymentCurrencyBinding binding_currencyLayout = PaymentCurrencyBinding.bind(currencyLayout);

      id = R.id.error_msg_textview;
      TextView errorMsgText = ViewBindings.findChildViewById(rootView, id);
      if (errorMsgText == null) {
        break missingId;
      }

      id = R.id.fund_transfer_amount_edittext;
      StandardEditText amountEdit = ViewBindings.findChildViewById(rootView, id);
      if (amountEdit == null) {
        break missingId;
      }

      id = R.id.fund_transfer_transfer_button;
      MaterialButton transferButton = ViewBindings.findChildViewById(rootView, id);
      if (transferButton == null) {
        break missingId;
      }

      id = R.id.input_amount_divider;
      View fundTransferDivider = ViewBindings.findChildViewById(rootView, id);
      if (fundTransferDivider == null) {
        break missingId;
      }

      // The cast requires a NestedScrollView root; any other root type fails here with
      // ClassCastException, even after all lookups succeeded.
      return new FundTransferBinding((NestedScrollView) rootView, amount100View, amount100Text,
          amount150View, amount150Text, amount200View, amount200Text, amountEdit,
          binding_cardIconLogo, errorMsgText, fundTransferDivider, transferButton,
          binding_currencyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
