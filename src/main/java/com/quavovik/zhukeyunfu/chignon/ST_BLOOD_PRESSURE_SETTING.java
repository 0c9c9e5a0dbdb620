/*
 * A blood-pressure settings record with a fixed 52-byte binary layout. writeExternal emits the
 * fields in a set order, and readExternal must consume them in exactly that order or every later
 * field is misread. The start bytes, name and single bytes are copied as they are. The other
 * multibyte fields pass through the private helpers, which swap byte order so the values sit
 * little-endian in the stream.
 */
package com.quavovik.zhukeyunfu.chignon;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ST_BLOOD_PRESSURE_SETTING implements Externalizable {
	public byte[] start = new byte[8];
	public short version;
	public short length;
	public byte[] name = new byte[8];
	public short age;
	public short weight;
	public short gender;
	public short[] BSBP = new short[2];
	public byte debug;
	public byte sp;
	public short hr_param1;
	public short hr_param2;
	public short hr_param3;
	public short hr_param4;
	public short hr_param5;
	public short hr_param6;
	public short hr_param7;
	public short hr_param8;	
	public int mark;	
	
	/**
	 * Externalizable needs this public no-arg constructor. It fills the eight start bytes with
	 * '#', which readExternal then overwrites.
	 */
	public ST_BLOOD_PRESSURE_SETTING()
	{
		for(int i=0; i<start.length; i++)
		{
			start[i] = '#';
		}
	}
	
	/**
	 * ObjectInput reads big-endian, so reversing turns the stream bytes 0x34 0x12 into 0x1234,
	 * which decodes the little-endian value.
	 */
	private short readShort_LtoB(ObjectInput in) throws IOException
	{
		short shortvalue = in.readShort();
		return Short.reverseBytes(shortvalue);
	}

	private int readInt_LtoB(ObjectInput in) throws IOException
	{
		int intvalue = in.readInt();
		return Integer.reverseBytes(intvalue);
	}
	
	/**
	 * The mirror of readShort_LtoB: the value 0x1234 is written as byte 0x34 followed by byte
	 * 0x12.
	 */
	private void writeShort_BtoL(ObjectOutput out,short val) throws IOException {
		out.writeShort(Short.reverseBytes(val));
	}	
	
	private void writeInt_BtoL(ObjectOutput out,int val) throws IOException {
		out.writeInt(Integer.reverseBytes(val));
	}	
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException  
    {  
		// The eight start bytes that writeExternal emits are consumed first.
		in.readFully(this.start);
		// The version is big-endian, as writeExternal writes it.
		this.version = in.readShort();
		this.length = readShort_LtoB(in);
		in.read(this.name, 0, 8);
		this.age = readShort_LtoB(in);
		this.weight = readShort_LtoB(in);
		this.gender = readShort_LtoB(in); //性别
		this.BSBP[0] = readShort_LtoB(in);
		this.BSBP[1] = readShort_LtoB(in);
		// Single bytes need no swapping.
		this.debug = in.readByte();
		this.sp = in.readByte();
		this.hr_param1 = readShort_LtoB(in);
		this.hr_param2 = readShort_LtoB(in);
		this.hr_param3 = readShort_LtoB(in);
		this.hr_param4 = readShort_LtoB(in);
		this.hr_param5 = readShort_LtoB(in);
		this.hr_param6 = readShort_LtoB(in);     
		this.hr_param7 = readShort_LtoB(in);
		this.hr_param8 = readShort_LtoB(in);
		// mark is the final four bytes, and a stream that ends early here raises an EOFException.
		this.mark = readInt_LtoB(in);     
    }    
  
	@Override
    public void writeExternal(ObjectOutput out) throws IOException {  
		out.write(this.start);
		// Written big-endian, unlike every other multibyte field.
		out.writeShort(this.version);
		writeShort_BtoL(out,this.length);     
		// write emits name.length bytes, so name must stay 8 bytes long or every later field
		// shifts.
		out.write(this.name);
		writeShort_BtoL(out,this.age);
		writeShort_BtoL(out,this.weight);
		writeShort_BtoL(out,this.gender);      //性别
		writeShort_BtoL(out,this.BSBP[0]);
		writeShort_BtoL(out,this.BSBP[1]);
		out.writeByte(this.debug);
		out.writeByte(this.sp);
		writeShort_BtoL(out,this.hr_param1);
		writeShort_BtoL(out,this.hr_param2);
		writeShort_BtoL(out,this.hr_param3);
		writeShort_BtoL(out,this.hr_param4);
		writeShort_BtoL(out,this.hr_param5);
		writeShort_BtoL(out,this.hr_param6);     
		writeShort_BtoL(out,this.hr_param7);
		writeShort_BtoL(out,this.hr_param8);
		writeInt_BtoL(out,this.mark);   
    }  
	
}
