/*
 * Binds a layout whose single mapped view is a RecyclerView, with no variables and no observed
 * fields, so the only state is a dirty flag. The public constructor maps the views, the private
 * one clears the view tag, tags the root and calls invalidateAll to schedule a rebind, and
 * executeBindings just clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewBinding extends RecyclerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  private static final SparseIntArray sViewsWithIds = null;
  
  /**
   * Starts with every bit set, so bindings read as pending even before the constructor's
   * invalidateAll sets it to 1.
   */
  private long mDirtyFlags = -1L;
  
  public RecyclerViewBinding(DataBindingComponent paramDataBindingComponent, View paramView) {
    // One binding slot with no include or ID tables, so slot 0 holds the RecyclerView that the
    // private constructor casts.
    this(paramDataBindingComponent, paramView, ViewDataBinding.mapBindings(paramDataBindingComponent, paramView, 1, sIncludes, sViewsWithIds));
  }
  
  private RecyclerViewBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    super(paramDataBindingComponent, paramView, 0, (RecyclerView)paramArrayOfObject[0]);
    // Clears the tag mapBindings used to find the view.
    this.recyclerView.setTag(null);
    setRootTag(paramView);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
    } 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 1L;
    } 
    // Called after leaving the lock, so the rebind request does not hold this object's monitor.
    requestRebind();
  }
  
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // With no variables declared, every id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
}
