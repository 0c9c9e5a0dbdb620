/*
 * Serializable pair of ID and IMAGEPATH strings, both empty by default; toString prints both in
 * single quotes.
 */
package com.quavovik.zhukeyunfu.bean;

import java.io.Serializable;

public class CAPTCHABean implements Serializable{
    public String ID = "";
    public String IMAGEPATH = "";

@Override
    public String toString() {
    return "CAPTCHABean{" +
            "ID='" + ID + '\'' +
            ", IMAGEPATH='" + IMAGEPATH + '\'' +
            '}';
    }
}
