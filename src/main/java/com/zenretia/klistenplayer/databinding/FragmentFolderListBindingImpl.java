/*
 * Concrete binding for the folder list layout. Construction maps the root layout, the included
 * folder header and the list into a three-slot array once, stores them, tags the root with this
 * binding and schedules a first bind. A long of dirty flags, read and written while synchronized
 * on this, records pending work: bit 0x1 marks a change reported by the header, and bit 0x2 marks
 * a full invalidate. Invalidation, pending checks, the lifecycle owner and execution are each
 * passed on to headerFolderList.
 */
package com.zenretia.klistenplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenretia.klistenplayer.R;

/**
 * Concrete binding with no variables of its own. All work goes to the included header
 * headerFolderList.
 */
public class FragmentFolderListBindingImpl extends FragmentFolderListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array has 3 slots: 0 is the root LinearLayout, 1 is the item_header_folder include,
        // and 2 is the list lv.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include sits under slot 0, the root, and its binding is stored in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"item_header_folder"},
            new int[] {1},
            new int[] {R.layout.item_header_folder});
        sViewsWithIds = new android.util.SparseIntArray();
        // The list has an id but no expressions, so it is found by id and stored in slot 2.
        sViewsWithIds.put(R.id.lv, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentFolderListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentFolderListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: the header is observed as local field 0, which
        // onFieldChange matches in case 0.
        super(bindingComponent, root, 1
            , (com.zenretia.klistenplayer.databinding.ItemHeaderFolderBinding) bindings[1]
            , (android.widget.ListView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapping used to locate the root layout.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Marks everything dirty and requests a rebind, so the header gets its first bind without
        // an explicit call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed, so a pending header flag (0x1) is replaced by the
                // full-invalidate flag (0x2).
                mDirtyFlags = 0x2L;
        }
        headerFolderList.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are read under the lock; the header is asked after the
            // lock is released.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerFolderList.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerFolderList.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderFolderList((com.zenretia.klistenplayer.databinding.ItemHeaderFolderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderFolderList(com.zenretia.klistenplayer.databinding.ItemHeaderFolderBinding HeaderFolderList, int fieldId) {
        // fieldId 0 means the whole header object changed; returning true asks the caller to
        // schedule a rebind.
        if (fieldId == 0) {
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
            // Flags are cleared before the header runs, so a change reported during its execution
            // sets a fresh flag and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(headerFolderList);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerFolderList
        flag 1 (0x2L): null
    flag mapping end*/
}
