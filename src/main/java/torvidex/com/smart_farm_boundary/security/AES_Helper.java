/*
 * Turns one AES/CBC/PKCS5Padding ciphertext back into a UTF-8 string.
 */
package torvidex.com.smart_farm_boundary.security;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES_Helper {

	/**
	 * The key must be 16, 24 or 32 bytes and the IV 16; a wrong key or altered ciphertext most
	 * often fails with BadPaddingException rather than returning garbage.
	 */
	public static String decrypt(byte[] ivBytes, byte[] keyBytes, byte[] cipherBytes)
			throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes));
		return new String(cipher.doFinal(cipherBytes), "UTF-8");
	}
}
