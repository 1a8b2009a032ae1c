/*
 * Maps the fragment_artist_album_list view tree onto the parent's fields, wires the included
 * header and tracks rebinding through a dirty-flag long. The public constructor has mapBindings
 * fill a three-slot array (root LinearLayout, header include, ListView) and passes it to the
 * private constructor, which hands the pieces to the abstract parent and then forces a full
 * rebind. Bit 0x1 records a change reported by the header and bit 0x2 a full invalidation;
 * executeBindings clears both and then flushes the header. The layout declares no variables, so
 * setVariable returns true for any id without storing anything.
 */
package com.zenretia.klistenplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenretia.klistenplayer.R;

public class FragmentArtistAlbumListBindingImpl extends FragmentArtistAlbumListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: index 0 for the root, 1 for the included header and 2 for the ListView; the
        // include is attached under the root at index 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"item_header_artist_allsong"},
            new int[] {1},
            new int[] {R.layout.item_header_artist_allsong});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lv, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentArtistAlbumListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentArtistAlbumListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, the header binding at local field id 0,
        // which matches the single case in onFieldChange.
        super(bindingComponent, root, 1
            , (com.zenretia.klistenplayer.databinding.ItemHeaderArtistAllsongBinding) bindings[1]
            , (android.widget.ListView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared and then replaced by setRootTag, so the view can be mapped
        // back to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        llHeaderArtistGoAllsong.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (llHeaderArtistGoAllsong.hasPendingBindings()) {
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
        llHeaderArtistGoAllsong.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLlHeaderArtistGoAllsong((com.zenretia.klistenplayer.databinding.ItemHeaderArtistAllsongBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlHeaderArtistGoAllsong(com.zenretia.klistenplayer.databinding.ItemHeaderArtistAllsongBinding LlHeaderArtistGoAllsong, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true; any other id is reported as no change.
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
            mDirtyFlags = 0;
        }
        executeBindingsOn(llHeaderArtistGoAllsong);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llHeaderArtistGoAllsong
        flag 1 (0x2L): null
    flag mapping end*/
}
