/*
 * Keeps one process-wide list of Activity objects behind a lazily created singleton; addActivity
 * and removeActivity are synchronized on that instance, so adds and removes from different threads
 * do not interleave.
 */
package com.easemob.redpacketui;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * activity管理类
 */
public class ActivityCollector {
	private static final String TAG = "a";
	private static ActivityCollector instance;
	private static List<Activity> activities = new LinkedList<>();
	
	private ActivityCollector(){}
	
	public static synchronized ActivityCollector getInstance(){
		if(instance == null){
			instance = new ActivityCollector();
		}
		return instance;
	}
	
	public synchronized void addActivity(Activity activity){
		activities.add(activity);
	}
	
	public synchronized void removeActivity(Activity activity){
		if(activities.contains(activity)){
			activities.remove(activity);
		}
	}
}
