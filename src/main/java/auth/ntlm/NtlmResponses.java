/*
 * Computes the 24-byte LM and NTLM v1 responses that Type3Message places in its AUTHENTICATE
 * message. lmResponse builds a 16-byte hash by DES-encrypting a constant block under two keys
 * taken from the uppercased, padded password; ntlmResponse takes the MD4 digest of the UTF-16LE
 * password instead. Both hashes then go through response, which cuts 21 zero-padded bytes into
 * three 7-byte keys for des, each encrypting the 8-byte challenge. The class holds no state.
 */
package auth.ntlm;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Locale;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The NTLM v1 and LM challenge responses (MS-NLMP 3.3.1): a 16-byte hash of the password,
 * padded to 21 bytes, cut into three DES keys that each encrypt the server challenge.
 */
final class NtlmResponses
{
	/**
	 * The constant 8-byte block that each half of the LM password encrypts.
	 */
	private static final byte[] LM_MAGIC = "KGS!@#$%".getBytes(StandardCharsets.US_ASCII);

	private NtlmResponses()
	{
	}

	static byte[] lmResponse(String password, byte[] challenge)
	{
		// The uppercased password is cut to 14 ASCII bytes and shorter ones are zero-padded; null
		// counts as empty, and characters outside ASCII become '?' through getBytes.
		byte[] pwd = new byte[14];
		byte[] upper = (password == null ? "" : password.toUpperCase(Locale.ROOT)).getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(upper, 0, pwd, 0, Math.min(14, upper.length));
		byte[] hash = new byte[16];
		// Bytes 0..6 and 7..13 each act as a 56-bit DES key for one half of the hash.
		System.arraycopy(des(pwd, 0, LM_MAGIC), 0, hash, 0, 8);
		System.arraycopy(des(pwd, 7, LM_MAGIC), 0, hash, 8, 8);
		return response(hash, challenge);
	}

	static byte[] ntlmResponse(String password, byte[] challenge)
	{
		byte[] hash = md4((password == null ? "" : password).getBytes(StandardCharsets.UTF_16LE));
		return response(hash, challenge);
	}

	private static byte[] response(byte[] hash, byte[] challenge)
	{
		// The last five bytes stay zero, so the keys start at offsets 0, 7 and 14 and the third
		// uses two hash bytes plus padding.
		byte[] keys = new byte[21];
		System.arraycopy(hash, 0, keys, 0, 16);
		byte[] result = new byte[24];
		// challenge must hold at least 8 bytes; each key's ciphertext fills 8 of the 24 output
		// bytes.
		for (int i = 0; i < 3; i++)
			System.arraycopy(des(keys, i * 7, challenge), 0, result, i * 8, 8);
		return result;
	}

	/** DES-encrypts one 8-byte block with the 56-bit key at key[offset..offset+7). */
	private static byte[] des(byte[] key, int offset, byte[] block)
	{
		// Spreads the 56 key bits over 8 bytes, seven bits each in the top positions: k[i] takes
		// the low i bits of byte i-1 and the high 8-i bits of byte i.
		byte[] k = new byte[8];
		k[0] = key[offset];
		for (int i = 1; i < 7; i++)
			k[i] = (byte) (((key[offset + i - 1] & 0xff) << (8 - i)) | ((key[offset + i] & 0xff) >>> i));
		k[7] = (byte) (key[offset + 6] << 1);
		// Bit 0 of each byte is then set so the byte has odd parity; e.g. 0x00 becomes 0x01 while
		// 0x02 stays 0x02.
		for (int i = 0; i < 8; i++)
		{
			int b = k[i] & 0xfe;
			k[i] = (byte) (Integer.bitCount(b) % 2 == 0 ? b | 1 : b);
		}
		try
		{
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DES"));
			return cipher.doFinal(block, 0, 8);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException("DES is not available", e);
		}
	}

	/** MD4 message digest (RFC 1320). */
	static byte[] md4(byte[] input)
	{
		// The padded length leaves room for the 0x80 marker and the 8-byte bit count; e.g. 10
		// input bytes give (18/64+1)*64 = 64, while 56 bytes give 128.
		int length = ((input.length + 8) / 64 + 1) * 64;
		byte[] data = new byte[length];
		System.arraycopy(input, 0, data, 0, input.length);
		data[input.length] = (byte) 0x80;
		// The message length in bits, stored little-endian in the last 8 bytes.
		long bits = (long) input.length * 8;
		for (int i = 0; i < 8; i++)
			data[length - 8 + i] = (byte) (bits >>> (8 * i));
		int a = 0x67452301, b = 0xefcdab89, c = 0x98badcfe, d = 0x10325476;
		int[] x = new int[16];
		for (int block = 0; block < length; block += 64)
		{
			// Each 64-byte block becomes 16 little-endian words.
			for (int i = 0; i < 16; i++)
				x[i] = (data[block + i * 4] & 0xff) | ((data[block + i * 4 + 1] & 0xff) << 8)
						| ((data[block + i * 4 + 2] & 0xff) << 16) | ((data[block + i * 4 + 3] & 0xff) << 24);
			int aa = a, bb = b, cc = c, dd = d;
			int[] s1 = { 3, 7, 11, 19 };
			// Rotating the registers after each step lets one loop body serve all 16 steps of the
			// round, with a always the register being updated.
			for (int i = 0; i < 16; i++)
			{
				int t = a + ((b & c) | (~b & d)) + x[i];
				t = Integer.rotateLeft(t, s1[i % 4]);
				a = d; d = c; c = b; b = t;
			}
			int[] s2 = { 3, 5, 9, 13 };
			for (int i = 0; i < 16; i++)
			{
				// Round 2 visits the words in column order: 0, 4, 8, 12, 1, 5, and so on.
				int k = (i % 4) * 4 + i / 4;
				int t = a + ((b & c) | (b & d) | (c & d)) + x[k] + 0x5a827999;
				t = Integer.rotateLeft(t, s2[i % 4]);
				a = d; d = c; c = b; b = t;
			}
			int[] s3 = { 3, 9, 11, 15 };
			int[] k3 = { 0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3, 11, 7, 15 };
			for (int i = 0; i < 16; i++)
			{
				int t = a + (b ^ c ^ d) + x[k3[i]] + 0x6ed9eba1;
				t = Integer.rotateLeft(t, s3[i % 4]);
				a = d; d = c; c = b; b = t;
			}
			// Adds the block's starting values back in, chaining each block into the next.
			a += aa; b += bb; c += cc; d += dd;
		}
		byte[] digest = new byte[16];
		int[] state = { a, b, c, d };
		// The digest is the four state words written little-endian, a first.
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				digest[i * 4 + j] = (byte) (state[i] >>> (8 * j));
		return digest;
	}
}
