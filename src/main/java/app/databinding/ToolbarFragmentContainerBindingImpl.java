/*
 * Implements the toolbar-plus-fragment-container binding on ViewDataBinding. The constructor maps
 * three slots (0 the LinearLayout root, 1 the included app bar binding, 2 the fragment container)
 * and registers the app bar as a contained binding. A dirty-flag word, changed only while
 * synchronized on this, records pending work. invalidateAll and onChangeAppBar set bits and
 * executeBindings clears them. invalidateAll, hasPendingBindings and executeBindings also pass
 * through to the app bar.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;

import com.zenvavan.glocomgo6play.R;

public class ToolbarFragmentContainerBindingImpl extends ToolbarFragmentContainerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      new ViewDataBinding.IncludedLayouts(3);
  private static final SparseIntArray sViewsWithIds =
      new SparseIntArray();
  static {
    // Declares that view index 0 holds an include of view_default_app_bar whose binding goes in
    // slot 1. mapBindings uses this to create the nested binding.
    sIncludes.setIncludes(0, new String[] {"view_default_app_bar"}, new int[] {1}, new int[] {R.layout.view_default_app_bar});
    sViewsWithIds.put(R.id.fragment_container, 2);
  }
  @NonNull
  private final android.widget.LinearLayout boundView;

  public ToolbarFragmentContainerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 3 is the slot count, matching the indices 0 to 2 set in the static block.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ToolbarFragmentContainerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 1 is the local field count. The app bar is observed as field 0, the only case onFieldChange
    // handles.
    super(bindingComponent, root, 1
        , (app.databinding.DefaultAppBarBinding) bindings[1]
        , (androidx.fragment.app.FragmentContainerView) bindings[2]
        );
    setContainedBinding(this.appBar);
    this.boundView = (android.widget.LinearLayout) bindings[0];
    this.boundView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Sets bit 0x2, outside the appBar bit 0x1, as a whole-binding dirty marker. The app
            // bar is then invalidated as well before requestRebind schedules a pass.
            mDirtyFlags = 2;
    }
    appBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (appBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  /**
   * The layout declares no variables, so there is nothing to set; like a generated binding, it
   * reports the call as handled.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeAppBar((app.databinding.DefaultAppBarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAppBar(app.databinding.DefaultAppBarBinding AppBar, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(appBar);
  }
  /**
   * The all-ones start value is replaced by 2 when the constructor calls invalidateAll.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): appBar
    flag mapping end*/
}
