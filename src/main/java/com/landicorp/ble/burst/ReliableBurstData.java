/*
 * Credit-based sending over one BLE characteristic. enableNotify must run first: it stores the
 * GATT connection and characteristic and turns on notifications, and both send methods dereference
 * those stored fields. Incoming notifications go through handleReceived, which on a 0x00 0x24
 * frame sets the payload size and adds the peer's credits, and on 0x00 0x03 clears credits and
 * resets the size. writeData spends one credit per queued write, so callers check hasCredit first.
 * Every read and change of this state happens under one lock object.
 */
package com.landicorp.ble.burst;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.Log;

import com.landicorp.robert.comm.setting.BleCommParam;

import java.lang.ref.WeakReference;
import java.util.UUID;

// if credit <= 0, can not call writeData(...)
@SuppressLint("NewApi")
public class ReliableBurstData {
    /**
     * Short 16-bit form of the Client Characteristic Configuration descriptor, expanded by toUuid
     * onto the Bluetooth base UUID.
     */
    protected static final UUID CCC_DESCRIPTOR_UUID = toUuid("2902");

    // for get useful data length,package splitting.
    // include 0x00,written count
    private volatile int mtu = 20;
    /**
     * Credits the peer has granted; it starts at 0, so no write is allowed until a 0x24 frame adds
     * some.
     */
    private volatile int credit = 0;
    private volatile int creditIncrement = 0;

    private BluetoothGatt gatt = null;
    private BluetoothGattCharacteristic characteristic = null;
    private BluetoothGattDescriptor descriptor = null;
    private WeakReference<Object> listenerRef;

    private Object lock = new Object();

    public ReliableBurstData() {
        listenerRef = new WeakReference<Object>(null);
    }

    /**
     * Starts at 20, the payload of the default BLE ATT MTU of 23, until a 0x24 frame reports a
     * larger size.
     */
    public int getMtu() {
        synchronized (lock) {
            return mtu;
        }
    }

    /**
     * Uses the characteristic passed in, not the one stored by enableNotify; credit is not checked
     * here, so it can go below zero if hasCredit is skipped.
     */
    public boolean writeData(byte[] data, BluetoothGattCharacteristic characteristic) {
        synchronized (lock) {
            if (gatt != null) {
                // 设置通信使用凭限，用凭限，采用滑动窗格式算法，在数据发出去后，凭限减一，直到为设置为零
                --credit;
                Log.w("ReliableBurstData", "after write credit = " + credit);
                characteristic.setValue(data);
                // writeCharacteristic returns false when the stack will not queue the write, for
                // example while another GATT operation is still pending.
                boolean written = gatt.writeCharacteristic(characteristic);
                if (!written) {
                    // nothing went out, so the credit is given back
                    ++credit;
                }
                return written;
            } else {
                return false;
            }
        }
    }

    public boolean hasCredit() {
        synchronized (lock) {
            return credit > 0;
        }
    }

    // return 3 = airpatch stop;
    // return 4 = airpatch start
    // return 0 = original data
    // return <0 = error
    public int handleReceived(byte[] data, int offset, int count, BleCommParam param) {
        synchronized (lock) {
            if (data == null)
                return -1;

            if (offset + count > data.length)
                return -2;

            // at least 1 head and 1 data
            // head is 0x00, data is 0x03 or others
            if (count < 2)
                return -3;

            if (data[offset] == 0x00) {
                if (data[offset + 1] == 0x03) {
                    Log.d("ReliableBurstData", "Recv 0x03");
                    credit = 0;
                    mtu = 20;

                    return 3;
                } else if (data[offset + 1] == 0x24) {
                    Log.d("ReliableBurstData", "Recv 0x24");
                    // [0x00,0x24,0xff,0xff,0xff]

                    int dataLen = (((data[offset + 2] << 8) & 0xFF00) | (data[offset + 3] & 0xFF)) & 0xFFFF;
                    // Bytes 2 and 3 are read big-endian, so 0x00 0xF7 gives 247, and taking off 3
                    // leaves 244 as the size; anything below 20 falls back to 20.
                    dataLen -= 3;
                    if (dataLen < 20) {
                        mtu = 20;
                    } else {
                        // When a param is given its MTU wins, and only a value of 0 falls back to
                        // the length from the frame.
                        if (param != null) {
                            mtu = param.XCP_getMtu();
                            if (mtu == 0) mtu = dataLen;
                        } else {
                            mtu = dataLen;
                        }
                    }
                    // Byte 4 is read unsigned and added to any credit left over, so 0xFF adds 255
                    // rather than subtracting 1.
                    int cre = (data[offset + 4] & 0xFF);
                    creditIncrement = cre;
                    credit += cre;

                    Log.e("ReliableBurstData", " credit = " + credit + "| add = " + cre + "" + mtu);
                    return 4;
                }
            }
            return 0;
        }
    }

    protected static UUID toUuid(String componet) {
        // matches needs the whole string to fit, so only inputs of exactly four characters pass;
        // any other length returns null.
        if (componet.matches(".{4}") == false)
            return null;

        return UUID.fromString("0000" + componet + "-0000-1000-8000-00805f9b34fb");
    }

    public boolean enableNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        synchronized (lock) {
            this.gatt = gatt;
            this.characteristic = characteristic;
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

            descriptor = characteristic.getDescriptor(CCC_DESCRIPTOR_UUID);
            if (null == descriptor) {
                Log.e("ReliableBurstData", "getDescriptor failure...");
                return false;
            }

            // Local notification routing is switched on before the descriptor write, which is what
            // tells the peer to start sending.
            if (!gatt.setCharacteristicNotification(characteristic, true)) {
                Log.e("ReliableBurstData", "setCharacteristicNotification failure...");
                return false;
            }


            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (!gatt.writeDescriptor(descriptor)) {
                Log.e("ReliableBurstData", "setCharacteristicNotification failure...");
                return false;
            }
            // true only means the descriptor write was queued; its outcome arrives later through
            // the GATT callback.
            return true;

            // gatt.writeDescriptor 向当前描述值写描述字符串值
        }
    }

    /**
     * Writes the single byte 0x03 without touching credit; it needs enableNotify to have stored
     * gatt and characteristic first.
     */
    public boolean sendAirpatchStart() {
        synchronized (lock) {
            characteristic.setValue(new byte[]{0x03});

            Log.d("ReliableBurstData", " ready to writeCharacteristic for airpatch 0x03");
            if (this.gatt.writeCharacteristic(characteristic) == false) {
                Log.e("ReliableBurstData", " writeCharacteristic airpatch 0x03 failure.");
                return false;
            }
            Log.e("ReliableBurstData", " writeCharacteristic airpatch 0x03.");
            return true;
        }
    }

    /**
     * Writes the single byte 0x24 and spends no credit; credits only arrive when handleReceived
     * parses a 0x00 0x24 notification.
     */
    public boolean sendAirpatchRequest() {
        synchronized (lock) {
            // 用BLE的方式传输控制字符0x24，0x24又称$符。
            characteristic.setValue(new byte[]{36});

            Log.d("ReliableBurstData", " ready to writeCharacteristic for airpatch 0x24");

            if (this.gatt.writeCharacteristic(characteristic) == false) {
                Log.e("ReliableBurstData", " writeCharacteristic for airpatch 0x24 failure.");
                return false;
            }
            Log.e("ReliableBurstData", " writeCharacteristic for airpatch 0x24");

            return true;
        }
    }
}
