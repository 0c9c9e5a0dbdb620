/*
 * Exposes a secure element, reached through a bound Android device service, as an SeReaderSpi.
 * Each operation creates an operator bean, fills in its request, hands it to
 * ServiceConnector.execute and then reads the result back from the same bean. connect binds the
 * service, and connectionCallback relays the bind state to the SeReaderListener. A logical channel
 * is opened with MANAGE CHANNEL and then SELECT, and openChannelCount decides when the element is
 * powered on and off around those channels.
 */
package com.landicorp.android.landibandb3sdk.openmobileapi;

import android.content.Context;
import android.util.Log;

import com.landicorp.android.landibandb3sdk.openmobileapi.service.LogicalChannel;
import com.landicorp.android.landibandb3sdk.openmobileapi.service.SmartcardError;
import com.landicorp.android.landibandb3sdk.openmobileapi.SeReaderSpi;
import com.landicorp.android.landibandb3sdk.services.LDDeviceOperatorServices;
import com.landicorp.android.landibandb3sdk.services.ServiceConnector;
import com.landicorp.android.landibandb3sdk.services.bean.LDExecApduOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDGetDeviceConnectOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDOpenDeviceSyncOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDPowerOffSEOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDPowerOnSEOperator;
import com.landicorp.android.landibandb3sdk.services.bean.LDSetBTSpeedOperator;
import com.landicorp.util.ByteUtils;

import java.util.MissingResourceException;
import java.util.NoSuchElementException;

public class SeServiceReader implements SeReaderSpi {
    private static final String TAG = "a";
    private Context context;
    private SeReaderListener listener;
    private ServiceConnector service;
    /**
     * Response to the SELECT sent by the most recent successful or failed open; it is also stored
     * in the returned LogicalChannel.
     */
    byte[] lastResponse;
    /**
     * Counts channels that openChannel has opened and that have not yet been closed or rolled back
     * after a failed SELECT.
     */
    private int openChannelCount;


    /**
     * The connector is only created here. Nothing is bound, and no listener callback can fire,
     * until internalConnect runs.
     */
    public SeServiceReader(Context context, SeReaderListener listener) {
        this.context = context;
        this.listener = listener;
        service = new ServiceConnector(this.context, LDDeviceOperatorServices.class);
    }

    /**
     * Runs on the connector's bind events and forwards them to the listener. A null listener means
     * the events are dropped.
     */
    private ServiceConnector.ConnectionCallback connectionCallback = new ServiceConnector.ConnectionCallback() {

        @Override
        public void onConnected() {
            if (listener != null) {
                listener.onReaderConnected(SeServiceReader.this);
            }
        }

        @Override
        public void onDisconnected() {
            if (listener != null) {
                listener.onReaderDisconnected();
            }
        }
    };

    public void internalConnect() {
        Log.v(TAG, "internalConnect");
        service.bind(connectionCallback);
    }


    public void internalDisconnect() {
        Log.v(TAG, "internalDisconnect");
        service.unbind();
    }

    /**
     * 发送APDU
     */
    public byte[] internalTransmit(byte[] apdu) {
        // The APDU is passed through unchanged, so the caller must already have encoded the
        // logical channel in its class byte.
        LDExecApduOperator operator = new LDExecApduOperator();
        operator.setSendApdu(apdu);
        service.execute(operator);
        return operator.getRecvApdu();
    }

    /**
     * 打开一个默认逻辑通道
     */
    public LogicalChannel openChannel()
    {
        Log.v(TAG, "internalOpenLogicalChannel: default applet");
        // The SE is powered on when the first channel opens; internalCloseLogicalChannel powers it
        // off again once the last open channel is closed.
        if (openChannelCount == 0) {
            powerOnSe();
        }
        LDExecApduOperator operator = new LDExecApduOperator();
        operator.setSendApdu(buildOpenChannelCommand());
        service.execute(operator);
        byte[] response = operator.getRecvApdu();
        // A successful MANAGE CHANNEL reply is exactly three bytes: the assigned channel number
        // followed by status 90 00. For example, 01 90 00 yields channel 1.
        if(response == null || response.length != 3 ||
                response[1] != (byte) 0x90 || response[2] != 0) {
            throw new MissingResourceException("Failed to open channel", "", "");
        }

        openChannelCount++;
        // The channel number is taken from the first response byte, and the raw three-byte reply
        // is kept as the channel's select response.
        return new LogicalChannel(response[0], response);
    }

    /**
     * 使用DefaultAID打开一个逻辑通道
     */
    public LogicalChannel openLogicalChannelSelectDefaultApplet() {
        Log.v(TAG, "internalOpenLogicalChannelSelectDefaultApplet");
        int channelNumber = openChannel().getChannelNumber();
        LDExecApduOperator operator = new LDExecApduOperator();
        operator.setSendApdu(buildSelectDefaultCommand(channelNumber));
        service.execute(operator);
        lastResponse = operator.getRecvApdu();
        // Only status 90 00 in the last two bytes counts as success. A reply shorter than two
        // bytes fails too. A null reply throws NullPointerException, which openLogicalChannel
        // turns into an error result.
        if(lastResponse.length < 2 ||
                lastResponse[lastResponse.length-2] != (byte) 0x90 ||
                lastResponse[lastResponse.length-1] != 0x00) {
            // select DF with AID failed. close channel.
            LDExecApduOperator operator1 = new LDExecApduOperator();
            // Rolls back the channel that openChannel just counted, so the counter stays in step
            // with the card. The exception then reaches openLogicalChannel.
            operator1.setSendApdu(buildCloseChannelCommand(channelNumber));
            service.execute(operator1);
            openChannelCount--;
            throw new NoSuchElementException("Failed to select Default AID");
        }

        return new LogicalChannel(channelNumber, lastResponse);
    }
    /**
     * 使用AID打开一个逻辑通道
     *
     * @param aid choose specific AID
     */
    public LogicalChannel openLogicalChannelWithAid(byte[] aid) {
        Log.v(TAG, "internalOpenLogicalChannel: AID = " + ByteUtils.byteArray2HexString(aid));
        int channelNumber = openChannel().getChannelNumber();
        LDExecApduOperator operator = new LDExecApduOperator();
        operator.setSendApdu(buildSelectCommand(channelNumber, aid));
        service.execute(operator);
        lastResponse = operator.getRecvApdu();
        if(lastResponse.length < 2 ||
                lastResponse[lastResponse.length-2] != (byte) 0x90 ||
                lastResponse[lastResponse.length-1] != 0x00) {
            // select DF with AID failed. close channel.
            LDExecApduOperator operator1 = new LDExecApduOperator();
            operator1.setSendApdu(buildCloseChannelCommand(channelNumber));
            service.execute(operator1);
            openChannelCount--;
            throw new NoSuchElementException("Failed to select AID");
        }

        return new LogicalChannel(channelNumber, lastResponse);
    }

    /**
     * 关闭一个逻辑通道
     */
    public void internalCloseLogicalChannel(int channelNumber) {
        Log.v(TAG, "internalCloseLogicalChannel: "+channelNumber);
        // Negative channel numbers are ignored without sending anything or touching the counter.
        if (channelNumber < 0) {
            return ;
        }
        LDExecApduOperator operator = new LDExecApduOperator();
        operator.setSendApdu(buildCloseChannelCommand(channelNumber));
        service.execute(operator);
        // The counter never drops below zero. A close while the counter is already zero still
        // sends the command and then powers the element off again.
        if (openChannelCount > 0) {
            openChannelCount--;
        }
        if (openChannelCount == 0) {
            powerOffSe();
        }
    }

    /**
     * 上电
     *
     * @return ATR
     */
    private byte[] powerOnSe() {
        Log.v(TAG, "PowerOn SE");
        LDPowerOnSEOperator operator = new LDPowerOnSEOperator();
        service.execute(operator);
        // Each call issues a fresh power-on and returns the ATR reported by the service. It is
        // also used by getAtr without changing openChannelCount.
        return operator.getATR();
    }

    /**
     * 下电
     */
    private void powerOffSe() {
        Log.v(TAG, "PowerOff SE");
        LDPowerOffSEOperator operator = new LDPowerOffSEOperator();
        service.execute(operator);
    }

    /**
     * 设置蓝牙传输速度
     * @param speed 速度档位
     */
    public void setBtSpeed(byte speed) {
        LDSetBTSpeedOperator operator = new LDSetBTSpeedOperator();
        // The level passed in is forwarded together with a true flag. powerOn uses level 4 and
        // powerOff uses level 2.
        operator.setAutoSpeed(speed, true);
        service.execute(operator);
    }

    /**
     * A null AID selects the default applet, and any other AID is selected by name. Every
     * exception is logged and stored in error, and null is returned instead, so callers must check
     * both.
     */
    @Override
    public LogicalChannel openLogicalChannel(byte[] aid, byte p2, SmartcardError error) {
        try {
            if(aid == null) {
                return openLogicalChannelSelectDefaultApplet();
            }
            else {
                return openLogicalChannelWithAid(aid);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception at internalOpenLogicalChannel", e);
            error.set(e);
            return null;
        }
    }

    @Override
    public byte[] ioExchange(int channelNumber, String cmd, byte[] data, SmartcardError error) {
        return null;
    }

    @Override
    public void closeLogicalChannel(int channel, SmartcardError error) {
        internalCloseLogicalChannel(channel);
    }

    @Override
    public byte[] transmit(byte[] apdu, SmartcardError error) {
        return internalTransmit(apdu);
    }

    @Override
    public byte[] getAtr() {
        Log.v(TAG, "getAtr");
        // Reading the ATR therefore powers the element on as a side effect.
        return powerOnSe();
    }

    @Override
    public boolean isConnected() {
        // If the device reports no connection, a synchronous open is attempted, and its success
        // result becomes the answer. Asking the question can therefore open the device.
        LDGetDeviceConnectOperator operator = new LDGetDeviceConnectOperator();
        service.execute(operator);
        boolean isConnected = operator.isConnected();
        Log.v(TAG, "isConnected:" + isConnected);
        if (!isConnected) {
            LDOpenDeviceSyncOperator operator1 = new LDOpenDeviceSyncOperator();
            service.execute(operator1);
            isConnected = operator1.isSuccessResult();
        }
        return isConnected;
    }

    @Override
    public void connect() {
        this.internalConnect();
    }

    @Override
    public void disconnect() {
        this.internalDisconnect();
    }

    @Override
    public byte[] powerOn() {
        // The speed level is raised before power-on, and powerOff lowers it back to 2 after
        // power-off.
        setBtSpeed((byte) 4);
        return powerOnSe();
    }

    @Override
    public void powerOff() {
        powerOffSe();
        setBtSpeed((byte) 2);
    }

    /**
     * 打开逻辑通道命令 (MANAGE CHANNEL)
     *
     * @return byte[] cmd
     */
    static byte[] buildOpenChannelCommand() {
        // MANAGE CHANNEL open on the basic channel. P2 = 00 lets the card pick the channel number,
        // and Le = 01 asks for that single byte back.
        return new byte[] { 0x00, 0x70, 0x00, 0x00, 0x01 };
    }

    /**
     * 创建关闭逻辑通道指令
     *
     * @param channelNumber 逻辑通道号
     * @return byte[] cmd
     */
    static byte[] buildCloseChannelCommand(int channelNumber) {
        // Channels 0 to 3 go straight into the class byte. Higher numbers use the extended form:
        // subtraction binds tighter than the OR, so channel 5 gives (5 - 4) | 0x40 = 0x41.
        byte prefix = (byte) (channelNumber < 4 ? channelNumber : (channelNumber - 4 | 0x40));
        byte[] cmd = new byte[5];
        // P1 = 80 selects close, and P2 repeats the channel number. For example, channel 2 gives
        // 02 70 80 02 00.
        byte[] selectApdu = {
                prefix,
                (byte) 0x70,// Manage channel
                (byte) 0x80,// Close channel
                (byte) channelNumber, // Channel number
                (byte) 0x00
        };
        System.arraycopy(selectApdu, 0, cmd, 0, 5);
        return cmd;
    }

    /**
     * 根据aid值和通道号创建选择指令
     *
     * @param channelNumber 逻辑通道号
     * @param aid           applet AID
     * @return byte[] cmd
     */
    static byte[] buildSelectCommand(int channelNumber, byte[] aid) {
        // Uses the same class-byte encoding as buildCloseChannelCommand: channel 6 becomes 0x42,
        // and channels below 4 are kept as they are.
        if (channelNumber >= 4) {
            channelNumber -= 4;
            channelNumber |= 0x40;
        }
        byte prefix = (byte) channelNumber;
        // Five header bytes are followed by the AID. For example, channel 1 with AID A0 00 01
        // gives 01 A4 04 00 03 A0 00 01. The length byte is cast, so AIDs longer than 255 bytes
        // wrap, and a null AID throws.
        byte[] cmd = new byte[aid.length + 5];
        byte[] selectApdu = {
                prefix,
                (byte) 0xA4,// SELECT
                (byte) 0x04,// Select by DF name
                (byte) 0x00,// first or only occurrence
                (byte) aid.length// Length of AID
        };
        System.arraycopy(selectApdu, 0, cmd, 0, 5);
        System.arraycopy(aid, 0, cmd, 5, aid.length);
        return cmd;
    }

    /**
     * 创建默认的选择指令
     *
     * @param channelNumber 逻辑通道号
     * @return byte[] cmd
     */
    static byte[] buildSelectDefaultCommand(int channelNumber) {
        if (channelNumber >= 4) {
            channelNumber -= 4;
            channelNumber |= 0x40;
        }
        byte prefix = (byte) channelNumber;
        byte[] cmd = new byte[5];
        // Same header as buildSelectCommand, but with a zero length byte and no AID bytes after
        // it.
        byte[] selectApdu = {
                prefix,
                (byte) 0xA4,// SELECT
                (byte) 0x04,// Select by DF name
                (byte) 0x00,// first or only occurrence
                (byte) 0x00
        };
        System.arraycopy(selectApdu, 0, cmd, 0, 5);
        return cmd;
    }

    /**
     * Receives the bind state forwarded by connectionCallback. onReaderConnected is handed this
     * reader itself.
     */
    public interface SeReaderListener {

        /**
         * Is fired when reader cannot be used and is expected to be connected with
         * {@link com.landicorp.android.landibandb3sdk.openmobileapi.SeReaderSpi#connect()} again.
         */
        void onReaderDisconnected();

        void onReaderConnected(SeReaderSpi reader);
    }
}
