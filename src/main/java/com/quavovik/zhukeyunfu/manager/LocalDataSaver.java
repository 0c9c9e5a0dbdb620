/*
 * Turns band measurement packets delivered by broadcast into database rows. onReceive reads a
 * BroadcastData from the "command" extra and, only for commandID 2 carrying a DataPacket, hands
 * the packet's byte list to parse. A non-null result is saved through LitePal, and an
 * ACTION_DATA_BASE_CHANGED broadcast then tells listeners to reload. parse accepts only packets
 * whose first byte is 0x51 and picks the record kind from the second byte.
 */
package com.quavovik.zhukeyunfu.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quavovik.zhukeyunfu.chignon.BroadcastData;
import com.quavovik.zhukeyunfu.chignon.DataPacket;
import com.quavovik.zhukeyunfu.model.DBModel;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LocalDataSaver extends BroadcastReceiver {
    /**
     * Sent with context.sendBroadcast after each save, not through LocalBroadcastManager.
     */
    public static final String ACTION_DATA_BASE_CHANGED = "db_changed";//数据库变化

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getSerializableExtra("command") != null) {
            BroadcastData data = (BroadcastData) intent.getSerializableExtra("command");
            if (data.commandID == 2 && data.data instanceof DataPacket) {
                DBModel model=parse(((DataPacket) data.data).data);
                if (model!=null){
                    List<DBModel> dbModels = new ArrayList<>();
                    dbModels.add(model);
                    DataSupport.saveAll(dbModels);
                    context.sendBroadcast(new Intent(ACTION_DATA_BASE_CHANGED));
                }
            }
        }
    }

    private DBModel parse(List<Byte> data) {
        Log.d("LocalDataSaver","size : "+data.size());
        for (Byte b:data
             ) {
            Log.d("LocalDataSaver",Integer.toHexString(b));
        }
        // An empty list yields null, and onReceive then saves nothing and sends no change
        // broadcast.
        if (data == null || data.size() == 0) {
            return null;
        }
        if ((data.get(0) & 0xFF) == 0x51) {
            if ((data.get(1) & 0xFF) == 0x08) {
                Log.d("LocalDataSaver", "step ------");
                DBModel model = new DBModel();
                // Step count and calories are three-byte big-endian values, so the bytes 0x00,
                // 0x01, 0x2C give 300.
                model.setStepCount(((data.get(2) & 0xFF)<<16)+((data.get(3) & 0xFF)<<8)+(data.get(4) & 0xFF));
                model.setCalory(((data.get(5) & 0xFF)<<16)+((data.get(6) & 0xFF)<<8)+(data.get(7) & 0xFF));
                // Sleep fields arrive as hours then minutes and are stored as seconds, so 2 and 30
                // give 7200 + 1800 = 9000.
                model.setShallow_sleep_time(data.get(8)*60*60+data.get(9)*60);
                model.setDeep_sleep_time(data.get(10)*60*60+data.get(11)*60);
                model.setWakeup_times(data.get(12));
                // Each record is stamped with the time of receipt, not a time read from the
                // packet.
                model.setTimeInMillis(System.currentTimeMillis());
                return model;
            } else if ((data.get(1) & 0xFF) == 0x11) {
                Log.d("LocalDataSaver", "heartRate ------");
                DBModel model = new DBModel();
                model.setHeartRate(data.get(7) & 0xFF);
                model.setTimeInMillis(System.currentTimeMillis());
                return model;
            } else if ((data.get(1) & 0xFF) == 0x12) {
                Log.d("LocalDataSaver", "");
                DBModel model = new DBModel();
                model.setBloodOxygen(data.get(7));
                model.setTimeInMillis(System.currentTimeMillis());
                return model;
            } else if ((data.get(1) & 0xFF) == 0x14) {
                Log.d("LocalDataSaver", "bloodPressure ------");
                DBModel model = new DBModel();
                model.setBloodPressure_high(data.get(7) & 0xFF);
                model.setBloodPressure_low(data.get(8) & 0xFF);
                model.setTimeInMillis(System.currentTimeMillis());
                return model;
            }else {
                return null;
            }
        }
        return null;
    }
}
