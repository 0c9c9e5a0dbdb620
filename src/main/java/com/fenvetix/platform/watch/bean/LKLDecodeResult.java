/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.fenvetix.platform.watch.bean;

public class LKLDecodeResult {
}
