/*
 * A serializable working record for heart-rate and blood-pressure state: user details, pressure
 * results, and sample, FFT and acceleration buffers of fixed sizes.
 */
package com.quavovik.zhukeyunfu.chignon;

import java.io.Serializable;

public class device_hr_t implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public short age;
	public short weight;
	public short gender;
	public float BnCal;
	public short BP_MAX;
	public short BP_MIN;
	public short[] BSBP = new short[2];
	public char detail_type;
	public short status;
	public short point_time;
	public short HR;
	public short data1;
	public short data2;
	public short data3;
	public short data4;
	/**
	 * The 50 sample slots start null, unlike the primitive arrays, which start at zero.
	 */
	public hr_sample_data[] sample = new hr_sample_data[50];
	public char[] sample_peak = new char[50];
	public int[] sample_fft =new int[100];
	public int[] sample_accel =new int[100];
	public float max_fft;
	public float max_accel;
	public short sample_min;
	public short sample_max;
	public short HRF;	
	public short array_size;
	
	public char sp;
	public char debug;
	/**
	 * Holds eight parameter shorts in one array.
	 */
	public short[] hr_param = new short[8];
}
