/*
 * Provides the raw Bluetooth LE channel as a lazily created singleton of the shared BLE
 * communication manager. It replaces the base worker threads with two daemon threads. The receive
 * thread drains recvDataQueue and hands each buffer to onDataReceived. A HandlerThread runs
 * RawSendHandler, which writes byte arrays queued as message 68 through writeData and turns the
 * result code into onSendOk or reportError. The threads stop on separate flags: exiting for the
 * sender and exitRequested for the receiver.
 */
package com.landicorp.bluetooth;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.util.StringUtil;

public class RawLeManager extends BleCommunicationManager {
    private static RawLeManager instance;

    @Override
    public CommunicationManagerBase.DeviceCommunicationChannel getDeviceCommunicationChannel() {
        return CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH_LOW_ENERGY_RAW;
    }

    protected RawLeManager(Context appContext) {
        super(appContext);
    }

    /**
     * Creates the instance only on the first call with a non-null context. Later calls return it
     * whatever context they pass, and a null context before creation gives null.
     */
    public synchronized static RawLeManager getInstance4(Context appContext) {
        Log.d("LEBluetoothManager_Raw", "LEBluetoothManager_Raw getInstance(context)");
        if (instance != null)
            return instance;
        else if (appContext != null) {
            instance = new RawLeManager(appContext);
            return instance;
        } else
            return null;
    }

    /**
     * Only looks up the existing instance and never creates one, so it returns null until
     * getInstance4 has succeeded.
     */
    public synchronized static RawLeManager refreshGattCache() {
        Log.d("LEBluetoothManager_Raw", "LEBluetoothManager_Raw getInstance() " + instance);
        if (instance != null) {
            return instance;
        } else
            return null;
    }

    @Override
    protected void startRecvThread() {
        recvThread = new RawRecvThread();
        recvThread.setDaemon(true);
        recvThread.setName("Robert.BTLE.RecvThread_Raw");
        recvThread.start();
    }

    @Override
    protected void startSendThread() {
        // start must come before getLooper, because getLooper returns null for a thread that is
        // not alive and the handler would have no looper.
        sendThread = new HandlerThread("Robert.BTLE.SendThread_Raw");
        sendThread.setDaemon(true);
        sendThread.start();
        sendHandler = new RawSendHandler(sendThread.getLooper());
    }


    /*===================== RawSendHandler Class ========================*/
    protected class RawSendHandler extends SendHandler {
        public RawSendHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once exiting is set, every later message is dropped without a write or an error
            // report.
            if (exiting) {
                Log.i("LEBluetoothManager_Raw", "SendHandler - mExit is true,return and loss all msgs");
                return;
            }

            byte[] dataBuffer = (byte[]) msg.obj;
            switch (msg.what) {
                // Only message 68 carries data; every other what value falls to default and is
                // ignored.
                case 68:
                    int commFrameType = msg.what;

                    // hrdQueue is emptied before each write, so only items added after this send
                    // remain for its reader.
                    hrdQueue.clear();
                    Log.i("LEBluetoothManager_Raw", "SendHandler - send frame data :" + StringUtil.byte2HexStr(dataBuffer, true));

                    int writeDataResultType = writeData(dataBuffer); // 0: success, negative: failure code

                    // Each negative code gets its own log line, and all are reported as error 9.
                    // Codes -1 to -8 match the values returned by the reliable and vendor
                    // writeData overrides. Any other non-zero value is neither confirmed nor
                    // reported.
                    if (writeDataResultType == 0) {
                        onSendOk();
                    } else if (writeDataResultType == -1) {
                        Log.e("LEBluetoothManager_Raw", "WriteData to Characteristics failure. Param error!");
                        reportError(9, "Write Data error. Param error!");
                    } else if (writeDataResultType == -2) {
                        Log.e("LEBluetoothManager_Raw", "WriteData to Characteristics failure. BluetoothGattWriteCharacteristic error!");
                        reportError(9, "Write Data error. BluetoothGattWriteCharacteristic error!");
                    } else if (writeDataResultType == -3) {
                        Log.e("LEBluetoothManager_Raw", "WriteData to Characteristics failure. WriteCharacteristic method error!");
                        reportError(9, "Write Data error. WriteCharacteristic method error!");
                    } else if (writeDataResultType == -4) {
                        Log.e("LEBluetoothManager_Raw", "WriteData to Characteristics failure. WriteCharacteristic exception!");
                        reportError(9, "Write Data error. WriteCharacteristic exception!");
                    } else if (writeDataResultType == -5) {
                        Log.e("LEBluetoothManager_Raw", "WriteData to Characteristics failure.");
                        reportError(9, "Write Data error.");
                    } else if (writeDataResultType == -6) {
                        Log.e("LEBluetoothManager_Raw", "WriteData to Characteristics failure. BeginReliableWrite error!");
                        reportError(9, "Write Data error. BeginReliableWrite error!");
                    } else if (writeDataResultType == -7) {
                        Log.e("LEBluetoothManager_Raw", "WriteData to Characteristics failure. ExecuteReliableWrite error!");
                        reportError(9, "Write Data error. ExecuteReliableWrite error!");
                    }else if (writeDataResultType == -8) {
                        Log.e("LEBluetoothManager_Raw", "WriteData to Characteristics failure. Creadit zero timeout!");
                        reportError(9, "Write Data error. Creadit zero timeout!");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /*================= ReceiveThread Class  ======================*/
    protected class RawRecvThread extends ReceiveThread {
        protected RawRecvThread() {
            super();
        }

        public void run() {
            while (true) {
                // The exit flag is checked only after decrease returns, so a buffer taken at that
                // moment is dropped. A NotifyItem of type 3 is then pushed into hrdQueue before
                // the thread ends.
                byte[] receivedBuffer = recvDataQueue.decrease();
                if (exitRequested) {
                    hrdQueue.increase(new NotifyItem(3, -1, -1, null));
                    return;
                }
                // A null buffer from the queue is skipped and the loop continues.
                if (receivedBuffer != null) {
                    Log.i("LEBluetoothManager_Raw", "RawRecvThread: read " + StringUtil.byte2HexStr(receivedBuffer));
                    onDataReceived(receivedBuffer);
                }
            }
        }
    }
}
