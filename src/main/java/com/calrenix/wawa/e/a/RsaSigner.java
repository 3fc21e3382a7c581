/*
 * Produces a Base64 SHA1withRSA signature over a string's UTF-8 bytes. The private key is given as
 * Base64 PKCS8 text, which Base64Codec decodes.
 */
package com.calrenix.wawa.e.a;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    /**
     * 用 base64 编码的 PKCS8 私钥做 SHA1WithRSA 签名
     *
     * @return base64 编码的签名，失败返回null
     */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            return Base64Codec.encode(signed);
        } catch (Exception e) {
            // Any failure, such as a key that is not valid Base64 or not an RSA PKCS8 key, is
            // printed and turned into a null return.
            e.printStackTrace();
        }
        return null;
    }
}
