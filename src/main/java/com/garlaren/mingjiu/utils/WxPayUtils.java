/*
 * Turns an XML payment reply into a PayInfoBean: parseXmlToInfo walks the tags with a pull parser,
 * copies the text of the tags it knows into the bean, and then stamps the current time in seconds.
 */
package com.garlaren.mingjiu.utils;

import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class WxPayUtils {

    public static PayInfoBean parseXmlToInfo(String xmlStr) {
        XmlPullParser parser = Xml.newPullParser();
        // getBytes uses the default charset while the parser is told UTF-8; the two agree on
        // Android, whose default is UTF-8.
        ByteArrayInputStream stream = new ByteArrayInputStream(xmlStr.getBytes());

        PayInfoBean info = new PayInfoBean();

        try {
            parser.setInput(stream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (name.equals("return_msg")) {
                            String msg = parser.nextText();
                            // A return_msg other than OK aborts with null; if the tag is absent,
                            // parsing goes on and a bean is returned.
                            if (!msg.equals("OK")) {
                                return null;
                            }
                        }
                        if (name.equals("appid")) {
                            info.appid = parser.nextText();
                        }
                        if (name.equals("mch_id")) {
                            info.partnerId = parser.nextText();
                        }
                        if (name.equals("prepay_id")) {
                            info.prepayId = parser.nextText();
                        }
                        if (name.equals("nonce_str")) {
                            info.nonceStr = parser.nextText();
                        }
                        if (name.equals("sign")) {
                            info.sign = parser.nextText();
                        }
                        break;
                    default:
                        break;
                }

                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Timestamp in seconds
        info.timestamp = System.currentTimeMillis() + "";
        // The first 10 digits of the millisecond time are the seconds, so 1700000000123 gives
        // 1700000000; this holds while the millisecond count has 13 digits.
        info.timestamp = info.timestamp.substring(0, 10);

        return info;
    }

    public static class PayInfoBean {
        public String appid;
        public String nonceStr;
        /**
         * A fixed value that parsing never sets.
         */
        public String packageName = "Sign=WXPay";

        public String partnerId;
        public String prepayId;
        public String sign;
        public String timestamp;
    }

}
