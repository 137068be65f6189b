/*
 * Binds the CCTV screen. inflate builds it from fragment_cctv, and bind finds three text views and
 * a WebView, then the toolbar view. The toolbar's view is passed to DefaultAppBarBinding.bind, so
 * the toolbar field holds a nested binding rather than a plain view. The holder is built around
 * the ConstraintLayout root only when all five lookups succeed; otherwise the first missing id is
 * named in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.glocomgo6play.R;

public final class FragmentCctvBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addUrlText;

  @NonNull
  public final TextView emptyUrlText;

  @NonNull
  public final TextView videoSettingsText;

  @NonNull
  public final WebView webView;

  /**
   * Holds a binding object, not a view. bind builds it from the toolbar view found under this
   * root.
   */
  @NonNull
  public final DefaultAppBarBinding toolbar;

  private FragmentCctvBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addUrlText,
      @NonNull TextView emptyUrlText, @NonNull TextView videoSettingsText,
      @NonNull WebView webView, @NonNull DefaultAppBarBinding toolbar) {
    this.rootView = rootView;
    this.addUrlText = addUrlText;
    this.emptyUrlText = emptyUrlText;
    this.videoSettingsText = videoSettingsText;
    this.webView = webView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCctvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. Attaching waits for attachToParent, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_cctv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCctvBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.cctv_add_url_text_view;
      TextView addUrlText = ViewBindings.findChildViewById(rootView, id);
      if (addUrlText == null) {
        break missingId;
      }

      id = R.id.cctv_empty_url_text_view;
      TextView emptyUrlText = ViewBindings.findChildViewById(rootView, id);
      if (emptyUrlText == null) {
        break missingId;
      }

      id = R.id.cctv_url_video_settings;
      TextView videoSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (videoSettingsText == null) {
        break missingId;
      }

      id = R.id.cctv_webview;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.toolbar_include_activity_cctv;
      // The toolbar is first found as a plain View. Only after its null check is it passed to
      // DefaultAppBarBinding.bind, so that call never receives null from here.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      DefaultAppBarBinding binding_toolbar = DefaultAppBarBinding.bind(toolbar);

      // The WebView is handed over as found; this binding applies no settings to it.
      return new FragmentCctvBinding((ConstraintLayout) rootView, addUrlText, emptyUrlText,
          videoSettingsText, webView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
