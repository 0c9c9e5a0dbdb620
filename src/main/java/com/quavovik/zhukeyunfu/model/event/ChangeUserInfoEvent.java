package com.quavovik.zhukeyunfu.model.event;

/**
 * 更改用户信息事件
 *
 */

public class ChangeUserInfoEvent extends BaseEvent {
}
