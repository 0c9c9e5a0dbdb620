package com.quavovik.zhukeyunfu.chignon;

import java.nio.ByteBuffer;

/**
 * All helpers take the most significant byte first (big-endian), matching ByteBuffer's default
 * order.
 */
public class CombineByte {
	/**
	 * Combine four bytes to a float
	 * @param b3 highest byte
	 * @param b2 second high byte
	 * @param b1 second low  byte
	 * @param b0 lowest byte
	 */
    public static float toFloat(byte b3, byte b2, byte b1, byte b0) {
        // Reads the four bytes as IEEE 754 bits, so 0x3F,0x80,0x00,0x00 gives 1.0f.
        byte[] b={b3, b2, b1, b0};
        float f = ByteBuffer.wrap(b).getFloat();
        return f;
    }
	
    /**
	 * Combine two bytes to a short
	 * @param b1 high byte
	 * @param b0 low byte
	 */
    public static short toShort(byte b1, byte b0) {
    	
        // Signed result: 0xFF,0xFE gives -2, not 65534.
        byte[] b={b1, b0};
        short myshort = ByteBuffer.wrap(b).getShort();
        return myshort;
    }
	
	/**
	 * Combine four bytes to a int
	 * @param b3 highest byte
	 * @param b2 second high byte
	 * @param b1 second low  byte
	 * @param b0 lowest byte
	 */
    public static int toInt(byte b3, byte b2, byte b1, byte b0) {
        // Signed result: 0xFF,0xFF,0xFF,0xFF gives -1.
        byte[] b={b3, b2, b1, b0};
        int d = ByteBuffer.wrap(b).getInt();
        return d;
    }
    
    // Combines four bytes (highest first) into an unsigned 32-bit value
    public static long toLong(byte b3, byte b2, byte b1, byte b0) {
    	// Each byte is masked after shifting so sign extension from a negative byte cannot spill
    	// into higher bits.
    	long d = (b3<<24&0xFF000000)|(b2<<16&0xFF0000)|(b1<<8&0xFF00)|(b0&0xFF);
        // The int expression above is sign-extended when widened; this mask keeps 0xFFFFFFFF as
        // 4294967295 rather than -1.
        return d&0xFFFFFFFFL;
    }
}
