/*
 * Gives typed access to language_page_layout, a LinearLayout containing two language rows, each
 * with its own check image, plus a save button. inflate creates the tree and calls bind. bind
 * resolves each of those five IDs in order. It returns a binding only when all of them are found,
 * and otherwise throws a NullPointerException naming the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brabeto.tourist.R;

public final class LanguagePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Paired with languageEnLayout: one row container and its check image make up one language
   * choice, and the Sc pair below repeats that shape.
   */
  @NonNull
  public final ImageView languageEnCheckImageView;

  @NonNull
  public final LinearLayout languageEnLayout;

  @NonNull
  public final ImageView languageScCheckImageView;

  @NonNull
  public final LinearLayout languageScLayout;

  @NonNull
  public final MaterialButton saveButton;

  /**
   * Reached only from bind, after each of the five lookups has returned a view.
   */
  private LanguagePageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView languageEnCheckImageView, @NonNull LinearLayout languageEnLayout,
      @NonNull ImageView languageScCheckImageView, @NonNull LinearLayout languageScLayout,
      @NonNull MaterialButton saveButton) {
    this.rootView = rootView;
    this.languageEnCheckImageView = languageEnCheckImageView;
    this.languageEnLayout = languageEnLayout;
    this.languageScCheckImageView = languageScCheckImageView;
    this.languageScLayout = languageScLayout;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguagePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a tree with no parent and no attachment; the caller adds it wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguagePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout's LinearLayout as the returned view, which bind
    // later casts.
    View root = inflater.inflate(R.layout.language_page_layout, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguagePageBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still identifies the view that could not be
    // found.
    int id;
    missingId: {
      // Lookups run in field order; the first absent ID ends the search and later ones are never
      // checked.
      id = R.id.language_en_check_imageview;
      ImageView languageEnCheckImageView = ViewBindings.findChildViewById(rootView, id);
      if (languageEnCheckImageView == null) {
        break missingId;
      }

      id = R.id.language_en_layout;
      LinearLayout languageEnLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageEnLayout == null) {
        break missingId;
      }

      id = R.id.language_sc_check_imageview;
      ImageView languageScCheckImageView = ViewBindings.findChildViewById(rootView, id);
      if (languageScCheckImageView == null) {
        break missingId;
      }

      id = R.id.language_sc_layout;
      LinearLayout languageScLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageScLayout == null) {
        break missingId;
      }

      id = R.id.save_btn;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; any other root type throws
      // ClassCastException.
      return new LanguagePageBinding((LinearLayout) rootView, languageEnCheckImageView,
          languageEnLayout, languageScCheckImageView, languageScLayout, saveButton);
    }
    // For example, if only save_btn is absent, the four earlier lookups succeed and the message
    // names id/save_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
