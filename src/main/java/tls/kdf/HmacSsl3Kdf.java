/*
 * Derives SSL 3.0 secrets and record MACs for a cipher suite from MD5 and SHA-1 on the owning
 * connection. setKey turns the raw pre-master input into a 48-byte master secret. close expands
 * that master secret into a key block and stores MAC secrets, write keys and IVs on the
 * connection. computeMac and encryptFragment each MAC one record using the pad arrays filled in
 * the constructor. setKey must run before close, because close reads the master secret that setKey
 * stores.
 */
package tls.kdf;

import a.a.a.x5.b.a.cipher.ClientConnectionState;
import a.a.a.x5.b.a.cipher.SessionCache;
import app.convert.ArrayCopy;
import app.convert.ArrayView;
import app.convert.CharCategories;
import app.core.lib.runtime.compat.system.array.StringUtil;
import encoding.unicode.TextEncoding;
import crypto.dsa.BlockCipher;
import crypto.dsa.Md5Digest;
import crypto.dsa.Sha1Digest;
import app.value.ValueConverter;

final class HmacSsl3Kdf extends CipherSuite {
	private byte[] innerPad;
	private byte[] outerPad;
	private byte[] recordHeader;

	public HmacSsl3Kdf(short id, String name, int keyBits, int blockBits, int algorithm, boolean explicitIv,
			boolean aeadCipher, byte macLength, byte fixedIvLen, short version, byte sigBits, byte tagLen) {
		super(id, name, keyBits, blockBits, algorithm, explicitIv, aeadCipher, macLength, fixedIvLen, version, sigBits,
				tagLen);

		// Pads are 48 bytes when blockBits is 0 and 40 otherwise, the two SSL 3.0 MAC pad lengths;
		// inner bytes are 0x36 and outer bytes 0x5C.
		int padLen = (blockBits == 0) ? 48 : 40;
		innerPad = new byte[padLen];
		outerPad = new byte[padLen];
		for ( int i = 0; i < padLen; i++) {
			innerPad[i] = (byte)0x36;
			outerPad[i] = (byte)0x5C;
		}
	}

	// outer(secret + inner(prefix + secret + seed))
	private static byte[] ssl3Block(byte[] ms, String prefix, byte[] seed) {
		// MD5 is the outer hash and SHA-1 the inner one, so every block is 16 bytes; for prefix
		// "BB" SHA-1 covers "BB", the secret and the seed, then MD5 covers the secret and that
		// 20-byte result.
		BlockCipher digest = Md5Digest.create();
		BlockCipher hash = Sha1Digest.create();

		BufferedDataStream working = new BufferedDataStream();
		working.writeBytes(TextEncoding.getDefault().encode(prefix));
		working.writeBytes(ms);
		working.writeBytes(seed);

		byte[] hashOut = hash.computeHash(working.toByteArray(), 0, ValueConverter.toInt(working.size(), 11));

		// The same buffer is rewound so the outer round writes the secret and the SHA-1 result
		// from its start.
		working.rewind();
		working.writeBytes(ms);
		working.writeBytes(hashOut);
		byte[] hashOut2 = digest.computeHash(working.toByteArray(), 0, ValueConverter.toInt(working.size(), 11));
		working.rewind();
		return hashOut2;
	}

	@Override
	public final void setKey(byte[] raw) {
		BufferedDataStream master = new BufferedDataStream();

		// Blocks for "A", "BB" and "CCC" are joined in that order, giving 3 × 16 = 48 bytes of
		// master secret; all three use the client-then-server random.
		byte[] block = ssl3Block(raw, "A", getConnection().getClientServerRandom());
		master.writeBytes(block);

		block = ssl3Block(raw, "BB", getConnection().getClientServerRandom());
		master.writeBytes(block);

		block = ssl3Block(raw, "CCC", getConnection().getClientServerRandom());
		master.writeBytes(block);

		getConnection().setMasterSecret(master.toByteArray());
	}

	@Override
	public final byte[] computeMac(byte contentType, byte[] data) {
		// The secret comes from the pending-read state's write buffer, and the result is
		// hash(secret, outer pad, hash(secret, inner pad, header, data)).
		BlockCipher hash = createCipher();
		byte[] key = getConnection().getPendingRead().getWriteBuffer();
		hash.update(key, 0, key.length, key, 0);
		hash.update(innerPad, 0, innerPad.length, innerPad, 0);

		if (recordHeader == null) {
			// Allocated once and reused, so each call rewrites all 11 bytes: an 8-byte sequence at
			// 0, the content type at 8 and a 2-byte length at 9.
			recordHeader = new byte[11];
		}

		// On a client-side connection this uses getSequence while encryptFragment uses
		// getTimestamp, and the reverse otherwise, so the two methods never draw on the same
		// counter.
		long sequence = ValueConverter.isInstanceOf(getConnection(),
				ClientConnectionState.class) ? getConnection()
				.getSequence() : getConnection().getTimestamp();

		CipherSuite.writeLong(recordHeader, 0, sequence);
		recordHeader[8] = contentType;
		CipherSuite.writeShort(recordHeader, 9, ValueConverter.toShort(data.length, 9));

		hash.update(recordHeader, 0, recordHeader.length, recordHeader, 0);
		hash.update(data, 0, data.length, data, 0);
		// Empty doFinal finishes the inner hash, and the reset below makes the outer round start
		// from an empty state.
		hash.doFinal(CipherSuite.EMPTY_BYTES, 0, 0);
		byte[] output = hash.getOutput();

		hash.reset();
		hash.update(key, 0, key.length, key, 0);
		hash.update(outerPad, 0, outerPad.length, outerPad, 0);
		hash.update(output, 0, output.length, output, 0);
		hash.doFinal(CipherSuite.EMPTY_BYTES, 0, 0);
		return hash.getOutput();
	}

	@Override
	public final byte[] encryptFragment(byte contentType, byte[] data) {
		// Mirrors computeMac with the current-read state's read buffer as the secret and the
		// swapped counter choice; the return value is a MAC, not ciphertext.
		BlockCipher mac = createCipher();
		byte[] k = getConnection().getCurrentRead().getReadBuffer();
		mac.update(k, 0, k.length, k, 0);
		mac.update(innerPad, 0, innerPad.length, innerPad, 0);

		if (recordHeader == null)
			recordHeader = new byte[11];

		long seq = ValueConverter.isInstanceOf(getConnection(), ClientConnectionState.class) ? getConnection()
				.getTimestamp() : getConnection().getSequence();

		CipherSuite.writeLong(recordHeader, 0, seq);
		recordHeader[8] = contentType;
		CipherSuite.writeShort(recordHeader, 9, ValueConverter.toShort(data.length, 9));

		mac.update(recordHeader, 0, recordHeader.length, recordHeader, 0);
		mac.update(data, 0, data.length, data, 0);
		mac.doFinal(CipherSuite.EMPTY_BYTES, 0, 0);
		byte[] digest = mac.getOutput();

		mac.reset();
		mac.update(k, 0, k.length, k, 0);
		mac.update(outerPad, 0, outerPad.length, outerPad, 0);
		mac.update(digest, 0, digest.length, digest, 0);
		mac.doFinal(CipherSuite.EMPTY_BYTES, 0, 0);
		return mac.getOutput();
	}

	@Override
	public final void close() {
		BufferedDataStream ks = new BufferedDataStream();
		char tag = 'A';
		int loops = 1;

		// Labels run "A", "BB", "CCC", ... until the key block is long enough.
		while (ks.size() < getOverhead()) {
			String label = StringUtil.EMPTY;
			for ( int i = 0; i < loops; i++) {
				label = StringUtil.concat(label, CharCategories.toStringOf(tag));
			}

			// The key block uses the server-then-client random, the opposite order from setKey.
			byte[] block = ssl3Block(getConnection().getMasterSecret(), label, getConnection().getServerClientRandom());
			// The last block is cut so the stream ends at exactly getOverhead() bytes: with 104
			// needed, six blocks give 96 and the seventh ("GGGGGGG") adds only 8.
			int toWrite = (ks.size() + block.length > getOverhead()) ? getOverhead()
					- ValueConverter.toInt(Long.valueOf(ks.size()), 11) : block.length;
			ks.write(block, 0, toWrite);

			tag++;
			loops++;
		}

		// Slices are read in a fixed order: two MAC secrets of getHashSize bytes, client then
		// server keys of getVersionMajor bytes, then two IVs of getTagSize bytes; reordering any
		// read shifts every later value.
		BufferedDataStream keyStore = new BufferedDataStream(ks.toByteArray());

		getConnection().getPendingWrite().setWriteBuffer(keyStore.readArray(getHashSize()));
		getConnection().getPendingWrite().setReadBuffer(keyStore.readArray(getHashSize()));
		getConnection().setClientWriteKey(keyStore.readArray(ValueConverter.toInt(getVersionMajor(), 6)));
		getConnection().setServerWriteKey(keyStore.readArray(ValueConverter.toInt(getVersionMajor(), 6)));

		if (!isExplicitIv()) {
			// A tag size of 0 stores empty IVs instead of reading more of the key block.
			if (ValueConverter.toInt(Byte.valueOf(getTagSize()), 6) != 0) {
				getConnection().setClientWriteIv(keyStore.readArray(ValueConverter.toInt(getTagSize(), 6)));
				getConnection().setServerWriteIv(keyStore.readArray(ValueConverter.toInt(getTagSize(), 6)));
			} else {
				getConnection().setClientWriteIv(CipherSuite.EMPTY_BYTES);
				getConnection().setServerWriteIv(CipherSuite.EMPTY_BYTES);
			}
		} else {
			// Final write keys and IVs are hashed from the key block secrets and the randoms.
			BlockCipher digest = Md5Digest.create();

			// Scratch output buffer sized in bytes from the digest's block bits; it only receives
			// update output.
			byte[] compiled = new byte[digest.getBlockBits() >> 3];

			digest.update(getConnection().getClientWriteKey(), 0, getConnection().getClientWriteKey().length,
					compiled, 0);

			// The client key is MD5 over the key-block client key and the client-then-server
			// random, cut to getVersionMinor bytes; the server key below uses the
			// server-then-client random.
			digest.doFinal(getConnection().getClientServerRandom(), 0, getConnection().getClientServerRandom().length);

			byte[] clientKey = new byte[getVersionMinor()];
			byte[] digestOut = digest.getOutput();
			ArrayCopy.copy(ArrayView.wrap(digestOut), 0, ArrayView.wrap(clientKey), 0,
					ValueConverter.toInt(getVersionMinor(), 6));

			digest.reset();
			digest.update(getConnection().getServerWriteKey(), 0, getConnection().getServerWriteKey().length,
					compiled, 0);

			digest.doFinal(getConnection().getServerClientRandom(), 0, getConnection().getServerClientRandom().length);

			byte[] serverKey = new byte[getVersionMinor()];
			digestOut = digest.getOutput();
			ArrayCopy.copy(ArrayView.wrap(digestOut), 0, ArrayView.wrap(serverKey), 0,
					ValueConverter.toInt(getVersionMinor(), 6));

			getConnection().setClientWriteKey(clientKey);
			getConnection().setServerWriteKey(serverKey);

			// IVs are MD5 of the randoms alone, cut to getTagSize bytes, using the same random
			// order as the keys.
			if (ValueConverter.toInt(getTagSize(), 6) > 0) {
				digest.reset();
				byte[] clientIv = digest.computeHash(getConnection().getClientServerRandom(), 0, getConnection().getClientServerRandom().length);
				getConnection().setClientWriteIv(new byte[getTagSize()]);
				ArrayCopy.copy(ArrayView.wrap(clientIv), 0, ArrayView.wrap(getConnection()
						.getClientWriteIv()), 0, ValueConverter.toInt(getTagSize(), 6));

				digest.reset();
				byte[] serverIv = digest.computeHash(getConnection().getServerClientRandom(), 0, getConnection().getServerClientRandom().length);
				getConnection().setServerWriteIv(new byte[getTagSize()]);
				ArrayCopy.copy(ArrayView.wrap(serverIv), 0, ArrayView.wrap(getConnection()
						.getServerWriteIv()), 0, ValueConverter.toInt(getTagSize(), 6));
			} else {
				getConnection().setClientWriteIv(CipherSuite.EMPTY_BYTES);
				getConnection().setServerWriteIv(CipherSuite.EMPTY_BYTES);
			}
		}

		// Runs only after every key and IV has been stored on the connection.
		SessionCache.restoreSession(getConnection());
		keyStore.rewind();
		ks.rewind();
	}
}
