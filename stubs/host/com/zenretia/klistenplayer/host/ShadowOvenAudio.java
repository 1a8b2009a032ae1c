// Stands in for the vendor's native player library (the natives of OvenAudio): nativeInit hands
// this OvenAudio to the player of the same uuid (ShadowOvenMediaPlayer), whose playback thread
// drives it, and returns at once.
package com.zenretia.klistenplayer.host;

import com.pelbedex.android.ovenmediaplayer.OvenAudio;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = OvenAudio.class, isInAndroidSdk = false)
public class ShadowOvenAudio {

    @RealObject
    private OvenAudio audio;

    @Implementation
    protected void nativeInit(String uuid) {
        ShadowOvenMediaPlayer.attachAudio(uuid, audio);
    }
}
