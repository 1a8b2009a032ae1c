/*
 * Marker subtype of OvenLibAudioPcmCallback that declares no members of its own.
 */
package com.pelbedex.android.ovenmediaplayer;

public interface OvenAudioPcmCallbackListener extends OvenLibAudioPcmCallback {
}
