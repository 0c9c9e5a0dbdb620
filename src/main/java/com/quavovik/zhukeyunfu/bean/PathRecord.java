/*
 * Holds one recorded run as plain fields that a LitePal save writes out and that writeToParcel
 * flattens for passing in an Intent. Points are gathered into pathline with addPoint, while the
 * start and end points are set separately. The Parcel constructor reads the fields back in exactly
 * the order writeToParcel writes them, so the two must always change together.
 */
package com.quavovik.zhukeyunfu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * One run: its track, start and end points, distance, duration, average speed and date. Saved as a
 * LitePal row (the points are not columns; the run database {@code db.DbAdapter} keeps them as text)
 * and passed between screens as a Parcelable.
 */
public class PathRecord extends DataSupport implements Parcelable {

    private int id;
    private String distance;
    private String duration;
    private String averagespeed;
    private String date;
    private LatLng startpoint;
    private LatLng endpoint;
    /**
     * Starts as an empty list so addPoint works on a new record; after setPathline(null), a fresh
     * list must be set before addPoint is called again.
     */
    private List<LatLng> pathline = new ArrayList<>();

    /**
     * Leaves every field null or zero except pathline, which stays the empty list.
     */
    public PathRecord() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAveragespeed() {
        return averagespeed;
    }

    public void setAveragespeed(String averagespeed) {
        this.averagespeed = averagespeed;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public LatLng getStartpoint() {
        return startpoint;
    }

    public void setStartpoint(LatLng startpoint) {
        this.startpoint = startpoint;
    }

    public LatLng getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(LatLng endpoint) {
        this.endpoint = endpoint;
    }

    public List<LatLng> getPathline() {
        return pathline;
    }

    public void setPathline(List<LatLng> pathline) {
        this.pathline = pathline;
    }

    public void addPoint(LatLng point) {
        pathline.add(point);
    }

    /**
     * Reads id, the four strings, the start point, the end point and then the point list, in the
     * same order writeToParcel writes them. A null start or end point comes back null, because
     * writeParcelable records the null.
     */
    protected PathRecord(Parcel in) {
        id = in.readInt();
        distance = in.readString();
        duration = in.readString();
        averagespeed = in.readString();
        date = in.readString();
        startpoint = in.readParcelable(LatLng.class.getClassLoader());
        endpoint = in.readParcelable(LatLng.class.getClassLoader());
        // createTypedArrayList builds a new ArrayList of LatLng, or returns null if a null list
        // was written.
        pathline = in.createTypedArrayList(LatLng.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(distance);
        dest.writeString(duration);
        dest.writeString(averagespeed);
        dest.writeString(date);
        dest.writeParcelable(startpoint, flags);
        dest.writeParcelable(endpoint, flags);
        // writeTypedList writes each LatLng through its own writeToParcel, so LatLng.CREATOR can
        // rebuild them on the other side.
        dest.writeTypedList(pathline);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR so the receiving side can rebuild single records and
     * arrays of them.
     */
    public static final Creator<PathRecord> CREATOR = new Creator<PathRecord>() {
        @Override
        public PathRecord createFromParcel(Parcel in) {
            return new PathRecord(in);
        }

        @Override
        public PathRecord[] newArray(int size) {
            return new PathRecord[size];
        }
    };
}
