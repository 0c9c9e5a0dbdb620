package com.landicorp.command;

/**
 * One band command for CommandMachine: the bytes to send, how long to wait for the answer, and
 * what to do with the answer ("LB" frame), with progress messages, or with a failure.
 */
public abstract class CommandPack {
    public interface Callback {
        void fail(int code, String message);
    }

    /**
     * The default of 10 * 1000 applies to every pack that does not overwrite this public field.
     */
    public int timeout = 10 * 1000;
    /**
     * Null until assigned; nothing in this class sets it.
     */
    public Callback callback;

    public abstract byte[] getCommandBytes();

    public abstract void processResponse(byte[] frame);

    public abstract void processProgress(String message);
}
