// Stand-in for ShareSDK (cn.sharesdk), a sharing and sign-in service that is not rebuilt. Members the
// app names only.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
