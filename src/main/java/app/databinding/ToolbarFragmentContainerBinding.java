/*
 * Holds the two views of a layout that pairs an included app bar binding with a fragment
 * container. A subclass supplies both, along with the component, root and field count it passes on
 * to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class ToolbarFragmentContainerBinding extends ViewDataBinding {
  @NonNull
  public final DefaultAppBarBinding appBar;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  protected ToolbarFragmentContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DefaultAppBarBinding appBar, FragmentContainerView fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.fragmentContainer = fragmentContainer;
  }
}
