// Stand-in for ShareSDK (cn.sharesdk), a sharing and sign-in service that is not rebuilt. Members the
// app calls only.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
    }
}
