/*
 * A serializable message that pairs an integer command ID with an optional payload object of any
 * type.
 */
package com.quavovik.zhukeyunfu.chignon;

import java.io.Serializable;

public class BroadcastData implements Serializable {
	private static final long serialVersionUID = 1L;
	//==========广播Action==================
	public static final String keyword = "command";
	//广播附加的数据
	public Object data = null;
	//广播ID
	public int commandID = 0;
	/**
	 * The no-arg form leaves commandID at 0 and data null.
	 */
	public BroadcastData(){}
	
	public BroadcastData(int command_id)
	{
		this.commandID = command_id;
	}
	
	public BroadcastData(int command_id, Object mdata)
	{
		this.commandID = command_id;
		this.data = mdata;
	}
}
