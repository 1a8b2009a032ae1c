/*
 * Subtype of OvenLibInitComplete that adds no members; implementers supply onInitComplete.
 */
package com.pelbedex.android.ovenmediaplayer;

public interface OvenInitCompleteListener extends OvenLibInitComplete {
}
