/*
 * Binds an amount-input screen to final fields. Its ScrollView root holds three preset amount
 * rows, a card face image and name, deposit and total amount texts, an error text, a divider, an
 * EditText for a typed amount and a next button. An included currency section is bound through
 * PaymentCurrencyBinding. inflate builds the view tree and hands it to bind, which resolves every
 * child in a fixed order. bind builds the nested currency binding as soon as its container is
 * found and throws naming the first ID it cannot resolve.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnozo.networking.instrumentation.StaticDraweeView;
import com.google.android.material.button.MaterialButton;
import com.brabeto.tourist.R;

public final class HuaweiProvisionAmountInputBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView amount100Text;

  @NonNull
  public final TextView amount150Text;

  @NonNull
  public final TextView amount200Text;

  @NonNull
  public final StaticDraweeView cardFaceImage;

  @NonNull
  public final TextView cardNameText;

  /**
   * Holds the nested binding rather than the raw container view; the currency and total texts are
   * read through it.
   */
  @NonNull
  public final PaymentCurrencyBinding currencyLayout;

  @NonNull
  public final TextView depositAmountText;

  @NonNull
  public final TextView errorMsgText;

  /**
   * A separate view from currencyLayout.totalAmountText: its ID is hkd_total_amount_textview,
   * distinct from the included section's total_amount_textview.
   */
  @NonNull
  public final TextView hkdTotalAmountText;

  @NonNull
  public final EditText amountEdit;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialButton nextButton;

  /**
   * Private, so instances come only from bind once every child has been found.
   */
  private HuaweiProvisionAmountInputBinding(@NonNull ScrollView rootView,
      @NonNull TextView amount100Text, @NonNull LinearLayout amount100View,
      @NonNull TextView amount150Text, @NonNull LinearLayout amount150View,
      @NonNull TextView amount200Text, @NonNull LinearLayout amount200View,
      @NonNull StaticDraweeView cardFaceImage,
      @NonNull TextView cardNameText, @NonNull PaymentCurrencyBinding currencyLayout,
      @NonNull TextView depositAmountText, @NonNull TextView errorMsgText,
      @NonNull TextView hkdTotalAmountText, @NonNull View divider,
      @NonNull EditText amountEdit, @NonNull MaterialButton nextButton) {
    this.rootView = rootView;
    this.amount100Text = amount100Text;
    this.amount150Text = amount150Text;
    this.amount200Text = amount200Text;
    this.cardFaceImage = cardFaceImage;
    this.cardNameText = cardNameText;
    this.currencyLayout = currencyLayout;
    this.depositAmountText = depositAmountText;
    this.errorMsgText = errorMsgText;
    this.hkdTotalAmountText = hkdTotalAmountText;
    this.amountEdit = amountEdit;
    this.divider = divider;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HuaweiProvisionAmountInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HuaweiProvisionAmountInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params; with attachToParent true it must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.huawei_provision_amount_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HuaweiProvisionAmountInputBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    missingId: {
      // The order of these lookups decides which ID is reported: with amount_200_view and next_btn
      // both missing, the message names amount_200_view.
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

      id = R.id.card_face_imageview;
      StaticDraweeView cardFaceImage = ViewBindings.findChildViewById(rootView, id);
      if (cardFaceImage == null) {
        break missingId;
      }

      id = R.id.card_name_textview;
      TextView cardNameText = ViewBindings.findChildViewById(rootView, id);
      if (cardNameText == null) {
        break missingId;
      }

      id = R.id.currency_layout;
      // The included section's container; its children are resolved by PaymentCurrencyBinding.bind
      // on the next line, and a missing child makes that call throw with the child's ID before
      // deposit_amount_textview or any later view is checked.
      View currencyLayout = ViewBindings.findChildViewById(rootView, id);
      if (currencyLayout == null) {
        break missingId;
      }
      PaymentCurrencyBinding binding_currencyLayout = PaymentCurrencyBinding.bind(currencyLayout);

      id = R.id.deposit_amount_textview;
      TextView depositAmountText = ViewBindings.findChildViewById(rootView, id);
      if (depositAmountText == null) {
        break missingId;
      }

      id = R.id.error_msg_textview;
      TextView errorMsgText = ViewBindings.findChildViewById(rootView, id);
      if (errorMsgText == null) {
        break missingId;
      }

      id = R.id.hkd_total_amount_textview;
      TextView hkdTotalAmountText = ViewBindings.findChildViewById(rootView, id);
      if (hkdTotalAmountText == null) {
        break missingId;
      }

      id = R.id.input_amount_divider;
      // Kept as a plain View, so any view type under this ID passes.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.input_amount_edittext;
      // The view under this ID must be an EditText or a subclass; otherwise the typed assignment
      // throws ClassCastException rather than the missing-view error.
      EditText amountEdit = ViewBindings.findChildViewById(rootView, id);
      if (amountEdit == null) {
        break missingId;
      }

      id = R.id.next_btn;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws after all lookups have succeeded.
      return new HuaweiProvisionAmountInputBinding((ScrollView) rootView, amount100Text,
          amount100View, amount150Text, amount150View, amount200Text, amount200View,
          cardFaceImage, cardNameText, binding_currencyLayout, depositAmountText, errorMsgText,
          hkdTotalAmountText, divider, amountEdit, nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
