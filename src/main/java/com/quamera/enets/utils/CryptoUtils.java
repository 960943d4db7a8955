/*
 * Builds an RSA public key from hex-encoded exponent and modulus, encrypts UTF-8 text with it, and
 * turns bytes into lowercase hex or a SHA-256 digest into single-line Base64. Every public method
 * is static and reports failure by logging through CommonLogger and returning null, so callers
 * must check results. getHMAC chains the private helpers in order (hash, Base64-encode, strip
 * newlines), and a null from any step flows through to a null result.
 */
package com.quamera.enets.utils;

import android.util.Base64;

import com.google.common.base.Strings;
import com.quamera.enets.logger.CommonLogger;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * Static class to implement crypto algorithms
 */
public final class CryptoUtils {
    private static final String TAG = "CryptoUtils";


    private CryptoUtils() {
    }

    /**
     * Returns a new instance on each call; there is no instance state, as every method is static.
     */
    public static CryptoUtils getInstance() {
        return new CryptoUtils();
    }

    /***
     * Method to extract keys from hex values
     * @param exponentHexStr
     * @param modulusHexStr
     */
    public static PublicKey getRSAPublicKey(String exponentHexStr, String modulusHexStr) {
        // A missing hex string yields null before parsing; malformed hex such as "xyz" throws
        // NumberFormatException in the BigInteger parse, which the catch logs, also yielding null.
        if (Strings.isNullOrEmpty(exponentHexStr)) {
            return null;
        }
        if (Strings.isNullOrEmpty(modulusHexStr)) {
            return null;
        }

        PublicKey publicKey = null;

        try {
            // Radix 16 reads the strings as unsigned hex magnitudes, e.g. exponent "10001" becomes
            // 65537.
            BigInteger exponent = new BigInteger(exponentHexStr, 16);
            BigInteger modulus = new BigInteger(modulusHexStr, 16);

            // The spec constructor takes the modulus first, the reverse of this method's parameter
            // order.
            RSAPublicKeySpec rSAPublicKeySpec = new RSAPublicKeySpec(modulus, exponent);

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(rSAPublicKeySpec);

            CommonLogger.i("Key Length : ", rSAPublicKeySpec.getModulus().bitLength() + "");
        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
        }
        return publicKey;
    }

    /***
     * Method to do RSA encryption of plain text
     * @param plainText
     * @param key
     * @return encrypted bytes
     */
    public static byte[] doRSAEncrypt(String plainText, PublicKey key) {
        if (Strings.isNullOrEmpty(plainText)) {
            return null;
        }
        if (key == null) {
            return null;
        }

        byte[] encryptedBytes = null;

        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding limits the plaintext to the modulus length in bytes minus 11,
            // e.g. 245 UTF-8 bytes for a 2048-bit key; longer input makes doFinal throw, and the
            // method returns null.
            encryptedBytes = cipher.doFinal(plainText.getBytes("UTF-8"));
        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
        }

        return encryptedBytes;
    }

    /***
     * Convert byte array to hex
     * @param data
     */
    public static String byteArrayToHex(byte[] data) {
        // Each byte becomes exactly two lowercase digits; %x renders a negative byte as its
        // unsigned value, so {0x0f, -1} gives "0fff". A null array throws NullPointerException
        // here, since nothing catches it.
        StringBuilder hexString = new StringBuilder(2 * data.length);
        for (byte b : data) {
            hexString.append(String.format("%02x", b));
        }
        return hexString.toString();
    }

    /***
     * Remove new line character
     * @param pStr
     * @return String
     */
    private static String omitNewLine(String pStr) {
        String tmp = null;

        try {
            if (Strings.isNullOrEmpty(pStr)) {
                CommonLogger.e(TAG, "Null String in omitNewLine");
                return null;
            }

            if (pStr.contains("\n")) {
                tmp = pStr.replaceAll("\n", "");
            } else {
                tmp = pStr;
            }

        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
            return null;
        }

        return tmp;
    }

    /***
     * Generate SHA-256 hashed byte array
     * @param bytesToEncrypt
     */
    private static byte[] hashSHA256ToBytes(byte[] bytesToEncrypt) {
        try {

            if (bytesToEncrypt == null || bytesToEncrypt.length == 0) {
                return null;
            }

            MessageDigest md = null;
            md = MessageDigest.getInstance("SHA-256");
            md.update(bytesToEncrypt);
            return md.digest();

        } catch (NoSuchAlgorithmException e) {

            CommonLogger.e(TAG, e.getMessage());

        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
        }

        return null;

    }

    /***
     * Method to encode input byte array to base 64 string
     * @param input
     * @return Base 64 string
     */
    private static String encodeBase64(byte[] input) {
        String encoded_val = null;

        try {

            if (input == null || input.length == 0) {
                return null;
            }

            // Without the NO_WRAP flag, Android's encoder ends its output with a newline, which
            // getHMAC later strips; a 32-byte SHA-256 digest gives 44 characters including one '='
            // pad.
            encoded_val = Base64.encodeToString(input, Base64.NO_CLOSE);

        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
        }

        return encoded_val;
    }

    /***
     * Hash string with SHA-256 and encode the hash as a Base 64 String
     * @param inputText - string to hash
     * @return Base64 encoded hash without new lines
     */
    public static String getHMAC(String inputText) {
        String opText = null;

        try {

            // getBytes uses the platform default charset, unlike the UTF-8 used for encryption; a
            // null inputText throws here and is caught, and an empty one makes the hash step
            // return null, so the result is null.
            byte[] input = inputText.getBytes();
            byte[] shaText = hashSHA256ToBytes(input);
            opText = encodeBase64(shaText);
            opText = omitNewLine(opText);

        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
        }

        return opText;
    }
}
