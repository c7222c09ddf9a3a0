// Stand-in for ShareSDK (cn.sharesdk), a sharing and sign-in service that is not rebuilt. Members the
// app calls only.
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";

    public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
    }
}
