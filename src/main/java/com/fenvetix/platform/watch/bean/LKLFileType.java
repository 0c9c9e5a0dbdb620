package com.fenvetix.platform.watch.bean;

/**
 * Band files; the ordinal is the file type the controller adapter expects (0 boot logo, 1 card
 * script).
 */
public enum LKLFileType {
    /**
     * Keep this order: moving a constant changes the ordinal sent as the file type.
     */
    TURNON, SCRIPT
}
