package com.zenretia.klistenplayer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.activity.list.TrackMainActivity;
import com.zenretia.klistenplayer.base.BaseActivity;
import com.zenretia.klistenplayer.constant.KPlayerConst;

/**
 * A page of the main list screen, or a child page of one. A page with child pages shows them in
 * its rl_content container: the first one at the bottom, each deeper one on the back stack.
 */
public class BaseFragment extends Fragment {

    private BroadcastReceiver mRefreshReceiver;

    /**
     * Called when TrackMainActivity shows this page, also before the pager has created its view.
     * A page with child pages shows the back button while a child is stacked.
     */
    public void onPageSelected() {
        if (getActivity() != null && isAdded()) {
            ((TrackMainActivity) getActivity()).showBackButton(getChildFragmentManager().getBackStackEntryCount() > 0);
        }
    }

    /**
     * A child page goes back to its parent. The first child page leaves the screen, as Back does
     * on the Songs page.
     */
    public void onBackPressed() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            onPageSelected();
        } else {
            getActivity().finish();
        }
    }

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Shows a child page in rl_content: the first page of a level (back stack cleared), or a
     * deeper one that Back returns from.
     */
    protected void showChild(BaseFragment child, boolean deeper) {
        FragmentManager fm = getChildFragmentManager();
        if (deeper) {
            fm.beginTransaction().replace(R.id.rl_content, child).addToBackStack(null).commit();
        } else {
            while (fm.getBackStackEntryCount() > 0) fm.popBackStackImmediate();
            fm.beginTransaction().replace(R.id.rl_content, child).commit();
        }
        onPageSelected();
    }

    /**
     * Calls onRefreshList whenever SongManager has rebuilt its lists, until the view goes.
     */
    protected void listenRefresh() {
        mRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onRefreshList();
            }
        };
        getActivity().registerReceiver(mRefreshReceiver, new IntentFilter(KPlayerConst.KEY_BR_FINISH_REFRESH_LIST));
    }

    protected void onRefreshList() {
    }

    @Override
    public void onDestroyView() {
        if (mRefreshReceiver != null) {
            getActivity().unregisterReceiver(mRefreshReceiver);
            mRefreshReceiver = null;
        }
        super.onDestroyView();
    }
}
