package nl.veltabex.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Obfuscates stored values with AES. The cipher key is derived from the salt, the package name and
 * the device id, so a stored value reads back only on the device and in the package that wrote it.
 */
public class SaltedDeviceKey {
	private static final byte[] IV = new byte[16];
	// Prefixed to every plain value, so a value that was not written by this key is recognised.
	private static final String HEADER = "SaltedDeviceKey|";

	private final Cipher encryptor;
	private final Cipher decryptor;

	public SaltedDeviceKey(byte[] salt, String packageName, String deviceId) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			// 1024 rounds, 256-bit output used directly as the AES key; a change to salt, package
			// or device id makes stored values unreadable.
			SecretKey derived = factory.generateSecret(new PBEKeySpec((packageName + deviceId).toCharArray(), salt, 1024, 256));
			SecretKey secret = new SecretKeySpec(derived.getEncoded(), "AES");
			encryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
			encryptor.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(IV));
			decryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
			decryptor.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(IV));
		} catch (GeneralSecurityException e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}

	/** The name the value is stored under is folded in, so values cannot be moved between names. */
	public synchronized String obfuscate(String original, String name) {
		try {
			return Base64.encodeToString(encryptor.doFinal((HEADER + name + original).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}

	/** Returns null when the value was not obfuscated by this key under this name. */
	public synchronized String unobfuscate(String obfuscated, String name) {
		try {
			// A value from another key or a corrupt value mostly fails the padding check here; the
			// prefix check below catches the rest.
			String plain = new String(decryptor.doFinal(Base64.decode(obfuscated, Base64.DEFAULT)), StandardCharsets.UTF_8);
			// Strips the header and the name: HEADER + "lastResponse" + "0" gives "0".
			return plain.startsWith(HEADER + name) ? plain.substring(HEADER.length() + name.length()) : null;
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return null;
		}
	}
}
