// Stand-in for Landi's comm library (com.landicorp.robert.comm): checks received link frames.
package com.landicorp.robert.comm.link;

public interface IToolUnPack {
    /** 0 frame accepted, -11 repeat of the last frame, -1 bad frame. */
    int AddPack(CommPackage pack);

    byte[] UnPackData();
}
