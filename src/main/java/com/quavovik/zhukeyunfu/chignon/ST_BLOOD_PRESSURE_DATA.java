/*
 * A serializable holder for one blood-pressure data record: header bytes, a timestamp, heart-rate
 * and pressure values, and up to 50 sample points, all written and read with default Java
 * serialization.
 */
package com.quavovik.zhukeyunfu.chignon;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ST_BLOOD_PRESSURE_DATA implements Serializable {
	private static final long serialVersionUID=1L;  
	byte head;
	byte length_all;
	short length;
	short version;
	byte sensorID;
	byte direction;
	int ts;
	short point_time;
	short HR;
	short data1;
	short data2;
	short data3;
	short data4;
	float BnCal;
	int reserve;
	short BP_MAX;
	short BP_MIN;
	short stress;
	/**
	 * Starts as 50 null slots, so each entry must be created before its fields are set.
	 */
	hr_sample_data[] sample = new hr_sample_data[50];
	short array_size;	

	@SuppressWarnings("unused")
	private void writeObject(ObjectOutputStream out) throws IOException{  
		out.defaultWriteObject();  

	}  
	@SuppressWarnings("unused")
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{  
		in.defaultReadObject();  
	}  
}
