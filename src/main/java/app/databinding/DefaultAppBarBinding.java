/*
 * Abstract data-binding base for the view_default_app_bar layout. It exposes the app bar, toolbar
 * and frame layout as final fields, which a subclass constructor sets once. Its static bind
 * methods attach an already inflated view through the data binding framework.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvavan.glocomgo6play.R;
import com.google.android.material.appbar.AppBarLayout;

public abstract class DefaultAppBarBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final Toolbar toolbar;

  protected DefaultAppBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, AppBarLayout appBarLayout, FrameLayout frameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.appBarLayout = appBarLayout;
    this.frameLayout = frameLayout;
  }

  @NonNull
  public static DefaultAppBarBinding bind(@NonNull View view) {
    // Fills in DataBindingUtil's default component so callers need not pass one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DefaultAppBarBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with this layout's id, then casts the returned
    // binding to this abstract type.
    return (DefaultAppBarBinding)bind(component, view, R.layout.view_default_app_bar);
  }
}
