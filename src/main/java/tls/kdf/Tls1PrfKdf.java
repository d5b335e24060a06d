/*
 * Derives TLS 1.0-style secrets and record MACs through tlsPrf and the suite's read and write
 * ciphers. setKey stores a 48-byte master secret. close expands it with the "key expansion" label
 * into MAC secrets, write keys and IVs on the connection. computeMac and encryptFragment each MAC
 * a single record. Both MAC methods hold one lock because they share the 13-byte header buffer.
 */
package tls.kdf;

import a.a.a.x5.b.a.cipher.ClientConnectionState;
import a.a.a.x5.b.a.cipher.SessionCache;
import app.convert.ArrayCopy;
import app.convert.ArrayView;
import crypto.dsa.BlockCipher;
import app.value.ValueConverter;

final class Tls1PrfKdf extends CipherSuite {
	private Object lock;
	private byte[] recordHeader;

	public Tls1PrfKdf(short id, String name, int keyBits, int blockBits, int algorithm, boolean explicitIv,
			boolean aeadCipher, byte macLength, byte fixedIvLen, short version, byte sigBits, byte tagLen) {
		super(id, name, keyBits, blockBits, algorithm, explicitIv, aeadCipher, macLength, fixedIvLen, version, sigBits,
				tagLen);
		this.lock = new Object();
	}

	@Override
	public final void setKey(byte[] raw) {
		getConnection().setMasterSecret(new byte[raw.length]);
		// The master secret is always 48 bytes from the "master secret" label and the
		// client-then-server random, whatever the length of raw.
		getConnection().setMasterSecret(
				tlsPrf(raw, "master secret", getConnection().getClientServerRandom(), 48));
	}

	@Override
	public final byte[] computeMac(byte contentType, byte[] data) {
		// The lock makes filling the header and running the cipher one step, since recordHeader is
		// shared with encryptFragment.
		synchronized (lock) {
			if (recordHeader == null) {
				recordHeader = new byte[13];
			}

			// The counter choice is the reverse of encryptFragment's, so the two methods never
			// hash the same counter on one connection.
			long seq = ValueConverter.isInstanceOf(getConnection(),
					ClientConnectionState.class) ? getConnection()
					.getSequence() : getConnection().getTimestamp();

			// Header layout: 8-byte sequence at 0, type at 8, 2-byte version at 9, 2-byte length
			// at 11.
			CipherSuite.writeLong(recordHeader, 0, seq);
			recordHeader[8] = contentType;
			CipherSuite.writeShort(recordHeader, 9, getConnection().getPreferredVersion());
			CipherSuite.writeShort(recordHeader, 11, ValueConverter.toShort(data.length, 9));
			// The read cipher takes the header, then the data, and is finished with empty input;
			// its output is the MAC.
			BlockCipher crypt = getReadCipher();
			crypt.update(recordHeader, 0, recordHeader.length, recordHeader, 0);
			crypt.update(data, 0, data.length, data, 0);
			crypt.doFinal(CipherSuite.EMPTY_BYTES, 0, 0);
			return crypt.getOutput();
		}
	}

	@Override
	public final byte[] encryptFragment(byte contentType, byte[] data) {
		synchronized (lock) {
			if (recordHeader == null) {
				recordHeader = new byte[13];
			}

			long seq = ValueConverter.isInstanceOf(getConnection(),
					ClientConnectionState.class) ? getConnection()
					.getTimestamp() : getConnection().getSequence();

			CipherSuite.writeLong(recordHeader, 0, seq);
			recordHeader[8] = contentType;
			CipherSuite.writeShort(recordHeader, 9, getConnection().getPreferredVersion());
			CipherSuite.writeShort(recordHeader, 11, ValueConverter.toShort(data.length, 9));

			// Uses the same header as computeMac but hashes it through the write cipher, with the
			// opposite counter choice.
			BlockCipher crypt = getWriteCipher();
			crypt.update(recordHeader, 0, recordHeader.length, recordHeader, 0);
			crypt.update(data, 0, data.length, data, 0);
			crypt.doFinal(CipherSuite.EMPTY_BYTES, 0, 0);

			return crypt.getOutput();
		}
	}

	@Override
	public final void close() {
		// The key block is exactly getOverhead() bytes from the server-then-client random. It is
		// read in a fixed order: two MAC secrets, two keys of getVersionMajor bytes, then IVs when
		// they are not explicit.
		BufferedDataStream stream = new BufferedDataStream(tlsPrf(
				getConnection().getMasterSecret(), "key expansion", getConnection().getServerClientRandom(),
				getOverhead()));

		getConnection().getPendingWrite().setWriteBuffer(
				stream.readArray(getHashSize()));
		getConnection().getPendingWrite().setReadBuffer(
				stream.readArray(getHashSize()));
		getConnection().setClientWriteKey(
				stream.readArray(ValueConverter.toInt(getVersionMajor(), 6)));
		getConnection().setServerWriteKey(
				stream.readArray(ValueConverter.toInt(getVersionMajor(), 6)));

		if (!isExplicitIv()) {
			if ((ValueConverter.toInt(Byte.valueOf(getTagSize()), 6)) != 0) {
				getConnection().setClientWriteIv(
						stream.readArray((ValueConverter.toInt(getTagSize(), 6))));
				getConnection().setServerWriteIv(
						stream.readArray((ValueConverter.toInt(getTagSize(), 6))));
			} else {
				getConnection().setClientWriteIv(CipherSuite.EMPTY_BYTES);
				getConnection().setServerWriteIv(CipherSuite.EMPTY_BYTES);
			}
		} else {
			// In the explicit-IV branch the key-block keys become PRF secrets, each expanded to
			// getVersionMinor bytes with the client-then-server random for both sides.
			byte[] key = tlsPrf(getConnection().getClientWriteKey(), "client write key",
					getConnection().getClientServerRandom(), (ValueConverter.toInt(getVersionMinor(), 6)));
			byte[] key2 = tlsPrf(getConnection().getServerWriteKey(), "server write key",
					getConnection().getClientServerRandom(), (ValueConverter.toInt(getVersionMinor(), 6)));
			getConnection().setClientWriteKey(key);
			getConnection().setServerWriteKey(key2);

			if ((ValueConverter.toInt(getTagSize(), 6)) > 0) {
				// One block holds the client IV followed by the server IV.
				byte[] iv = tlsPrf(CipherSuite.EMPTY_BYTES, "IV block", getConnection().getClientServerRandom(),
						(ValueConverter.toInt(getTagSize(), 6)) << 1);
				// With a tag size of 8 the block is 16 bytes: bytes 0-7 become the client IV and
				// bytes 8-15 the server IV.
				getConnection().setClientWriteIv(new byte[getTagSize()]);
				ArrayCopy.copy(ArrayView.wrap(iv), 0, ArrayView.wrap(getConnection()
						.getClientWriteIv()), 0, getConnection().getClientWriteIv().length);
				getConnection().setServerWriteIv(new byte[getTagSize()]);
				ArrayCopy.copy(ArrayView.wrap(iv), (ValueConverter.toInt(getTagSize(), 6)),
						ArrayView.wrap(getConnection().getServerWriteIv()), 0, getConnection().getServerWriteIv().length);
			} else {
				getConnection().setClientWriteIv(CipherSuite.EMPTY_BYTES);
				getConnection().setServerWriteIv(CipherSuite.EMPTY_BYTES);
			}
		}

		// Runs only after every key and IV has been set on the connection.
		SessionCache.restoreSession(getConnection());
		stream.rewind();
	}
}
