package com.pelbedex.android.ovenmediaplayer;

/**
 * Ad (VAST) event callback.
 */
public interface OvenVASTEvent {
}
