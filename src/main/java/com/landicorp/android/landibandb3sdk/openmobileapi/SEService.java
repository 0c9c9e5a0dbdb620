/*
 * Builds the reader interface with a listener that reports connection to the optional create
 * callback, wraps it in the one Reader, then starts connecting; shutdown disconnects it.
 */
package com.landicorp.android.landibandb3sdk.openmobileapi;

import android.content.Context;

/**
 * The Open Mobile API entry point over the band's secure element: one reader, "eSE".
 */
public class SEService {
    private final SeServiceReader spi;
    private final Reader reader;

    SEService(Context context, final SEServiceCreateCallBack callBack) {
        spi = new SeServiceReader(context, new SeServiceReader.SeReaderListener() {
            @Override
            public void onReaderDisconnected() {
            }

            @Override
            public void onReaderConnected(SeReaderSpi r) {
                if (callBack != null) {
                    callBack.serviceConnected(SEService.this);
                }
            }
        });
        reader = new Reader(spi);
        // connect is called after reader is set, so a serviceConnected callback that calls
        // getReaders already gets a Reader.
        spi.connect();
    }

    public Reader[] getReaders() {
        return new Reader[]{reader};
    }

    public void shutdown() {
        spi.disconnect();
    }
}
