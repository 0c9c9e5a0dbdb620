/*
 * A serializable pair of an index and a value, both zero on creation.
 */
package com.quavovik.zhukeyunfu.chignon;

import java.io.Serializable;

public class hr_sample_data implements Serializable{
	public hr_sample_data(){
		index = 0;
		value = 0;
	}
	public short index;
	public short value;
}
