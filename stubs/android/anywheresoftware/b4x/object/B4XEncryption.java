// Stands in for the B4X B4XEncryption library: AES/CBC/PKCS5 with a key derived from the password
// (PBKDF2, random salt) and a random IV; the output is salt + IV + cipher text.
package anywheresoftware.b4x.object;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class B4XEncryption {
	private static final int SALT = 16, IV = 16;

	public byte[] Encrypt(byte[] data, String password) throws GeneralSecurityException {
		byte[] out = new byte[SALT + IV];
		new SecureRandom().nextBytes(out);
		byte[] body = cipher(Cipher.ENCRYPT_MODE, password, out).doFinal(data);
		byte[] all = Arrays.copyOf(out, SALT + IV + body.length);
		System.arraycopy(body, 0, all, SALT + IV, body.length);
		return all;
	}

	public byte[] Decrypt(byte[] data, String password) throws GeneralSecurityException {
		if (data.length < SALT + IV + 16)
			throw new GeneralSecurityException("Encrypted data is too short");
		return cipher(Cipher.DECRYPT_MODE, password, data).doFinal(data, SALT + IV, data.length - SALT - IV);
	}

	private static Cipher cipher(int mode, String password, byte[] saltAndIv) throws GeneralSecurityException {
		byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
				password.toCharArray(), Arrays.copyOf(saltAndIv, SALT), 10000, 128)).getEncoded();
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(saltAndIv, SALT, IV));
		return c;
	}
}
