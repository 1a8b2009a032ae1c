/*
 * Subtype of OvenLibError that adds no members; implementers supply onError.
 */
package com.pelbedex.android.ovenmediaplayer;

public interface OvenErrorListener extends OvenLibError {
}
