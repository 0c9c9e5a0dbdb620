package com.landicorp.android.landibandb3sdk.interfaces;

/**
 * A bean that is read from, and written to, the band's own byte layout ("Landi bytes").
 */
public interface LDTransferProtocol {
    byte[] toLandiBytes();

    /**
     * May throw on bytes it cannot read, so callers must handle Exception.
     */
    void generateFromLandiBytes(byte[] bytes) throws Exception;
}
