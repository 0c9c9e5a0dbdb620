package com.landicorp.command;

/**
 * Personal settings kept on the band: height (cm), weight (kg), sex (0 or 1) and birthday (yyyyMMdd).
 */
public class PersonalParams {
    public int height;
    public int weight;
    public int sex;
    /**
     * Defaults to an empty string, not null; the numeric fields default to 0.
     */
    public String birthday = "";
}
