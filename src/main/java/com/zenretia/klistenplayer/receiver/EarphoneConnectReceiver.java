package com.zenretia.klistenplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Tells the handler when a wired headset is plugged in (512) or pulled out (513), from the
 * ACTION_HEADSET_PLUG broadcast it is registered for.
 */
public class EarphoneConnectReceiver extends BroadcastReceiver {

    public static final int MSG_PLUGGED = 512;
    public static final int MSG_UNPLUGGED = 513;

    private final Handler mHandler;

    public EarphoneConnectReceiver(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra("state", -1);
        if (state == 1) {
            mHandler.sendEmptyMessage(MSG_PLUGGED);
        } else if (state == 0) {
            mHandler.sendEmptyMessage(MSG_UNPLUGGED);
        }
    }
}
