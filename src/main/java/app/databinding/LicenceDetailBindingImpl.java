/*
 * Implements the licence detail binding by tracking pending work as bits in mDirtyFlags.
 * setLicence, changes reported by the observed licence, and invalidateAll each set bits under the
 * object's lock and ask for a rebind. executeBindings later takes and clears the bits and, if any
 * bit was set, copies the licence name into nameTextView. The constructor maps the layout's two
 * views, clears their tags and forces a first full bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class LicenceDetailBindingImpl extends LicenceDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    public LicenceDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects two views from root. The private constructor reads index 0 as the
        // ConstraintLayout root and index 1 as the name text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LicenceDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields. licence is the only one and uses slot 0,
        // which both updateRegistration and onFieldChange refer to.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.nameTextView.setTag(null);
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the all-ones starting value is replaced by 0x4.
        // That flag alone is enough for the first executeBindings to set the text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 5, the same id setLicence passes to notifyPropertyChanged, is accepted. Any
        // other id returns false and changes nothing, and a value of another type makes the cast
        // throw.
        if (variableId != 5) return false;
        setLicence((com.zenvavan.glocomgo.ui.settings.licences.LicenceViewModel) variable);
        return true;
    }

    @Override
    public void setLicence(@Nullable com.zenvavan.glocomgo.ui.settings.licences.LicenceViewModel Licence) {
        // Registering slot 0 before storing the field means later changes on the new licence
        // arrive through onFieldChange with localFieldId 0.
        updateRegistration(0, Licence);
        this.licence = Licence;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLicence((com.zenvavan.glocomgo.ui.settings.licences.LicenceViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLicence(com.zenvavan.glocomgo.ui.settings.licences.LicenceViewModel Licence, int fieldId) {
        // 0 is the id for a change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags under the lock keeps any bits set while this method
            // runs for the next pass, instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String literalsString = null;
        com.zenvavan.glocomgo.ui.settings.licences.LicenceViewModel licence = this.licence;

        // The mask 0x7 covers all three flags, so any pending change rereads the name. For
        // example, after setLicence the flags are 0x1, 0x1 & 0x7 is nonzero, and getName is
        // called. With a null licence, the string stays null.
        if ((dirtyFlags & 0x7L) != 0) {



                if (licence != null) {
                    // read licence.name
                    literalsString = licence.getName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameTextView, literalsString);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): licence
        flag 1 (0x2L): licence.name
        flag 2 (0x4L): null
    flag mapping end*/
}
