/*
 * Wraps the inflated pending-action card, a RelativeLayout root with a scroll area, an empty-state
 * layout and two RecyclerView sections, and exposes those children as final fields. Both inflate
 * overloads create the view tree and pass it to bind, and callers that already hold an inflated
 * root call bind directly. bind resolves each required child by ID. It then either builds the
 * binding through the private constructor or throws naming the first ID it could not find, so no
 * instance exists with a missing view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brabeto.tourist.R;

public final class CardPendingActionBinding implements ViewBinding {
  /**
   * bind casts the given root to RelativeLayout, so a layout whose root is another type fails with
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dollarLayout;

  @NonNull
  public final RecyclerView dollarRecyclerView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final NestedScrollView mainLayout;

  @NonNull
  public final LinearLayout proactiveRefundLayout;

  @NonNull
  public final RecyclerView proactiveRefundRecyclerView;

  private CardPendingActionBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull LinearLayout dollarLayout,
      @NonNull RecyclerView dollarRecyclerView, @NonNull LinearLayout emptyLayout,
      @NonNull LinearLayout listContainerLayout, @NonNull NestedScrollView mainLayout,
      @NonNull LinearLayout proactiveRefundLayout,
      @NonNull RecyclerView proactiveRefundRecyclerView) {
    this.rootView = rootView;
    this.dollarLayout = dollarLayout;
    this.dollarRecyclerView = dollarRecyclerView;
    this.emptyLayout = emptyLayout;
    this.mainLayout = mainLayout;
    this.proactiveRefundLayout = proactiveRefundLayout;
    this.proactiveRefundRecyclerView = proactiveRefundRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPendingActionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container supplies layout params for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardPendingActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater uses parent only to build layout params; attaching
    // happens below, and with attachToParent true a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.card_pending_action_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPendingActionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    // A break skips the return at the end of this block, so the error path below runs only after
    // some lookup returned null.
    missingId: {
      id = R.id.animationView;
      // The animation view must be present like every other child here; if it is absent, bind
      // throws.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so with several IDs missing only the first is reported;
      // if dollar_layout and main_layout were both absent, the message would name dollar_layout.
      id = R.id.dollar_layout;
      LinearLayout dollarLayout = ViewBindings.findChildViewById(rootView, id);
      if (dollarLayout == null) {
        break missingId;
      }

      id = R.id.dollar_recyclerview;
      RecyclerView dollarRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dollarRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.list_container_layout;
      LinearLayout listContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (listContainerLayout == null) {
        break missingId;
      }

      id = R.id.main_layout;
      NestedScrollView mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.proactive_refund_layout;
      LinearLayout proactiveRefundLayout = ViewBindings.findChildViewById(rootView, id);
      if (proactiveRefundLayout == null) {
        break missingId;
      }

      id = R.id.proactive_refund_recyclerview;
      RecyclerView proactiveRefundRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (proactiveRefundRecyclerView == null) {
        break missingId;
      }

      return new CardPendingActionBinding((RelativeLayout) rootView, animationView, dollarLayout,
          dollarRecyclerView, emptyLayout, listContainerLayout, mainLayout, proactiveRefundLayout,
          proactiveRefundRecyclerView);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
