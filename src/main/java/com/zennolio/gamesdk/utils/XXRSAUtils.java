package com.zennolio.gamesdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA encryption (PKCS#1 v1.5) of device data for the server, with the SDK's public key. */
public class XXRSAUtils {
    /** X.509 public key, 1024 bit; the server holds the private half. */
    private static final String DEFAULT_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCkY38ENNX7y9JkiVWYiS8/HOYkKWhLiZ2qeuFNQwbppx/zqqAojBY+"
            + "Eoq87jyo/3fRTKGIHBF0yG2CRgI7iwGFICtmy5g58A1f8eECE1t4BmNj707QCJw+QNlm6ctFJfcQDbmo+baTB4QW7lgm"
            + "aOwB4YW3cwEe6EiOPxx4gSmlbQIDAQAB";
    /** Largest plain block for a 1024-bit key with PKCS#1 padding. */
    private static final int BLOCK = 117;

    /** Encrypts the UTF-8 text block by block and returns the Base64 of the cipher text. */
    public static String encryptWithDefault(String text) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.decode(DEFAULT_PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < plain.length; off += BLOCK) {
            out.write(cipher.doFinal(plain, off, Math.min(BLOCK, plain.length - off)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
