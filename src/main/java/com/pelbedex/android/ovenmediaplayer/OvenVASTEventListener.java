/*
 * Subtype of the memberless OvenVASTEvent that declares no members either.
 */
package com.pelbedex.android.ovenmediaplayer;

public interface OvenVASTEventListener extends OvenVASTEvent {
}
