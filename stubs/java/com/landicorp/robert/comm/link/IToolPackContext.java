// Stand-in for Landi's comm library (com.landicorp.robert.comm): frame numbering and size of a packer/unpacker.
package com.landicorp.robert.comm.link;

public interface IToolPackContext {
    void ResetContext();

    void SetPackSize(int size);

    void SetPackNum(short number);

    short GetPackNum();
}
