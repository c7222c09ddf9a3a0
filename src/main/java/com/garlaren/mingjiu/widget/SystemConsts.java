package com.garlaren.mingjiu.widget;

/**
 * 系统常量
 */
public class SystemConsts {
	/** 用户令牌（十六进制），ThDecode 签名时放在手机号前；未设置时为空 */
	public static String USER_TOKEN = "";
}
