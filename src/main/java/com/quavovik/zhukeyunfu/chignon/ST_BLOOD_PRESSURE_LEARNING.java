/*
 * A serializable record of blood-pressure learning data: a header, a timestamp, short arrays of
 * fixed sizes 3 and 24, and a trailing mark, handled by default Java serialization.
 */
package com.quavovik.zhukeyunfu.chignon;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ST_BLOOD_PRESSURE_LEARNING implements Serializable {
	private static final long serialVersionUID=1L;  
	byte head;
	byte length_all;
	short length;
	short version;
	byte sensorID;
	byte direction;
	int ts;
	short[] sab = new short[3];
	short[] dab = new short[3];      
	/**
	 * The three 24-element arrays are allocated here, but deserialized copies keep whatever length
	 * was written.
	 */
	short[] st = new short[24];
	short[] dt = new short[24];   
	short[] ps = new short[24];
	short lp;
	short reserve;
	int mark;	

	@SuppressWarnings("unused")
	private void writeObject(ObjectOutputStream out) throws IOException{  
		out.defaultWriteObject();  

	}  
	@SuppressWarnings("unused")
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{  
		in.defaultReadObject();  
	}  
}
