/*
 * Integer ids for the two binding variables, 0 and 1.
 */
package com.zenretia.klistenplayer;

public class BR {
    public static final int _all = 0;

    public static final int activity = 1;
}
