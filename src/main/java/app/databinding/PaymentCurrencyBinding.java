/*
 * Wraps an already inflated currency section, a LinearLayout with a currency TextView and a
 * total-amount TextView. It offers only bind and no inflate. The fund-transfer and amount-input
 * bindings build it this way from their currency_layout child.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabeto.tourist.R;

public final class PaymentCurrencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currencyText;

  @NonNull
  public final TextView totalAmountText;

  private PaymentCurrencyBinding(@NonNull LinearLayout rootView, @NonNull TextView currencyText,
      @NonNull TextView totalAmountText) {
    this.rootView = rootView;
    this.currencyText = currencyText;
    this.totalAmountText = totalAmountText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A failure here propagates out of the enclosing binding's bind, so the message names a child of
   * this section rather than currency_layout.
   */
  @NonNull
  public static PaymentCurrencyBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.payment_currency_textview;
      TextView currencyText = ViewBindings.findChildViewById(rootView, id);
      if (currencyText == null) {
        break missingId;
      }

      id = R.id.total_amount_textview;
      TextView totalAmountText = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountText == null) {
        break missingId;
      }

      // The section root must be a LinearLayout; any other type throws ClassCastException here.
      return new PaymentCurrencyBinding((LinearLayout) rootView, currencyText, totalAmountText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
