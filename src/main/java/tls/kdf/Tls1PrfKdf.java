package tls.kdf;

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
		getConnection().setMasterSecret(
				tlsPrf(raw, "master secret", getConnection().getClientRandom(), 48));
	}

	@Override
	public final byte[] computeMac(byte contentType, byte[] data) {
		synchronized (lock) {
			if (recordHeader == null) {
				recordHeader = new byte[13];
			}

			long seq = ValueConverter.isInstanceOf(getConnection(),
					ProtocolVersion.class) ? getConnection()
					.getWriteSequence() : getConnection().getReadSequence();

			CipherSuite.writeLong(recordHeader, 0, seq);
			recordHeader[8] = contentType;
			CipherSuite.writeShort(recordHeader, 9, getConnection().getVersionField());
			CipherSuite.writeShort(recordHeader, 11, ValueConverter.toShort(data.length, 9));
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
					ProtocolVersion.class) ? getConnection()
					.getReadSequence() : getConnection().getWriteSequence();

			CipherSuite.writeLong(recordHeader, 0, seq);
			recordHeader[8] = contentType;
			CipherSuite.writeShort(recordHeader, 9, getConnection().getVersionField());
			CipherSuite.writeShort(recordHeader, 11, ValueConverter.toShort(data.length, 9));

			BlockCipher crypt = getWriteCipher();
			crypt.update(recordHeader, 0, recordHeader.length, recordHeader, 0);
			crypt.update(data, 0, data.length, data, 0);
			crypt.doFinal(CipherSuite.EMPTY_BYTES, 0, 0);

			return crypt.getOutput();
		}
	}

	@Override
	public final void close() {
		BufferedDataStream stream = new BufferedDataStream(tlsPrf(
				getConnection().getMasterSecret(), "key expansion", getConnection().getServerRandom(),
				getOverhead()));

		getConnection().getMacKeys().setClientMac(
				stream.readArray(getHashSize()));
		getConnection().getMacKeys().setServerMac(
				stream.readArray(getHashSize()));
		getConnection().setClientWriteKey(
				stream.readArray(ValueConverter.toInt(getVersionMajor(), 6)));
		getConnection().setServerWriteKey(
				stream.readArray(ValueConverter.toInt(getVersionMajor(), 6)));

		if (!isExplicitIv()) {
			if ((ValueConverter.toInt(Byte.valueOf(getTagSize()), 6)) != 0) {
				getConnection().setClientIv(
						stream.readArray((ValueConverter.toInt(getTagSize(), 6))));
				getConnection().setServerIv(
						stream.readArray((ValueConverter.toInt(getTagSize(), 6))));
			} else {
				getConnection().setClientIv(CipherSuite.EMPTY_BYTES);
				getConnection().setServerIv(CipherSuite.EMPTY_BYTES);
			}
		} else {
			byte[] key = tlsPrf(getConnection().getClientWriteSecret(), "client write key",
					getConnection().getClientRandom(), (ValueConverter.toInt(getVersionMinor(), 6)));
			byte[] key2 = tlsPrf(getConnection().getServerWriteSecret(), "server write key",
					getConnection().getClientRandom(), (ValueConverter.toInt(getVersionMinor(), 6)));
			getConnection().setClientWriteKey(key);
			getConnection().setServerWriteKey(key2);

			if ((ValueConverter.toInt(getTagSize(), 6)) > 0) {
				// One block holds the client IV followed by the server IV.
				byte[] iv = tlsPrf(CipherSuite.EMPTY_BYTES, "IV block", getConnection().getClientRandom(),
						(ValueConverter.toInt(getTagSize(), 6)) << 1);
				getConnection().setClientIv(new byte[getTagSize()]);
				ArrayCopy.copy(ArrayView.wrap(iv), 0, ArrayView.wrap(getConnection()
						.getClientIv()), 0, getConnection().getClientIv().length);
				getConnection().setServerIv(new byte[getTagSize()]);
				ArrayCopy.copy(ArrayView.wrap(iv), (ValueConverter.toInt(getTagSize(), 6)),
						ArrayView.wrap(getConnection().getServerIv()), 0, getConnection().getServerIv().length);
			} else {
				getConnection().setClientIv(CipherSuite.EMPTY_BYTES);
				getConnection().setServerIv(CipherSuite.EMPTY_BYTES);
			}
		}

		SessionUtil.finish(getConnection());
		stream.rewind();
	}
}
