/*
 * Data binding for a licence detail screen that copies a LicenceViewModel's link, licence text,
 * name and type into four TextViews. setLicence stores the model, registers it as observable local
 * field 0 and marks it dirty. Change callbacks from the model arrive through onFieldChange and set
 * one dirty bit per property. executeBindings then takes the flags under the lock, clears them,
 * and reads and writes only the properties whose bits, or the whole-object or rebind-all bits, are
 * set. The text views and mLicence are fields of LicencesBinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenvavan.glocomgo.ui.settings.licences.LicenceViewModel;
import com.zenvavan.glocomgo6play.R;

public class LicenceDetailFragmentBinding extends LicencesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 5 to 10 of the bindings array that mapBindings fills; slots 0 to 4
     * hold the root and the four text views that carry binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.licenceDetailFragmentNameConstraintLayout, 5);
        sViewsWithIds.put(R.id.textView6, 6);
        sViewsWithIds.put(R.id.licenceDetailFragmentTypeConstraintLayout, 7);
        sViewsWithIds.put(R.id.textView1, 8);
        sViewsWithIds.put(R.id.licenceDetailFragmentLinkConstraintLayout, 9);
        sViewsWithIds.put(R.id.textView2, 10);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    // dirty flags: 0x1 licence, 0x2 name, 0x4 type, 0x8 link, 0x10 licenceText, 0x20 rebind all
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the tree into an 11-slot array, matching the highest slot index 10 used in
     * sViewsWithIds.
     */
    public LicenceDetailFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private LicenceDetailFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed to the superclass is the number of observable local fields; only the
        // licence is observed, as local field 0.
        super(bindingComponent, root, 1
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (ConstraintLayout) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (TextView) bindings[8]
                , (TextView) bindings[10]
                , (TextView) bindings[6]
        );
        // Clearing the tags mapBindings used to find these views keeps them from being mistaken
        // for bound views later.
        this.detail.setTag(null);
        this.footer.setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the rebind-all bit, so the first executeBindings writes every text view even before
        // a licence is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // mDirtyFlags starts at -1, so this reports pending work until the first executeBindings
        // clears it.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 5 is the id of the licence variable
        if (variableId == 5) {
            setLicence((LicenceViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLicence(@Nullable LicenceViewModel Licence) {
        // Moves the observer registration for local field 0 onto the new model, so later property
        // changes reach onFieldChange; the old model is no longer listened to.
        updateRegistration(0, Licence);
        this.mLicence = Licence;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the licence, is registered, so every other id is ignored and
        // reported as unhandled.
        switch (localFieldId) {
            case 0:
                return onChangeLicence((LicenceViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLicence(LicenceViewModel Licence, int fieldId) {
        // Field id 0 means the whole object changed, which sets the same bit as setLicence. Ids 1
        // to 4 each map to a single property bit, and any other id returns false so no rebind is
        // scheduled.
        if (fieldId == 0) {
            // whole object changed
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 3) {
            // name
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 4) {
            // type
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 2) {
            // link
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 1) {
            // licenceText
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change arriving while the views are
        // being written sets a fresh bit and triggers a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String licenceName = null;
        java.lang.String licenceType = null;
        LicenceViewModel licence = mLicence;
        java.lang.String licenceLink = null;
        java.lang.String licenceLicenceText = null;

        // 0x3f is the union of all six bits. When the licence is null, all four values stay null
        // and the text views it selects below are set to null.
        if ((dirtyFlags & 0x3fL) != 0) {
            if (licence != null) {
                // Each mask joins one property bit with the whole-object bit 0x1 and the
                // rebind-all bit 0x20. For example, 0x23 is 0x20|0x2|0x1, so a change to name
                // alone (flags 0x2) reads and sets only the name, on subtitle.
                if ((dirtyFlags & 0x23L) != 0) {
                    // read licence.name
                    licenceName = licence.getName();
                }
                if ((dirtyFlags & 0x25L) != 0) {
                    // read licence.type
                    licenceType = licence.getType();
                }
                if ((dirtyFlags & 0x29L) != 0) {
                    // read licence.link
                    licenceLink = licence.getLink();
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    // read licence.licenceText
                    licenceLicenceText = licence.getLicenceText();
                }
            }
        }
        // These writes use the same masks as the reads above, so a text view is touched only when
        // its value was read this pass. Flags of 0x8, for example, update detail with the link and
        // leave the other three views as they were.
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.detail, licenceLink);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.footer, licenceLicenceText);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, licenceName);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(this.title, licenceType);
        }
    }
}
