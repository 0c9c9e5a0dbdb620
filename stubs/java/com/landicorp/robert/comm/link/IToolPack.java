// Stand-in for Landi's comm library (com.landicorp.robert.comm): splits a message into link frames.
package com.landicorp.robert.comm.link;

public interface IToolPack {
    void PackData(byte type, byte[] data);

    CommPackage GetPackByIndex(int index);
}
