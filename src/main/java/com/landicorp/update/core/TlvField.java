/*
 * Holds one tag-length-value item and converts it to and from bytes. An item is a 2-byte
 * big-endian tag, then a length, then the value. The length is one byte below 0x80, or a 0x80|n
 * byte followed by n big-endian bytes. decodeInto reads one item with lengthSize and decodeLength,
 * encode writes one with encodeLength, and the static byte helpers split and join 16- and 32-bit
 * values for callers that read 4-byte fields.
 */
package com.landicorp.update.core;

public class TlvField implements Cloneable {
	public short tag;
	public int length;
	public byte[] value;
	
	public TlvField() {
		tag=0;
		length=0;
		value=null;
	}
	
	public TlvField(short nTag,int nLength, byte[] value)
	{
		assign(this,nTag,nLength,value);
	}
	
	/**
	 * Copies value into a new array so the item never shares the caller's array; a null value
	 * leaves the target's value as it was.
	 */
	protected void assign(TlvField ftlv, short nTag,int nLength, byte[] value)
	{
		ftlv.tag=nTag;
		ftlv.length=nLength;
		if(value!=null){
			ftlv.value=new byte[value.length];
			System.arraycopy(value, 0, ftlv.value, 0, value.length);
		}
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// super.clone shares the value array, so assign replaces it with a copy.
		TlvField tlv=(TlvField) super.clone();
		assign(tlv,tag, length, value);
		return tlv;
	}
	
	/**
	 * Gives the size of the length field: 1 in short form, or 1 plus the low 7 bits of the first
	 * byte, so 0x82 gives 3.
	 */
	public static int lengthSize(byte[] data,int start,int totalLength)
	{
		byte hight1b=data[start];
		int lengthField=1;
		
		if((hight1b&0x80)!=0x00){//lengthField>1
			int lengthLen=(hight1b&0x7F);
			lengthField=1;
			lengthField+=lengthLen;
		}
		return lengthField;
	}
	
	/**
	 * The long form sums the following bytes big-endian, so 82 01 2C gives 300. The method returns
	 * 0 for null or empty input, or when fewer bytes remain than the length field needs.
	 */
	public static int decodeLength(byte[] data,int start,int totalLength)
	{
		int length=0;
		int sub=0;
		if(data==null || totalLength==0){
			return 0;
		}
		byte hight1b=data[start];
		
		if((hight1b&0x80)==0x00){//lengthField=1;
			length=hight1b;
		}else{//lengthField>1
			int lengthLen=(hight1b&0x7F);
			int lengthField=1;
			lengthField+=lengthLen;
			
			if(totalLength<lengthField)return 0;
			
			sub=lengthField-1;
			while(sub>0)
			{
				length+=(int)((data[sub+start]&0xFF)*(Math.pow(256, lengthField-sub-1)));
				sub--;
			}
		}
		return length;
	}
	
	public static byte[] encodeLength(int fValue)
	{
		int len=1;
		int temp=fValue;
		// Counts the bytes the value needs: 300 needs 2 and becomes 82 01 2C, filled from the last
		// byte backwards. 200 gives 81 C8, and a value under 0x80 takes one byte.
		if(fValue>=0x80){
			int tNum=1;
			while((temp=temp/256)!=0)
			{
				tNum++;
			}
			len+=tNum;
		}
		byte[] lenBuffer=new byte[len];

		if(len>1){
			lenBuffer[0]=(byte) (0x80 | (len-1));
			while((--len)>0)
			{
				lenBuffer[len]=(byte) (fValue%256);
				fValue=fValue/256;
			}
		}else
		{
			lenBuffer[0]=(byte) fValue;
		}
		byte[] buffer=new byte[lenBuffer.length];
		System.arraycopy(lenBuffer, 0, buffer, 0, buffer.length);
		return buffer;
	}
	
	public static int decodeInto(byte[] data,int start, int maxLength ,TlvField tlv)
	{
		if(data==null || maxLength==0 || tlv==null){
			return 0;
		}

		// At least a tag and one length byte are needed.
		if(maxLength<3) return 0;

		short tag=toShort(data[start+1],data[start]);//Big Endion to Little Endion
		start+=2;
		maxLength-=2;

		int length=decodeLength(data, start, maxLength);

		int len=lengthSize(data, start, maxLength);  //(decodeLength. LengthFieldSize)
		start+=len;

		// Rejects an item whose length field and value don't fit after the tag. On success it
		// returns the bytes used, so 01 02 04 aa bb cc dd gives tag 0x0102, length 4 and a return
		// of 7.
		if(len+2+length>maxLength+2) return 0;

		tlv.tag=tag;
		tlv.length=length;
		tlv.value=new byte[tlv.length];
		System.arraycopy(data, start, tlv.value, 0, tlv.length);

		return len+2+length;
	}
	
	byte[] encode()
	{
		byte[] lenBytes=encodeLength(length);
		byte[] buffer=new byte[2+lenBytes.length+length];

		buffer[0]=highByte(tag);
		buffer[1]=lowByte(tag);

		System.arraycopy(lenBytes, 0, buffer, 2, lenBytes.length);
		
		System.arraycopy(value, 0, buffer, 2+lenBytes.length, value.length);
		return buffer;
	}
	
	public static byte highByte(short fValue)
	{
		byte var=(byte)((fValue>>8)&0xFF);
		return var;
	}

	public static int combine(short lshort, short hshort)
	{
		// Masking lshort stops its sign extension from overwriting the high half.
		int var=(lshort&0xFFFF)|((hshort<<16)&0xFFFF0000);
		return var;
	}

	public static short toShort(byte lByte,byte hByte)
	{
		// Masking lByte stops sign extension, so toShort(0x80, 0x01) gives 0x0180.
		int var=(lByte&0x00FF)|((hByte<<8)&0xFF00);
		return (short)var;
	}

	public static byte lowByte(short fValue)
	{
		byte var=(byte)(fValue&0xFF);
		return var;
	}


}
