/*
 * Builds an HMAC-style keyed hash from a BlockCipher used as a digest, with data fed through
 * CipherPipe's processBytes and doFinal. The constructor sets the inherited key and blockSize,
 * then reset builds the 64-byte inner and outer pads. The inner pad goes into the cipher before
 * the first data, and doFinal finishes that inner hash before hashing the outer pad and the inner
 * result.
 */
package a.a.a.x5.b.a.asn1;

import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import crypto.dsa.BlockCipher;
import crypto.dsa.CipherPipe;

public class Hmac
	extends CipherPipe
{
	private BlockCipher cipher;
	private byte[] ipad;
	private byte[] opad;

	public Hmac(BlockCipher cipher, byte[] rgbKey)
	{
		this.cipher = cipher;

		blockSize = this.cipher.getBlockSize();

		// Keys over 64 bytes are first reduced with digestKey; others are used as given.
		if (rgbKey.length > 64)
		{
			key = this.cipher.digestKey(rgbKey);
		}
		else
		{
			key = ValueConverter.castTo(SystemArray.wrapVector(rgbKey).copy(), byte[].class);
		}

		reset();
	}

	private void initPads()
	{
		ipad = new byte[64];
		opad = new byte[64];

		// The key must be at most 64 bytes to fit the pads. Positions past the key get the bare
		// constants, the same as XOR with a zero byte.
		for (int i = 0; i < key.length; ++i)
		{
			ipad[i] = (byte) (0x36 ^ (key[i] & 0xFF));
			opad[i] = (byte) (0x5C ^ (key[i] & 0xFF));

		}

		for (int i = key.length; i < 64; ++i)
		{
			ipad[i] = 0x36;
			opad[i] = 0x5c;
		}
	}

	private boolean initialized;

	@Override
	protected final void processBytes(byte[] buffer, int offset, int count)
	{
		// initialized is cleared by reset, so the inner pad goes in once per message, ahead of any
		// data.
		if (!initialized)
		{
			cipher.processBlock(ipad, 0, ipad.length, ipad, 0);
			initialized = true;
		}

		cipher.processBlock(buffer, offset, count, buffer, offset);
	}

	@Override
	protected final byte[] doFinal()
	{
		// With no data ever written, the inner hash covers the inner pad alone.
		if (!initialized)
		{
			cipher.processBlock(ipad, 0, ipad.length, ipad, 0);
			initialized = true;
		}

		cipher.update(new byte[]{}, 0, 0);
		byte[] tmp = cipher.finish();
		cipher.reset();
		cipher.processBlock(opad, 0, opad.length, opad, 0);
		cipher.update(tmp, 0, tmp.length);
		reset();

		return cipher.finish();
	}

	@Override
	public void reset()
	{
		cipher.reset();
		initPads();
		initialized = false;
	}
}
