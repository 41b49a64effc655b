/*
 * Binds a layout whose root is a LinearLayout with two Switch views and four text views, and
 * exposes each as a final typed field. inflate creates the hierarchy and passes it to bind. bind
 * searches the six ids in a fixed order, so the error it throws when one is absent always names
 * the earliest missing id in that order.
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

public final class SettingPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the framework android.widget.Switch, so the view with id analytics_switch has to be that
   * class or a subclass.
   */
  @NonNull
  public final Switch analyticsSwitch;

  @NonNull
  public final TextView contactusBtn;

  @NonNull
  public final TextView langBtn;

  @NonNull
  public final TextView referenceBtn;

  @NonNull
  public final TextView versionTextview;

  @NonNull
  public final Switch volumeSwitch;

  private SettingPageBinding(@NonNull LinearLayout rootView, @NonNull Switch analyticsSwitch,
      @NonNull TextView contactusBtn, @NonNull TextView langBtn, @NonNull TextView referenceBtn,
      @NonNull TextView versionTextview, @NonNull Switch volumeSwitch) {
    this.rootView = rootView;
    this.analyticsSwitch = analyticsSwitch;
    this.contactusBtn = contactusBtn;
    this.langBtn = langBtn;
    this.referenceBtn = referenceBtn;
    this.versionTextview = versionTextview;
    this.volumeSwitch = volumeSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created without a parent's layout
    // params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that root is the layout's own LinearLayout; addView is done
    // afterwards only on request.
    View root = inflater.inflate(R.layout.setting_page_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingPageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.analytics_switch;
      Switch analyticsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (analyticsSwitch == null) {
        break missingId;
      }

      id = R.id.contactus_btn;
      TextView contactusBtn = ViewBindings.findChildViewById(rootView, id);
      if (contactusBtn == null) {
        break missingId;
      }

      id = R.id.lang_btn;
      TextView langBtn = ViewBindings.findChildViewById(rootView, id);
      if (langBtn == null) {
        break missingId;
      }

      id = R.id.reference_btn;
      TextView referenceBtn = ViewBindings.findChildViewById(rootView, id);
      if (referenceBtn == null) {
        break missingId;
      }

      id = R.id.version_textview;
      TextView versionTextview = ViewBindings.findChildViewById(rootView, id);
      if (versionTextview == null) {
        break missingId;
      }

      // volume_switch is checked last. If it alone is missing, the five earlier lookups succeed
      // and their results are dropped when the exception is thrown.
      id = R.id.volume_switch;
      Switch volumeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (volumeSwitch == null) {
        break missingId;
      }

      return new SettingPageBinding((LinearLayout) rootView, analyticsSwitch, contactusBtn, langBtn,
          referenceBtn, versionTextview, volumeSwitch);
    }
    // The id left from the failed lookup is resolved to its resource entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
