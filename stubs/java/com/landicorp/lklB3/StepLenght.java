// Stand-in for the Lakala B3 band driver (com.landicorp.lklB3): walking and running step length in cm.
package com.landicorp.lklB3;

public class StepLenght {
    public int walk;
    public int run;
}
