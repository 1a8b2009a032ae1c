// Stand-in for androidx.fragment.app.FragmentTransaction (AndroidX Fragment library): a list of fragment operations
// that its FragmentManager runs on commit and, when added to the back stack, undoes on popBackStack.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Records operations and hands them to the manager on commit, which runs them at once, whereas the
 * library only queues them until the main thread runs pending transactions.
 */
public class FragmentTransaction {
    private static final int ADD = 1, REPLACE = 2, REMOVE = 3, HIDE = 4, SHOW = 5, DETACH = 6, ATTACH = 7;

    private static class Op {
        int cmd;
        Fragment fragment;
        int containerId;
        String tag;
        List<Fragment> removed;
    }

    private final FragmentManager mManager;
    private final ArrayList<Op> mOps = new ArrayList<>();
    private boolean mAddToBackStack;
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    private FragmentTransaction op(int cmd, int containerId, Fragment fragment, String tag) {
        Op op = new Op();
        op.cmd = cmd;
        op.containerId = containerId;
        op.fragment = fragment;
        op.tag = tag;
        mOps.add(op);
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return op(ADD, 0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return op(ADD, containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return op(ADD, containerViewId, fragment, tag);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return op(REPLACE, containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        return op(REPLACE, containerViewId, fragment, tag);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return op(REMOVE, 0, fragment, null);
    }

    public FragmentTransaction hide(Fragment fragment) {
        return op(HIDE, 0, fragment, null);
    }

    public FragmentTransaction show(Fragment fragment) {
        return op(SHOW, 0, fragment, null);
    }

    public FragmentTransaction detach(Fragment fragment) {
        return op(DETACH, 0, fragment, null);
    }

    public FragmentTransaction attach(Fragment fragment) {
        return op(ATTACH, 0, fragment, null);
    }

    /**
     * The name is ignored, so entries can only be popped from the top of the stack.
     */
    public FragmentTransaction addToBackStack(String name) {
        mAddToBackStack = true;
        return this;
    }

    public int commit() {
        if (mCommitted) throw new IllegalStateException("commit already called");
        mCommitted = true;
        return mManager.commit(this, mAddToBackStack);
    }

    public int commitAllowingStateLoss() {
        return commit();
    }

    /**
     * Allows a transaction that was added to the back stack, whereas the library's commitNow
     * throws IllegalStateException for one.
     */
    public void commitNow() {
        commit();
    }

    public void commitNowAllowingStateLoss() {
        commit();
    }

    void run() {
        for (Op op : mOps) {
            switch (op.cmd) {
                case ADD:
                    mManager.addFragment(op.fragment, op.containerId, op.tag);
                    break;
                case REPLACE:
                    op.removed = new ArrayList<>();
                    for (Fragment f : mManager.fragmentsIn(op.containerId)) {
                        if (f == op.fragment) continue;
                        op.removed.add(f);
                        mManager.removeFragment(f, mAddToBackStack);
                    }
                    if (!op.fragment.mAdded) mManager.addFragment(op.fragment, op.containerId, op.tag);
                    break;
                case REMOVE:
                    op.containerId = op.fragment.mContainerId;
                    mManager.removeFragment(op.fragment, mAddToBackStack);
                    break;
                case HIDE:
                case SHOW:
                    mManager.setHidden(op.fragment, op.cmd == HIDE);
                    break;
                default:
                    mManager.setDetached(op.fragment, op.cmd == DETACH);
                    break;
            }
        }
    }

    void reverse() {
        for (int i = mOps.size() - 1; i >= 0; i--) {
            Op op = mOps.get(i);
            switch (op.cmd) {
                case ADD:
                    mManager.removeFragment(op.fragment, false);
                    break;
                case REPLACE:
                    mManager.removeFragment(op.fragment, false);
                    for (Fragment f : op.removed) mManager.addFragment(f, op.containerId, null);
                    break;
                case REMOVE:
                    mManager.addFragment(op.fragment, op.containerId, null);
                    break;
                case HIDE:
                case SHOW:
                    mManager.setHidden(op.fragment, op.cmd == SHOW);
                    break;
                default:
                    mManager.setDetached(op.fragment, op.cmd == ATTACH);
                    break;
            }
        }
    }
}
