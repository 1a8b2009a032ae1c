// Stand-in for androidx.fragment.app.FragmentManager (AndroidX Fragment library): keeps the fragments of one host
// (an activity or a parent fragment), creates their views in container views, moves them through the host's
// lifecycle and keeps a back stack of transactions. Transactions run at once when committed.
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Every transaction runs synchronously inside commit, and pops happen at once, whereas the library
 * queues both for the main thread. No fragment state is ever saved, so every savedInstanceState
 * passed to a fragment is null.
 */
public class FragmentManager {
    static final int INITIALIZING = -1;
    static final int ATTACHED = 0;
    static final int VIEW_CREATED = 1;
    static final int STARTED = 2;
    static final int RESUMED = 3;

    private final FragmentActivity mActivity;
    final Fragment mParent;
    private int mState;
    private final ArrayList<Fragment> mAdded = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mBackStack = new ArrayList<>();

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
        mState = parent == null ? ATTACHED : Math.max(ATTACHED, parent.mState);
    }

    FragmentActivity getActivity() {
        return mParent != null ? mParent.getActivity() : mActivity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public List<Fragment> getFragments() {
        ArrayList<Fragment> list = new ArrayList<>();
        for (Fragment f : mAdded) {
            if (!f.mDetached) list.add(f);
        }
        return list;
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mAdded.get(i).mContainerId == id) return mAdded.get(i);
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (tag != null && tag.equals(mAdded.get(i).mTag)) return mAdded.get(i);
        }
        return null;
    }

    public int getBackStackEntryCount() {
        return mBackStack.size();
    }

    /**
     * Pops at once, whereas the library's popBackStack only schedules the pop.
     */
    public void popBackStack() {
        popBackStackImmediate();
    }

    public boolean popBackStackImmediate() {
        if (mBackStack.isEmpty()) return false;
        mBackStack.remove(mBackStack.size() - 1).reverse();
        return true;
    }

    /**
     * Always false, since commit runs its transaction at once and nothing is ever left pending.
     */
    public boolean executePendingTransactions() {
        return false;
    }

    int commit(FragmentTransaction transaction, boolean addToBackStack) {
        transaction.run();
        if (!addToBackStack) return -1;
        mBackStack.add(transaction);
        return mBackStack.size() - 1;
    }

    List<Fragment> fragmentsIn(int containerId) {
        ArrayList<Fragment> list = new ArrayList<>();
        for (Fragment f : mAdded) {
            if (f.mContainerId == containerId && containerId != 0) list.add(f);
        }
        return list;
    }

    void addFragment(Fragment f, int containerId, String tag) {
        if (f.mAdded) throw new IllegalStateException("Fragment already added: " + f);
        f.mManager = this;
        f.mContainerId = containerId;
        if (tag != null) f.mTag = tag;
        f.mAdded = true;
        mAdded.add(f);
        moveToState(f, mState);
    }

    void removeFragment(Fragment f, boolean keep) {
        f.mAdded = false;
        mAdded.remove(f);
        moveToState(f, ATTACHED);
        if (!keep) destroyFragment(f);
    }

    void setDetached(Fragment f, boolean detached) {
        f.mDetached = detached;
        moveToState(f, mState);
    }

    void setHidden(Fragment f, boolean hidden) {
        if (f.mHidden == hidden) return;
        f.mHidden = hidden;
        if (f.mView != null) f.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        f.onHiddenChanged(hidden);
    }

    void dispatchState(int state) {
        mState = state;
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveToState(f, state);
        }
    }

    void dispatchDestroy() {
        mState = INITIALIZING;
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveToState(f, ATTACHED);
            destroyFragment(f);
        }
        mAdded.clear();
        mBackStack.clear();
    }

    private void moveToState(Fragment f, int target) {
        if (!f.mAdded || f.mDetached) target = Math.min(target, ATTACHED);
        if (f.mState == INITIALIZING && target >= ATTACHED) {
            f.onAttach(getActivity());
            f.onCreate(null);
            f.mState = ATTACHED;
        }
        while (f.mState < target) {
            if (f.mState == ATTACHED) createView(f);
            else if (f.mState == VIEW_CREATED) f.onStart();
            else f.onResume();
            f.mState++;
            if (f.mChildManager != null) f.mChildManager.dispatchState(f.mState);
        }
        while (f.mState > target && f.mState > ATTACHED) {
            if (f.mChildManager != null) f.mChildManager.dispatchState(f.mState - 1);
            if (f.mState == RESUMED) f.onPause();
            else if (f.mState == STARTED) f.onStop();
            else destroyView(f);
            f.mState--;
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            View v = mParent != null ? (mParent.mView == null ? null : mParent.mView.findViewById(f.mContainerId))
                    : getActivity().findViewById(f.mContainerId);
            if (!(v instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId) + " for fragment " + f);
            }
            container = (ViewGroup) v;
        }
        f.mContainer = container;
        f.mView = f.onCreateView(LayoutInflater.from(getActivity()), container, null);
        if (f.mView != null) {
            if (container != null) container.addView(f.mView);
            if (f.mHidden) f.mView.setVisibility(View.GONE);
            f.onViewCreated(f.mView, null);
        }
        f.onActivityCreated(null);
    }

    private void destroyView(Fragment f) {
        f.onDestroyView();
        if (f.mContainer != null && f.mView != null) f.mContainer.removeView(f.mView);
        f.mView = null;
        f.mContainer = null;
    }

    private void destroyFragment(Fragment f) {
        if (f.mChildManager != null) f.mChildManager.dispatchDestroy();
        if (f.mState >= ATTACHED) {
            f.onDestroy();
            f.onDetach();
        }
        f.mState = INITIALIZING;
        f.mAdded = false;
        f.mManager = null;
    }
}
