/*
 * Builds a name and status tree with a list at each level: the outer object holds
 * WaterElectricityTwo items, each Two holds WaterElectricityThree items, and each Three holds
 * WaterElectricityFour leaves.
 */
package com.quavovik.zhukeyunfu.bean;

import java.util.ArrayList;

public class WaterElectricityOne {

    public String name = "";
    public String stute = "";
    public ArrayList<WaterElectricityTwo> WaterElectricityTwos = new ArrayList<>();

    public class WaterElectricityFour {
        public String name = "";
        public String stute = "";
    }

    /**
     * Three extends Two, so it also inherits Two's own list of Threes, and its name and stute
     * fields hide the ones declared in Two.
     */
    public class WaterElectricityThree extends WaterElectricityTwo {
        public String name = "";
        public String stute = "";
        public ArrayList<WaterElectricityFour> WaterElectricityFours = new ArrayList<>();
    }

    public class WaterElectricityTwo {
        public String name = "";
        public String stute = "";
        public ArrayList<WaterElectricityThree> WaterElectricityThrees = new ArrayList<>();
    }
}
