// Stand-in for androidx.fragment.app.Fragment (AndroidX Fragment library): a piece of screen whose view a
// FragmentManager creates in a container view and whose callbacks follow its host (activity or parent fragment).
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

/**
 * Fragments here keep no saved state and have no onActivityResult callback, so they depend on
 * their FragmentManager for every lifecycle call and always receive a null savedInstanceState.
 */
public class Fragment implements LifecycleOwner {
    int mState = FragmentManager.INITIALIZING;
    FragmentManager mManager;
    FragmentManager mChildManager;
    int mContainerId;
    String mTag;
    boolean mAdded;
    boolean mDetached;
    boolean mHidden;
    View mView;
    ViewGroup mContainer;
    private Bundle mArguments;

    public Fragment() {
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public final FragmentActivity getActivity() {
        return mManager == null ? null : mManager.getActivity();
    }

    public final FragmentActivity requireActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return activity;
    }

    public Context getContext() {
        return getActivity();
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public View getView() {
        return mView;
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentManager getFragmentManager() {
        return mManager;
    }

    public final FragmentManager getParentFragmentManager() {
        if (mManager == null) throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        return mManager;
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildManager == null) mChildManager = new FragmentManager(null, this);
        return mChildManager;
    }

    public final Fragment getParentFragment() {
        return mManager == null ? null : mManager.mParent;
    }

    public final int getId() {
        return mContainerId;
    }

    public final String getTag() {
        return mTag;
    }

    public final boolean isAdded() {
        return mManager != null && mAdded;
    }

    public final boolean isDetached() {
        return mDetached;
    }

    public final boolean isHidden() {
        return mHidden;
    }

    public final boolean isResumed() {
        return mState >= FragmentManager.RESUMED;
    }

    public final boolean isVisible() {
        // Unlike the library, this does not also require the view to have a window token, so a
        // view that is not attached to a window can still count as visible.
        return isAdded() && !mHidden && mView != null && mView.getVisibility() == View.VISIBLE;
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    /**
     * Starts the activity from the host activity, so the result goes to the activity's
     * onActivityResult; the library routes it back to the fragment instead.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityForResult(intent, requestCode);
    }
}
