/*
 * Holds the nickname and headimgurl strings, with no logic.
 */
package com.garlaren.mingjiu.bean;

public class WechatUserInfo {

	public String nickname;

	public String headimgurl;

}
