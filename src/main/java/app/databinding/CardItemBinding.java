/*
 * Wraps an already inflated card row whose root is a RelativeLayout and exposes its card id text
 * and card type image. There is no inflate method here, so the caller inflates the row and passes
 * it to bind. bind fails with a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabeto.tourist.R;

public final class CardItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView cardIdView;

  @NonNull
  public final ImageView cardTypeView;

  private CardItemBinding(@NonNull RelativeLayout root, @NonNull TextView cardIdView,
      @NonNull ImageView cardTypeView) {
    this.root = root;
    this.cardIdView = cardIdView;
    this.cardTypeView = cardTypeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // card_id_textview is checked before card_type_imageview, so if both are missing only
    // card_id_textview is named in the exception.
    missingId: {
      id = R.id.card_id_textview;
      TextView cardIdView = ViewBindings.findChildViewById(rootView, id);
      if (cardIdView == null) {
        break missingId;
      }

      id = R.id.card_type_imageview;
      ImageView cardTypeView = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the row root is a RelativeLayout.
      return new CardItemBinding((RelativeLayout) rootView, cardIdView, cardTypeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
