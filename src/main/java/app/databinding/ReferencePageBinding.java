/*
 * Binds a layout whose root is a LinearLayout holding six text views, so callers can reach each
 * one as a typed field. The inflate overloads create the hierarchy and hand it to bind. bind looks
 * up the six ids in a fixed order and stops at the first missing one, turning its id into a
 * resource name for the thrown NullPointerException.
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

import com.brabeto.tourist.R;

public final class ReferencePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each text view field is set once, in the constructor called from bind, and only after its
   * lookup passed a null check.
   */
  @NonNull
  public final TextView coiBtn;

  @NonNull
  public final TextView onlineSgBtn;

  @NonNull
  public final TextView opensourceBtn;

  @NonNull
  public final TextView privacyPolicyBtn;

  @NonNull
  public final TextView sofBtn;

  @NonNull
  public final TextView touBtn;

  private ReferencePageBinding(@NonNull LinearLayout rootView, @NonNull TextView coiBtn,
      @NonNull TextView onlineSgBtn, @NonNull TextView opensourceBtn,
      @NonNull TextView privacyPolicyBtn, @NonNull TextView sofBtn, @NonNull TextView touBtn) {
    this.rootView = rootView;
    this.coiBtn = coiBtn;
    this.onlineSgBtn = onlineSgBtn;
    this.opensourceBtn = opensourceBtn;
    this.privacyPolicyBtn = privacyPolicyBtn;
    this.sofBtn = sofBtn;
    this.touBtn = touBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferencePageBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back with no parent and no attachment, so placing getRoot() in a container is
    // left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferencePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reference_page_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferencePageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // Lookup order matters only for the error. With coi_btn present and both sof_btn and tou_btn
      // missing, bind reaches sof_btn first and reports it.
      id = R.id.coi_btn;
      TextView coiBtn = ViewBindings.findChildViewById(rootView, id);
      if (coiBtn == null) {
        break missingId;
      }

      id = R.id.online_sg_btn;
      TextView onlineSgBtn = ViewBindings.findChildViewById(rootView, id);
      if (onlineSgBtn == null) {
        break missingId;
      }

      id = R.id.opensource_btn;
      TextView opensourceBtn = ViewBindings.findChildViewById(rootView, id);
      if (opensourceBtn == null) {
        break missingId;
      }

      id = R.id.privacy_policy_btn;
      TextView privacyPolicyBtn = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyBtn == null) {
        break missingId;
      }

      id = R.id.sof_btn;
      TextView sofBtn = ViewBindings.findChildViewById(rootView, id);
      if (sofBtn == null) {
        break missingId;
      }

      id = R.id.tou_btn;
      TextView touBtn = ViewBindings.findChildViewById(rootView, id);
      if (touBtn == null) {
        break missingId;
      }

      return new ReferencePageBinding((LinearLayout) rootView, coiBtn, onlineSgBtn, opensourceBtn,
          privacyPolicyBtn, sofBtn, touBtn);
    }
    // getResourceName yields a name of the form package:id/entry, for example one ending in
    // id/sof_btn. It throws Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
