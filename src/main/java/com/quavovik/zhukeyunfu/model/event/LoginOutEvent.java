package com.quavovik.zhukeyunfu.model.event;

/**
 * 退出登录事件
 *
 */

public class LoginOutEvent extends BaseEvent {
}
