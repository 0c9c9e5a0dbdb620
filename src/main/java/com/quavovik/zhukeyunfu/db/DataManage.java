/*
 * Wraps the DbAdapter2 database adapter so callers can store and read health and device records
 * without handling the connection themselves. Nearly every method does the same four steps: open
 * the adapter, make one adapter call, close it, and return whatever the adapter gave back
 * unchanged. Record kinds include blood pressure, heart rate, sleep, daily and hourly steps,
 * locations, blood oxygen, fatigue, runs, notification messages and EaseMob entries. The summing
 * methods for sleep status and hourly steps call the adapter without opening or closing it.
 */
package com.quavovik.zhukeyunfu.db;

import android.content.Context;

import com.quavovik.zhukeyunfu.bean.BloodOxygen;
import com.quavovik.zhukeyunfu.bean.BloodPressure;
import com.quavovik.zhukeyunfu.bean.EaseMob;
import com.quavovik.zhukeyunfu.bean.Fatigue;
import com.quavovik.zhukeyunfu.bean.HeartFrequency;
import com.quavovik.zhukeyunfu.bean.Location;
import com.quavovik.zhukeyunfu.bean.NotificationMessage;
import com.quavovik.zhukeyunfu.bean.Run;
import com.quavovik.zhukeyunfu.bean.Sleep;
import com.quavovik.zhukeyunfu.bean.Step;
import com.quavovik.zhukeyunfu.bean.StepHour;

import java.util.List;

/**
 * Holds no state beyond the context and the adapter. Each method that opens the adapter also
 * closes it before a normal return, so no connection stays open between calls.
 */
public class DataManage {
	public Context context;
	/**
	 * Set once in the constructor from DbAdapter2.getInstance. It is public, so outside code could
	 * replace it, and every later call would then use the new adapter.
	 */
	public DbAdapter2 db;

	/**
	 * Builds a new DataManage on every call instead of caching one; synchronized only serializes
	 * this construction. Whether two instances share an adapter depends on what
	 * DbAdapter2.getInstance returns.
	 */
	public static synchronized DataManage getInstance(Context context){
		return new DataManage(context);
	}

	public DataManage(Context context) {
		this.context = context;
		db = DbAdapter2.getInstance(context);
	}

	/**
	 * Returns the long the adapter's insert gives back. The heart-rate, step, location and run
	 * inserts return a boolean instead, so callers must check the return type for each record
	 * kind.
	 */
	public long insert(BloodPressure bloodPressure) {
		db.open();
		long id = db.insert(bloodPressure);
		// The adapter is closed straight after the call, so the id or list must be fully built by
		// the adapter before this point; nothing here reads from the database afterward.
		db.close();
		return id;
	}

	public long updateBloodPressure(BloodPressure bloodPressure) {
		long result;
		db.open();
		result = db.updateBloodPressure(bloodPressure);
		db.close();
		return result;
	}

	public List<BloodPressure> getBloodPressureAll(String user_id) {
		db.open();
		List<BloodPressure> bloodPressures = db.getBloodPressureAll(user_id);
		db.close();
		return bloodPressures;
	}

	public List<BloodPressure> getBloodPressureUpdate(String user_id) {
		db.open();
		List<BloodPressure> bloodPressures = db.getBloodPressureUpdate(user_id);
		db.close();
		return bloodPressures;
	}

	public BloodPressure getBloodPressureToID(String bloodPressure_id) {
		db.open();
		BloodPressure bloodPressure = db.getBloodPressureToID(bloodPressure_id);
		db.close();
		return bloodPressure;
	}

	public BloodPressure getBloodPressureTouserIDAndTime(String user_id,
			String time) {
		db.open();
		BloodPressure bloodPressure = db.getBloodPressureTouserIDAndTime(
				user_id, time);
		db.close();
		return bloodPressure;
	}

	public boolean deleteBloodPressure(String bloodPressure_id) {
		boolean result = false;
		db.open();
		result = db.deleteBloodPressure(bloodPressure_id);
		db.close();
		return result;
	}

	// ----------------------------------心率-------------------------------------

	public boolean insert(HeartFrequency hrf) {
		db.open();
		boolean result = db.insertFrequency(hrf);
		db.close();
		return result;
	}

	public boolean updateFrequency(HeartFrequency hrf) {
		boolean result;
		db.open();
		// Turns the adapter's count into a boolean: 0 gives false, and 1 or more gives true.
		result = db.updateFrequency(hrf) > 0;
		db.close();
		return result;
	}

	public List<HeartFrequency> getHeartFrequencyAll(String user_id) {
		db.open();
		List<HeartFrequency> hrf = db.getAllHeartFrequency(user_id);
		db.close();
		return hrf;
	}

	public List<HeartFrequency> getAllHeartFrequencyUpdate(String user_id) {
		db.open();
		List<HeartFrequency> hrf = db.getAllHeartFrequencyUpdate(user_id);
		db.close();
		return hrf;
	}

	// 获取数据通过id
	public HeartFrequency getHeartFrequencyToID(String user_id) {
		db.open();
		// Although the parameter is named user_id, it is passed as the lookup key of
		// getHeartFrequencyToID.
		HeartFrequency hrf = db.getHeartFrequencyToID(user_id);
		db.close();
		return hrf;
	}

	// 通过时间获取数据
	public HeartFrequency getHeartFrequencyToTime(String time) {
		db.open();
		HeartFrequency hrf = db.getHeartFrequencyToTime(time);
		db.close();
		return hrf;
	}

	// -------------------------Sleep
	// ----------------------------------

	public long insertSleep(Sleep sleep) {
		db.open();
		long id = db.insertSleep(sleep);
		db.close();
		return id;
	}

	public int updateSleep(Sleep sleep) {
		int result;
		db.open();
		result = db.updateSleep(sleep);
		db.close();
		return result;
	}

	public List<Sleep> getSleepToStartTimeAndEndTime(String user_id,
			long StartTime, long endTime) {
		db.open();
		// Sleep ranges take start and end times as long values, while blood-pressure and
		// blood-oxygen lookups take their time as a String.
		List<Sleep> sleeps = db.getSleepToStartTimeAndEndTime(user_id, StartTime, endTime);
		db.close();
		return sleeps;
	}

	public List<Sleep> getSleepToUpdate(String user_id) {
		db.open();
		List<Sleep> sleeps = db.getSleepToUpdate(user_id);
		db.close();
		return sleeps;
	}

	public Sleep getSleepToTime(long time) {
		db.open();
		Sleep sleep = db.getSleepToTime(time);
		db.close();
		return sleep;
	}

	public Sleep getSleepToID(String id) {
		db.open();
		Sleep sleep = db.getSleepToID(id);
		db.close();
		return sleep;
	}

	/**
	 * 获取深睡或者浅睡时间
	 */
	public int getSleepSumStatus(String user_id, long StartTime, long endTime,int sleep) {
		// 0深睡 1浅睡 2醒
		return db.getSleepSumStatus(user_id, StartTime, endTime,sleep);
	}

	// ---------------------------计步数据-------------------------------------
	public boolean insert(Step step) {
		db.open();
		// Step rows are written through the adapter's insertFrequency, the same adapter method
		// name the heart-rate insert uses, here called with a Step argument.
		boolean result = db.insertFrequency(step);
		db.close();
		return result;
	}

	public boolean updateStep(Step step) {
		int result;
		db.open();
		result = db.updateStep(step);
		db.close();
		// Same rule as the heart-rate update: zero updated rows gives false, and any positive
		// count gives true.
		return result > 0;
	}

	// 获取当天步数数据
	public Step getStepToTime(String time) {
		db.open();
		Step step = db.getStepToTime(time);
		db.close();
		return step;
	}

	public List<Step> getStepDataAll(int count) {
		db.open();
		List<Step> step = db.getAllStep(count);
		db.close();
		return step;
	}

	public Step getStepToID(String id) {
		db.open();
		Step step = db.getStepToID(id);
		db.close();
		return step;
	}

	// ------------------------------运动------------------------------------
	public boolean insert(Location location) {
		db.open();
		boolean result = db.insertLocation(location);
		db.close();
		return result;
	}

	/**
	 * There are two overloads. This one passes page and size, and the next passes a single count.
	 * Both hand their values to getAllPosition unchanged, so the paging rules come from the
	 * adapter.
	 */
	public List<Location> getPositionDataAll(int page, int size) {
		db.open();
		List<Location> Location = db.getAllPosition(page, size);
		db.close();
		return Location;
	}

	public List<Location> getPositionDataAll(int count) {
		db.open();
		List<Location> Location = db.getAllPosition(count);
		db.close();
		return Location;
	}

	// ---------------------------血氧-------------------------------------
	public boolean insertBloodOxygen(BloodOxygen blo) {
		db.open();
		boolean result = db.insertBloodOxygen(blo);
		db.close();
		return result;
	}

	/**
	 * Update results differ by record kind. Blood oxygen returns long, sleep returns int, and step
	 * and heart rate return boolean, so callers must handle each type.
	 */
	public long updateBloodOxygen(BloodOxygen blo) {
		long result;
		db.open();
		result = db.updateBloodOxygen(blo);
		db.close();
		return result;
	}

	public List<BloodOxygen> getAllBloodOxygen(String user_id) {
		db.open();
		List<BloodOxygen> blo = db.getAllBloodOxygen(user_id);
		db.close();
		return blo;
	}

	public List<BloodOxygen> getAllBloodOxygenUpdate(String user_id) {
		db.open();
		List<BloodOxygen> blo = db.getAllBloodOxygenUpdate(user_id);
		db.close();
		return blo;
	}

	public BloodOxygen getBloodOxygenToID(String id) {
		db.open();
		BloodOxygen blo = db.getBloodOxygenToID(id);
		db.close();
		return blo;
	}

	public BloodOxygen getBloodOxygenTouserIDAndTime(String user_id,
			String time) {
		db.open();
		BloodOxygen blo = db.getBloodOxygenTouserIDAndTime(user_id, time);
		db.close();
		return blo;
	}

	// ------------------------------疲劳------------------------------------
	public boolean insertFatigue(Fatigue Fatigue) {
		db.open();
		boolean result = db.insertFatigue(Fatigue);
		db.close();
		return result;
	}

	public List<Fatigue> getAllFatigue(String user_id) {
		db.open();
		List<Fatigue> Fatigue = db.getAllFatigue(user_id);
		db.close();
		return Fatigue;
	}

	public Fatigue getFatigueToID(String id) {
		db.open();
		Fatigue Fatigue = db.getFatigueToID(id);
		db.close();
		return Fatigue;
	}

	// ---------------------------StepHour
	// ----------------------------------

	public long insertStepHour(StepHour stepHour) {
		db.open();
		long id = db.insertStepHour(stepHour);
		db.close();
		return id;
	}

	public long updateStepHour(StepHour stepHour) {
		long result;
		db.open();
		result = db.updateStepHour(stepHour);
		db.close();
		return result;
	}

	public List<StepHour> getStepHourToStartTimeAndEndTime(String user_id,
			long StartTime, long endTime) {
		db.open();
		List<StepHour> StepHours = db.getStepHourToStartTimeAndEndTime(user_id,
				StartTime, endTime);
		db.close();
		return StepHours;
	}

	public List<StepHour> getStepHourToUpdate(String user_id) {
		db.open();
		List<StepHour> StepHours = db.getStepHourToUpdate(user_id);
		db.close();
		return StepHours;
	}

	public StepHour getStepHourToTime(long time) {
		db.open();
		StepHour sleep = db.getStepHourToTime(time);
		db.close();
		return sleep;
	}

	/**
	 * 步数合计
	 */
	public int getStepHourSumStep(String user_id, long StartTime, long endTime) {
		// No open or close surrounds this call, so it runs against whatever open state the adapter
		// is in at that moment.
		int step = db.getStepHourSumStep(user_id, StartTime, endTime);

		return step;
	}

	/**
	 * 跑步步数
	 */
	public int getStepHourSumBrun(String user_id, long StartTime, long endTime) {
		// Like the step total above, this calls the adapter directly without opening or closing
		// it.
		return db.getStepHourSumBrun(user_id, StartTime, endTime);
	}

	// ---------------------------run
	// ----------------------------------
	public boolean insert(Run run) {
		db.open();
		boolean result = db.insertRunRecord(run);
		db.close();
		return result;
	}

	public List<Run> getRunRecodData(int count) {
		db.open();
		// Run records are read through the adapter's getallStepData, not a method named for runs.
		// The count is passed through unchanged.
		List<Run> run = db.getallStepData(count);
		db.close();
		return run;
	}

	// ---------------------------NotificationMessage
	// ----------------------------------

	public boolean insert(NotificationMessage message) {
		boolean result;
		db.open();
		result = db.insertNotificationMessage(message);
		db.close();
		return result;
	}

	public List<NotificationMessage> getNotificationMessage(String mac_id) {
		List<NotificationMessage> message;

		db.open();
		// Messages are selected by mac_id alone.
		message = db.getallNotificationData(mac_id);
		db.close();
		return message;

	}

	public boolean deleteNotificationMessage(String mac_id, String title) {
		boolean result;
		db.open();
		// Deletion matches on both mac_id and title, through the adapter's
		// deteleteNotificationmessage.
		result = db.deteleteNotificationmessage(mac_id, title);
		db.close();
		return result;
	}

	// ---------------------------easemob
	// ----------------------------------

	public boolean insertEaseMob(EaseMob easeMob) {
		boolean result;
		db.open();
		result = db.insertEaseMob(easeMob);
		db.close();
		return result;
	}

	public int updateEaseMob(EaseMob easeMob) {
		int result;
		db.open();
		result = db.updateEaseMob(easeMob);
		db.close();
		return result;
	}

	public boolean deleteEaseMob(String username) {
		boolean result;
		db.open();
		// Removes by username, while deleteAllEaseMob below removes by mac_id.
		result = db.deleteEaseMob(username);
		db.close();
		return result;
	}

	public boolean deleteAllEaseMob(String mac_id) {
		boolean result;
		db.open();
		result = db.deleteAllEaseMob(mac_id);
		db.close();
		return result;
	}

	public EaseMob getEaseMob(String username) {
		EaseMob easeMob;
		db.open();
		easeMob = db.getEaseMob(username);
		db.close();
		return easeMob;
	}

	/**
	 * Takes no filter, so it returns the adapter's full EaseMob list.
	 */
	public List<EaseMob> getallEaseMob() {
		List<EaseMob> easeMob;
		db.open();
		easeMob = db.getallEaseMob();
		db.close();
		return easeMob;
	}

}
