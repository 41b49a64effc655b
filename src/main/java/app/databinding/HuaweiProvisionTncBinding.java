/*
 * Binds a screen made of a LinearLayout root, a WebView and a MaterialButton, and exposes the two
 * children as fields. inflate creates the tree, and bind resolves the button and then the web
 * view, throwing for the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brabeto.tourist.R;

public final class HuaweiProvisionTncBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton nextButton;

  /**
   * Only located by this binding; nothing here loads content into it.
   */
  @NonNull
  public final WebView tncWebView;

  private HuaweiProvisionTncBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton nextButton,
      @NonNull WebView tncWebView) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.tncWebView = tncWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HuaweiProvisionTncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HuaweiProvisionTncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with attachToParent true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.huawei_provision_tnc_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HuaweiProvisionTncBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    missingId: {
      // next_btn is checked before tnc_webview, so if both are absent the message names next_btn.
      id = R.id.next_btn;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.tnc_webview;
      WebView tncWebView = ViewBindings.findChildViewById(rootView, id);
      if (tncWebView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or it throws ClassCastException.
      return new HuaweiProvisionTncBinding((LinearLayout) rootView, nextButton, tncWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
