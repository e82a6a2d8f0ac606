package cn.org.renvodex;

import android.content.Context;
import android.util.Base64;

import com.jalmetro.utils.common.LogUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request fields for the server: RSA with the server's public key, AES with the shared
 * key. Both keys are settings in the app's resources; the results are Base64 without line breaks.
 */
public class CrbEncryptDecrypt {

    private static final String TAG = "CrbEncryptDecrypt";

    /**
     * @return the Base64 of the RSA/ECB/PKCS1Padding cipher text, or null when encryption fails
     */
    public static String encryptRsa(String plain, Context context) {
        try {
            // The resource holds the key as Base64 of its X.509 (SubjectPublicKeyInfo) bytes.
            byte[] keyBytes = Base64.decode(context.getString(R.string.rsa_public_key), Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding takes 11 bytes, so the UTF-8 text must fit in the modulus size less
            // 11 (245 bytes for a 2048-bit key); longer text throws and returns null.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // A null plain text also ends here, so the caller gets null.
            LogUtil.e(TAG, "encryptRsa: " + e);
            return null;
        }
    }

    /**
     * @return the Base64 of the AES/ECB/PKCS5Padding cipher text, or null when encryption fails
     */
    public static String encryptAes(String plain, Context context) {
        try {
            // The key is the raw UTF-8 bytes of the setting, so it must be 16, 24 or 32 bytes
            // long; any other length throws and returns null.
            byte[] key = context.getString(R.string.aes_key).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e(TAG, "encryptAes: " + e);
            return null;
        }
    }
}
