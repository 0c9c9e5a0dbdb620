/*
 * Mutable holder of the wearer's height, weight, sex code and birthday text, with no range checks
 * in any setter.
 */
package com.fenvetix.platform.watch.bean;

/**
 * The wearer's data; sex 0 is male, 1 female.
 */
public class LKLPersonalInfo {
    private int height;
    private int weight;
    /**
     * Any int is accepted; only 0 and 1 have the meaning given in the class comment.
     */
    private int sex;
    /**
     * Kept as text; nothing here parses it or fixes its format.
     */
    private String birthday;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
