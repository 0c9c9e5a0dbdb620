package com.landicorp.download;

import java.util.List;

/**
 * The downloader's name for a FrameRequest (frame type, frame number, payload).
 */
public class CommData extends FrameRequest {
    /**
     * Adds nothing to FrameRequest; the type and payload go straight to its constructor.
     */
    public CommData(byte type, List<Byte> data) {
        super(type, data);
    }
}
