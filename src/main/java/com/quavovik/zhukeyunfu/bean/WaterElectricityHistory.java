/*
 * Models a meter status result: a message, room, meter and collector states, a device code and a
 * status, plus two entry lists, oneWeek and realTimeData. Every field in the outer class and in
 * both nested classes is private, starts as an empty string or an empty ArrayList, and is reached
 * only through a getter and setter pair. The nested entry classes are non-static, so each entry is
 * bound to the history object that created it.
 */
package com.quavovik.zhukeyunfu.bean;

import java.util.ArrayList;
import java.util.List;

public class WaterElectricityHistory {

    private String msg="";
    private String roominState="";
    private String meterState="";
    private String collecterState="";
    /**
     * Both lists start empty, so their getters return an empty list rather than null; a setter
     * given null makes the matching getter return null.
     */
    private List<OneWeek> oneWeek=new ArrayList<>();
    private List<RealTimeData> realTimeData=new ArrayList<>();
    /**
     * getDeviceCocde and setDeviceCocde use this same spelling, so a caller that looks up the
     * property by name must use it exactly as written.
     */
    private String deviceCocde="";
    private String status="";

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRoominState() {
        return roominState;
    }

    public void setRoominState(String roominState) {
        this.roominState = roominState;
    }

    public String getMeterState() {
        return meterState;
    }

    public void setMeterState(String meterState) {
        this.meterState = meterState;
    }

    public String getCollecterState() {
        return collecterState;
    }

    public void setCollecterState(String collecterState) {
        this.collecterState = collecterState;
    }

    public List<OneWeek> getOneWeek() {
        // Hands back the stored list itself, so additions made through it appear in this object.
        return oneWeek;
    }

    public void setOneWeek(List<OneWeek> oneWeek) {
        this.oneWeek = oneWeek;
    }

    public List<RealTimeData> getRealTimeData() {
        // Like getOneWeek, returns the live list, not a copy.
        return realTimeData;
    }

    public void setRealTimeData(List<RealTimeData> realTimeData) {
        this.realTimeData = realTimeData;
    }

    public String getDeviceCocde() {
        return deviceCocde;
    }

    public void setDeviceCocde(String deviceCocde) {
        this.deviceCocde = deviceCocde;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * RealTimeData is a non-static inner class: each instance keeps a reference to its
     * WaterElectricityHistory and, outside it, must be created with outer.new RealTimeData().
     */
    public class RealTimeData{

        private String nodeId="";
        private String sysTime="";
        /**
         * jz and ygz also appear in OneWeek under the same names.
         */
        private String jz="";
        private String ygz="";
        private String bld="";
        private String floor="";
        private String unit="";
        /**
         * roomid and roomCode are two separate fields; their setters never change each other.
         */
        private String roomid="";
        private String roomCode="";

        public String getNodeId() {
            return nodeId;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public String getSysTime() {
            return sysTime;
        }

        public void setSysTime(String sysTime) {
            this.sysTime = sysTime;
        }

        public String getJz() {
            return jz;
        }

        public void setJz(String jz) {
            this.jz = jz;
        }

        public String getYgz() {
            return ygz;
        }

        public void setYgz(String ygz) {
            this.ygz = ygz;
        }

        public String getBld() {
            return bld;
        }

        public void setBld(String bld) {
            this.bld = bld;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public String getRoomCode() {
            return roomCode;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }
    }

    /**
     * OneWeek is also non-static and needs an enclosing instance. It spells its id and time fields
     * nodeid and temptime, while RealTimeData uses nodeId and sysTime.
     */
    public class OneWeek{
        private String nodeid="";
        private String temptime="";
        private String jz="";
        private String ygz="";

        public String getNodeid() {
            return nodeid;
        }

        public void setNodeid(String nodeid) {
            this.nodeid = nodeid;
        }

        public String getTemptime() {
            return temptime;
        }

        public void setTemptime(String temptime) {
            this.temptime = temptime;
        }

        public String getJz() {
            return jz;
        }

        public void setJz(String jz) {
            this.jz = jz;
        }

        public String getYgz() {
            return ygz;
        }

        public void setYgz(String ygz) {
            this.ygz = ygz;
        }
    }

}
