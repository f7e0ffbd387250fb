package cn.obvolio.samplingclient.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Wraps Android's Base64 with DEFAULT flags, so encoded output contains line breaks and a trailing
 * newline. Text is encoded as UTF-8 but decoded with the platform default charset.
 */
public class Base64Util {

    /**
     * 字符串转base64
     */
    public static String strToBase64(String str) {
        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * base64转字符串
     */
    public static String base64ToStr(String str) {
        byte[] bytes = Base64.decode(str, Base64.DEFAULT);
        return new String(bytes);
    }
    /*把byte[]进行base64加密*/
    public static String encode(byte[] o){
        return  Base64.encodeToString(o,Base64.DEFAULT);
    }
    /*把str进行base64解密，输出byte[]*/
    public static byte[] decode(String o){
        return  Base64.decode(o,Base64.DEFAULT);
    }


}
