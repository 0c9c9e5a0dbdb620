package com.quavovik.zhukeyunfu.ui.device;

/**
 * The band scan and pick screen opened by the guide, the mine page and device management; it is
 * the scanning and connecting screen {@link DeviceListActivity}.
 */
public class DeviceScanActivity extends DeviceListActivity {
}
