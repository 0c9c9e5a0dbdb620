package com.quavovik.zhukeyunfu.model.event;

/**
 * 上传数据完成事件
 *
 *
 */

public class DataUploadEvent {
}
