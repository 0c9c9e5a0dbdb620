/*
 * Holds a desc and mount string plus a list of Attendance entries, each a date and clock string.
 */
package com.quavovik.zhukeyunfu.bean;

import java.util.ArrayList;
import java.util.List;

public class Attendances {
    public String desc = "";
    public String mount = "";
    public List<Attendance> list = new ArrayList<>();
    public class Attendance {
        public String date = "";
        public String clock = "";
    }
}
