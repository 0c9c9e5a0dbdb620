/*
 * Abstract type whose subclasses must supply a week string and a time string.
 */
package com.quavovik.zhukeyunfu.model;

public abstract class SwipeItemData {
    public abstract String getWeek();
    public abstract String getTime();
}
