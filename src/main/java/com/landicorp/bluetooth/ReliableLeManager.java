/*
 * Provides the Bluetooth LE channel that sends each frame as one GATT reliable write, as a lazily
 * created singleton over the shared BLE manager. connectToDevice opens the GATT link with
 * ReliableGattCallback. writeData splits a frame into 20-byte chunks queued between
 * beginReliableWrite and executeReliableWrite. For each chunk, the writing thread waits on
 * writeLock until onCharacteristicWrite confirms that the echoed value equals lastWrittenChunk, so
 * both sides share writeLock, writeAcked and lastWrittenChunk. writeLock2 keeps whole transactions
 * from interleaving.
 */
package com.landicorp.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Log;

import com.landicorp.robert.comm.api.CommunicationManagerBase;

import java.util.Arrays;

@SuppressLint("NewApi")
public class ReliableLeManager extends BleCommunicationManager {
    private static ReliableLeManager instance2;

    /*=================== override methods: start ====================*/
    @Override
    public CommunicationManagerBase.DeviceCommunicationChannel getDeviceCommunicationChannel() {
        return CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH_LOW_ENERGY_RELIABLE;
    }

    /*==================== override methods: end =======================*/

    protected ReliableLeManager(Context appContext) {
        super(appContext);
    }

    /**
     * The first call with a non-null context creates the instance; later contexts are ignored and
     * the same instance is returned.
     */
    public synchronized static ReliableLeManager getInstance(Context appContext) {
        if (instance2 != null) {
            return instance2;
        } else if (appContext != null) {
            instance2 = new ReliableLeManager(appContext);
            return instance2;
        } else {
            return null;
        }
    }

    /**
     * Returns the existing instance or null; it never creates one.
     */
    public synchronized static ReliableLeManager refreshGattCache() {
        if (instance2 != null) {
            return instance2;
        } else {
            return null;
        }
    }


    /*=================== members: start ====================*/
    protected final Object writeLock2 = new Object();
    /**
     * One callback object per manager is passed to connectGatt, so GATT events for this link reach
     * ReliableGattCallback.
     */
    protected final BluetoothGattCallback gattCallback2 = new ReliableGattCallback();

    /*=================== members: end ====================*/
    /*=================== methods: start ====================*/
    @Override
    protected boolean connectToDevice(String addr) {
        try {
            // autoConnect is false, so connectGatt attempts a direct connection. true only means
            // the request was issued; the outcome arrives later through the callback. Any
            // exception, such as an invalid address rejected by getRemoteDevice, gives false.
            bluetoothDevice = bluetoothAdapter
                    .getRemoteDevice(addr);

            /*
             * 连接到GATT服务器。
             */
            bluetoothGatt = bluetoothDevice.connectGatt(appContext,
                    false, gattCallback2);

            return true;

        } catch (Exception exp) {
            exp.printStackTrace();
            return false;
        }
    }

    /*
     *  send data to device by blue tooth.The data will be split to chunks of at most 20 bytes.
    */
    @Override
    protected int writeData(byte[] data) {
        if (data == null) {
            return -1;
        }

        // Ceiling division: 45 bytes give (45+19)/20 = 3 chunks of 20, 20 and 5. An empty array
        // gives 0 chunks, so the loop is skipped and an empty reliable write is executed.
        final int chunks = (data.length + 20 - 1) / 20;
        // The gatt and characteristic are read once into locals, so every chunk of this frame uses
        // the same objects even if the fields are replaced meanwhile.
        final BluetoothGatt lg = this.bluetoothGatt;
        final BluetoothGattCharacteristic lw = this.writeCharacteristic;

        if (lg == null || lw == null) {
            Log.e("LEBluetoothManager_Reliable",
                    "[XXX]Write Data BluetoothGatt & BluetoothGattCharacteristic == null.");
            return -2;
        }

        // writeLock2 is taken before beginReliableWrite, so one thread's transaction is begun,
        // filled and executed before another can begin. writeLock is nested inside because the
        // callback synchronizes on it.
        synchronized (writeLock2) {
            if (lg.beginReliableWrite() == false) {
                Log.e("LEBluetoothManager_Reliable", "[XXX] beginReliableWrite failure.");
                return -6;
            }
            synchronized (writeLock) {
                for (int pos = 0, chunk = 1; pos < data.length; pos += 20, chunk++) {
                    int size;
                    // Only the last chunk can be shorter than 20 bytes.
                    if (chunk == chunks) {
                        size = data.length - pos;
                    } else {
                        size = 20;
                    }
                    // A fresh array per chunk lets the callback compare the echoed value against
                    // exactly what was set on the characteristic.
                    lastWrittenChunk = new byte[size];
                    System.arraycopy(data, pos, lastWrittenChunk, 0, size);// copy chunk
                    lw.setValue(lastWrittenChunk);// set value to characteristic

                    Log.i("LEBluetoothManager_Reliable", "Ready to writeCharacteristic...");
                    if (lg.writeCharacteristic(lw) == false) {// write data by characteristic
                        Log.e("LEBluetoothManager_Reliable",
                                "[XXX]WriteData writeCharacteristic failure.");
                        // After a failed chunk write, the reliable write is aborted so the chunks
                        // already queued for this transaction are discarded.
                        lg.abortReliableWrite(bluetoothDevice);
                        return -3;
                    }

                    // wait for the onCharacteristicWrite acknowledgement
                    writeAcked = false;
                    // writeAcked is cleared after writeCharacteristic but while writeLock is still
                    // held, so the callback cannot set it until wait releases the lock.
                    try {
                        // wait releases writeLock so the callback can set writeAcked; on a 3 s
                        // timeout writeAcked stays false.
                        writeLock.wait(3000L);
                    } catch (Exception e) {
                        // wait failed, abort write.
                        Log.e("LEBluetoothManager_Reliable",
                                "mBTWriteLock wait interrupt : " + e.toString());
                        e.printStackTrace();
                        lg.abortReliableWrite(bluetoothDevice);
                        return -4;
                    }

                    // A timeout and a rejected or mismatched write both leave writeAcked false and
                    // end here with -5.
                    if (writeAcked == false) {
                        Log.e("LEBluetoothManager_Reliable",
                                "mBTWriteLock wait failure...");
                        lg.abortReliableWrite(bluetoothDevice);
                        return -5;
                    }
                }
                // A result of 0 means the execute request was accepted. onReliableWriteCompleted
                // only logs, so writeData does not wait for the final completion.
                if (lg.executeReliableWrite() == false) {
                    Log.e("LEBluetoothManager_Reliable", "[XXX] executeReliableWrite failure.");
                    return -7;
                } else {
                    return 0;
                }
            }
        }
    }

    /*==================== methods: end =======================*/

    /*==================== protected inner class: start =======================*/
    protected class ReliableGattCallback extends GattCallback {

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            Log.i("LEBluetoothManager_Reliable", "LEBluetoothManager_Reliable onReliableWriteCompleted...");

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            Log.i("LEBluetoothManager_Reliable", "LEBluetoothManager_Reliable onCharacteristicWrite...");

            // Because this block needs writeLock, it cannot run between the writer's
            // writeCharacteristic and its wait; notify then wakes the writer with the result.
            synchronized (writeLock) {
                // Compares the written value with the chunk set by setValue.
                if (status == BluetoothGatt.GATT_SUCCESS
                        && Arrays.equals(characteristic.getValue(), lastWrittenChunk)) {
                    Log.i("LEBluetoothManager_Reliable", "onCharacteristicWrite success...");
                    // Data is written.
                    writeAcked = true;
                } else {
                    // Something went wrong.
                    Log.e("LEBluetoothManager_Reliable", "onCharacteristicWrite failure...");
                    writeAcked = false;
                }
                writeLock.notify();
            }
        }
    }
    /*==================== protected inner class: end =======================*/
}
