/*
 * Holds the access_token and openid strings, with no logic.
 */
package com.garlaren.mingjiu.bean;

public class WechatResult{

    public String access_token;
    public String openid;
}
