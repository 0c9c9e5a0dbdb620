package com.quavovik.zhukeyunfu.model.event;

/**
 * 注册成功事件
 *
 *
 */

public class RegisterEvent extends BaseEvent {
}
