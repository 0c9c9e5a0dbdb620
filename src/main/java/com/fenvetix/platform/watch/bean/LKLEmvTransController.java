/*
 * Declares an empty abstract class with no members, so subclasses supply all behaviour.
 */
package com.fenvetix.platform.watch.bean;

public abstract class LKLEmvTransController {
}
