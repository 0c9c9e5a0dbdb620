/*
 * Carousel data: an update date plus a list of CAROUSEL items, each holding an id, a title and an
 * image URL string.
 */
package com.quavovik.zhukeyunfu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SlideShow implements Serializable {

    public String UPDATE_DATE = "";
    public List<CAROUSEL> CAROUSES=new ArrayList<>();
    public class CAROUSEL implements Serializable{
        public String ID="";
        public String TITLE="";
        public String IMGURL="";

    }
}
