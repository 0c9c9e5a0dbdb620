/*
 * The single reader of the embedded secure element. Each openSession call checks the connection
 * and returns a new Session over the same reader interface, so all sessions share it.
 */
package com.landicorp.android.landibandb3sdk.openmobileapi;

import java.io.IOException;

public class Reader {
    private final SeReaderSpi spi;

    Reader(SeReaderSpi spi) {
        this.spi = spi;
    }

    public String getName() {
        return "eSE";
    }

    /**
     * Fails when the band is not connected.
     */
    public Session openSession() throws IOException {
        if (!spi.isConnected()) {
            throw new IOException("secure element not connected");
        }
        return new Session(spi);
    }
}
