// Stand-in for androidx.fragment.app.FragmentActivity (AndroidX Fragment library): a framework Activity whose
// support FragmentManager follows the activity's lifecycle; Back pops that manager's back stack first.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

/**
 * Moves its support FragmentManager along with each activity callback, and lets Back reach the
 * activity only when that manager has no back-stack entry to pop.
 */
public class FragmentActivity extends Activity implements LifecycleOwner {
    private final FragmentManager mFragmentManager = new FragmentManager(this, null);

    public FragmentManager getSupportFragmentManager() {
        return mFragmentManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment views are created here, so a fragment added later in a subclass's onCreate gets
        // its view at once, and its container must already be in the content view.
        mFragmentManager.dispatchState(FragmentManager.VIEW_CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragmentManager.dispatchState(FragmentManager.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragmentManager.dispatchState(FragmentManager.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragmentManager.dispatchState(FragmentManager.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragmentManager.dispatchState(FragmentManager.VIEW_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragmentManager.dispatchDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!mFragmentManager.popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
