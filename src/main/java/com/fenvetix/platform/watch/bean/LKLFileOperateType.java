/*
 * Names the two directions of a band file operation: read or write.
 */
package com.fenvetix.platform.watch.bean;

public enum LKLFileOperateType {
    READ, WRITE
}
