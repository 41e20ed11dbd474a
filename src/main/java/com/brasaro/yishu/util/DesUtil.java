package com.brasaro.yishu.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 支付数据的 DES 加密(CBC/PKCS5Padding),结果为 Base64。
 */
public class DesUtil {

    /**
     * 密钥或向量不可用时返回空串,服务器因此拒绝该支付。
     */
    public static String encrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("utf-8"))),
                    new IvParameterSpec(iv.getBytes("utf-8")));
            return Base64.encodeToString(cipher.doFinal(data.getBytes("utf-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
