/*
 * Subtype of OvenLibBuffering that adds no members; implementers supply onBuffering.
 */
package com.pelbedex.android.ovenmediaplayer;

public interface OvenBufferingListener extends OvenLibBuffering {
}
