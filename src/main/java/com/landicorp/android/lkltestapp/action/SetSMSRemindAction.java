/*
 * Encodes the reminder text as GBK and sends it to setShortMsgRemind as one packet: a single
 * length byte followed by the encoded bytes. For example, "你好" encodes to 4 GBK bytes, which gives
 * a 5-byte packet starting with 4.
 */
package com.landicorp.android.lkltestapp.action;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class SetSMSRemindAction extends BaseAction {
    private final String TAG = this.getClass().getSimpleName();

    public interface SetSMSRemindActionResultListener extends ActionResultListener{
        void onSetSMSRemindSuccess();
    }

    private String mRemindMessage;

    public String getRemindMessage() {
        return mRemindMessage;
    }

    public void setRemindMessage(String mRemindMessage) {
        this.mRemindMessage = mRemindMessage;
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    @Override
    public void execAction() {
        //这里需要按照协议封装数据包
        byte[] datas;
        try {
            // A null message throws NullPointerException here, and the catch below does not handle
            // it.
            byte[] bytes = mRemindMessage.getBytes("GBK");
            int length = bytes.length;
            ByteBuffer byteBuffer = ByteBuffer.allocate(length + 1);
            // Only the low 8 bits of the length are kept, so a 300-byte body gets a prefix of 44
            // while all 300 bytes follow.
            byteBuffer.put((byte)(length & 0XFF));
            byteBuffer.put(bytes);
            datas = byteBuffer.array();

        } catch (UnsupportedEncodingException e) {

            // Failure is reported here, and the return means nothing reaches the device.
            processFailed();
            return;
        }
        getDeviceController().setShortMsgRemind(datas);
        execProcessSuccess();
    }

    @Override
    public void processSuccess() {
        ((SetSMSRemindActionResultListener)getActionResultListener()).onSetSMSRemindSuccess();
    }
}
