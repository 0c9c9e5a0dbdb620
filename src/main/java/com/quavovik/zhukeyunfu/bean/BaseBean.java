/*
 * Generic wrapper that pairs a data payload of type T with success, message, code and page fields.
 */
package com.quavovik.zhukeyunfu.bean;

public class BaseBean<T> {
    public boolean success;
    public String message;
    public T data;
    public int code;
    public int page;
}
