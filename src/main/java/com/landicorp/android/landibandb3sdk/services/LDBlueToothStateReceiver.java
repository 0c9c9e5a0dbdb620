/*
 * Forwards the Bluetooth adapter's four power states, the two steady ones and the two in
 * transition, to a listener set through setListener.
 */
package com.landicorp.android.landibandb3sdk.services;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns BluetoothAdapter.ACTION_STATE_CHANGED broadcasts into listener calls.
 */
public class LDBlueToothStateReceiver extends BroadcastReceiver {

    public interface OnBluetoothStateListener {
        void onStateOn();

        void onStateOff();

        void onStateTurningOn();

        void onStateTurningOff();
    }

    /**
     * This field is optional; while it is null, every broadcast is dropped.
     */
    private OnBluetoothStateListener listener;

    public void setListener(OnBluetoothStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored and never reach the listener.
        if (listener == null || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // A missing state extra reads as BluetoothAdapter.ERROR. Like any unlisted value, it falls
        // to the default case and calls nothing.
        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            case BluetoothAdapter.STATE_ON:
                listener.onStateOn();
                break;
            case BluetoothAdapter.STATE_OFF:
                listener.onStateOff();
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                listener.onStateTurningOn();
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                listener.onStateTurningOff();
                break;
            default:
                break;
        }
    }
}
