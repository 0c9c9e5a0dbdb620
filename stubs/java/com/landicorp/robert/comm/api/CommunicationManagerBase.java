// Stand-in for Landi's comm library (com.landicorp.robert.comm): the link API every transport implements,
// and the factory that hands out the given com.landicorp.bluetooth managers, one per channel.
package com.landicorp.robert.comm.api;

import android.content.Context;

import com.landicorp.bluetooth.BleCommunicationManager;
import com.landicorp.bluetooth.BluetoothLeVendorRawManager;
import com.landicorp.bluetooth.DownloadCallback;
import com.landicorp.bluetooth.RawLeManager;
import com.landicorp.bluetooth.ReliableLeManager;
import com.landicorp.bluetooth.VendorLeManager;
import com.landicorp.robert.comm.adapter.CommParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each channel to the singleton accessor of a com.landicorp.bluetooth manager, and gives null
 * for a null channel and for AUDIOJACK and BLUETOOTH. Device search ignores the mode, goes through
 * the vendor-raw manager and returns -5 when that manager cannot be obtained; stopping acts only
 * on a manager that already exists. The subclasses do the link work through the abstract open,
 * exchange, close and download methods.
 */
public abstract class CommunicationManagerBase {
    public enum CommunicationMode {MODE_DUPLEX, MODE_MASTERSLAVE}

    public enum DeviceCommunicationChannel {
        AUDIOJACK, BLUETOOTH, BLUETOOTH_LOW_ENERGY, BLUETOOTH_LOW_ENERGY_RAW, BLUETOOTH_LOW_ENERGY_RELIABLE,
        BLUETOOTH_LOW_ENERGY_VENDOR, BLUETOOTH_LOW_ENERGY_VENDOR_RAW
    }

    public enum SearchMode {LEBLUETOOTH}

    public interface DeviceSearchListener {
        void discoverOneDevice(DeviceInfo deviceInfo);

        void discoverComplete();
    }

    public static class LogCtrl {
        private volatile int debugLevel;

        public void setDebugLevel(int level) {
            debugLevel = level;
        }
    }

    private static final LogCtrl logCtrl = new LogCtrl();

    /**
     * The classic-Bluetooth and audio-jack transports are not part of the build, so their channels give null.
     */
    public static CommunicationManagerBase getInstance(DeviceCommunicationChannel channel, Context context) {
        if (channel == null) {
            return null;
        }
        switch (channel) {
            case BLUETOOTH_LOW_ENERGY:
                return BleCommunicationManager.obtainInstance(context);
            case BLUETOOTH_LOW_ENERGY_RAW:
                return RawLeManager.getInstance4(context);
            case BLUETOOTH_LOW_ENERGY_RELIABLE:
                return ReliableLeManager.getInstance(context);
            case BLUETOOTH_LOW_ENERGY_VENDOR:
                return VendorLeManager.getInstance(context);
            case BLUETOOTH_LOW_ENERGY_VENDOR_RAW:
                return BluetoothLeVendorRawManager.getOrCreate(context);
            default:
                return null;
        }
    }

    public static String getLibVersion() {
        return "1.1.11.0713";
    }

    public static LogCtrl getLogCtrl() {
        return logCtrl;
    }

    public static int searchDevices(DeviceSearchListener listener, SearchMode mode, Context context, long timeout) {
        BluetoothLeVendorRawManager manager = BluetoothLeVendorRawManager.getOrCreate(context);
        return manager == null ? -5 : manager.searchDevices(listener, timeout, context);
    }

    public static void stopSearchDevices() {
        BluetoothLeVendorRawManager manager = BluetoothLeVendorRawManager.peekInstance();
        if (manager != null) {
            manager.stopSearch();
        }
    }

    public abstract int openDevice(String identifier);

    public abstract int openDevice(String identifier, CommunicationCallBack callback);

    public abstract int openDevice(String identifier, CommunicationCallBack callback, CommunicationMode mode);

    public abstract int openDevice(String identifier, CommunicationCallBack callback, CommunicationMode mode,
                                   int connectTimeout, int connectNum);

    public abstract int openDevice(String identifier, CommParameter parameter);

    public abstract int openDevice(String identifier, CommParameter parameter, CommunicationCallBack callback,
                                   CommunicationMode mode);

    public abstract int openDeviceWithSetpin(String identifier, String pin, CommunicationCallBack callback);

    public abstract int openDeviceWithSetpin(String identifier, String pin, CommunicationCallBack callback,
                                             CommunicationMode mode);

    public abstract int exchangeData(List<Byte> data, long timeout);

    public abstract int exchangeData(List<Byte> data, long timeout, CommunicationCallBack callback);

    public abstract int cancelExchange();

    public abstract void closeDevice();

    public abstract void closeResource();

    public abstract boolean isConnected();

    public abstract void breakOpenProcess();

    public abstract int getCommunicationMode();

    public abstract DeviceCommunicationChannel getDeviceCommunicationChannel();

    public abstract ArrayList<DeviceInfo> getBondedDevices();

    public abstract boolean calibrateCommParameter(String params, CalibrateParamCallback callback);

    public abstract void stopCalibrate();

    public abstract void newDownload(String filePath, DownloadCallback callback);

    public abstract void cancelDownload();

    public abstract void downLoad(String path, DownloadCallback callback);

    public abstract void downLoad(String path, DownloadCallback callback, String sha);
}
