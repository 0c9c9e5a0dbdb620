/*
 * Provides a Bluetooth LE channel whose writes go through a ReliableBurstData codec with
 * credit-based flow control, as a lazily created singleton over the shared BLE manager. Connection
 * setup runs as a chain of GATT callbacks. onServicesDiscovered finds the service, the notify
 * characteristic and its descriptor, and the airPatchUuid characteristic, then enables
 * notifications. onDescriptorWrite then enables airPatch notifications and sends the start
 * message, which is when connectLock waiters learn the link is up. airPatchStage advances on
 * airPatch notifications and writes until readyToSend is set. writeData waits for that flag, then
 * sends MTU-sized chunks, each only when the codec has credit and each confirmed through writeLock
 * and writeAcked.
 */
package com.landicorp.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.util.Log;

import com.landicorp.ble.burst.ReliableBurstData;
import com.landicorp.robert.comm.api.CommunicationManagerBase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

@SuppressLint("NewApi")
public class VendorLeManager extends BleCommunicationManager {
  private static VendorLeManager instance3;
  
  @Override
  public CommunicationManagerBase.DeviceCommunicationChannel getDeviceCommunicationChannel() {
      return CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH_LOW_ENERGY_VENDOR;
  }

  protected VendorLeManager(Context appContext) {
    super(appContext);
  }

  /**
   * Creates the singleton on the first call with a non-null context; later calls return it
   * regardless of context.
   */
  public synchronized static VendorLeManager getInstance(Context appContext) {
    if (instance3 != null) {
      return instance3;
    } else if (appContext != null) {
      instance3 = new VendorLeManager(appContext);
      return instance3;
    } else {
      return null;
    }
  }
  
  /**
   * Returns the existing instance or null; it never creates one.
   */
  public synchronized static VendorLeManager refreshGattCache() {
      if (instance3 != null) {
        return instance3;
      } else {
        return null;
      }
    }

  /*=================== members: start ====================*/
  protected final BluetoothGattCallback gattCallback3 = new VendorGattCallback();
  /**
   * Characteristic the codec uses for its own traffic; the callbacks route events on this UUID to
   * the handshake logic instead of the data path.
   */
  protected static final UUID airPatchUuid = UUID.fromString("49535343-aca3-481c-91ec-d85e28a60318");

  /*=================== members: end ====================*/
  /*=================== methods: start ====================*/
  @Override
  protected boolean connectToDevice(String addr) {
    try {
      bluetoothDevice = bluetoothAdapter.getRemoteDevice(addr);

      /*
       * 连接到GATT服务器。
       */
      bluetoothGatt = bluetoothDevice.connectGatt(appContext, false, gattCallback3);

      return true;

    } catch (Exception exp) {
      exp.printStackTrace();
      return false;
    }
  }
  
  protected volatile int state = 2;
  protected Set<UUID> notifyUuids = new HashSet<UUID>();
  protected volatile BluetoothGattCharacteristic airPatchCharacteristic = null;
  protected volatile BluetoothGattDescriptor airPatchDescriptor = null;
  protected ReliableBurstData airPatchCodec = new ReliableBurstData();
  
  /**
   * Handshake progress from 0 to 4; it is reset to 0 when the start message is sent, and reaching
   * stage 4 sets readyToSend.
   */
  private int airPatchStage = 0;
  /**
   * Cleared together with the stage reset in onDescriptorWrite and set only at stage 4; writeData
   * polls it.
   */
  private boolean readyToSend = false;

  /*
   * send data to device by blue tooth.The data will be split to chunks which are
   * not larger than the MTU value.
   */
  @Override
  protected int writeData(byte[] data) {
      // Switches writeCharacteristic to no-response writes when it exists; a missing characteristic
      // is reported by the null check below, which returns -2.
      if(writeCharacteristic != null && writeCharacteristic.getWriteType() != BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE){
          writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
      }

      // wait up to about 10 s for the air patch handshake to finish
      for(int i = 0; i < 1000; i++){
          // If readyToSend never appears, the loop ends after 1000 rounds and the write goes ahead
          // anyway. An InterruptedException is printed and polling continues.
          if(readyToSend){
              Log.w("LEBluetoothManager_Vendor", " >>> now can send data..." );
              break;
          }
          
          try {
            Thread.sleep(10);
          } catch (InterruptedException e1) {
            e1.printStackTrace();
          }
      }
      
      // The chunk size comes from the codec, so it follows whatever MTU the codec holds when the
      // frame is sent.
      final int MTU_SIZE = airPatchCodec.getMtu();
      Log.i("LEBluetoothManager_Vendor", "MTU_SIZE = " + MTU_SIZE);

    // The null check runs only after the readiness wait, so a null frame can take up to about 10 s
    // to be rejected with -1.
    if (data == null) {
      return -1;
    }

    // Ceiling division: if the codec's MTU is 100, 250 bytes give (250+99)/100 = 3 chunks of 100,
    // 100 and 50.
    final int chunks = (data.length + MTU_SIZE - 1) / MTU_SIZE;
    final BluetoothGatt lg = this.bluetoothGatt;
    final BluetoothGattCharacteristic lw = this.writeCharacteristic;

    if (lg == null || lw == null) {
      Log.e("LEBluetoothManager_Vendor",
          "[XXX]Write Data BluetoothGatt & BluetoothGattCharacteristic == null.");
      return -2;
    }

    int pos = 0;
    int chunk = 1;

    // The whole frame is sent while holding writeLock, so the callback's acknowledgement, which
    // also needs writeLock, is delivered only while this thread is inside wait or after it leaves.
    synchronized (writeLock) {
        while (pos < data.length) {
            int size;
            if (chunk == chunks) {
              size = data.length - pos;
            } else {
              size = MTU_SIZE;
            }
            
            
            // Polls the codec's credit up to 600 times at 10 ms, about 6 s. The check after the
            // loop decides, so credit that appears on the last round still counts.
            for(int i = 0; i < 600; i++){
                if(airPatchCodec.hasCredit()){
                    Log.w("LEBluetoothManager_Vendor", " >>> now can send it..." );
                    break;
                }else{
                    Log.w("LEBluetoothManager_Vendor", " >>> can not send reliable data..." );
                }
                
                try {
                  Thread.sleep(10);
                } catch (InterruptedException e1) {
                  e1.printStackTrace();
                }
            }
            
            // Running out of credit returns -8, the code RawLeManager's send handler reports as a
            // credit timeout.
            if(!airPatchCodec.hasCredit()){
                Log.e("LEBluetoothManager_Vendor", " >>> send reliable data fail..." );
                return -8;
            }
            
            lastWrittenChunk = new byte[size];
            System.arraycopy(data, pos, lastWrittenChunk, 0, size);// copy chunk
            
            // writeAcked is cleared before the codec write; the callback cannot change it until
            // wait releases writeLock.
            writeAcked = false;
            Log.i("LEBluetoothManager_Vendor", ">>> Ready to writeCharacteristic...size = " + lastWrittenChunk.length);
            // The chunk goes through the codec together with the write characteristic. A false
            // return ends the frame with -3, and no further chunks are sent.
            if (airPatchCodec.writeData(lastWrittenChunk, lw) == false) {// write data by characteristic
              Log.e("LEBluetoothManager_Vendor",
                      "[XXX]WriteData writeCharacteristic failure.");
              return -3;
            }

            // wait for the onCharacteristicWrite acknowledgement
            try {
              // Waits up to 6 s for onCharacteristicWrite on writeCharUuid; a timeout leaves
              // writeAcked false and returns -5 below.
              writeLock.wait(6000L);
            } catch (Exception e) {
              Log.e("LEBluetoothManager_Vendor",
                      "mBTWriteLock wait interrupt 3: " + e.toString());
              e.printStackTrace();
              return -4;
            }

            if (writeAcked == false) {
              Log.e("LEBluetoothManager_Vendor",
                      "mBTWriteLock wait failure 3: ");
              return -5;
            }
            // pos advances by a full MTU even after the short last chunk, which moves it past
            // data.length and ends the loop.
            pos += MTU_SIZE;
            chunk++;
        }
        
        return 0;
    }
  }

  /*==================== methods: end =======================*/

  /*==================== protected inner class: start =======================*/
  protected class VendorGattCallback extends GattCallback {

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
      Log.i("LEBluetoothManager_Vendor", "LEBluetoothManager_Vendor onReliableWriteCompleted...");

    }
    
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
        BluetoothGattCharacteristic characteristic) {
        // Notifications on airPatchUuid are decoded by the codec and never reach the base handler;
        // all other characteristics go to super.
        if (characteristic.getUuid().equals(airPatchUuid)) {
            Log.i("LEBluetoothManager_Vendor", "onCharacteristicChanged len:" + characteristic.getValue().length);
            Log.i("LEBluetoothManager_Vendor", "AirPatch Decoding...");
            int airPatchResult = airPatchCodec.handleReceived(characteristic.getValue(), 0, characteristic.getValue().length, bleParam);
            
            // Codec results 3 and 4 each advance the handshake by one stage, and other results are
            // ignored. A 3 moves stage 0 to 1 and 1 to 2, sending the request on the second step.
            // A 4 moves 2 to 3 and 3 to 4, setting readyToSend. A result of the wrong kind for the
            // current stage changes nothing.
            if(airPatchResult == 3){
                if(airPatchStage == 0){
                    airPatchStage = 1;
                }else if(airPatchStage == 1){
                    airPatchCodec.sendAirpatchRequest();
                    airPatchStage = 2;
                }
            }else if(airPatchResult == 4){
                if(airPatchStage == 2){
                    airPatchStage = 3;
                }else if(airPatchStage == 3){
                    airPatchStage = 4;
                    readyToSend = true;
                }
            }
            
        } else {
          super.onCharacteristicChanged(gatt, characteristic);
        }

    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
        BluetoothGattCharacteristic characteristic, int status) {
      Log.i("LEBluetoothManager_Vendor", "LEBluetoothManager_Vendor onCharacteristicWrite...");
      synchronized (writeLock) {
        // Only writes to writeCharUuid feed the data path. An ack needs success status and an
        // echoed value equal to lastWrittenChunk, and notify wakes writeData either way.
        if (characteristic.getUuid().equals(writeCharUuid)) {
            Log.i("LEBluetoothManager_Vendor", "onCharacteristicWrite...write operator...");
            // Compares the written value with the chunk passed to the codec.
            if (status == BluetoothGatt.GATT_SUCCESS
                    && Arrays.equals(characteristic.getValue(), lastWrittenChunk)) {
              Log.i("LEBluetoothManager_Vendor", "onCharacteristicWrite success... 3");
              // Data is written.
              writeAcked = true;
            } else {
              // Something went wrong.
              Log.e("LEBluetoothManager_Vendor", "onCharacteristicWrite failure... 3");
              writeAcked = false;
            }
            writeLock.notify();
        }else if(characteristic.getUuid().equals(airPatchUuid)){
            Log.w("LEBluetoothManager_Vendor", "onCharacteristicWrite..." + characteristic.getUuid() + ",status=" + status);
            // A successful airPatch write advances the same stage counter as notifications, for
            // any stage. Write confirmations and decoded notifications therefore count together
            // toward the four steps to readyToSend. A failed write leaves the stage unchanged.
            if (status == BluetoothGatt.GATT_SUCCESS){
                Log.i("LEBluetoothManager_Vendor", "onCharacteristicWrite success... 4");
                if(airPatchStage == 0){
                    airPatchStage = 1;
                }else if(airPatchStage == 1){
                    airPatchCodec.sendAirpatchRequest();
                    airPatchStage = 2;
                }else if(airPatchStage == 2){
                    airPatchStage = 3;
                }else if(airPatchStage == 3){
                    airPatchStage = 4;
                    readyToSend = true;
                }
            }else{
                Log.e("LEBluetoothManager_Vendor", "onCharacteristicWrite failure... 4");
            }
        }
      }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
      synchronized (connectLock) {
        Log.i("LEBluetoothManager_Vendor", "onServicesDiscovered.");
        if (status == BluetoothGatt.GATT_SUCCESS) {

          // Each lookup failure below sets connectFlag false and reconnectPending true, then
          // notifies connectLock, so the thread waiting for the connection sees the failure.
          gattService = gatt.getService(serviceUuid);
          if (gattService == null) {
            Log.e("LEBluetoothManager_Vendor",
                "[XXX] no this server UUID." + serviceUuid);
            connectFlag = false;
            reconnectPending = true;
            connectLock.notify();
          } else {
            Log.i("LEBluetoothManager_Vendor", "getService success.");

            state = 2;
            notifyUuids.clear();
            notifyCharacteristic = gattService
                .getCharacteristic(notifyCharUuid);
            if (notifyCharacteristic == null) {
              Log.e("LEBluetoothManager_Vendor",
                  "[XXX] no this characteristic UUID:" + notifyCharUuid);
              connectFlag = false;
              reconnectPending = true;
              connectLock.notify();
            } else {
              notifyDescriptor = notifyCharacteristic
                  .getDescriptor(clientConfigDescriptorUuid);
              if (notifyDescriptor == null) {
                Log.e("LEBluetoothManager_Vendor",
                    "[XXX] no this characteristic descriptor."
                        + clientConfigDescriptorUuid);
                connectFlag = false;
                reconnectPending = true;
                connectLock.notify();
              } else {

                Log.i("LEBluetoothManager_Vendor",
                    "getCharacteristic success.");

                // Notifications are enabled in two parts: setCharacteristicNotification locally
                // and a descriptor write to the device. The && chain stops at the first false, and
                // the descriptor write's result arrives in onDescriptorWrite.
                if (gatt.setCharacteristicNotification(
                    notifyCharacteristic, true)
                    && notifyDescriptor
                        .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                    && gatt.writeDescriptor(notifyDescriptor)) {
                  Log.i("LEBluetoothManager_Vendor",
                      "setCharacteristicNotification success...2");
                } else {
                  Log.e("LEBluetoothManager_Vendor",
                      "[XXX] read characteristic enable failure."
                          + notifyCharUuid);
                  connectFlag = false;
                  reconnectPending = true;
                  connectLock.notify();
                }
              }
            }
            
            // The airPatch characteristic is looked up even when an earlier step has already
            // failed. Success here does not set connectFlag; the connection is declared up only in
            // onDescriptorWrite.
            airPatchCharacteristic = gattService.getCharacteristic(airPatchUuid);
            if (airPatchCharacteristic == null) {
              Log.e("LEBluetoothManager_Vendor",
                  "[XXX] no this airPatch characteristic UUID:" + airPatchUuid);
              connectFlag = false;
              reconnectPending = true;
              connectLock.notify();
            } 
            
          }
        } else {
          Log.e("LEBluetoothManager_Vendor", "onServicesDiscovered failure.");
          connectFlag = false;
          reconnectPending = true;
          connectLock.notify();
        }
      }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt,
        BluetoothGattDescriptor descriptor, int status) {
      synchronized (connectLock) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
          Log.i("LEBluetoothManager_Vendor", "onDescriptorWrite success for one.");

          // The descriptor writes form a chain. After the notify characteristic's descriptor, the
          // codec enables notifications on the airPatch characteristic, and the descriptor write
          // for airPatchUuid then triggers the start message.
          if (descriptor.getCharacteristic().getUuid().equals(notifyCharUuid)) {
            if (airPatchCodec.enableNotify(gatt, airPatchCharacteristic) == false) {
                Log.e("LEBluetoothManager_Vendor",
                        "[XXX] airPatch characteristic enable failure."
                            + clientConfigDescriptorUuid);
                connectFlag = false;
                reconnectPending = true;
                connectLock.notify();
              } else {
                Log.i("LEBluetoothManager_Vendor",
                        "setCharacteristicNotification success...1");
              }
          } else if (descriptor.getCharacteristic().getUuid()
                  .equals(airPatchUuid)) {
            if (airPatchCodec.sendAirpatchStart() == false) {
                Log.e("LEBluetoothManager_Vendor",
                    "[XXX]enableReliableBurstTransmit failure."
                        + descriptor.getCharacteristic().getUuid());
                connectFlag = false;
                reconnectPending = true;
                connectLock.notify();
            } else {
              // Success is signalled before the handshake has finished. Resetting airPatchStage
              // and readyToSend makes writeData wait for this connection's own handshake rather
              // than one from an earlier link.
              connectFlag = true;
              reconnectPending = false;
              connectLock.notify();
              airPatchStage = 0;
              readyToSend = false;
              Log.i("LEBluetoothManager_Vendor", "onDescriptorWrite success for all.");
            } 
                     
          } else {
            // A descriptor write for any other characteristic counts as a setup failure.
            Log.e("LEBluetoothManager_Vendor",
                "[XXX]onDescriptorWrite wrong object."
                    + descriptor.getCharacteristic().getUuid());
            connectFlag = false;
            reconnectPending = true;
            connectLock.notify();
          }
        } else {
          // A failed descriptor write at either step ends setup with a reconnect request.
          Log.e("LEBluetoothManager_Vendor",
              "[XXX]onDescriptorWrite failure." + descriptor.getUuid());
          connectFlag = false;
          reconnectPending = true;
          connectLock.notify();
        }
      }
    }
  }
  /*==================== protected inner class: end =======================*/
}
