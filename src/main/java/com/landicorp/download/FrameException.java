package com.landicorp.download;

/**
 * A received link frame that breaks the frame format; the code tells which part was wrong.
 */
public class FrameException extends Exception {
    private int errorCode;

    public FrameException(String message) {
        super(message);
    }

    /**
     * The code stays 0 until set; toString shows it before the message.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "FrameException[" + errorCode + "]: " + getMessage();
    }
}
