/*
 * Writes a boot file to the device through writeProfile with type LKLFileType.TURNON, choosing the
 * form with setUseStream. In stream form it opens the file and sends the stream with a name taken
 * from the path without its extension. Otherwise it sends the path alone. Each branch reports
 * success when writeProfile returns normally and reports failure when its catch runs.
 */
package com.landicorp.android.lkltestapp.action;

import com.fenvetix.platform.watch.bean.LKLFileType;
import com.landicorp.android.landibandb3sdk.utils.LDFileUtils;

import java.io.FileInputStream;
import java.io.IOException;

public class UpdateBootFileAction extends BaseAction {

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface UpdateBootFileActionResultListener extends ActionResultListener {
        void onUpdateBootFileFileSuccess();
    }

    private String mBootFilePath;

    private boolean mUseStream;

    public String getBootFilePath() {
        return mBootFilePath;
    }

    public void setBootFilePath(String mBootFilePath) {
        this.mBootFilePath = mBootFilePath;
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
                String name = LDFileUtils.getFileNameWithNOExt(mBootFilePath);
                // A missing or unreadable file throws FileNotFoundException, which is an
                // IOException and so is reported as failure. The opened stream is handed to
                // writeProfile and is never closed in this method.
                FileInputStream inputStream = new FileInputStream(mBootFilePath);
                getDeviceController().writeProfile(inputStream, name, LKLFileType.TURNON);
                execProcessSuccess();
            } catch (IOException e) {
                // Only IOException is caught in this branch, so unchecked exceptions from
                // writeProfile propagate to the caller.
                execProcessFailed();
            }
        } else {
            try {
                getDeviceController().writeProfile(mBootFilePath, LKLFileType.TURNON);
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
        ((UpdateBootFileActionResultListener) getActionResultListener()).onUpdateBootFileFileSuccess();
    }
}
