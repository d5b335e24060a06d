/*
 * Base for handshake messages that read their body from the buffered stream they extend and write
 * themselves onto the context's shared handshake stream. dispatch picks processLegacy or
 * processMessage from the context's protocol value. serialize frames the buffered body with a type
 * byte and a 24-bit length, and writeMessage appends that frame to the handshake stream, then
 * rewinds the buffer and clears the frame.
 */
package tls.handshake.base;

import app.value.ValueConverter;
import tls.kdf.BufferedDataStream;
import a.a.a.x5.b.a.cipher.ProtocolState;

public abstract class HandshakeMessage extends BufferedDataStream {
	private ProtocolState transport;
	private byte messageType;
	private byte flags;
	/**
	 * Cache of the framed message built by serialize; writeMessage clears it after appending it.
	 */
	private byte[] handshakeHash;

	public HandshakeMessage(ProtocolState context,
			byte messageType) {
		// Messages built without data get flags 22; the data constructor leaves flags at 0.
		this(context, messageType, (byte) 22);
	}

	public HandshakeMessage(ProtocolState context,
			byte messageType, byte flags) {
		this.transport = context;
		this.messageType = messageType;
		this.flags = flags;
	}

	public HandshakeMessage(ProtocolState context,
			byte messageType, byte[] data) {
		super(data);

		this.transport = context;
		this.messageType = messageType;
	}

	/**
	 * Both arrays must be non-null and of equal length, so two nulls compare unequal; bytes are
	 * compared after ValueConverter.toInt.
	 */
	public static boolean bytesEqual(byte[] a, byte[] b) {
		if (a == null || b == null)
			return false;

		if (a.length != b.length)
			return false;

		for (int i = 0; i < a.length; i++)
			if (ValueConverter
					.toInt(
							a[i],
							6) != ValueConverter
									.toInt(
											b[i],
											6))
				return false;

		return true;
	}

	public void writeMessage() {
		if (hasData()) {
			// A frame from an earlier serialize call is reused when one is cached.
			if (this.handshakeHash == null) this.handshakeHash = this.serialize();

			transport.getHandshakeStream().writeBytes(this.handshakeHash);
			this.rewind();
			this.handshakeHash = null;
		}
	}

	protected abstract void processLegacy();

	protected abstract void processMessage();

	public ProtocolState getContext() {
		return transport;
	}

	public byte getType() {
		return this.messageType;
	}

	public byte getFlags() {
		return this.flags;
	}

	public void dispatch() {
		int protocolVersion = getContext().getProtocol();
		// Any protocol value other than the three listed cases throws NotSupportedException.
		switch (protocolVersion) {
		default:
			throw new app.convert.NotSupportedException("Unsupported security protocol type");
		case 48:
			this.processLegacy();
			break;
		case -1073741824:
		case 192:
			this.processMessage();
			break;
		}
	}

	public byte[] serialize() {
		// Clearing first means the result is null when there is no body.
		this.handshakeHash = null;
		if (this.hasData()) {
			byte[] hs = this.toByteArray();
			int hsLen = hs.length;
			// type byte followed by a uint24 length
			this.handshakeHash = new byte[hsLen + 4];
			this.handshakeHash[0] = this.getType();
			// For a 300-byte body the three length bytes are made from 300 shifted by 16, 8 and 0,
			// and the body is copied in after the four-byte header.
			this.handshakeHash[1] = ValueConverter
					.toByte(
							hsLen >> 16,
							9);
			this.handshakeHash[2] = ValueConverter
					.toByte(
							hsLen >> 8,
							9);
			this.handshakeHash[3] = ValueConverter
					.toByte(
							hsLen,
							9);

			app.convert.ArrayCopy
					.copy(app.convert.ArrayView
							.wrap(hs), 0, app.convert.ArrayView.wrap(this.handshakeHash), 4,
							hsLen);
		}
		return this.handshakeHash;
	}
}
