/*
 * Holds the app key, redirect URL and comma-separated permission scope for an authorization
 * request, plus a coupon-list request code.
 */
package com.garlaren.mingjiu.http;

public interface Constants {
    String APP_KEY = "YOUR_WEIBO_APP_KEY";
    String REDIRECT_URL = "http://www.shop.example/fwu";
    String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    int REQ_COUPON_LIST = 1001;
}
