/*
 * Concrete binding of the track list screen. It maps the root, the included bottom menu binding
 * and five header and pager views into seven slots. It observes the menu binding as local field 0
 * and rebinds btnSearch's click listener when the activity changes or on a full invalidate.
 * Invalidating, pending checks, lifecycle owner changes and each bind pass are all passed on to
 * the menu binding, so the two behave as one unit. Flag bits: 0x1 is a menu change, 0x2 is the
 * activity and 0x4 is a full invalidate.
 */
package com.zenretia.klistenplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenretia.klistenplayer.BR;
import com.zenretia.klistenplayer.R;

/**
 * Concrete binding of activity_track_main. It binds the clicks of btnSearch to activity.onClick.
 */
public class ActivityTrackMainBindingImpl extends ActivityTrackMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include table is sized to all 7 slots. Entry 0 says the root contains
        // layout_menu_bottom, whose binding goes into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"layout_menu_bottom"},
            new int[] {1},
            new int[] {R.layout.layout_menu_bottom});
        // The five ids take slots 2 to 6 because slot 1 is used by the include.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.tv_list, 3);
        sViewsWithIds.put(R.id.btn_search, 4);
        sViewsWithIds.put(R.id.btn_player, 5);
        sViewsWithIds.put(R.id.vp, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityTrackMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root, the include and five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityTrackMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 makes the menu binding observed field 0. The casts follow the slots
        // above; for example, btnSearch is slot 4.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.zenretia.klistenplayer.databinding.LayoutMenuBottomBinding) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.zenretia.klistenplayer.view.CustomViewPager) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 forces a full rebind. The menu binding is invalidated as well, so it
                // also redraws on the next pass.
                mDirtyFlags = 0x4L;
        }
        llMenuBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding also reports pending work when only the menu binding has some, so a
        // caller's executePendingBindings covers both.
        if (llMenuBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.activity is accepted; any other id returns false.
        if (BR.activity == variableId) {
            setActivity((com.zenretia.klistenplayer.activity.list.TrackMainActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The value is stored before the flag is raised, so the scheduled pass reads the new activity.
     */
    public void setActivity(@Nullable com.zenretia.klistenplayer.activity.list.TrackMainActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passing the owner down keeps the included menu binding under the same lifecycle as this
        // screen.
        super.setLifecycleOwner(lifecycleOwner);
        llMenuBottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0, the menu binding, is observed; a change on any other field id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeLlMenuBottom((com.zenretia.klistenplayer.databinding.LayoutMenuBottomBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLlMenuBottom(com.zenretia.klistenplayer.databinding.LayoutMenuBottomBinding LlMenuBottom, int fieldId) {
        // Only a change of the whole child (BR._all) sets bit 0x1; other field ids return false
        // and leave the flags unchanged.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so an update made during the pass
            // raises its bit again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenretia.klistenplayer.activity.list.TrackMainActivity activity = mActivity;
        android.view.View.OnClickListener activityOnClickListener = null;

        // Mask 0x6 covers the activity (0x2) and a full invalidate (0x4), but not a menu change
        // (0x1). For example, flags of 0x1 alone leave btnSearch's listener untouched.
        if ((dirtyFlags & 0x6L) != 0) {
                if (activity != null) {
                    // With a null activity the listener stays null, so btnSearch loses its click
                    // handler.
                    activityOnClickListener = activity::onClick;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.btnSearch.setOnClickListener(activityOnClickListener);
        }
        // Runs on every pass whatever the flags, letting the menu binding apply its own pending
        // changes.
        executeBindingsOn(llMenuBottom);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): llMenuBottom
        flag 1 (0x2L): activity
        flag 2 (0x4L): null
    flag mapping end*/
}
