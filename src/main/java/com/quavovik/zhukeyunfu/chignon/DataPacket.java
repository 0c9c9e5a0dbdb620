package com.quavovik.zhukeyunfu.chignon;

import java.io.Serializable;
import java.util.List;

/** The bytes of one band data packet, carried in a {@link BroadcastData}. */
public class DataPacket implements Serializable {
    /**
     * Kept fixed so the serialized form stays readable while the fields match.
     */
    private static final long serialVersionUID = 1L;

    public List<Byte> data;
}
