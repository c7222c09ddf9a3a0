/*
 * Builds a signature string: decode hex-parses the stored user token and a fixed key, places the
 * UTF-8 bytes of the phone number between them, and passes the joined bytes to sha1, which returns
 * uppercase hex.
 */
package com.garlaren.mingjiu.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garlaren.mingjiu.widget.SystemConsts;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class ThDecode {
    // SHA-1 over token bytes + phone bytes + key bytes, as an uppercase hex string
    public static String decode(Context context, String tel) {
        // Stays empty if UTF-8 encoding fails, so the caller gets "" instead of a hash.
        String sign = "";
        String md5key = "YOUR_HEX_SIGN_KEY";
        String usernumber = tel;
        String usertoken = SystemConsts.USER_TOKEN;
        byte[] stoken = toStringHex(usertoken);
        byte[] smd5key = toStringHex(md5key);

        try {
            byte[] stel = usernumber.getBytes("UTF-8");
            // The bytes are laid out back to back as token, then phone, then key; with a 20-byte
            // token and an 11-digit number, the key starts at offset 31.
            byte[] result = new byte[stoken.length + stel.length + smd5key.length];
            System.arraycopy(stoken, 0, result, 0, stoken.length);
            System.arraycopy(stel, 0, result, stoken.length, stel.length);
            System.arraycopy(smd5key, 0, result, stoken.length + stel.length, smd5key.length);
            sign = sha1(result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        return sign;

    }

    /**
     * Parses hex digit pairs into bytes, so "0aFF" gives {0x0A, (byte)0xFF}; an odd trailing digit
     * is dropped, null or empty input gives an empty array, and an unparsable pair leaves that
     * byte at 0.
     */
    public static byte[] toStringHex(String s) {
        byte[] baKeyword = null;
        if (TextUtils.isEmpty(s)) {
            baKeyword = new byte[0];
        } else {
            baKeyword = new byte[s.length() / 2];
            for (int i = 0; i < baKeyword.length; i++) {
                try {
                    baKeyword[i] = (byte) (0xff & Integer
                            .parseInt(s.substring(i * 2, i * 2 + 2), 16));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return baKeyword;
    }

    public static String sha1(byte[] data) {
        // Returns null for null or empty input, not an empty string.
        if (data == null || data.length == 0) {
            return null;
        }
        String sha1 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(data);
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Signed bytes are lifted into 0..255 and values under 16 get a leading zero, so
                // each byte gives two digits (-1 becomes "ff"), and 20 digest bytes give 40
                // characters.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            sha1 = buf.toString();
            sha1 = sha1.toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sha1;
    }


}
