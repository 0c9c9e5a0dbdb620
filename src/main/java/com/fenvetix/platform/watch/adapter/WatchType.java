package com.fenvetix.platform.watch.adapter;

/**
 * The band families; a band's Bluetooth name starts with the upper-case constant name.
 */
public enum WatchType {
    /**
     * Renaming a constant changes which Bluetooth names match that family.
     */
    FENVETIX_B1, FENVETIX_B2, FENVETIX_B3
}
