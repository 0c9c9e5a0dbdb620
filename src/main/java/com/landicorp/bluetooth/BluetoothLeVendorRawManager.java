/*
 * Manages a single shared BLE link to a vendor device: setup runs as a chain of GATT callbacks,
 * and outgoing data is split into MTU-sized chunks sent through a ReliableBurstData transmitter.
 * Service discovery looks up the vendor service with its notify, write and AirPatch
 * characteristics, plus the optional Heart Rate pair. Each completed descriptor write then
 * triggers the next enable step, ending with sendAirpatchStart and a notify on connectLock. A step
 * counter, advanced by AirPatch notifications and write completions, gates writeData through
 * canSendData. writeData and onCharacteristicWrite share writeLock, lastWrittenChunk and
 * writeAcked, so each chunk waits for its own write confirmation before the next goes out.
 */
package com.landicorp.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.landicorp.ble.burst.ReliableBurstData;
import com.landicorp.robert.comm.api.CommunicationManagerBase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

@SuppressLint({"NewApi"})
public class BluetoothLeVendorRawManager extends RawLeManager
{

  // Sole instance, created lazily by getOrCreate and read by peekInstance, both under the class
  // lock.
  private static BluetoothLeVendorRawManager instance4;
  // Characteristic inside the vendor service that carries AirPatch traffic; its notifications are
  // decoded by burstTransmitter and its write confirmations advance airPatchStep.
  protected static final UUID AIRPATCH_UUID = UUID.fromString("49535343-aca3-481c-91ec-d85e28a60318");
  // Set to STATE_CONNECTED again whenever discovery finds the vendor service.
  protected volatile int connectionState = BluetoothProfile.STATE_CONNECTED;
  protected Set<UUID> discoveredUuids = new HashSet<>();
  protected volatile BluetoothGattCharacteristic airPatchCharacteristic = null;
  protected volatile BluetoothGattDescriptor airPatchDescriptor = null;
  // Provides chunk size, transmit credit, chunk writes and AirPatch message encoding and decoding
  // for writeData and the callbacks.
  protected ReliableBurstData burstTransmitter = new ReliableBurstData();
  // AirPatch handshake progresses from step 0 to 4; sending is allowed once it completes
  private int airPatchStep = 0;
  // Set true only when airPatchStep reaches 4, and set back to false each time setup finishes in
  // onDescriptorWrite; writeData polls it before sending.
  private boolean canSendData = false;
  // Receives every GATT event for the connection opened in connectToDevice.
  protected final BluetoothGattCallback gattCallback4 = new GattEventHandler();
  // optional health channel: the standard Heart Rate service and its measurement characteristic
  protected static final UUID healthServiceUuid = uuidFromShort("180D");
  protected static final UUID HEALTH_CHARACTERISTIC_UUID = uuidFromShort("2A37");
  // Cleared and looked up again on each successful discovery; a missing health service or
  // characteristic is logged but does not fail the connection.
  protected volatile BluetoothGattService healthService = null;
  protected volatile BluetoothGattCharacteristic healthCharacteristic = null;
  protected volatile BluetoothGattDescriptor healthDescriptor = null;


  protected BluetoothLeVendorRawManager(Context context)
  {
    super(context);
  }

  // Returns the existing instance whatever context is passed; a null context yields null only
  // while no instance exists yet.
  public static synchronized BluetoothLeVendorRawManager getOrCreate(Context context){
    if (instance4 != null)
      return instance4;
    if (context == null)
      return null;
    instance4 = new BluetoothLeVendorRawManager(context);
    return instance4;
  }
  // Never creates an instance, so it returns null until getOrCreate has succeeded.
  public static synchronized BluetoothLeVendorRawManager peekInstance() {
    if (instance4 != null)
      return instance4;
    return null;
  }

  @Override
  public CommunicationManagerBase.DeviceCommunicationChannel getDeviceCommunicationChannel()
  {
    return CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH_LOW_ENERGY_VENDOR_RAW;
  }

  @Override
  protected boolean connectToDevice(String address) {
    // Returns true as soon as connectGatt returns without throwing; the real outcome arrives later
    // through gattCallback4, and autoConnect false asks for a direct connection rather than a
    // background one.
    try {
      bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
      bluetoothGatt = bluetoothDevice.connectGatt(appContext, false,
              gattCallback4);

    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  // Enables Heart Rate notifications in two steps: it turns them on locally, then writes
  // ENABLE_NOTIFICATION_VALUE to the client config descriptor. The write completes later in the
  // health branch of onDescriptorWrite. Returns false if healthCharacteristic was not found in
  // discovery, if it lacks the descriptor, or if either step is refused; the AirPatch branch then
  // starts AirPatch itself.
  public boolean enableHealthNotification(BluetoothGatt gatt){

    if (healthCharacteristic == null) {
      Log.e("LEBluetoothManager_VendorRaw", "mHealthGattReadCharacteristic is null.");
      return false;
    }

    healthDescriptor = healthCharacteristic.getDescriptor(clientConfigDescriptorUuid);
    if (healthDescriptor == null) {
      Log.e("LEBluetoothManager_VendorRaw", "[XXX] no this health characteristic descriptor." + clientConfigDescriptorUuid);
      return false;
    }
    Log.i("LEBluetoothManager_VendorRaw", "get health Descriptor success.");

    if (!gatt.setCharacteristicNotification(healthCharacteristic, true)) {
      Log.e("LEBluetoothManager_VendorRaw", "set health CharacteristicNotification failure...");
      return false;
    }
    healthDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    if (!gatt.writeDescriptor(healthDescriptor)) {
      Log.e("LEBluetoothManager_VendorRaw", "set health CharacteristicNotification failure...");
      return false;
    }

    return true;
  }

  // Sends data chunk by chunk. Returns 0 on success or a negative code: -1 for null data, -2 for
  // no GATT or write characteristic, -8 for no credit, -3 if a write is refused, -4 if the wait is
  // interrupted, and -5 if no matching write confirmation arrives.
  @Override
  protected int writeData(byte[] data) {


    // A missing writeCharacteristic is reported by the null check below, which returns -2.
    if(writeCharacteristic != null && writeCharacteristic.getWriteType()!= BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
      writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    // Waits up to 1000 polls of 10 ms, about 10 s, for the AirPatch handshake to finish; after the
    // timeout the code goes on and sends anyway.
    int loop = 0;
    while (loop < 1000) {
      if(canSendData){
        Log.w("LEBluetoothManager_VendorRaw"," >>> now can send data...");
        break;
      }

      try {
        Thread.sleep(10L);
      } catch (InterruptedException localInterruptedException) {
        localInterruptedException.printStackTrace();
      }
      loop++;
    }


    int MTU_SIZE = burstTransmitter.getMtu();
    Log.i("LEBluetoothManager_VendorRaw", "MTU_SIZE = "+MTU_SIZE);

    if(data == null)
      return -1;

    // Number of chunks, rounded up. For 45 bytes with an MTU of 20, num = (45 + 19) / 20 = 3,
    // giving chunks of 20, 20 and 5. Empty data gives num 0, the loop never runs and 0 is
    // returned.
    int num = (data.length + MTU_SIZE - 1) / MTU_SIZE;

    // Local copies, so the null check and the sends below use the same objects even if the fields
    // change on another thread.
    BluetoothGatt gatt = bluetoothGatt;
    BluetoothGattCharacteristic gattWriteChar = writeCharacteristic;
    if ((gatt == null) || (gattWriteChar == null))
    {
      Log.e("LEBluetoothManager_VendorRaw", "[XXX]Write Data BluetoothGatt & BluetoothGattCharacteristic == null.");
      return -2;
    }
    // writeLock is held for the whole send; each wait() releases it so onCharacteristicWrite can
    // enter, set writeAcked and notify.
    synchronized (writeLock)
    {
      int offset = 0;
      for(int count=1;offset<data.length;count++){
        int length = MTU_SIZE;
        // Only the final chunk can be shorter: in the 45-byte example, count 3 gives length 45 -
        // 40 = 5.
        if (count == num)
        {
          length = data.length - offset;
        }
        loop = 0;

        // Polls for transmit credit up to 600 times at 10 ms, about 6 s per chunk, then checks
        // once more below, so credit that appears right after the last poll is still used.
        while (loop < 600) {
          if(burstTransmitter.hasCredit()){
            Log.w("LEBluetoothManager_VendorRaw"," >>> now can send it...");
            break;
          }else{
            Log.w("LEBluetoothManager_VendorRaw"," >>> can not send reliable data...");
          }

          try {
            Thread.sleep(10L);
          } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
          }
          loop++;
        }
        if(!burstTransmitter.hasCredit()){
          Log.e("LEBluetoothManager_VendorRaw"," >>> send reliable data fail...");
          return -8;
        }

        // The chunk is kept in a field so onCharacteristicWrite can compare the confirmed value
        // against it.
        lastWrittenChunk = new byte[length];
        System.arraycopy(data, offset, lastWrittenChunk, 0, length);

        // Cleared before the write, so a confirmation left from an earlier chunk cannot count for
        // this one.
        writeAcked = false;
        Log.i("LEBluetoothManager_VendorRaw", ">>> Ready to writeCharacteristic...size = "+lastWrittenChunk.length);
        if(!burstTransmitter.writeData(lastWrittenChunk, gattWriteChar)) {
          Log.e("LEBluetoothManager_VendorRaw", "[XXX]WriteData writeCharacteristic failure.");
          return -3;
        }
        try {
          // Waits up to 6 s for the write confirmation; a timeout returns normally with writeAcked
          // still false, which gives -5.
          writeLock.wait(6000L);
        } catch (Exception localException) {
          Log.e("LEBluetoothManager_VendorRaw", "mBTWriteLock wait interrupt 3: " + localException.toString());
          localException.printStackTrace();
          return -4;
        }
        if (!writeAcked) {
          Log.e("LEBluetoothManager_VendorRaw", "mBTWriteLock wait failure 3: ");
          return -5;
        }

        // Advancing by a full MTU also ends the loop after the last chunk: 40 + 20 = 60 is past
        // 45.
        offset += MTU_SIZE;
      }

    }


    return 0;
  }



  // Runs the enable chain in onServicesDiscovered and onDescriptorWrite, the AirPatch steps in
  // onCharacteristicChanged and onCharacteristicWrite, and the write confirmations for writeData.
  // Setup failures set connectFlag false and reconnectPending true, then wake the thread waiting
  // on connectLock.
  protected class GattEventHandler extends GattCallback
  {
    protected GattEventHandler()
    {
      super();
    }


    /**
     * Only logs; chunk confirmations come through onCharacteristicWrite instead.
     */
    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
      Log.i("LEBluetoothManager_VendorRaw", "LEBluetoothManager_VendorRaw onReliableWriteCompleted...");
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
    {

      // AirPatch notifications are decoded by burstTransmitter using bleParam; only the returned
      // payload type is used here.
      if (characteristic.getUuid().equals(AIRPATCH_UUID)) {
        Log.i("LEBluetoothManager_VendorRaw", "onCharacteristicChanged len:" + characteristic.getValue().length);
        Log.i("LEBluetoothManager_VendorRaw", "AirPatch Decoding...");

        int payloadType = burstTransmitter.handleReceived(characteristic.getValue(), 0, characteristic.getValue().length, bleParam);

        // Type 3 moves the step from 0 to 1, and at step 1 sends the AirPatch request and moves to
        // 2. Type 4 moves 2 to 3, then 3 to 4, which allows sending. Any other type, or a type
        // arriving at a step it does not match, leaves the step unchanged.
        if(payloadType==3){
          if(airPatchStep==0){
            airPatchStep =1;
          }else if(airPatchStep==1){
            burstTransmitter.sendAirpatchRequest();
            airPatchStep = 2;
          }

        }else if(payloadType==4){
          if(airPatchStep==2){
            airPatchStep =3;
          }else if(airPatchStep==3){
            airPatchStep = 4;
            canSendData = true;
          }
        }


      } else if (characteristic.getUuid().equals(HEALTH_CHARACTERISTIC_UUID)){
        Log.i("LEBluetoothManager_VendorRaw", "health onCharacteristicChanged len:" + characteristic.getValue().length);

        // Health readings are posted raw to the handler along with the current callback target;
        // nothing is posted when no handler is set.
        if (callbackHandler != null) {
          callbackHandler.postHealthData(characteristic.getValue(), callbackRef.get());
        }

      }
      else {
        // Any other characteristic falls through to the inherited handling.
        super.onCharacteristicChanged(gatt, characteristic);
      }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
      Log.i("LEBluetoothManager_VendorRaw", "LEBluetoothManager_VendorRaw onCharacteristicWrite...");


      // Taken so the writeAcked update and notify happen while writeData is parked in
      // writeLock.wait.
      synchronized (writeLock)
      {

        if (characteristic.getUuid().equals(writeCharUuid)) {

          Log.i("LEBluetoothManager_VendorRaw", "onCharacteristicWrite...write operator...");
          // The written value is compared by content with the chunk given to
          // burstTransmitter.writeData.
          if ((status == 0) && Arrays.equals(characteristic.getValue(), lastWrittenChunk))
          {
            Log.i("LEBluetoothManager_VendorRaw", "onCharacteristicWrite success... 5");
            writeAcked = true;
          }
          else
          {
            Log.e("LEBluetoothManager_VendorRaw", "onCharacteristicWrite failure... 5");
            writeAcked = false;
          }
          // Wakes writeData whether the write succeeded or not; writeData then decides by
          // writeAcked.
          writeLock.notify();

        }else if (characteristic.getUuid().equals(AIRPATCH_UUID)) { //write airpatch
          Log.w("LEBluetoothManager_VendorRaw","onCharacteristicWrite..." + characteristic.getUuid()+",status="+status);

          // Each successful AirPatch write advances the same step counter by one whatever the
          // payload was, so notifications and write confirmations together drive it to 4.
          if (status == BluetoothGatt.GATT_SUCCESS) {

            Log.i("LEBluetoothManager_VendorRaw", "onCharacteristicWrite success... 6");

            if(airPatchStep==0){
              airPatchStep =1;
            }else if(airPatchStep==1){
              burstTransmitter.sendAirpatchRequest();
              airPatchStep = 2;
            }else if(airPatchStep==2){
              airPatchStep =3;
            }else if(airPatchStep==3){
              airPatchStep = 4;
              canSendData = true;
            }
          } else {
            Log.e("LEBluetoothManager_VendorRaw", "onCharacteristicWrite failure... 6");
          }
        }
      }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status)
    {
      // Runs under connectLock, the lock the connecting thread waits on for the setup outcome.
      synchronized (connectLock)
      {
        Log.i("LEBluetoothManager_VendorRaw", "onServicesDiscovered.");
        if (status == BluetoothGatt.GATT_SUCCESS) {
          gattService = gatt.getService(serviceUuid);

          if (gattService == null) {
            Log.e("LEBluetoothManager_VendorRaw", "[XXX] no this server UUID." + serviceUuid);
            connectFlag = false;
            reconnectPending = true;
            connectLock.notify();
          } else {
            Log.i("LEBluetoothManager_VendorRaw", "getService success.");
            connectionState = BluetoothProfile.STATE_CONNECTED;
            discoveredUuids.clear();

            // A missing notify characteristic or descriptor, or refusal to start the descriptor
            // write, fails the connection; on success the chain continues in onDescriptorWrite
            // once that write completes.
            notifyCharacteristic = gattService.getCharacteristic(notifyCharUuid);
            if (notifyCharacteristic == null) {
              Log.e("LEBluetoothManager_VendorRaw", "[XXX] no this characteristic UUID:" + notifyCharUuid);
              connectFlag = false;
              reconnectPending = true;
              connectLock.notify();
            }else{

              notifyDescriptor = notifyCharacteristic.getDescriptor(clientConfigDescriptorUuid);
              if (notifyDescriptor == null) {
                Log.e("LEBluetoothManager_VendorRaw", "[XXX] no this characteristic descriptor." + clientConfigDescriptorUuid);
                connectFlag = false;
                reconnectPending = true;
                connectLock.notify();
              } else {
                Log.i("LEBluetoothManager_VendorRaw", "getCharacteristic success.");

                if ((!gatt.setCharacteristicNotification(notifyCharacteristic, true)) ||
                        (!notifyDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) ||
                        (!gatt.writeDescriptor(notifyDescriptor))){
                  Log.e("LEBluetoothManager_VendorRaw", "[XXX] read characteristic enable failure." + notifyCharUuid);
                  connectFlag = false;
                  reconnectPending = true;
                  connectLock.notify();
                }else{
                  Log.i("LEBluetoothManager_VendorRaw", "setCharacteristicNotification success...2");

                }
              }
            }

            //for air patch
            airPatchCharacteristic = gattService.getCharacteristic(AIRPATCH_UUID);

            // Checked even when the notify step already failed; its notifications are enabled
            // later, after the notify descriptor write completes.
            if (airPatchCharacteristic == null) {
              Log.e("LEBluetoothManager_VendorRaw", "[XXX] no this airPatch characteristic UUID:" + AIRPATCH_UUID);
              connectFlag = false;
              reconnectPending = true;
              connectLock.notify();
            }
          }

          // Reset first so objects from an earlier connection are not reused when the health
          // service is now absent.
          healthService = null;
          healthCharacteristic = null;
          healthDescriptor = null;


          // Looked up directly on the GATT connection, not inside the vendor service; failure only
          // logs.
          healthService = gatt.getService(healthServiceUuid);

          if (healthService == null) {
            Log.e("LEBluetoothManager_VendorRaw", "[XXX] no this health server UUID." + healthServiceUuid);
          } else {
            Log.i("LEBluetoothManager_VendorRaw", "get health Service success.");

            healthCharacteristic = healthService.getCharacteristic(HEALTH_CHARACTERISTIC_UUID);

            if (healthCharacteristic == null) {
              Log.e("LEBluetoothManager_VendorRaw", "[XXX] no this health characteristic UUID:" + HEALTH_CHARACTERISTIC_UUID);
            }else{

              Log.i("LEBluetoothManager_VendorRaw", "get health Characteristic success.");


            }

          }
        } else {
          Log.e("LEBluetoothManager_VendorRaw", "onServicesDiscovered failure.");
          connectFlag = false;
          reconnectPending = true;
          connectLock.notify();
        }
      }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
    {
      synchronized (connectLock)
      {
        // Each completed descriptor write triggers the next step: notify characteristic, then
        // AirPatch, then health if present, then sendAirpatchStart.
        if (status == BluetoothGatt.GATT_SUCCESS)
        {
          Log.i("LEBluetoothManager_VendorRaw", "onDescriptorWrite success for one.");

          if(descriptor.getCharacteristic().getUuid().equals(notifyCharUuid)){
            // AirPatch notifications are enabled through burstTransmitter; that descriptor write
            // then completes in the AirPatch branch below.
            if (!burstTransmitter.enableNotify(gatt, airPatchCharacteristic)) { //enable airPatch
              Log.e("LEBluetoothManager_VendorRaw", "[XXX] airPatch characteristic enable failure." + clientConfigDescriptorUuid);
              connectFlag = false;
              reconnectPending = true;
              connectLock.notify();
            } else {
              Log.i("LEBluetoothManager_VendorRaw", "setCharacteristicNotification success...1");
            }
          }

          else if (descriptor.getCharacteristic().getUuid().equals(HEALTH_CHARACTERISTIC_UUID))
          {
            Log.i("LEBluetoothManager_VendorRaw", "set health CharacteristicNotification success");

            // Last step when the health channel exists: start AirPatch and report the connection
            // as ready.
            if (!burstTransmitter.sendAirpatchStart())
            {
              Log.e("LEBluetoothManager_VendorRaw", "[XXX]enableReliableBurstTransmit failure." + descriptor.getCharacteristic().getUuid());

              connectFlag = false;
              reconnectPending = true;
              connectLock.notify();
            }
            else
            {
              connectFlag = true;
              reconnectPending = false;
              connectLock.notify();

              // The handshake restarts from step 0, with sending blocked until it reaches 4.
              airPatchStep = 0;
              canSendData = false;
              Log.i("LEBluetoothManager_VendorRaw", "onDescriptorWrite success for all.");
            }
          }else if(descriptor.getCharacteristic().getUuid().equals(AIRPATCH_UUID)){
            // If health notification cannot be started, for example with no health channel,
            // AirPatch is started right here, as the health branch does; otherwise setup waits for
            // the health descriptor write.
            if(!enableHealthNotification(gatt)){
              Log.e("LEBluetoothManager_VendorRaw", "[XXX] healthPatch characteristic enable failure." + clientConfigDescriptorUuid);


              if (!burstTransmitter.sendAirpatchStart()) {
                Log.e("LEBluetoothManager_VendorRaw", "[XXX]enableReliableBurstTransmit failure." + descriptor.getCharacteristic().getUuid());

                connectFlag = false;
                reconnectPending = true;
                connectLock.notify();
              } else {
                connectFlag = true;
                reconnectPending = false;
                connectLock.notify();

                airPatchStep = 0;
                canSendData = false;
                Log.i("LEBluetoothManager_VendorRaw", "onDescriptorWrite success for all.");
              }

            }else{
              Log.i("LEBluetoothManager_VendorRaw", "initHealth success.");


            }

          }
          else
          {
            // A descriptor on any other characteristic counts as a setup failure.
            Log.e("LEBluetoothManager_VendorRaw", "[XXX]onDescriptorWrite wrong object." + descriptor.getCharacteristic().getUuid());
            connectFlag = false;
            reconnectPending = true;
            connectLock.notify();
          }
        }
        else
        {
          Log.e("LEBluetoothManager_VendorRaw", "[XXX]onDescriptorWrite failure." + descriptor.getUuid());
          connectFlag = false;
          reconnectPending = true;
          connectLock.notify();
        }
      }
    }
  }
}
