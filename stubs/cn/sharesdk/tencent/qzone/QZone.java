// Stand-in for ShareSDK (cn.sharesdk), a sharing and sign-in service that is not rebuilt. Members the
// app calls only.
package cn.sharesdk.tencent.qzone;

public class QZone {

    public static final String NAME = "QZone";

    public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
    }
}
