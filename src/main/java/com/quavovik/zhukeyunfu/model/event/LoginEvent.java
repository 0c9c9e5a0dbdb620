package com.quavovik.zhukeyunfu.model.event;

/**
 * 登录成功事件
 *
 */

public class LoginEvent extends BaseEvent {

}
