// Stand-in for Landi's comm library (com.landicorp.robert.comm): packer and unpacker of STX link frames.
package com.landicorp.robert.comm.link;

import java.util.ArrayList;
import java.util.List;

public class PackageTool implements IToolPack, IToolPackContext, IToolUnPack {
    private final List<CommPackage> packs = new ArrayList<CommPackage>();
    private int packSize = 32767;
    private short packNum = 0;
    private byte[] lastData = null;

    @Override
    public void ResetContext() {
        packs.clear();
        packSize = 32767;
        packNum = 0;
        lastData = null;
    }

    @Override
    public void SetPackSize(int size) {
        packSize = size > 0 ? size : 32767;
    }

    @Override
    public void SetPackNum(short number) {
        packNum = number;
    }

    @Override
    public short GetPackNum() {
        return packNum;
    }

    /**
     * Frames carry consecutive numbers from the current one; afterwards GetPackNum gives the last number used.
     */
    @Override
    public void PackData(byte type, byte[] data) {
        packs.clear();
        int total = data == null ? 0 : data.length;
        int offset = 0;
        short number = packNum;
        do {
            int length = Math.min(packSize, total - offset);
            packs.add(CommPackage.build(type, number, data, offset, length));
            offset += length;
            packNum = number++;
        } while (offset < total);
    }

    @Override
    public CommPackage GetPackByIndex(int index) {
        return index >= 0 && index < packs.size() ? packs.get(index) : null;
    }

    @Override
    public int AddPack(CommPackage pack) {
        if (pack == null || !pack.isValid()) {
            return -1;
        }
        if (pack.getFrameNumber() == packNum && pack.getFrameType() == 68) {
            return -11;
        }
        packNum = pack.getFrameNumber();
        lastData = pack.getFrameData();
        return 0;
    }

    @Override
    public byte[] UnPackData() {
        return lastData;
    }
}
