package a.a.a.x5.b.a.sign;

import app.convert.ObjectUtil;
import app.core.lib.runtime.compat.system.array.StringUtil;
import crypto.dsa.BlockCipher;
import app.core.lib.imaging.internal.engine.crypto.KeyedCipher;

/**
 * Signs data with a key and returns the signature as URL-safe Base64 without padding.
 */
public class UrlSafeSigner
{
	/**
	 * The signature is Base64-encoded and then made URL-safe by swapping two characters and
	 * dropping the '=' padding.
	 */
	public static String signUrlSafe(byte[] key, byte[] data)
	{
		BlockCipher cipher = new KeyedCipher(key);
		try
		{
			String sigBase64 = ObjectUtil.toBase64String(cipher.sign(data)).replace("+", "-").replace("/", "_");
			return StringUtil.trimEndChars(sigBase64, '=');
		}
		finally
		{
			// This runs in finally, so the cipher is disposed even when signing or encoding
			// throws.
			cipher.dispose();
		}
	}
}
