/*
 * Maps an eight-slot view array for fragment_artist_album_track onto the parent's fields and keeps
 * both included headers in step with this binding. The public constructor lets mapBindings fill
 * the array from the include table and the id table, and the private constructor casts each slot
 * into the parent constructor's argument order, then forces a full rebind. Changes reported by the
 * album header set bit 0x1, those from the all-song header set bit 0x2, and invalidateAll sets
 * 0x4. executeBindings clears the flags and flushes both headers, and pending work is reported
 * while any flag is set or either header still has pending bindings.
 */
package com.zenretia.klistenplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenretia.klistenplayer.R;

public class FragmentArtistAlbumTrackBindingImpl extends FragmentArtistAlbumTrackBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Both includes sit under the root at slot 0: item_header_song fills slot 1 and
        // item_header_artist_album fills slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"item_header_song", "item_header_artist_album"},
            new int[] {1, 2},
            new int[] {R.layout.item_header_song, R.layout.item_header_artist_album});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id fill slots 3 to 7; slot order differs from the parent constructor's
        // argument order, which starts with slot 5 for btnAddAll.
        sViewsWithIds.put(R.id.view_header_album_func, 3);
        sViewsWithIds.put(R.id.btn_play_all, 4);
        sViewsWithIds.put(R.id.btn_add_all, 5);
        sViewsWithIds.put(R.id.tv_album_song_cnt, 6);
        sViewsWithIds.put(R.id.lv, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentArtistAlbumTrackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentArtistAlbumTrackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: field 0 is the album header and field 1 the all-song
        // header, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ListView) bindings[7]
            , (com.zenretia.klistenplayer.view.NotoMediumTextView) bindings[6]
            , (com.zenretia.klistenplayer.databinding.ItemHeaderArtistAlbumBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (com.zenretia.klistenplayer.databinding.ItemHeaderSongBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces any header-change bits with the
                // full-rebind bit 0x4.
                mDirtyFlags = 0x4L;
        }
        viewHeaderAllsong.invalidateAll();
        viewHeaderAlbum.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked only once this binding's own flags are zero; the first dirty
        // source found answers true.
        if (viewHeaderAllsong.hasPendingBindings()) {
            return true;
        }
        if (viewHeaderAlbum.hasPendingBindings()) {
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
        viewHeaderAllsong.setLifecycleOwner(lifecycleOwner);
        viewHeaderAlbum.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id picks which header reported the change; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewHeaderAlbum((com.zenretia.klistenplayer.databinding.ItemHeaderArtistAlbumBinding) object, fieldId);
            case 1 :
                return onChangeViewHeaderAllsong((com.zenretia.klistenplayer.databinding.ItemHeaderSongBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewHeaderAlbum(com.zenretia.klistenplayer.databinding.ItemHeaderArtistAlbumBinding ViewHeaderAlbum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewHeaderAllsong(com.zenretia.klistenplayer.databinding.ItemHeaderSongBinding ViewHeaderAllsong, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        executeBindingsOn(viewHeaderAllsong);
        executeBindingsOn(viewHeaderAlbum);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewHeaderAlbum
        flag 1 (0x2L): viewHeaderAllsong
    flag mapping end*/
}
