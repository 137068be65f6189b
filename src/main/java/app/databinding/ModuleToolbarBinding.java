/*
 * Concrete data binding for the default app bar layout with no bound variables. Its constructor
 * maps the tree into three slots and hands the AppBarLayout root, the toolbar and the frame to
 * DefaultAppBarBinding. Its binding cycle only sets and clears a single dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvavan.glocomgo6play.R;
import com.google.android.material.appbar.AppBarLayout;

public class ModuleToolbarBinding extends DefaultAppBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts the toolbar id in slot 1 and the notif_wrapper frame in slot 2; slot 0 is the tagged
     * root AppBarLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.activity_module_toolbar, 1);
        sViewsWithIds.put(R.id.notif_wrapper, 2);
    }
    // status bit flag
    private long mDirtyFlags = -1L;

    public ModuleToolbarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ModuleToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed to the superclass means no observable local fields, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (Toolbar) bindings[1]
                , (AppBarLayout) bindings[0]
                , (FrameLayout) bindings[2]
        );
        // The root's binding tag is cleared once mapBindings has used it to locate the
        // AppBarLayout.
        this.appBarLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // mDirtyFlags starts at -1, so pending work is reported until the first
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist here; every id, with any value, is answered with true and nothing is
        // stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to write, binding only clears the flags so hasPendingBindings turns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
