/*
 * Binds the card list screen, whose root is a SwipeRefreshLayout, to typed fields for the card
 * summary, the advertisement banner, the action buttons and the top-up status counters. inflate
 * builds R.layout.card_list_layout and forwards the root to bind. bind resolves twenty child views
 * by id in a fixed order, then passes them with the root to the private constructor. refreshLayout
 * is the root itself rather than a looked-up child, so it can never cause a missing-view failure.
 * A missing child stops bind with a NullPointerException carrying its resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brabeto.tourist.R;
import com.brabeto.tourist.customview.AdvertisementBannerView;

public final class CardListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout root;

  @NonNull
  public final AdvertisementBannerView advertisementBannerView;

  @NonNull
  public final TextView cardBlockedView;

  @NonNull
  public final TextView cardIdView;

  /**
   * Typed as a plain View, so only View methods such as setVisibility are available without a
   * cast.
   */
  @NonNull
  public final View cardMaskLayout;

  @NonNull
  public final ImageView cardTypeView;

  @NonNull
  public final TextView faqButton;

  @NonNull
  public final TextView noDataView;

  @NonNull
  public final TextView noNfcView;

  /**
   * Found under the id pending_action_btn, so layout edits must keep that id on a LinearLayout.
   */
  @NonNull
  public final LinearLayout pendingActionLayout;

  @NonNull
  public final TextView redDotView;

  @NonNull
  public final TextView refundButton;

  @NonNull
  public final TextView remainingValueView;

  @NonNull
  public final TextView settingsButton;

  @NonNull
  public final TextView spendingRecordsButton;

  /**
   * Refers to the same object as root, under its own public name, so callers reach the refresh API
   * directly. getRoot returns the identical instance.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final MaterialButton topupButton;

  @NonNull
  public final RelativeLayout topupUnconfirmLayout;

  @NonNull
  public final TextView topupUnconfirmNumView;

  @NonNull
  public final RelativeLayout topupUnsuccessfulLayout;

  @NonNull
  public final TextView topupUnsuccessfulNumView;

  private CardListBinding(@NonNull SwipeRefreshLayout root,
      @NonNull AdvertisementBannerView advertisementBannerView, @NonNull TextView cardBlockedView,
      @NonNull TextView cardIdView, @NonNull View cardMaskLayout,
      @NonNull NestedScrollView cardRegisterScrollview, @NonNull ImageView cardTypeView,
      @NonNull TextView faqButton, @NonNull TextView noDataView, @NonNull TextView noNfcView,
      @NonNull LinearLayout pendingActionLayout, @NonNull TextView redDotView,
      @NonNull TextView refundButton, @NonNull TextView remainingValueView,
      @NonNull TextView settingsButton, @NonNull TextView spendingRecordsButton,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull MaterialButton topupButton,
      @NonNull RelativeLayout topupUnconfirmLayout, @NonNull TextView topupUnconfirmNumView,
      @NonNull RelativeLayout topupUnsuccessfulLayout, @NonNull TextView topupUnsuccessfulNumView) {
    this.root = root;
    this.advertisementBannerView = advertisementBannerView;
    this.cardBlockedView = cardBlockedView;
    this.cardIdView = cardIdView;
    this.cardMaskLayout = cardMaskLayout;
    this.cardTypeView = cardTypeView;
    this.faqButton = faqButton;
    this.noDataView = noDataView;
    this.noNfcView = noNfcView;
    this.pendingActionLayout = pendingActionLayout;
    this.redDotView = redDotView;
    this.refundButton = refundButton;
    this.remainingValueView = remainingValueView;
    this.settingsButton = settingsButton;
    this.spendingRecordsButton = spendingRecordsButton;
    this.refreshLayout = refreshLayout;
    this.topupButton = topupButton;
    this.topupUnconfirmLayout = topupUnconfirmLayout;
    this.topupUnconfirmNumView = topupUnconfirmNumView;
    this.topupUnsuccessfulLayout = topupUnsuccessfulLayout;
    this.topupUnsuccessfulNumView = topupUnsuccessfulNumView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return root;
  }

  @NonNull
  public static CardListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the inflated root carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching happens through addView, so
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.card_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // id is overwritten before every lookup, so after a break it names the first missing view in
    // this order. For example, if both faq_btn and settings_btn are absent, only faq_btn is
    // reported because it is checked first.
    missingId: {
      id = R.id.advertisement_banner_view;
      AdvertisementBannerView advertisementBannerView = ViewBindings.findChildViewById(rootView, id);
      if (advertisementBannerView == null) {
        break missingId;
      }

      id = R.id.card_blocked_textview;
      TextView cardBlockedView = ViewBindings.findChildViewById(rootView, id);
      if (cardBlockedView == null) {
        break missingId;
      }

      id = R.id.card_id_textview;
      TextView cardIdView = ViewBindings.findChildViewById(rootView, id);
      if (cardIdView == null) {
        break missingId;
      }

      id = R.id.card_mask_layout;
      View cardMaskLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardMaskLayout == null) {
        break missingId;
      }

      id = R.id.card_register_scrollview;
      // Required like every other child, so a layout without this scroll view fails bind here.
      NestedScrollView cardRegisterScrollview = ViewBindings.findChildViewById(rootView, id);
      if (cardRegisterScrollview == null) {
        break missingId;
      }

      id = R.id.card_type_imageview;
      ImageView cardTypeView = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeView == null) {
        break missingId;
      }

      id = R.id.faq_btn;
      TextView faqButton = ViewBindings.findChildViewById(rootView, id);
      if (faqButton == null) {
        break missingId;
      }

      id = R.id.no_data_textview;
      TextView noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }

      id = R.id.no_nfc_textview;
      TextView noNfcView = ViewBindings.findChildViewById(rootView, id);
      if (noNfcView == null) {
        break missingId;
      }

      id = R.id.pending_action_btn;
      // The generic lookup is assigned to LinearLayout, so a view of another type under this id
      // throws ClassCastException rather than the missing-view exception.
      LinearLayout pendingActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (pendingActionLayout == null) {
        break missingId;
      }

      id = R.id.red_dot_textview;
      TextView redDotView = ViewBindings.findChildViewById(rootView, id);
      if (redDotView == null) {
        break missingId;
      }

      id = R.id.refund_btn;
      TextView refundButton = ViewBindings.findChildViewById(rootView, id);
      if (refundButton == null) {
        break missingId;
      }

      id = R.id.remaining_value_textview;
      TextView remainingValueView = ViewBindings.findChildViewById(rootView, id);
      if (remainingValueView == null) {
        break missingId;
      }

      id = R.id.settings_btn;
      TextView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.spending_records_btn;
      TextView spendingRecordsButton = ViewBindings.findChildViewById(rootView, id);
      if (spendingRecordsButton == null) {
        break missingId;
      }

      // Needs no lookup because the root is cast directly. This cast runs before the top-up
      // lookups, so a root of the wrong type fails with ClassCastException even when later
      // children are also missing.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.topup_btn;
      MaterialButton topupButton = ViewBindings.findChildViewById(rootView, id);
      if (topupButton == null) {
        break missingId;
      }

      id = R.id.topup_unconfirm_layout;
      RelativeLayout topupUnconfirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (topupUnconfirmLayout == null) {
        break missingId;
      }

      id = R.id.topup_unconfirm_num_textview;
      TextView topupUnconfirmNumView = ViewBindings.findChildViewById(rootView, id);
      if (topupUnconfirmNumView == null) {
        break missingId;
      }

      id = R.id.topup_unsuccessful_layout;
      RelativeLayout topupUnsuccessfulLayout = ViewBindings.findChildViewById(rootView, id);
      if (topupUnsuccessfulLayout == null) {
        break missingId;
      }

      id = R.id.topup_unsuccessful_num_textview;
      TextView topupUnsuccessfulNumView = ViewBindings.findChildViewById(rootView, id);
      if (topupUnsuccessfulNumView == null) {
        break missingId;
      }

      // rootView is passed both as root and as refreshLayout, so those two fields end up holding
      // the same view.
      return new CardListBinding((SwipeRefreshLayout) rootView, advertisementBannerView,
          cardBlockedView, cardIdView, cardMaskLayout, cardRegisterScrollview, cardTypeView,
          faqButton, noDataView, noNfcView, pendingActionLayout, redDotView, refundButton,
          remainingValueView, settingsButton, spendingRecordsButton, refreshLayout, topupButton,
          topupUnconfirmLayout, topupUnconfirmNumView, topupUnsuccessfulLayout,
          topupUnsuccessfulNumView);
    }
    // Builds the exception text from the resource name, for example one ending in id/topup_btn
    // when the top-up button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
