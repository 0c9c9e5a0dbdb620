// Stand-in for Landi's comm library (com.landicorp.robert.comm): listener type of calibrateCommParameter.
package com.landicorp.robert.comm.api;

public interface CalibrateParamCallback {
}
