/*
 * Subtype of OvenLibSeekComplete that adds no members; implementers supply onSeekComplete.
 */
package com.pelbedex.android.ovenmediaplayer;

public interface OvenSeekCompleteListener extends OvenLibSeekComplete {
}
