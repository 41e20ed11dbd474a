/*
 * Builds an RSA public key from decimal modulus and exponent strings and encrypts data with it
 * block by block, returning a single Base64 string of the joined cipher blocks.
 */
package com.brasaro.yishu.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * 服务器 RSA 公钥加密(令牌参数与签名头)。
 */
public class RSASign {

    /**
     * 公钥由十进制的模与指数构成。
     */
    public static PublicKey getPublicKey(String modulus, String exponent) throws Exception {
        RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus), new BigInteger(exponent));
        return KeyFactory.getInstance("RSA").generatePublic(spec);
    }

    /**
     * RSA/ECB/PKCS1Padding 分段加密(每段不超过密钥长度减 11 字节),结果为 Base64。
     */
    public static String encrypt(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 padding takes 11 bytes of each block: a 1024-bit modulus allows 128 - 11 = 117
        // input bytes per block.
        int block = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            // Every block yields a full modulus-sized output, so 200 bytes under a 1024-bit key go
            // in as 117 + 83 and come out as 2 × 128 = 256 bytes.
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
