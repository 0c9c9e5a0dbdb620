package com.landicorp.update.core;

/**
 * Listener of a firmware update. FirmwareUpdateControl reports through the onUpdate* methods,
 * which hand on to what the listener implements.
 */
public abstract class UpdateFrame {
    public abstract void onProgress(float progress);

    public abstract void onError(int errorCode);

    public abstract void onComplete();

    /**
     * Passes straight through; overriding an onUpdate method skips the matching abstract callback.
     */
    public void onUpdateProgress(float progress) {
        onProgress(progress);
    }

    public void onUpdateError(int errorCode) {
        onError(errorCode);
    }

    public void onUpdateComplete() {
        onComplete();
    }
}
