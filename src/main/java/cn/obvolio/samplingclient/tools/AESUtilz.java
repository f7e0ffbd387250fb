/*
 * Turns Base64 ciphertext back into text with AES in CBC mode under a fixed key and IV, and offers
 * Base64 and hex-to-byte helpers.
 */
package cn.obvolio.samplingclient.tools;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class AESUtilz {

    private static final String key = "AES_KEY_16_BYTES";
    private static final String iv = "ASDFGH0123456789";

    static {
        // Registers Bouncy Castle once when the class loads so that the PKCS7Padding
        // transformation can resolve; a failure is only printed.
        try {
            Security.addProvider(new BouncyCastleProvider());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*AES/CBC/PKCS7Padding解密，失败时返回null*/
    public static String decryptAES(
        String src) throws Exception {
        // Any failure, from bad Base64 to a padding error, becomes a null return, so callers must
        // check for null rather than catch.
        try {
            byte[] encrypted1 = decode(src);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");//"算法/模式/补码方式"
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes("UTF-8"));

            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

            byte[] original = cipher.doFinal(encrypted1);
            // Decoded bytes become text in the platform default charset, and leading and trailing
            // whitespace is then trimmed.
            String originalHex = new String(original).trim();
            return originalHex;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    /*把byte[]进行base64加密*/
    public static String encode(byte[] o){
    return  new String(Base64Util.encode(o));
    }
    /*把str进行base64解密，输出byte[]*/
    public static byte[] decode(String o){
        return  Base64Util.decode(o);
    }

    public static byte[] hex2byte(String in) {
        String str = in.replace(" ","").toUpperCase();
        char[] bs = str.toCharArray();
        // An odd trailing character is dropped. For example, "0a ff" becomes "0AFF", which gives
        // 0*16+10=10 and 15*16+15=255, stored as 0x0A and 0xFF.
        int len = str.length() / 2;
        byte[] inBytes = new byte[len];
        for (int i = 0; i < len; i++) {
            int index = i * 2;
            inBytes[i] = (byte) ((byte) ("0123456789ABCDEF".indexOf(bs[index]) * 16 + "0123456789ABCDEF".indexOf(bs[index + 1])) & 0xff);
        }
        return inBytes;
    }

}
