/*
 * Declares a public class in the adapter package with no fields or methods.
 */
package com.quavovik.zhukeyunfu.adapter;

public class WorkFormPagerAdapter {
}
