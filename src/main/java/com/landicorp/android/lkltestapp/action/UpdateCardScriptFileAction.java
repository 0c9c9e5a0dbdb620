/*
 * Sends a card script file to the device with writeProfile and type LKLFileType.SCRIPT. With
 * setUseStream(true), the file is opened as a FileInputStream and sent with its name minus the
 * extension. Otherwise only the path is passed. Success follows a normal return from writeProfile,
 * and failure follows any exception that a catch takes.
 */
package com.landicorp.android.lkltestapp.action;

import com.fenvetix.platform.watch.bean.LKLFileType;
import com.landicorp.android.landibandb3sdk.utils.LDFileUtils;

import java.io.FileInputStream;
import java.io.IOException;

public class UpdateCardScriptFileAction extends BaseAction {

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface UpdateCardScriptFileActionResultListener extends ActionResultListener {
        void onUpdateCardScriptFileSuccess();
    }

    private String mCardScriptFilePath;

    private boolean mUseStream;

    public String getCardScriptFilePath() {
        return mCardScriptFilePath;
    }

    public void setCardScriptFilePath(String mCardScriptFilePath) {
        this.mCardScriptFilePath = mCardScriptFilePath;
    }


    public boolean isUseStream() {
        return mUseStream;
    }

    public void setUseStream(boolean mUseStream) {
        this.mUseStream = mUseStream;
    }

    @Override
    public void execAction() {
        if (isUseStream()) {
            try {
                String name = LDFileUtils.getFileNameWithNOExt(mCardScriptFilePath);
                // An absent file raises FileNotFoundException, which the IOException catch turns
                // into a failure report. This method opens the stream but does not close it.
                FileInputStream inputStream = new FileInputStream(mCardScriptFilePath);
                getDeviceController().writeProfile(inputStream, name, LKLFileType.SCRIPT);
                execProcessSuccess();
            } catch (IOException e) {
                // Runtime exceptions are not caught here and reach the caller without any outcome
                // being reported.
                execProcessFailed();
            }
        } else {
            try {
                getDeviceController().writeProfile(mCardScriptFilePath, LKLFileType.SCRIPT);
            } catch (Exception e) {
                e.printStackTrace();
                execProcessFailed();
                return;
            }
            execProcessSuccess();
        }
    }

    @Override
    public void processSuccess() {
        ((UpdateCardScriptFileActionResultListener) getActionResultListener()).onUpdateCardScriptFileSuccess();
    }
}
