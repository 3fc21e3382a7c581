package com.calrenix.wawa.event;

//登录成功后发送，登录页收到后关闭
public class LoginSuccessEvent {

}
