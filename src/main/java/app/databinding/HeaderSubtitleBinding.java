/*
 * Gives typed, non-null access to the image, two text views and the plain view inside a header
 * layout whose root is a LinearLayout. Only bind is offered, so the caller passes a hierarchy that
 * is already inflated. bind looks each child up by id in a fixed order and either builds the
 * binding or throws, naming the first view it could not find.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabeto.tourist.R;

public final class HeaderSubtitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView subtitleTextview;

  @NonNull
  public final TextView titleTextview;

  @NonNull
  public final View view2;

  private HeaderSubtitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView headerImage,
      @NonNull TextView subtitleTextview, @NonNull TextView titleTextview, @NonNull View view2) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.subtitleTextview = subtitleTextview;
    this.titleTextview = titleTextview;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSubtitleBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that failed. If
      // subtitle_textview and view2 were both absent, the message would name subtitle_textview.
      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.subtitle_textview;
      TextView subtitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even if all four
      // children were found.
      return new HeaderSubtitleBinding((LinearLayout) rootView, headerImage, subtitleTextview,
          titleTextview, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
