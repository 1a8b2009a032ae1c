/*
 * Concrete binding of the player screen. The constructor maps the root and 21 views into slots,
 * passes them to the parent and then marks everything dirty. Setting the activity raises flag 0x1
 * and schedules a rebind. On the next executeBindings, a dirty activity bit or the full-invalidate
 * bit 0x2 makes it build one activity::onClick listener and attach it to the six bound buttons.
 * Flags are read and cleared under the object's lock, so a change made during a pass is kept for
 * the next pass.
 */
package com.zenretia.klistenplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenretia.klistenplayer.BR;
import com.zenretia.klistenplayer.R;

/**
 * Concrete binding of activity_playback. It binds the clicks of btnDspOnoff, btnDsp, btnPreset, btnList, btnAdd, btnMy to activity.onClick.
 */
public class ActivityPlaybackBindingImpl extends ActivityPlaybackBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id gets a fixed slot from 1 to 21 in layout order; slot 0 is the root.
        sViewsWithIds.put(R.id.btn_list, 1);
        sViewsWithIds.put(R.id.btn_my, 2);
        sViewsWithIds.put(R.id.iv_album, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_album_artist, 5);
        sViewsWithIds.put(R.id.tv_current_time, 6);
        sViewsWithIds.put(R.id.progress, 7);
        sViewsWithIds.put(R.id.tv_total_time, 8);
        sViewsWithIds.put(R.id.btn_shuffle, 9);
        sViewsWithIds.put(R.id.btn_prev, 10);
        sViewsWithIds.put(R.id.btn_play, 11);
        sViewsWithIds.put(R.id.btn_next, 12);
        sViewsWithIds.put(R.id.btn_repeat, 13);
        sViewsWithIds.put(R.id.btn_dsp_onoff, 14);
        sViewsWithIds.put(R.id.btn_dsp, 15);
        sViewsWithIds.put(R.id.btn_preset, 16);
        sViewsWithIds.put(R.id.btn_add, 17);
        sViewsWithIds.put(R.id.ll_preset, 18);
        sViewsWithIds.put(R.id.iv_arr_l, 19);
        sViewsWithIds.put(R.id.vp_preset, 20);
        sViewsWithIds.put(R.id.iv_arr_r, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityPlaybackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots: the root plus the 21 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityPlaybackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is read by its id's slot and placed in the parent's alphabetical order;
        // for example, btnAdd is slot 17 and btnDsp is slot 15.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.SeekBar) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (androidx.viewpager.widget.ViewPager) bindings[20]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, not the activity bit. This is enough because executeBindings
                // tests the mask 0x3, which covers both bits.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.activity is accepted; any other id returns false and changes nothing.
        if (BR.activity == variableId) {
            setActivity((com.zenretia.klistenplayer.activity.PlaybackActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The value is stored before the flag is raised, so the pass triggered by requestRebind reads
     * the new activity.
     */
    public void setActivity(@Nullable com.zenretia.klistenplayer.activity.PlaybackActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken and the flags are cleared under the lock. A setActivity that
            // arrives mid-pass sets the bit again and triggers another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenretia.klistenplayer.activity.PlaybackActivity activity = mActivity;
        android.view.View.OnClickListener activityOnClickListener = null;

        // Mask 0x3 covers the activity change (0x1) and the full invalidate (0x2). For example,
        // after setActivity the flags are 0x1, and 0x1 & 0x3 is nonzero, so the listeners are
        // reset.
        if ((dirtyFlags & 0x3L) != 0) {
                if (activity != null) {
                    // With a null activity the listener stays null, and the buttons below have
                    // their click listener removed.
                    activityOnClickListener = activity::onClick;
                }
        }
        // All six buttons share one listener instance, so activity.onClick must tell them apart by
        // the clicked view.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnDspOnoff.setOnClickListener(activityOnClickListener);
            this.btnDsp.setOnClickListener(activityOnClickListener);
            this.btnPreset.setOnClickListener(activityOnClickListener);
            this.btnList.setOnClickListener(activityOnClickListener);
            this.btnAdd.setOnClickListener(activityOnClickListener);
            this.btnMy.setOnClickListener(activityOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
