/*
 * Declares a field-only annotation carrying one int tag, retained at run time so it can be read by
 * reflection.
 */
package com.fenvetix.platform.watch.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LKLEmvTagDefined {
	public int tag();
}
