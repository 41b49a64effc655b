/*
 * Binds one pending-list item, a LinearLayout root with two title and message pairs, a main
 * message TextView and a MaterialButton, to final fields. Only the three-argument inflate exists,
 * so callers must pass a parent and an attach choice. Both that path and direct callers end in
 * bind, which resolves each child and throws naming the first absent ID.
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

public final class CardPendingListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView message1Text;

  @NonNull
  public final TextView message2Text;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView title1Text;

  @NonNull
  public final TextView title2Text;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private CardPendingListItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull LinearLayout bulletLayout,
      @NonNull TextView message1Text, @NonNull TextView message2Text, @NonNull TextView messageText,
      @NonNull TextView title1Text, @NonNull TextView title2Text) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.message1Text = message1Text;
    this.message2Text = message2Text;
    this.messageText = messageText;
    this.title1Text = title1Text;
    this.title2Text = title2Text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPendingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but stays detached unless attachToParent is true,
    // in which case parent must be non-null.
    View root = inflater.inflate(R.layout.card_pending_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPendingListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.card_detail_list_dot_point_message1_textview;
      TextView message1Text = ViewBindings.findChildViewById(rootView, id);
      if (message1Text == null) {
        break missingId;
      }

      id = R.id.card_detail_list_dot_point_message2_textview;
      TextView message2Text = ViewBindings.findChildViewById(rootView, id);
      if (message2Text == null) {
        break missingId;
      }

      id = R.id.card_detail_list_dot_point_title1_textview;
      TextView title1Text = ViewBindings.findChildViewById(rootView, id);
      if (title1Text == null) {
        break missingId;
      }

      id = R.id.card_detail_list_dot_point_title2_textview;
      TextView title2Text = ViewBindings.findChildViewById(rootView, id);
      if (title2Text == null) {
        break missingId;
      }

      id = R.id.card_detail_list_item_action_textview;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // No lookup happens here: the root is cast directly, so this step never breaks out, but a
      // root that is not a LinearLayout throws ClassCastException before messageText is checked.
      LinearLayout bulletLayout = (LinearLayout) rootView;

      // Checked after the button, so if both card_detail_list_item_action_textview and this ID are
      // missing, the action ID is the one reported.
      id = R.id.card_detail_list_item_message_textview;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; it is the same view already passed as
      // bulletLayout.
      return new CardPendingListItemBinding((LinearLayout) rootView, actionButton, bulletLayout,
          message1Text, message2Text, messageText, title1Text, title2Text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
