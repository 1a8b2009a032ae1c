/*
 * Subtype of OvenLibPrepared that adds no members; implementers supply onPrepared.
 */
package com.pelbedex.android.ovenmediaplayer;

public interface OvenPreparedListener extends OvenLibPrepared {
}
