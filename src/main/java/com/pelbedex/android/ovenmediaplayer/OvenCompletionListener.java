/*
 * Subtype of OvenLibCompletion that adds no members; implementers supply onCompletion.
 */
package com.pelbedex.android.ovenmediaplayer;

public interface OvenCompletionListener extends OvenLibCompletion {
}
