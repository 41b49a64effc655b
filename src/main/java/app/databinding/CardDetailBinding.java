/*
 * Gives typed access to the views of the card detail layout. The inflate overloads build the view
 * tree from R.layout.card_detail_layout and pass its root to bind. bind resolves seven child views
 * by id in a fixed order and hands them, with the root cast to LinearLayout, to the private
 * constructor. Because the constructor is private and only bind calls it, every instance comes
 * from bind, so each public field refers to a view that was found. A missing view stops bind with
 * a NullPointerException that names that view's resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabeto.tourist.R;
import com.brabeto.tourist.customview.LeftRightTextView;
import com.brabeto.tourist.customview.StandardEditText;

public final class CardDetailBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which returns the same LinearLayout that bind
   * received.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LeftRightTextView cardIdView;

  @NonNull
  public final Switch notificationSwitch;

  @NonNull
  public final TextView refundCardView;

  @NonNull
  public final LinearLayout refundInfoLayout;

  @NonNull
  public final LeftRightTextView registerDateView;

  @NonNull
  public final StandardEditText remarksEditText;

  @NonNull
  public final TextView remarksTextView;

  private CardDetailBinding(@NonNull LinearLayout root, @NonNull LeftRightTextView cardIdView,
      @NonNull Switch notificationSwitch, @NonNull TextView refundCardView,
      @NonNull LinearLayout refundInfoLayout, @NonNull LeftRightTextView registerDateView,
      @NonNull StandardEditText remarksEditText, @NonNull TextView remarksTextView) {
    this.root = root;
    this.cardIdView = cardIdView;
    this.notificationSwitch = notificationSwitch;
    this.refundCardView = refundCardView;
    this.refundInfoLayout = refundInfoLayout;
    this.registerDateView = registerDateView;
    this.remarksEditText = remarksEditText;
    this.remarksTextView = remarksTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so the root gets no layout params from a
    // container and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attaching is
    // left to the explicit addView below, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.card_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardDetailBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the view that
    // was not found. Only the first missing view in this order is reported.
    missingId: {
      id = R.id.card_id_textview;
      LeftRightTextView cardIdView = ViewBindings.findChildViewById(rootView, id);
      if (cardIdView == null) {
        break missingId;
      }

      id = R.id.notification_switch;
      Switch notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.refund_card_layout;
      TextView refundCardView = ViewBindings.findChildViewById(rootView, id);
      if (refundCardView == null) {
        break missingId;
      }

      id = R.id.refund_info_layout;
      LinearLayout refundInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (refundInfoLayout == null) {
        break missingId;
      }

      id = R.id.register_date_textview;
      LeftRightTextView registerDateView = ViewBindings.findChildViewById(rootView, id);
      if (registerDateView == null) {
        break missingId;
      }

      id = R.id.remarks_edittext;
      StandardEditText remarksEditText = ViewBindings.findChildViewById(rootView, id);
      if (remarksEditText == null) {
        break missingId;
      }

      id = R.id.remarks_textview;
      TextView remarksTextView = ViewBindings.findChildViewById(rootView, id);
      if (remarksTextView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new CardDetailBinding((LinearLayout) rootView, cardIdView, notificationSwitch,
          refundCardView, refundInfoLayout, registerDateView, remarksEditText, remarksTextView);
    }
    // getResourceName returns the package:type/entry form, so a missing notification switch gives
    // a message ending in id/notification_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
