/*
 * Keeps a local SQLite store of per-user health and app records (blood pressure, heart rate,
 * sleep, steps, hourly steps, location, blood oxygen, fatigue, runs, notifications and friends)
 * and converts them to and from bean objects. A caller gets an adapter from getInstance, calls
 * open() to fill the shared db field, then calls the insert, update, delete and query methods, and
 * finally close(). Each record type has a private getContentValues* method that turns a bean into
 * column values for writes and a private getcursor* method that builds a bean from the current
 * cursor row. Most tables share the same id, user-id and measure-time column names, and six of
 * them also carry a 0/1 upload flag that the *Update queries filter on.
 */
package com.quavovik.zhukeyunfu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quavovik.zhukeyunfu.AppApplication;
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
import com.quavovik.zhukeyunfu.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地SQLite数据库的读写操作，使用前需先调用 open()。
 */
public class DbAdapter2 {


	/**
	 * Key column of the friend table: updateEaseMob, getEaseMob, deleteEaseMob and
	 * deleteAllEaseMob all select rows by this column rather than by a user id.
	 */
	private static final String USERNAME = "username";

	private static final String LOCATION = "location";

	private static final String STEP = "step";// 步数
	private static final String STEP_DATA = "step_data";
	private static final String BRUN_DATA = "brun_data";
	private static final String BLOODOXYGEN = "BloodOxygen";// 血氧
	private static final String BLOODOXYGEN_DATA = "BloodOxygen_data";
	private static final String FATIGUE = "Fatigue";// 疲劳
	private static final String FATIGUE_STATUS = "Fatigue_Status";
	private static final String FATIGUE_DATA = "Fatigue_Data";
	private static final String STEPHOUR = "StepHour";// 每小时步数
	private static final String STEPHOUR_STEP = "StepHour_Step";
	private static final String STEPHOUR_BRUN = "StepHour_Brun";
	private static final String RUN = "run";// 跑步记录表格
	private static final String RUN_TIME = "run_time";
	private static final String RUN_DISTANCE = "run_distance";
	private static final String RUN_MEASURETIME = "run_measureTime";
	private static final String HEARTFREQUENCY = "heartFrequency";// 心率
	/**
	 * Column name differs from its table name, so queries must use this constant and not
	 * HEARTFREQUENCY when reading the heart-rate value.
	 */
	private static final String HEARTFREQUENCY_DATA = "Frequency_data";
	private static final String BLOODPRESSURE = "bloodpressure";
	/**
	 * Used as the autoincrement primary key column in every table except the friend table, and
	 * every ORDER BY ... DESC in this class sorts on it to put the most recently inserted rows
	 * first.
	 */
	private static final String BLOODPRESSURE_ID = "bloodpressure_id";
	/**
	 * Owner column present in every table except the friend table; it is declared text, so int ids
	 * passed by callers are turned into strings before being bound.
	 */
	private static final String BLOODPRESSURE_USERID = "bloodpressure_userID";
	/**
	 * Shared measure-time column name; its declared type is text in most tables but long in the
	 * sleep and hourly-step tables, which changes how comparisons on it behave.
	 */
	private static final String BLOODPRESSURE_MEASURETIME = "bloodpressure_measureTime";
	private static final String BLOODPRESSURE_SBP = "bloodpressure_SBP";
	private static final String BLOODPRESSURE_DBP = "bloodpressure_DBP";
	/**
	 * Stored as 1 or 0 from the bean's isUpdate flag and read back as true only when it equals 1;
	 * the *Update and *ToUpdate queries select rows where it is 0.
	 */
	private static final String BLOODPRESSURE_UPDATE = "Bloodpressure_UpDate"; // 该数据是否上传大数据平台

	/**
	 * Present only in the tables that also carry the upload flag: blood pressure, heart rate,
	 * sleep, step, blood oxygen and hourly steps.
	 */
	private static final String BRACELET_MAC_VALUE = "bracelet_mac_value";
	private static final String SLEEP = "sleep";// 睡眠
	private static final String SLEEP_STATUS = "sleep_status";
	private static final String SLEEP_DATA = "sleep_data";

	private static final String LOCATION_LATITUDE = "latitude_data";// 纬度
	private static final String LOCATION_LONGITUDE = "longitude_data";
	/**
	 * Holds the same text as BLOODPRESSURE_MEASURETIME, so the location table's time column has
	 * the same name as the time column of the other tables.
	 */
	private static final String LOCATION_MEASURETIME = "bloodpressure_measureTime";
	private static final String NOTIFICATION = "notification";// 通知消息
	private static final String NOTIFICATION_TIME = "notification_time";
	private static final String NOTIFICATION_DESC = "notification_desc";
	private static final String NOTIFICATION_TITLE = "notification_title";
	private static final String NOTIFICATION_ID = "notification_id";
	private static final String EASEMOB="easemob";//好友
	/**
	 * Autoincrement key of the friend table; EASEMOBID below is a separate text column whose name
	 * differs only by the underscore.
	 */
	private static final String EASEMOB_ID="easemob_id";
	private static final String EASEMOBID="easemobid";

	private static final String PEOPLENAME="peoplename";
	private static final String IDPHOTOFILE="idphotofile";

	private static final String TAG = "DBadapter";
	/**
	 * Name of the database file handed to SQLiteOpenHelper, not of a table.
	 */
	private static final String TableName = "zhukeyunfu.db";// 数据库
	/**
	 * Null until open() runs; every read and write method dereferences it, so calling them before
	 * open() throws a NullPointerException.
	 */
	SQLiteDatabase db;

	/**
	 * Created once per adapter in the constructor; it owns the schema creation and the upgrade
	 * step and hands out the database in open().
	 */
	MyDatabaseHelper myDatabaseHelper;
	/**
	 * Each call builds a new adapter with its own helper, so adapters obtained by separate calls
	 * do not share their open or closed state and each must be opened and closed on its own.
	 */
	public static synchronized DbAdapter2 getInstance(Context context) {
		return new DbAdapter2(context);
	}

	/**
	 * Only prepares the helper; no database file is opened here, which is why open() must follow.
	 */
	private DbAdapter2(Context context) {
		myDatabaseHelper = new MyDatabaseHelper(context);
	}

	/**
	 * 数据库打开
	 */
	public void open() {
        // On the first call for a new file this creates it and runs onCreate; if the stored schema
        // version is lower than the helper's, onUpgrade runs first. Failures to open surface here
        // as exceptions.
        db = myDatabaseHelper.getWritableDatabase();
	}

	/**
	 * 数据库关闭
	 */
	public void close() {
           // Closing the shared handle makes any later query or write on this adapter fail until
           // open() is called again; calling it without a prior open() throws because db is still
           // null.
           db.close();
	}

	/**
	 * Inner class bound to the adapter instance; it reads the adapter's column-name constants to
	 * build the CREATE TABLE statements.
	 */
	class MyDatabaseHelper extends SQLiteOpenHelper {

		public MyDatabaseHelper(Context context) {
			// Version 1 is compared by SQLiteOpenHelper with the version stored in the file to
			// decide whether onCreate or onUpgrade runs.
			super(context, TableName, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Blood pressure rows: systolic and diastolic values as integers, measure time as
			// text, plus the wristband address and the upload flag.
			String sql = " CREATE TABLE " + BLOODPRESSURE + "("
					+ BLOODPRESSURE_ID + " integer primary key autoincrement,"
					+ BLOODPRESSURE_USERID + " text, "
					+ BLOODPRESSURE_MEASURETIME + " text, " + BLOODPRESSURE_SBP
					+ " integer, " + BLOODPRESSURE_DBP + " integer, "
					+ BRACELET_MAC_VALUE + " text, " + BLOODPRESSURE_UPDATE
					+ " integer)"; // id 主键 集合userID 集合 测量时间 集合
									// 高压集合 低压集合

			String heartFrequency = " CREATE TABLE " + HEARTFREQUENCY + "("
					+ BLOODPRESSURE_ID + " integer primary key autoincrement,"
					+ BLOODPRESSURE_USERID + " text, "
					+ BLOODPRESSURE_MEASURETIME + " text, "
					+ HEARTFREQUENCY_DATA + " text, " + BRACELET_MAC_VALUE
					+ " text, " + BLOODPRESSURE_UPDATE + " integer)"; // id
																		// 主键
																		// 集合userID
																		// 集合
																		// 测量时间
																		// 心率

			String Sleep = " CREATE TABLE " + SLEEP + "("
					+ BLOODPRESSURE_ID + " integer primary key autoincrement,"
					+ BLOODPRESSURE_USERID + " text, "
					+ BLOODPRESSURE_MEASURETIME + " long, "
					+ SLEEP_STATUS + " integer, "
					+ SLEEP_DATA + " integer, "
					+ BRACELET_MAC_VALUE + " text, "
					+ BLOODPRESSURE_UPDATE + " integer)";

			// The sleep statement built just above declares measure time as long, which SQLite
			// gives numeric affinity, so the range and equality queries on sleep compare numbers;
			// the step table here keeps text measure time with step and burn columns.
			String Step = " CREATE TABLE " + STEP + "("
					+ BLOODPRESSURE_ID + " integer primary key autoincrement,"
					+ BLOODPRESSURE_USERID + " text, "
					+ BLOODPRESSURE_MEASURETIME + " text, " + STEP_DATA
					+ " integer, " + BRUN_DATA + " integer, "
					+ BRACELET_MAC_VALUE + " text, " + BLOODPRESSURE_UPDATE
					+ " integer)"; // id 主键 集合userID 集合 测量时间 步数
										// 卡路里

			String Position = " CREATE TABLE " + LOCATION + "("
					+ BLOODPRESSURE_ID + " integer primary key autoincrement,"
					+ BLOODPRESSURE_USERID + " text, "
					+ LOCATION_MEASURETIME + " text, " + LOCATION_LATITUDE
					+ " REAL, " + LOCATION_LONGITUDE + " REAL)"; // id 主键 集合userID
																	// 集合测量时间
																	// 纬度 经度

			String BloodOxygen = " CREATE TABLE " + BLOODOXYGEN + "("
					+ BLOODPRESSURE_ID + " integer primary key autoincrement,"
					+ BLOODPRESSURE_USERID + " text, "
					+ BLOODPRESSURE_MEASURETIME + " text, " + BLOODOXYGEN_DATA
					+ " integer, " + BRACELET_MAC_VALUE + " text, "
					+ BLOODPRESSURE_UPDATE + " integer)"; // id 主键 集合userID 集合
															// 测量时间 血氧

			String Fatigue = " CREATE TABLE " + FATIGUE + "("
					+ BLOODPRESSURE_ID + " integer primary key autoincrement,"
					+ BLOODPRESSURE_USERID + " text, "
					+ BLOODPRESSURE_MEASURETIME + " text, " + FATIGUE_STATUS
					+ " text, " + FATIGUE_DATA + " integer)"; // id 主键 集合userID
																// 集合测量时间

			String StepHour = " CREATE TABLE " + STEPHOUR + "("
					+ BLOODPRESSURE_ID + " integer primary key autoincrement,"
					+ BLOODPRESSURE_USERID + " text, "
					+ BLOODPRESSURE_MEASURETIME + " long, " + STEPHOUR_STEP
					+ " integer, " + STEPHOUR_BRUN + " integer, "
					+ BRACELET_MAC_VALUE + " text, " + BLOODPRESSURE_UPDATE
					+ " integer)";

			// 跑步记录表格
			String run = " CREATE TABLE " + RUN + "("
					+ BLOODPRESSURE_ID + " integer primary key autoincrement,"
					+ BLOODPRESSURE_USERID + " text, "
					+ BLOODPRESSURE_MEASURETIME + " text, " + RUN_TIME
					+ " text, " + RUN_DISTANCE + " text)";
			// The log calls run while the SQL strings are still being built, before any execSQL,
			// so these messages appear even when a later CREATE statement fails.
			Log.d(TAG, "创建了跑步表");
			// 通知消息表格
			String notification = " CREATE TABLE " + NOTIFICATION + "("
					+ BLOODPRESSURE_ID + " integer primary key autoincrement,"
					+ BLOODPRESSURE_USERID + " text, "
					+ NOTIFICATION_TIME + " text, " + NOTIFICATION_DESC
					+ " text, " + NOTIFICATION_TITLE + " text, " + NOTIFICATION_ID + " text)";
			Log.d(TAG, "创建了通知消息表");

			// The friend table has no user-id or measure-time column; its rows are keyed by its
			// own autoincrement id and looked up by username.
			String easemob=" CREATE TABLE " + EASEMOB + "("+ EASEMOB_ID + " integer primary key autoincrement,"
                   +USERNAME + " text, "
					+ EASEMOBID + " text, "
					+ PEOPLENAME + " text, " + IDPHOTOFILE
					+ " text)";

			Log.d(TAG, "创建好友表格" );
			// Statements run in this fixed order against the handle passed in, not the adapter's
			// db field, which is still null at this point because open() has not returned yet.
			db.execSQL(sql); // 创建血压数据库
			db.execSQL(heartFrequency);//心率
			db.execSQL(Sleep);//睡眠
			db.execSQL(Step);//步数
			db.execSQL(Position);//定位
			db.execSQL(BloodOxygen);//血氧
			db.execSQL(Fatigue);//疲劳度
			db.execSQL(StepHour);//每小时步数
			db.execSQL(run);    //跑步记录表格
			db.execSQL(notification);    //通知消息表格
			db.execSQL(easemob);    //好友表格
		}

		/**
		 * Runs when the file's stored version is lower than the helper's version and receives both
		 * numbers; the only schema step it holds creates the friend table.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			//哪次版本升级新建哪个表
			if(oldVersion!=newVersion)  //说明版本变更
			{
               // The loop visits every version from oldVersion to newVersion inclusive; for
               // example, an upgrade from 20 to 22 visits 20, 21 and 22 and acts only at 21.
               for(int i=oldVersion;i<=newVersion;i++)
			   {
                  switch (i)
				  {
					  // The friend table is created when the walk passes version 21, using the
					  // same statement as onCreate.
					  case 21:
						   Log.d(TAG, "创建好友表格" );
						  String easemob=" CREATE TABLE " + EASEMOB + "("+ EASEMOB_ID + " integer primary key autoincrement,"
								  +USERNAME + " text, "
								  + EASEMOBID + " text, "
								  + PEOPLENAME + " text, " + IDPHOTOFILE
								  + " text)";
                          db.execSQL(easemob);    //创建好友表
					  break;
				  }
			   }
			}
		}
	} // MyDatabaseHelper

	// ---------------------------------血压-------------------------------

	/**
	 * 插入 血压数据
	 * 
	 * @param basial
	 * @return
	 */
	public long insert(BloodPressure basial) {
		// Returns the new row id, or -1 when SQLiteDatabase.insert fails, unlike most other insert
		// methods here, which turn the result into a boolean.
		return db.insert(BLOODPRESSURE, null, getContentValuesBloodPressure(basial));
	}

	/**
	 * Shared by insert and update, so every update rewrites all six data columns, including the
	 * user id and the upload flag, from the bean.
	 */
	private ContentValues getContentValuesBloodPressure(BloodPressure basial) {
		ContentValues testValues = new ContentValues();
		testValues.put(BLOODPRESSURE_USERID, basial.userID);
		testValues.put(BLOODPRESSURE_MEASURETIME, basial.measureTime);
		testValues.put(BLOODPRESSURE_SBP, basial.SBP);
		testValues.put(BLOODPRESSURE_DBP, basial.DBP);
		testValues.put(BRACELET_MAC_VALUE, basial.bracelet_mac_value);
		// A boolean cannot be stored directly, so the flag becomes 1 for true and 0 for false to
		// match the integer column.
		testValues.put(BLOODPRESSURE_UPDATE, basial.isUpdate ? 1 : 0);
		return testValues;
	}

	/**
	 * 根据measureTime数据
	 * 
	 * @param basial
	 * @return
	 */
	public int updateBloodPressure(BloodPressure basial) {

		// Matches on measure time alone, so every blood pressure row with that exact time text is
		// overwritten regardless of user; returns the count of changed rows, 0 when none matched.
		return db.update(BLOODPRESSURE, getContentValuesBloodPressure(basial),
				BLOODPRESSURE_MEASURETIME + "=?",
				new String[] { basial.measureTime + "" });
	}

	/**
	 * 根据measureTime 删除数据
	 * 
	 * @param measureTime
	 * @return
	 */
	public boolean deleteBloodPressure(String measureTime) {
		// Returns true when at least one row was removed; like the update, it matches only on the
		// time text and ignores the user.
		return db.delete(BLOODPRESSURE, BLOODPRESSURE_MEASURETIME + "=?",
				new String[] { measureTime }) != 0;
	}

	/**
	 * 根据userID 查询所有数据
	 * 
	 * @param userID
	 * @return
	 */
	public List<BloodPressure> getBloodPressureAll(String userID) {
		// Returns an empty list, never null, when the user has no rows.
		List<BloodPressure> list = new ArrayList<BloodPressure>();
		// The user id is bound as a parameter instead of being spliced into the SQL; the DESC
		// order on the autoincrement key puts the newest inserted reading first.
		Cursor cursor = db.rawQuery("select * from " + BLOODPRESSURE
				+ " where " + BLOODPRESSURE_USERID + " =? ORDER BY "
				+ BLOODPRESSURE_ID + " DESC", new String[] { userID + "" });
		while (cursor.moveToNext()) {
			BloodPressure basial = getcursorBloodPressure(cursor);
			list.add(basial);
		}
		cursor.close();
		return list;
	}

	/**
	 * Columns are found by name, so SELECT * order does not matter; getColumnIndex gives -1 for a
	 * missing name, and the following get call then throws.
	 */
	private BloodPressure getcursorBloodPressure(Cursor cursor) {
		BloodPressure basial = new BloodPressure();
		basial._id = cursor.getInt(cursor
				.getColumnIndex(BLOODPRESSURE_ID));
		basial.userID = cursor.getString(cursor
				.getColumnIndex(BLOODPRESSURE_USERID));
		basial.measureTime = cursor.getString(cursor
				.getColumnIndex(BLOODPRESSURE_MEASURETIME));
		basial.SBP = cursor.getInt(cursor
				.getColumnIndex(BLOODPRESSURE_SBP));
		basial.DBP = cursor.getInt(cursor
				.getColumnIndex(BLOODPRESSURE_DBP));
		basial.bracelet_mac_value = cursor.getString(cursor
				.getColumnIndex(BRACELET_MAC_VALUE));
		// Any stored value other than 1 reads back as false, so only rows written with isUpdate
		// true are treated as uploaded.
		basial.isUpdate = cursor.getInt(cursor
				.getColumnIndex(BLOODPRESSURE_UPDATE)) == 1 ? true : false;
		return basial;
	}

	/**
	 * 根据userID查询Update为false的数据
	 * 
	 * @param userID
	 * @return
	 */
	public List<BloodPressure> getBloodPressureUpdate(String userID) {
		List<BloodPressure> list = new ArrayList<BloodPressure>();
		// The 0 is bound as the string "0"; the flag column's integer affinity makes it compare as
		// the number 0, so only rows stored with isUpdate false are returned, newest first.
		Cursor cursor = db.rawQuery("select * from " + BLOODPRESSURE
				+ " where " + BLOODPRESSURE_USERID + " =? and "
				+ BLOODPRESSURE_UPDATE + " =? ORDER BY " + BLOODPRESSURE_ID
				+ " DESC", new String[] { userID + "", 0 + "" });
		while (cursor.moveToNext()) {
			BloodPressure basial = getcursorBloodPressure(cursor);
			list.add(basial);
		}
		cursor.close();
		return list;
	}
	/**
	 * 根据userID倒序取最新一条数据
	 *
	 * @param userID
	 * @return
	 */
	public BloodPressure getBloodPressureToID(String userID) {
		// Starts with an empty bean so that callers get a default object rather than null when the
		// user has no rows.
		BloodPressure bloodPressure = new BloodPressure();
		Cursor cursor = db
				.rawQuery("select * from "
						+ BLOODPRESSURE
						+ " where "
						+ BLOODPRESSURE_USERID
						+ " =? order by "
						+ BLOODPRESSURE_ID
						+ " desc limit 0,1",
						new String[] { userID + "" });
		// With LIMIT 0,1 the loop runs at most once and replaces the default bean with the newest
		// row.
		while (cursor.moveToNext()) {
			bloodPressure = getcursorBloodPressure(cursor);
		}
		cursor.close();
		return bloodPressure;
	}

	/**
	 * 根据userID和 measureTime  查询某条数据
	 *
	 * @param userID
	 * @param measureTime
	 * @return
	 */
	public BloodPressure getBloodPressureTouserIDAndTime(String userID,String measureTime) {
		BloodPressure bloodPressure = new BloodPressure();
		// Filters on both user id and exact time text; if several rows share them, the one with
		// the highest id is returned, otherwise the empty default bean.
		Cursor cursor = db
				.rawQuery("select * from "
						+ BLOODPRESSURE
						+ " where "
						+ BLOODPRESSURE_USERID
						+ " =? and " +BLOODPRESSURE_MEASURETIME
						+ " =? order by "
						+ BLOODPRESSURE_ID
						+ " desc limit 0,1",
						new String[] { userID + "" ,measureTime});
		while (cursor.moveToNext()) {
			bloodPressure = getcursorBloodPressure(cursor);
		}
		cursor.close();
		return bloodPressure;
	}

	// ---------------------------------------心率---------------------------------------------------------
	/**
	 * 插入心率数据
	 * 
	 * @param frequency
	 */
	public boolean insertFrequency(HeartFrequency frequency) {
		// Converts the insert result to a boolean: false only when SQLiteDatabase.insert reports
		// -1.
		return db.insert(HEARTFREQUENCY, null,
				getContentValuesHeartFrequwncy(frequency)) != -1;
	}

	/**
	 * 更新心率数据
	 * 
	 * @param frequency
	 */
	public int updateFrequency(HeartFrequency frequency) {
		// Like the blood pressure update, only the time text selects the rows, so every heart-rate
		// row with that time is rewritten with this bean's values.
		return db.update(HEARTFREQUENCY,
				getContentValuesHeartFrequwncy(frequency),
				BLOODPRESSURE_MEASURETIME + "=?",
				new String[] { frequency.measureTime + "" });
	}

	/**
	 * Builds the same column set for insert and update, with the flag mapped to 1 or 0.
	 */
	private ContentValues getContentValuesHeartFrequwncy(
			HeartFrequency frequency) {
		ContentValues testValues = new ContentValues();
		testValues.put(BLOODPRESSURE_USERID, frequency.userID);
		testValues.put(BLOODPRESSURE_MEASURETIME, frequency.measureTime);
		testValues.put(HEARTFREQUENCY_DATA, frequency.heartFrequencydata);
		testValues.put(BRACELET_MAC_VALUE, frequency.bracelet_mac_value);
		testValues.put(BLOODPRESSURE_UPDATE, frequency.isUpdate ? 1 : 0);
		return testValues;
	}

	/**
	 * 根据userID 查询全部心率数据
	 * 
	 * @param userID
	 * @return
	 */
	public List<HeartFrequency> getAllHeartFrequency(String userID) {
		List<HeartFrequency> list = new ArrayList<HeartFrequency>();
		Cursor cursor = db.rawQuery("select * from " + HEARTFREQUENCY
				+ " where " + BLOODPRESSURE_USERID + " =? ORDER BY "
				+ BLOODPRESSURE_ID + " DESC", new String[] { userID + "" });
		while (cursor.moveToNext()) {
			HeartFrequency frequencyCursor = getcursorFrequency(cursor);
			list.add(frequencyCursor);
		}
		cursor.close();
		return list;
	}

	private HeartFrequency getcursorFrequency(Cursor cursor) {
		HeartFrequency frequency = new HeartFrequency();
		frequency._id = cursor.getInt(cursor
				.getColumnIndex(BLOODPRESSURE_ID));
		frequency.userID = cursor.getString(cursor
				.getColumnIndex(BLOODPRESSURE_USERID));
		frequency.measureTime = cursor.getString(cursor
				.getColumnIndex(BLOODPRESSURE_MEASURETIME));
		// The heart-rate column is declared text, so the stored value comes back as text and is
		// converted to an int here; a value that is not numeric text reads as 0.
		frequency.heartFrequencydata = cursor.getInt(cursor
				.getColumnIndex(HEARTFREQUENCY_DATA));
		frequency.bracelet_mac_value = cursor.getString(cursor
				.getColumnIndex(BRACELET_MAC_VALUE));
		frequency.isUpdate = cursor.getInt(cursor
				.getColumnIndex(BLOODPRESSURE_UPDATE)) == 1 ? true : false;
		return frequency;
	}

	/**
	 * 根据userID 查询update为假的心率数据
	 * 
	 * @param userID
	 * @return
	 */
	public List<HeartFrequency> getAllHeartFrequencyUpdate(String userID) {
		List<HeartFrequency> list = new ArrayList<HeartFrequency>();
		// Returns the user's not-yet-uploaded heart-rate rows, newest first, by binding 0 for the
		// flag.
		Cursor cursor = db
				.rawQuery("select * from " + HEARTFREQUENCY + " where "
						+ BLOODPRESSURE_USERID + " =? and "
						+ BLOODPRESSURE_UPDATE + " =? ORDER BY "
						+ BLOODPRESSURE_ID + " DESC", new String[] {
						userID + "", 0 + "" });
		while (cursor.moveToNext()) {
			HeartFrequency frequencyCursor = getcursorFrequency(cursor);
			list.add(frequencyCursor);
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据userID倒序查询最后一条数据
	 * 
	 * @param userID
	 * @return
	 */
	public HeartFrequency getHeartFrequencyToID(String userID) {
		HeartFrequency frequency = new HeartFrequency();
		// Newest heart-rate row of the user by id, or the empty default bean when there is none.
		Cursor cursor = db
				.rawQuery("select * from "
						+ HEARTFREQUENCY
						+ " where "
						+ BLOODPRESSURE_USERID
						+ " =? order by "
						+ BLOODPRESSURE_ID
						+ " desc limit 0,1",
						new String[] { userID + "" });
		while (cursor.moveToNext()) {
			frequency = getcursorFrequency(cursor);
		}
		cursor.close();
		return frequency;
	}

	/**
	 * 根据测量时间查询最新一条数据
	 * 
	 * @param measureTime
	 * @return
	 */
	public HeartFrequency getHeartFrequencyToTime(String measureTime) {
		HeartFrequency frequency = new HeartFrequency();
		// Unlike the user-based lookups this ignores the user id: the newest row with exactly this
		// time text, from any user, is returned.
		Cursor cursor = db.rawQuery("select * from " + HEARTFREQUENCY
				+ " where " + BLOODPRESSURE_MEASURETIME + " =? order by "
				+ BLOODPRESSURE_ID + " desc limit 0,1", new String[] { measureTime
				+ "" });
		while (cursor.moveToNext()) {
			frequency = getcursorFrequency(cursor);
		}
		cursor.close();
		return frequency;
	}

	// -----------------------------------------步数-----------------------------------

	public boolean insertFrequency(Step step) {
		// Writes to the step table and returns false only when the insert fails.
		return db.insert(STEP, null, getContentValuesStep(step)) != -1;
	}

	private ContentValues getContentValuesStep(Step step) {
		ContentValues testValues = new ContentValues();
		testValues.put(BLOODPRESSURE_USERID, step.userID);
		testValues.put(BLOODPRESSURE_MEASURETIME, step.measureTime);
		// Logs the step and burn values on every insert and every update, because both paths build
		// their values here.
		Log.d(TAG, "插入的步子是" + step.step + "卡路里" + step.brun);
		testValues.put(BRUN_DATA, step.brun);
		testValues.put(STEP_DATA, step.step);
		testValues.put(BRACELET_MAC_VALUE, step.bracelet_mac_value);
		testValues.put(BLOODPRESSURE_UPDATE, step.isUpdate ? 1 : 0);
		return testValues;
	}

	/**
	 * 根据measureTime更新步数数据
	 * 
	 * @param step
	 * @return
	 */
	public int updateStep(Step step) {

		// Rows are matched only by the time text, so all step rows with that time are replaced by
		// this bean's values.
		return db.update(STEP, getContentValuesStep(step),
				BLOODPRESSURE_MEASURETIME + "=?",
				new String[] { step.measureTime + "" });
	}

	/**
	 * 根据测量时间 查找出某条数据
	 * 
	 * @param measureTime
	 * @return
	 */
	public Step getStepToTime(String measureTime) {
		Step step = new Step();
		// There is no ORDER BY or LIMIT, so when several rows share the time, the bean from the
		// last row the cursor visits is returned; with no match the empty default is returned.
		Cursor cursor = db.rawQuery("select * from " + STEP + " where "
				+ BLOODPRESSURE_MEASURETIME + " =? ", new String[] { measureTime
				+ "" });
		while (cursor.moveToNext()) {
			step = getcursorStep(cursor);
		}

		cursor.close();
		return step;
	}

	/**
	 * Takes the user id as an int and binds it as its decimal string, which matches the text
	 * user-id column only when the stored text has the same digits.
	 */
	public List<Step> getAllStep(int userID) {
		List<Step> list = new ArrayList<Step>();
		Cursor cursor = db.rawQuery("select * from " + STEP + " where "
				+ BLOODPRESSURE_USERID + " =? ORDER BY " + BLOODPRESSURE_ID
				+ " DESC", new String[] { userID + "" });

		while (cursor.moveToNext()) {
			Step step = getcursorStep(cursor);
			list.add(step);
		}
		cursor.close();
		return list;
	}

	/**
	 * Reads steps and burn as ints from their integer columns and the flag as true only for 1.
	 */
	private Step getcursorStep(Cursor cursor) {
		Step step = new Step();

		step._id = cursor.getInt(cursor.getColumnIndex(BLOODPRESSURE_ID));
		step.userID = cursor.getString(cursor
				.getColumnIndex(BLOODPRESSURE_USERID));
		step.measureTime = cursor.getString(cursor
				.getColumnIndex(BLOODPRESSURE_MEASURETIME));
		step.step = cursor.getInt(cursor.getColumnIndex(STEP_DATA));
		step.brun = cursor.getInt(cursor.getColumnIndex(BRUN_DATA));
		step.bracelet_mac_value = cursor.getString(cursor
				.getColumnIndex(BRACELET_MAC_VALUE));
		step.isUpdate = cursor.getInt(cursor
				.getColumnIndex(BLOODPRESSURE_UPDATE)) == 1 ? true : false;
		return step;
	}

	/**
	 * 根据userID倒序查询最后一条数据
	 * 
	 * @param userID
	 * @return
	 */
	public Step getStepToID(String userID) {
		Step step = new Step();
		// Newest step row of the user by id, or an empty Step when none exists.
		Cursor cursor = db
				.rawQuery("select * from "
						+ STEP
						+ " where "
						+ BLOODPRESSURE_USERID
						+ " =? order by "
						+ BLOODPRESSURE_ID
						+ " desc limit 0,1",
						new String[] { userID + "" });
		while (cursor.moveToNext()) {
			step = getcursorStep(cursor);
		}
		cursor.close();
		return step;
	}

	// ----------------------------------------------------睡眠
	// ---------------------------------------

	/**
	 * 插入sleep 数据
	 * 
	 * @param sleep
	 * @return
	 */
	public long insertSleep(Sleep sleep) {
		// Returns the new row id, or -1 on failure, rather than a boolean.
		return db.insert(SLEEP, null, getContentValuesSleep(sleep));
	}

	/**
	 * The measure time is a long here and lands in the long-declared column as an integer, which
	 * the numeric range queries below rely on.
	 */
	private ContentValues getContentValuesSleep(Sleep sleep) {
		ContentValues testValues = new ContentValues();
		testValues.put(BLOODPRESSURE_USERID, sleep.userID);
		testValues.put(BLOODPRESSURE_MEASURETIME, sleep.measureTime);
		testValues.put(SLEEP_STATUS, sleep.Sleep_Status);
		testValues.put(SLEEP_DATA, sleep.Sleep_Data);
		testValues.put(BRACELET_MAC_VALUE, sleep.bracelet_mac_value);
		testValues.put(BLOODPRESSURE_UPDATE, sleep.isUpdate ? 1 : 0);

		return testValues;

	}

	/**
	 * 根据sleep 里面的measureTime修改某条数据
	 * 
	 * @param sleep
	 * @return
	 */
	public int updateSleep(Sleep sleep) {
		// The long time is bound as its decimal string; the column's numeric affinity turns it
		// back into a number, so 1500 matches a row stored as 1500.
		return db.update(SLEEP, getContentValuesSleep(sleep),
				BLOODPRESSURE_MEASURETIME + "=?", new String[] { sleep.measureTime
				+ "" });
	}

	/**
	 * 根据measureTime删除一条数据
	 * 
	 * @param measureTime
	 * @return
	 */
	public boolean deleteSleep(String measureTime) {
		// Takes the time as a String; the numeric column converts digit text such as "1500" before
		// comparing, and returns true when any row was removed.
		return db.delete(SLEEP, BLOODPRESSURE_MEASURETIME + "=?",
				new String[] { measureTime }) != 0;
	}

	/**
	 * 根据userID,查询某时间范围内睡眠数据
	 * 
	 * @param userID
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public List<Sleep> getSleepToStartTimeAndEndTime(String userID,
			long startTime, long endTime) {
		List<Sleep> list = new ArrayList<Sleep>();
		// Both bounds are inclusive: with startTime 100 and endTime 200 the rows at 100, 150 and
		// 200 are all returned. No ORDER BY is given, so the list order is whatever SQLite
		// produces.
		Cursor cursor = db.rawQuery("select * from " + SLEEP + " where "
				+ BLOODPRESSURE_USERID + " =? and "
				+ BLOODPRESSURE_MEASURETIME + " >=? and "
				+ BLOODPRESSURE_MEASURETIME + " <=? ", new String[] {
				userID + "", startTime + "", endTime + "" });
		while (cursor.moveToNext()) {
			Sleep sleep = getcursorSleep(cursor);
			list.add(sleep);
		}
		cursor.close();
		return list;
	}

	/**
	 * Reads the time with getLong, matching the integer values written by insertSleep.
	 */
	private Sleep getcursorSleep(Cursor cursor) {
		Sleep sleep = new Sleep();
		sleep._id = cursor.getInt(cursor.getColumnIndex(BLOODPRESSURE_ID));
		sleep.userID = cursor.getString(cursor
				.getColumnIndex(BLOODPRESSURE_USERID));
		sleep.measureTime = cursor.getLong(cursor
				.getColumnIndex(BLOODPRESSURE_MEASURETIME));
		sleep.Sleep_Status = cursor.getInt(cursor.getColumnIndex(SLEEP_STATUS));
		sleep.Sleep_Data = cursor.getInt(cursor.getColumnIndex(SLEEP_DATA));
		sleep.bracelet_mac_value = cursor.getString(cursor
				.getColumnIndex(BRACELET_MAC_VALUE));
		sleep.isUpdate = cursor.getInt(cursor
				.getColumnIndex(BLOODPRESSURE_UPDATE)) == 1 ? true : false;
		return sleep;
	}

	/**
	 * 根据userID查询 是否是false的数据
	 * 
	 * @param userID
	 * @return
	 */
	public List<Sleep> getSleepToUpdate(String userID) {
		List<Sleep> list = new ArrayList<Sleep>();
		// Returns the user's sleep rows whose flag is 0, with no defined order.
		Cursor cursor = db.rawQuery("select * from " + SLEEP + " where "
				+ BLOODPRESSURE_USERID + " =? and " + BLOODPRESSURE_UPDATE
				+ " =? ", new String[] { userID + "", 0 + "" });
		while (cursor.moveToNext()) {
			Sleep sleep = getcursorSleep(cursor);
			list.add(sleep);
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据userID和时间范围查询总睡眠记录
	 * 
	 * @param userID
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public int getSleepSum(int userID, long startTime, long endTime) {
		int sleep = 0;
		// An aggregate without GROUP BY yields exactly one row, so the loop reads once; for
		// example, rows with data 30, 40 and 50 in range give 120.
		Cursor cursor = db.rawQuery("select sum("+SLEEP_DATA+") from " + SLEEP + " where "
				+ BLOODPRESSURE_USERID + " =? and "
				+ BLOODPRESSURE_MEASURETIME + " >=? and "
				+ BLOODPRESSURE_MEASURETIME + " <=? ", new String[] {
				userID + "", startTime + "", endTime + "" });
		while (cursor.moveToNext()) {
			sleep = cursor.getInt(0);
		}
		cursor.close();
		return sleep;
	}

	/**
	 * 根据userID和时间范围查询总睡眠平均值
	 * 
	 * @param userID
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public int getSleepAvg(int userID, long startTime, long endTime) {
		int sleep = 0;
		// avg produces a real number and getInt truncates it, so data values 7 and 8 give 7.5,
		// returned as 7.
		Cursor cursor = db.rawQuery("select avg("+SLEEP_DATA+") from " + SLEEP + " where "
				+ BLOODPRESSURE_USERID + " =? and "
				+ BLOODPRESSURE_MEASURETIME + " >=? and "
				+ BLOODPRESSURE_MEASURETIME + " <=? ", new String[] {
				userID + "", startTime + "", endTime + "" });
		while (cursor.moveToNext()) {
			sleep = cursor.getInt(0);
		}
		cursor.close();
		return sleep;
	}

	/**
	 * 根据userID 时间范围查询状态和总时长
	 * 
	 * @param userID
	 * @param startTime
	 * @param endTime
	 * @param status
	 * @return
	 */
	public int getSleepSumStatus(String userID, long startTime, long endTime,int status) {
		int sleep = 0;

		// Adds a status filter to the sum; bind order must follow the placeholders: user id,
		// status, start, end. With three status-1 rows of 30, 40 and 50 in range and status 1
		// passed, the result is 120.
		Cursor cursor = db
				.rawQuery("select sum("
						+ SLEEP_DATA
						+ ") from "
						+ SLEEP
						+ " where "
						+ BLOODPRESSURE_USERID
						+ " =? and "
						+ SLEEP_STATUS
						+ " =? and "
						+ BLOODPRESSURE_MEASURETIME
						+ " >=? and "
						+ BLOODPRESSURE_MEASURETIME
						+ " <=? ",
						new String[] { userID + "", status+ "", startTime + "",
								endTime + "" });
		while (cursor.moveToNext()) {
			sleep = cursor.getInt(0);
		}
		cursor.close();

		return sleep;
	}

	/**
	 * 根据measureTime 查询某条数据
	 * 
	 * @param measureTime
	 * @return
	 */
	public Sleep getSleepToTime(long measureTime) {
		Sleep sleep = new Sleep();
		// The long time is matched numerically against any user's rows; with duplicates the last
		// cursor row wins, and with none an empty Sleep is returned.
		Cursor cursor = db.rawQuery("select * from " + SLEEP + " where "
				+ BLOODPRESSURE_MEASURETIME + " =? ", new String[] { measureTime
				+ "" });
		while (cursor.moveToNext()) {
			sleep = getcursorSleep(cursor);
		}
		cursor.close();
		return sleep;
	}

	/**
	 * 根据userID查询最后一条数据
	 * 
	 * @param userID
	 * @return
	 */
	public Sleep getSleepToID(String userID) {
		Sleep sleep = new Sleep();
		// Newest sleep row for the user by autoincrement id, regardless of measure time, or an
		// empty Sleep when none exists.
		Cursor cursor = db
				.rawQuery("select * from "
						+ SLEEP
						+ " where "
						+ BLOODPRESSURE_USERID
						+ " =? order by "
						+ BLOODPRESSURE_ID
						+ " desc limit 0,1",
						new String[] { userID + "" });
		while (cursor.moveToNext()) {
			sleep = getcursorSleep(cursor);
		}
		cursor.close();
		return sleep;
	}

	// ---------------------------------------定位-----------------------------

	/**
	 * 插入定位 数据
	 * 
	 * @param location
	 * @return
	 */
	public boolean insertLocation(Location location) {
		// Returns false only when the insert reports -1; the location table has no mac or
		// upload-flag column.
		return db.insert(LOCATION, null, getContentValuesLocation(location)) != -1;
	}

	private ContentValues getContentValuesLocation(Location location) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(BLOODPRESSURE_USERID, location.userID);
		contentValues.put(LOCATION_MEASURETIME, location.measureTime);
		// Every insert logs the latitude and longitude before they are stored as REAL values.
		Log.d(TAG, "插入的纬度" + location.latitude + "经度是" + location.longitude);
		contentValues.put(LOCATION_LATITUDE, location.latitude);
		contentValues.put(LOCATION_LONGITUDE, location.longitude);
		return contentValues;
	}

	/**
	 * 根据userId今天查询的数据
	 * 
	 * @param userId
	 * @param limitc
	 * @return
	 */
	public List<Location> getAllPosition(int userId, int limitc) {
		List<Location> list = new ArrayList<Location>();

		// Only rows whose time column equals the string DateUtils.StringData() returns at call
		// time are selected. limitc is concatenated into the SQL as LIMIT 0,limitc, so at most
		// limitc newest rows come back; SQLite treats a negative limit as no upper bound.
		Cursor cursor = db.rawQuery("select * from " + LOCATION + " where "
				+ BLOODPRESSURE_USERID + " =? and "
				+ LOCATION_MEASURETIME + " =? ORDER BY " + BLOODPRESSURE_ID
				+ " desc limit 0," + limitc, new String[] { userId + "",
				DateUtils.StringData() });
		while (cursor.moveToNext()) {
			Location locationCursor = getcursorition(cursor);
			list.add(locationCursor);
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据userId今天查询的数据
	 * 
	 * @param userId
	 * @return
	 */
	public List<Location> getAllPosition(int userId) {
		List<Location> list = new ArrayList<Location>();

		// Same filter as the overload above but without a row limit, newest first.
		Cursor cursor = db.rawQuery("select * from " + LOCATION + " where "
				+ BLOODPRESSURE_USERID + " =? and "
				+ LOCATION_MEASURETIME + " =? ORDER BY " + BLOODPRESSURE_ID
				+ " DESC", new String[] { userId + "", DateUtils.StringData() });
		while (cursor.moveToNext()) {
			Location locationCursor = getcursorition(cursor);
			list.add(locationCursor);
		}
		cursor.close();
		return list;
	}

	/**
	 * Latitude and longitude come back as doubles from the REAL columns; the time is read as text.
	 */
	private Location getcursorition(Cursor cursor) {
		Location location = new Location();
		location._id = cursor.getInt(cursor
				.getColumnIndex(BLOODPRESSURE_ID));
		// The user id is stored in a text column and read with getInt, so numeric text converts
		// and any other text reads as 0.
		location.userID = cursor.getInt(cursor
				.getColumnIndex(BLOODPRESSURE_USERID));
		location.measureTime = cursor.getString(cursor
				.getColumnIndex(LOCATION_MEASURETIME));
		location.longitude = cursor.getDouble(cursor
				.getColumnIndex(LOCATION_LONGITUDE));
		location.latitude = cursor.getDouble(cursor
				.getColumnIndex(LOCATION_LATITUDE));
		return location;
	}

	// ---------------------------------------------血氧
	// --------------------------------
	/**
	 * 插入血氧数据
	 * 
	 * @param bloodOxygen
	 */
	public boolean insertBloodOxygen(BloodOxygen bloodOxygen) {
		// Returns false only when the insert reports -1.
		return db.insert(BLOODOXYGEN, null,
				getContentValuesBloodOxygen(bloodOxygen)) != -1;
	}

	/**
	 * 更新一条血氧数据
	 * 
	 * @param bloodOxygen
	 * @return
	 */
	public int updateBloodOxygen(BloodOxygen bloodOxygen) {
		// Overwrites every blood-oxygen row whose time text equals this bean's, whatever its user,
		// and returns how many rows changed.
		return db.update(BLOODOXYGEN, getContentValuesBloodOxygen(bloodOxygen),
				BLOODPRESSURE_MEASURETIME + "=?",
				new String[] { bloodOxygen.measureTime + "" });
	}

	/**
	 * Same column layout as the other flagged tables: user, time text, value, wristband address
	 * and the 1/0 upload flag.
	 */
	private ContentValues getContentValuesBloodOxygen(BloodOxygen bloodOxygen) {
		ContentValues testValues = new ContentValues();
		testValues.put(BLOODPRESSURE_USERID, bloodOxygen.userID);
		testValues.put(BLOODPRESSURE_MEASURETIME, bloodOxygen.measureTime);
		testValues.put(BLOODOXYGEN_DATA, bloodOxygen.BloodOxygen_data);
		testValues.put(BRACELET_MAC_VALUE, bloodOxygen.bracelet_mac_value);
		testValues.put(BLOODPRESSURE_UPDATE, bloodOxygen.isUpdate ? 1 : 0);

		return testValues;
	}

	/**
	 * 根据userID查询全部血氧数据
	 * 
	 * @param userID
	 * @return
	 */
	public List<BloodOxygen> getAllBloodOxygen(String userID) {
		List<BloodOxygen> list = new ArrayList<BloodOxygen>();
		// Returns all of the user's blood-oxygen rows, newest inserted first, or an empty list.
		Cursor cursor = db.rawQuery("select * from " + BLOODOXYGEN + " where "
				+ BLOODPRESSURE_USERID + " =? ORDER BY " + BLOODPRESSURE_ID
				+ " DESC", new String[] { userID + "" });
		while (cursor.moveToNext()) {
			BloodOxygen bloodOxygenLast = getcursorBloodOxygen(cursor);
			list.add(bloodOxygenLast);
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据userID查询update为假的血氧数据
	 * 
	 * @param userID
	 * @return
	 */
	public List<BloodOxygen> getAllBloodOxygenUpdate(String userID) {
		List<BloodOxygen> list = new ArrayList<BloodOxygen>();
		// Returns only rows with flag 0, newest first.
		Cursor cursor = db.rawQuery("select * from " + BLOODOXYGEN + " where "
				+ BLOODPRESSURE_USERID + " =? and " + BLOODPRESSURE_UPDATE
				+ " =? ORDER BY " + BLOODPRESSURE_ID + " DESC", new String[] {
				userID + "", 0 + "" });
		while (cursor.moveToNext()) {
			BloodOxygen bloodOxygenLast = getcursorBloodOxygen(cursor);
			list.add(bloodOxygenLast);
		}
		cursor.close();
		return list;
	}

	/**
	 * Builds one BloodOxygen from the current cursor row, reading the flag as true only for 1.
	 */
	private BloodOxygen getcursorBloodOxygen(Cursor cursor) {
		BloodOxygen bloodOxygenLast = new BloodOxygen();
		bloodOxygenLast._id = cursor.getInt(cursor
				.getColumnIndex(BLOODPRESSURE_ID));
		bloodOxygenLast.userID = cursor.getString(cursor
				.getColumnIndex(BLOODPRESSURE_USERID));
		bloodOxygenLast.measureTime = cursor.getString(cursor
				.getColumnIndex(BLOODPRESSURE_MEASURETIME));
		bloodOxygenLast.BloodOxygen_data = cursor.getInt(cursor
				.getColumnIndex(BLOODOXYGEN_DATA));
		bloodOxygenLast.bracelet_mac_value = cursor.getString(cursor
				.getColumnIndex(BRACELET_MAC_VALUE));
		bloodOxygenLast.isUpdate = cursor.getInt(cursor
				.getColumnIndex(BLOODPRESSURE_UPDATE)) == 1 ? true : false;
		return bloodOxygenLast;
	}

	/**
	 * 根据userID倒序查询最后一条数据
	 * 
	 * @param userID
	 * @return
	 */
	public BloodOxygen getBloodOxygenToID(String userID) {
		BloodOxygen bloodOxygenLast = new BloodOxygen();
		// Newest row of the user by id; with no rows the freshly constructed BloodOxygen is
		// returned.
		Cursor cursorLast = db
				.rawQuery("select * from "
						+ BLOODOXYGEN
						+ " where "
						+ BLOODPRESSURE_USERID
						+ " =? order by "
						+ BLOODPRESSURE_ID
						+ " desc limit 0,1",
						new String[] { userID + "" });

		while (cursorLast.moveToNext()) {
			bloodOxygenLast = getcursorBloodOxygen(cursorLast);
		}
		cursorLast.close();
		return bloodOxygenLast;
	}

	/**
	 * 根据userID和 measureTime  查询某条数据
	 *
	 * @param userID
	 * @param measureTime
	 * @return
	 */
	public BloodOxygen getBloodOxygenTouserIDAndTime(String userID,String measureTime) {
		BloodOxygen bloodOxygenLast = new BloodOxygen();
		// Requires both the user id and the exact time text to match; with duplicates the highest
		// id wins.
		Cursor cursorLast = db
				.rawQuery("select * from "
						+ BLOODOXYGEN
						+ " where "
						+ BLOODPRESSURE_USERID
						+ " =? and " + BLOODPRESSURE_MEASURETIME
						+ " =? order by "
						+ BLOODPRESSURE_ID
						+ " desc limit 0,1",
						new String[] { userID + "" ,measureTime});

		while (cursorLast.moveToNext()) {
			bloodOxygenLast = getcursorBloodOxygen(cursorLast);
		}
		cursorLast.close();
		return bloodOxygenLast;
	}

	// ---------------------------------------------疲劳
	// ---------------------------------------

	public boolean insertFatigue(Fatigue fatigue) {
		// Fatigue rows carry no wristband address or upload flag, so nothing here can report them
		// as pending.
		return db.insert(FATIGUE, null, getContentValuesFatigue(fatigue)) != -1;
	}

	/**
	 * The status is stored as text and the value as an integer, matching the fatigue table's
	 * column types.
	 */
	private ContentValues getContentValuesFatigue(Fatigue fatigue) {
		ContentValues testValues = new ContentValues();
		testValues.put(BLOODPRESSURE_USERID, fatigue.userID);
		testValues.put(BLOODPRESSURE_MEASURETIME, fatigue.measureTime);
		testValues.put(FATIGUE_STATUS, fatigue.Fatigue_Status);
		testValues.put(FATIGUE_DATA, fatigue.Fatigue_Data);
		return testValues;
	}

	public List<Fatigue> getAllFatigue(String userID) {
		List<Fatigue> list = new ArrayList<Fatigue>();
		// Returns all fatigue rows for the user, newest first, or an empty list.
		Cursor cursor = db.rawQuery("select * from " + FATIGUE + " where "
				+ BLOODPRESSURE_USERID + " =? ORDER BY " + BLOODPRESSURE_ID
				+ " DESC", new String[] { userID + "" });
		while (cursor.moveToNext()) {
			Fatigue fatigue = getcursorFatigue(cursor);
			list.add(fatigue);
		}
		cursor.close();
		return list;
	}

	private Fatigue getcursorFatigue(Cursor cursor) {
		Fatigue fatigue = new Fatigue();
		fatigue._id = cursor.getInt(cursor.getColumnIndex(BLOODPRESSURE_ID));
		fatigue.userID = cursor.getString(cursor
				.getColumnIndex(BLOODPRESSURE_USERID));
		fatigue.measureTime = cursor.getString(cursor
				.getColumnIndex(BLOODPRESSURE_MEASURETIME));
		// Status is read back as a String because the column is declared text.
		fatigue.Fatigue_Status = cursor.getString(cursor
				.getColumnIndex(FATIGUE_STATUS));
		fatigue.Fatigue_Data = cursor.getInt(cursor
				.getColumnIndex(FATIGUE_DATA));
		return fatigue;
	}

	/**
	 * 根据userID倒序查询最后一条数据
	 * 
	 * @param userID
	 * @return
	 */
	public Fatigue getFatigueToID(String userID) {
		Fatigue fatigue = new Fatigue();
		// Newest fatigue row of the user, or an empty Fatigue when none exists.
		Cursor cursor = db
				.rawQuery("select * from "
						+ FATIGUE
						+ " where "
						+ BLOODPRESSURE_USERID
						+ " =? order by "
						+ BLOODPRESSURE_ID
						+ " desc limit 0,1",
						new String[] { userID + "" });
		while (cursor.moveToNext()) {
			fatigue = getcursorFatigue(cursor);
		}
		cursor.close();
		return fatigue;
	}

	// ----------------------------------------------每小时步数
	// ----------------------------------
	/**
	 * 插入stephour 数据
	 * 
	 * @param stephour
	 * @return
	 */
	public long insertStepHour(StepHour stephour) {
		// Returns the new row id or -1, like insertSleep.
		return db.insert(STEPHOUR, null, getContentValuesStepHour(stephour));
	}

	/**
	 * The measure time is a long and is stored as an integer in the long-declared column, so range
	 * queries compare numerically.
	 */
	private ContentValues getContentValuesStepHour(StepHour stephour) {
		ContentValues testValues = new ContentValues();
		testValues.put(BLOODPRESSURE_USERID, stephour.userID);
		testValues.put(BLOODPRESSURE_MEASURETIME, stephour.measureTime);
		testValues.put(STEPHOUR_STEP, stephour.StepHour_Step);
		testValues.put(STEPHOUR_BRUN, stephour.StepHour_Brun);
		testValues.put(BRACELET_MAC_VALUE, stephour.bracelet_mac_value);
		testValues.put(BLOODPRESSURE_UPDATE, stephour.isUpdate ? 1 : 0);
		return testValues;
	}

	/**
	 * 根据stephour 里面的measureTime修改某条数据
	 * 
	 * @param stephour
	 * @return
	 */
	public int updateStepHour(StepHour stephour) {
		// The long time is bound as a string; numeric affinity converts it back, so all rows with
		// that time, from any user, are updated.
		return db.update(STEPHOUR, getContentValuesStepHour(stephour),
				BLOODPRESSURE_MEASURETIME + "=?",
				new String[] { stephour.measureTime + "" });
	}

	/**
	 * 根据measureTime删除一条数据
	 * 
	 * @param measureTime
	 * @return
	 */
	public boolean deleteStepHour(String measureTime) {
		// The String time is converted by the column's numeric affinity before comparison; true
		// when at least one row was deleted.
		return db.delete(STEPHOUR, BLOODPRESSURE_MEASURETIME + "=?",
				new String[] { measureTime }) != 0;
	}

	/**
	 * 根据userID,查询某时间范围内stephour数据
	 * 
	 * @param userID
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public List<StepHour> getStepHourToStartTimeAndEndTime(String userID,
			long startTime, long endTime) {
		List<StepHour> list = new ArrayList<StepHour>();
		// Inclusive on both ends, no defined order; for example, start 0 and end 3600 return every
		// row of the user timed 0 through 3600.
		Cursor cursor = db.rawQuery("select * from " + STEPHOUR + " where "
				+ BLOODPRESSURE_USERID + " =? and "
				+ BLOODPRESSURE_MEASURETIME + " >=? and "
				+ BLOODPRESSURE_MEASURETIME + " <=? ", new String[] {
				userID + "", startTime + "", endTime + "" });
		while (cursor.moveToNext()) {
			StepHour stephour = getcursorStepHour(cursor);
			list.add(stephour);
		}
		cursor.close();
		return list;
	}

	private StepHour getcursorStepHour(Cursor cursor) {
		StepHour stephour = new StepHour();
		stephour._id = cursor.getInt(cursor.getColumnIndex(BLOODPRESSURE_ID));
		stephour.userID = cursor.getString(cursor
				.getColumnIndex(BLOODPRESSURE_USERID));
		// Read with getLong because insertStepHour stores the time as an integer.
		stephour.measureTime = cursor.getLong(cursor
				.getColumnIndex(BLOODPRESSURE_MEASURETIME));
		stephour.StepHour_Step = cursor.getInt(cursor
				.getColumnIndex(STEPHOUR_STEP));
		stephour.StepHour_Brun = cursor.getInt(cursor
				.getColumnIndex(STEPHOUR_BRUN));
		stephour.bracelet_mac_value = cursor.getString(cursor
				.getColumnIndex(BRACELET_MAC_VALUE));
		stephour.isUpdate = cursor.getInt(cursor
				.getColumnIndex(BLOODPRESSURE_UPDATE)) == 1 ? true : false;
		return stephour;
	}

	/**
	 * 根据measureTime 查询某条数据
	 * 
	 * @param measureTime
	 * @return
	 */
	public StepHour getStepHourToTime(long measureTime) {
		StepHour stephour = new StepHour();
		Cursor cursor = db.rawQuery("select * from " + STEPHOUR + " where "
				+ BLOODPRESSURE_MEASURETIME + " =? ", new String[] { measureTime
				+ "" });
		while (cursor.moveToNext()) {
			stephour = getcursorStepHour(cursor);
		}
		cursor.close();
		return stephour;
	}

	/**
	 * 根据userID查询是不是false的数据
	 * 
	 * @param userID
	 * @return
	 */
	public List<StepHour> getStepHourToUpdate(String userID) {
		List<StepHour> list = new ArrayList<StepHour>();
		// Uses <= 0 instead of = 0; since writes store only 1 or 0, this selects the rows written
		// with isUpdate false.
		Cursor cursor = db.rawQuery("select * from " + STEPHOUR + " where "
				+ BLOODPRESSURE_USERID + " =? and " + BLOODPRESSURE_UPDATE
				+ " <=? ", new String[] { userID + "", 0 + "" });
		while (cursor.moveToNext()) {
			StepHour stephour = getcursorStepHour(cursor);
			list.add(stephour);
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据userID和时间范围查询步数总和
	 * 
	 * @param userID
	 * @return
	 */
	public int getStepHourSumStep(String userID, long startTime, long endTime) {
		int stephoursum = 0;
		// Single-row aggregate over the inclusive range; hourly step values 100, 250 and 50 give
		// 400.
		Cursor cursor = db.rawQuery("select sum(" + STEPHOUR_STEP + ") from "
				+ STEPHOUR + " where " + BLOODPRESSURE_USERID + " =? and "
				+ BLOODPRESSURE_MEASURETIME + " >=? and "
				+ BLOODPRESSURE_MEASURETIME + " <=? ", new String[] {
				userID + "", startTime + "", endTime + "" });
		while (cursor.moveToNext()) {
			stephoursum = cursor.getInt(0);
		}
		cursor.close();
		return stephoursum;
	}

	/**
	 * 根据userID和时间范围查询卡路里总和
	 * 
	 * @param userID
	 * @return
	 */
	public int getStepHourSumBrun(String userID, long startTime, long endTime) {
		int stephoursum = 0;
		// Same range rule as the step sum, applied to the burn column; values 10, 20 and 5 give
		// 35.
		Cursor cursor = db.rawQuery("select sum(" + STEPHOUR_BRUN + ") from "
				+ STEPHOUR + " where " + BLOODPRESSURE_USERID + " =? and "
				+ BLOODPRESSURE_MEASURETIME + " >=? and "
				+ BLOODPRESSURE_MEASURETIME + " <=? ", new String[] {
				userID + "", startTime + "", endTime + "" });
		while (cursor.moveToNext()) {
			stephoursum = cursor.getInt(0);
		}
		cursor.close();
		return stephoursum;
	}


	/**
	 * 插入跑步记录
	 *
	 * @param brecord
	 * @return
	 */
	public boolean insertRunRecord(Run brecord) {
		// Returns false only when the insert reports -1.
		return db.insert(RUN, null, getContentValuesRun(brecord)) != -1;
	}

	/**
	 * The run table has only user, time, run time and distance columns, so no flag or wristband
	 * address is written.
	 */
	private ContentValues getContentValuesRun(Run brecord) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(BLOODPRESSURE_USERID, brecord.userID);
		contentValues.put(BLOODPRESSURE_MEASURETIME, brecord.measureTime);
		// Distance and time are written as given, and the reader reads them back with getFloat,
		// so a fractional value such as 2.5 reads back as 2.5.
		contentValues.put(RUN_DISTANCE, brecord.rundiastace);
		contentValues.put(RUN_TIME, brecord.runtime);

		return contentValues;
	}

    /**
     * Reads from the run table despite the method name, returning all of the user's run records
     * newest first; the int user id is bound as its decimal string.
     */
    public List<Run> getallStepData(int userID) {
        List<Run> list = new ArrayList<Run>();

        Cursor cursor = db.rawQuery("select * from " + RUN + " where "
                        + BLOODPRESSURE_USERID + " =? ORDER BY " + BLOODPRESSURE_ID
                        + " DESC", new String[] { userID + "",});
        while (cursor.moveToNext()) {
            Run run = getcursorStepCyrsor(cursor);
            list.add(run);
        }
        cursor.close();
        return list;
    }

	/**
	 * Builds a Run from the current row; time and distance live in text columns and are converted
	 * with getFloat, and non-numeric text reads as 0.
	 */
	private Run getcursorStepCyrsor(Cursor cursor) {
		Run run = new Run();
		run._id = cursor.getInt(cursor
				.getColumnIndex(BLOODPRESSURE_ID));
		// The user id column is text; getInt converts numeric text and gives 0 for anything else.
		run.userID = cursor.getInt(cursor
				.getColumnIndex(BLOODPRESSURE_USERID));
		run.measureTime = cursor.getString(cursor
				.getColumnIndex(BLOODPRESSURE_MEASURETIME));
		run.runtime = cursor.getFloat(cursor
				.getColumnIndex(RUN_TIME));
		run.rundiastace = cursor.getFloat(cursor
				.getColumnIndex(RUN_DISTANCE));
		return run;
	}

    /**
     * 插入最新通知消息数据
     *
     * @param
     */
    public boolean insertNotificationMessage(NotificationMessage message) {
        Log.d(TAG,"插入通知消息数据1");
        // Returns false only when the insert reports -1.
        return db.insert(NOTIFICATION, null, getContentValuesNotification(message)) != -1;
    }

    /**
     * The row's owner is read at insert time from AppApplication.baseInfo.ID, not from the
     * message, so rows are tagged with whatever that field holds then; every other column comes
     * from message.getData(), which must be non-null.
     */
    private ContentValues getContentValuesNotification(NotificationMessage message) {
        ContentValues contentValues = new ContentValues();
        Log.d(TAG,message.getData().getDescribe());
        contentValues.put(BLOODPRESSURE_USERID, AppApplication.baseInfo.ID);
        contentValues.put(NOTIFICATION_DESC, message.getData().getDescribe());
        contentValues.put(NOTIFICATION_TIME, message.getData().getCreate_date());
        contentValues.put(NOTIFICATION_TITLE, message.getData().getTITLE());
        contentValues.put(NOTIFICATION_ID, message.getData().getID());
        return contentValues;
    }

    /**
     * 根据userID 删除某条通知消息数据
     *
     * @param id 消息编号
     * @param userID
     * @return
     */
    public boolean deteleteNotificationmessage(String id, String userID) {
        // Removes only rows where both the notification id and the owner match; true when at least
        // one row was deleted.
        int i = db.delete(NOTIFICATION, NOTIFICATION_ID + "=? and " + BLOODPRESSURE_USERID + " = ?", new String[]{id + "", userID});
        Log.d(TAG, "删除数据库");
        return i != 0;
    }

    /**
     * 根据userID查询所有通知消息
     *
     * @param userID
     * @return
     */
    public List<NotificationMessage> getallNotificationData(String userID) {
        List<NotificationMessage> list = new ArrayList<NotificationMessage>();

        // Returns the user's stored notifications, newest inserted first, or an empty list.
        Cursor cursor = db.rawQuery("select * from " + NOTIFICATION + " where "
                        + BLOODPRESSURE_USERID + " =? ORDER BY " + BLOODPRESSURE_ID
                        + " DESC", new String[] { userID + "",});
        while (cursor.moveToNext()) {
            NotificationMessage nm = getcursorNotification(cursor);
            list.add(nm);
        }
        cursor.close();
        return list;
    }
    /**
     * Restores only the four data fields; the owner and the row id are not copied back onto the
     * message.
     */
    private NotificationMessage getcursorNotification(Cursor cursor) {
        NotificationMessage nm = new NotificationMessage();
        // The DataBean must exist before the fields are assigned through getData(), or the
        // following assignments would throw.
        nm.data=new NotificationMessage.DataBean();
        nm.getData().describe=cursor.getString(cursor
                .getColumnIndex(NOTIFICATION_DESC));
        nm.getData().TITLE=cursor.getString(cursor
                .getColumnIndex(NOTIFICATION_TITLE));
        nm.getData().ID=cursor.getString(cursor
                .getColumnIndex(NOTIFICATION_ID));
        nm.getData().create_date=cursor.getString(cursor
                .getColumnIndex(NOTIFICATION_TIME));

        return nm;
    }

	//好友表
	/**
	 * 插入好友数据
	 *
	 * @param
	 */
	public boolean insertEaseMob(EaseMob easeMob) {
		Log.d(TAG,"插入通知消息数据1");
		// Returns false only when the insert reports -1; nothing prevents two rows with the same
		// username.
		return db.insert(EASEMOB, null, getContentValuesEaseMob(easeMob)) != -1;
	}

	/**
	 * Writes only the four friend columns; the autoincrement key is left for SQLite to assign.
	 */
	private ContentValues getContentValuesEaseMob(EaseMob easeMob) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(USERNAME, easeMob.getUSERNAME());
		contentValues.put(EASEMOBID, easeMob.getEASEMOBID());
		contentValues.put(PEOPLENAME, easeMob.getPEOPLENAME());
		contentValues.put(IDPHOTOFILE, easeMob.getIDPHOTOFILE());
		return contentValues;
	}
	/**
	 * Rewrites every friend row whose username equals the bean's, returning the number of rows
	 * changed.
	 */
	public int updateEaseMob(EaseMob easeMob) {
		return db.update(EASEMOB, getContentValuesEaseMob(easeMob),
				USERNAME + "=?",
				new String[] { easeMob.getUSERNAME()+ "" });
	}

	public EaseMob getEaseMob(String name){

		EaseMob easeMob=new EaseMob();

		// No ORDER BY or LIMIT, so with several rows for the same name the last cursor row wins;
		// with none an empty EaseMob is returned.
		Cursor cursor=db.rawQuery("select * from " + EASEMOB + " where "
				+ USERNAME + " =? " , new String[] { name + ""});
		while (cursor.moveToNext()){
			easeMob=getcursorEaseMob(cursor);
		}
		cursor.close();
		return easeMob;

	}

	/**
	 * Every column, including the integer key, is handed to the setters as a String built by
	 * appending an empty string.
	 */
	private EaseMob getcursorEaseMob(Cursor cursor) {
        EaseMob easeMob=new EaseMob();
		easeMob.setEASEMOB_ID(cursor.getInt(cursor
				.getColumnIndex(EASEMOB_ID))+"");
		easeMob.setUSERNAME(cursor.getString(cursor
				.getColumnIndex(USERNAME))+"");
		easeMob.setEASEMOBID(cursor.getString(cursor
				.getColumnIndex(EASEMOBID))+"");
		easeMob.setPEOPLENAME(cursor.getString(cursor
				.getColumnIndex(PEOPLENAME))+"");
		easeMob.setIDPHOTOFILE(cursor.getString(cursor
				.getColumnIndex(IDPHOTOFILE))+"");
		return easeMob;
	}

	/**查找所有好友
	 *
	 * return
	 */
	public List<EaseMob> getallEaseMob(){

		List<EaseMob> list=new ArrayList<EaseMob>();

		// Passing null selection arguments is valid because the query has no placeholders; all
		// friend rows are returned in no defined order.
		Cursor cursor=db.rawQuery("select * from " + EASEMOB,null);
		while (cursor.moveToNext()){
			EaseMob easeMob=getcursorEaseMob(cursor);
			list.add(easeMob);
		}
		cursor.close();
		return list;

	}

	/**
	 * 根据username 删除某条好友数据
	 *
	 * @param username
	 * @return
	 */
	public boolean deleteEaseMob(String username) {
		// Deletes every row with this username; true when at least one row was removed.
		int i = db.delete(EASEMOB,USERNAME + "=?" , new String[]{username});
		return i != 0;
	}
	/**
	 * 删除username以外的所有好友数据
	 *
	 * @param username
	 * @return
	 */
	public boolean deleteAllEaseMob(String username) {
		// Keeps only rows whose username equals the argument and deletes the rest; rows whose
		// username is NULL are not matched by != and therefore stay.
		int i = db.delete(EASEMOB,USERNAME + "!=?" , new String[]{username});
		return i != 0;
	}


}
