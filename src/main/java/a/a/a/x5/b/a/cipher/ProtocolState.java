/*
 * Holds one connection's TLS handshake and record state: a version bitmask, randoms, master
 * secret, write keys and IVs, four KeyBuffers slots, counters and close flags. The constructor and
 * reset both rebuild the handshake context, settings and transcript and zero the record size and
 * sequence number, and reset also wipes the secret arrays. resolveProtocol maps wire versions 768
 * and 769 to masks 48 and 192, negotiateVersion narrows the mask to one of them, and
 * getPreferredVersion maps it back. The pending KeyBuffers getters create slots lazily, and
 * rotateStates or advanceStates promote them to the current slots.
 */
package a.a.a.x5.b.a.cipher;

import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import crypto.dsa.RandomNumberGeneratorProvider;

public abstract class ProtocolState
{
	/**
	 * This is a bitmask, not a wire version: 48 and 192 stand for the two accepted versions, and
	 * when both 0xc0000000 bits are set any received version passes negotiateVersion.
	 */
	private int protocolVersion;

	private SessionInfo sessionInfo;

	/**
	 * Backs both the compression and the last-message-type accessors, so a write through either
	 * pair changes what both pairs read.
	 */
	private byte lastMessageType;

	private int recordSize;

	/**
	 * The int counter is zeroed by the constructor and by reset; it is separate from the long
	 * sequence field, which reset leaves unchanged.
	 */
	private int sequenceNumber;

	private HandshakeContext parameters;

	private HandshakeSettings handshake;

	private HandshakeStream transcript;

	private byte[] clientServerRandom;

	private byte[] serverRandom;

	private byte[] serverWriteIv;

	private byte[] sessionId;

	private long timestamp;

	private long sequence;

	/**
	 * Created once in the constructor and kept across reset; generateBytes draws from it.
	 */
	private RandomNumberGeneratorProvider random;

	private boolean resumable;

	private boolean extendedMaster;

	private boolean handshakeComplete;

	private boolean closed;

	/**
	 * The current slots stay null until rotateStates or advanceStates moves a pending KeyBuffers
	 * in, and the pending slots are created on demand by their getters.
	 */
	private KeyBuffers currentRead;

	private KeyBuffers currentWrite;

	private KeyBuffers pendingRead;

	private KeyBuffers pendingWrite;

	private byte[] clientRandom;

	private byte[] serverClientRandom;

	private byte[] masterSecret;

	private byte[] clientWriteKey;

	private byte[] serverWriteKey;

	private byte[] clientWriteIv;




	public ProtocolState(int version)
	{
		this.setProtocolVersion(version);
		this.sequenceNumber = 0;

		// Reset rebuilds these same objects, but the protocol version is set only here, by
		// setProtocolVersion and by negotiateVersion.
		this.parameters = new HandshakeContext();
		this.handshake = new HandshakeSettings();
		this.transcript = new HandshakeStream();
		this.sessionId = null;
		this.recordSize = 0;

		this.random = new RandomNumberGeneratorProvider();
	}

	public byte[] getClientRandom()
	{
		return this.clientRandom;
	}

	public byte[] getServerRandom()
	{
		return this.serverRandom;
	}

	public byte[] getClientServerRandom()
	{
		return this.clientServerRandom;
	}

	public byte[] getServerClientRandom()
	{
		return this.serverClientRandom;
	}

	public byte[] getMasterSecret()
	{
		return this.masterSecret;
	}

	public byte[] getClientWriteKey()
	{
		return this.clientWriteKey;
	}

	public byte[] getServerWriteKey()
	{
		return this.serverWriteKey;
	}

	public byte[] getClientWriteIv()
	{
		return this.clientWriteIv;
	}

	public byte[] getServerWriteIv()
	{
		return this.serverWriteIv;
	}

	public void setRecordSize(int value)
	{
		this.recordSize = value;
	}

	public void negotiateVersion(short value)
	{
		// Any value other than 768 or 769 throws UnsupportedFormatException here, because
		// toProtocolBits refuses newer versions.
		int version = toProtocolBits( value);

		// A mask with both top bits set accepts any version
		if (((this.getProtocolVersion() & version) != version)
				&& ((this.getProtocolVersion() & 0xc0000000)
				!= 0xc0000000))
		{
			// Example: with mask 48, a received 769 gives version 192, and 48 & 192 = 0, so the
			// state rejects it with alert 70; with mask 240 the same value passes.
			throw new TlsException(
					(byte)70,
					"Incorrect protocol version received from server");
		}

		// The mask narrows to the single accepted value, so getSecurityProtocol and
		// getPreferredVersion then report the negotiated version, and a matching SessionInfo
		// replaces the old one.
		this.setProtocolVersion(version);
		SessionInfo f = VersionFactory.create(
				ValueConverter.isInstanceOfType(
						this,
						BasicState.class),
				version);

		this.setSessionInfo(f);
	}

	public void setResumable(boolean value)
	{
		this.resumable = value;
	}

	public void setServerRandom(byte[] value)
	{
		this.serverRandom = value;
	}

	public HandshakeMessageBase getKeySchedule()
	{
		return this.keySchedule;
	}

	/**
	 * The result is in whole seconds: the division truncates, so a moment 0.9 s into a second
	 * reports that second.
	 */
	public int getGmtUnixTime()
	{
		// .NET ticks (100 ns units) to seconds since the Unix epoch
		return ValueConverter.toIntByType(
				((DateTime.utcNow().copy()).toTicks() - 621355968000000000L)
						/ 10000000L,
				11);
	}

	/**
	 * Each non-null array has its contents cleared through SystemArray.resetRange and its field
	 * set to null, so a second call skips them. sessionId, keySchedule and the KeyBuffers slots
	 * are left alone, and the transcript's limits are reset last.
	 */
	public void wipeSecrets()
	{
		if (this.masterSecret != null)
		{
			SystemArray.resetRange(
					SystemArray.wrapVector(this.masterSecret),
					0,
					this.masterSecret.length);

			this.masterSecret = null;
		}

		if (this.clientRandom != null)
		{
			SystemArray.resetRange(
					SystemArray.wrapVector(this.clientRandom),
					0,
					this.clientRandom.length);

			this.clientRandom = null;
		}

		if (this.serverRandom != null)
		{
			SystemArray.resetRange(
					SystemArray.wrapVector(this.serverRandom),
					0,
					this.serverRandom.length);
			this.serverRandom = null;
		}

		if (this.clientServerRandom != null)
		{
			SystemArray.resetRange(
					SystemArray.wrapVector(this.clientServerRandom),
					0,
					this.clientServerRandom.length);
			this.clientServerRandom = null;
		}

		if (this.serverClientRandom != null)
		{
			SystemArray.resetRange(
					SystemArray.wrapVector(this.serverClientRandom),0,
					this.serverClientRandom.length);
			this.serverClientRandom = null;
		}

		if (this.clientWriteKey != null)
		{
			SystemArray.resetRange(
					SystemArray.wrapVector(this.clientWriteKey),
					0, 
					this.clientWriteKey.length);
			this.clientWriteKey = null;
		}

		if (this.clientWriteIv != null)
		{
			SystemArray.resetRange(
					SystemArray.wrapVector(this.clientWriteIv),
					0, 
					this.clientWriteIv.length);
			this.clientWriteIv = null;
		}

		if (this.serverWriteKey != null)
		{
			SystemArray.resetRange(
					SystemArray.wrapVector(this.serverWriteKey),
					0, 
					this.serverWriteKey.length);
			this.serverWriteKey = null;
		}

		if (this.serverWriteIv != null)
		{
			SystemArray.resetRange(
					SystemArray.wrapVector(this.serverWriteIv),
					0, 
					this.serverWriteIv.length);
			this.serverWriteIv = null;
		}

		this.transcript.resetLimits();
	}

	/**
	 * Creates the slot on first use, and every call points the keys' owner back at this state, so
	 * keys attached from elsewhere are tied to this state once read through here.
	 */
	public KeyBuffers getPendingRead()
	{
		if (this.pendingRead == null)
			this.pendingRead = new KeyBuffers();

		if (this.pendingRead.getKeys() != null)
		{
			this.pendingRead.getKeys().setOwner( this);
		}

		return this.pendingRead;
	}

	/**
	 * Creates the slot lazily and re-owns its keys, like getPendingRead.
	 */
	public KeyBuffers getPendingWrite()
	{
		if (this.pendingWrite == null)
			this.pendingWrite = new KeyBuffers();

		if (this.pendingWrite.getKeys() != null)
		{
			this.pendingWrite.getKeys().setOwner( this);
		}

		return this.pendingWrite;
	}

	public KeyBuffers getCurrentRead()
	{
		return this.currentRead;
	}

	public KeyBuffers getCurrentWrite()
	{
		return this.currentWrite;
	}

	public void setHandshakeComplete(boolean value)
	{
		this.handshakeComplete = value;
	}

	public void setClientServerRandom(byte[] value)
	{
		this.clientServerRandom = value;
	}

	public boolean isExtendedMaster()
	{
		return this.extendedMaster;
	}

	/**
	 * The array holds count random bytes: a count of 0 gives an empty array, and a negative count
	 * makes the allocation throw NegativeArraySizeException.
	 */
	public byte[] generateBytes(int count)
	{
		byte[] b = new byte[count];
		this.random.getBytes(b);

		return b;
	}

	/**
	 * On the client, the pending write and read slots become the current write and read slots;
	 * otherwise they cross over, so the pending write slot becomes the current read slot.
	 */
	public void rotateStates(boolean iClient)
	{
		if (iClient)
		{
			this.currentWrite = this.pendingWrite;

			this.currentRead = this.pendingRead;
		}
		else
		{
			this.currentRead = this.pendingWrite;

			this.currentWrite = this.pendingRead;
		}

		// After this, both pending fields refer to the same KeyBuffers, so getPendingRead and
		// getPendingWrite return one shared object until one of them is replaced.
		this.pendingRead = this.pendingWrite;
	}

	public void setServerClientRandom(byte[] value)
	{
		this.serverClientRandom = value;
	}

	/**
	 * Besides rebuilding what the constructor builds, this wipes the secrets. It leaves the
	 * protocol version, session info, long sequence, timestamp, flags, keySchedule and KeyBuffers
	 * slots unchanged.
	 */
	public void reset()
	{
		this.sequenceNumber = 0;

		this.parameters = new HandshakeContext();
		this.handshake = new HandshakeSettings();
		this.transcript = new HandshakeStream();
		this.sessionId = null;
		this.recordSize = 0;

		this.wipeSecrets();
	}

	public boolean isClosed()
	{
		return this.closed;
	}

	/**
	 * Maps 768 to 48 and 769 to 192. With allowNewer, any value above 769 also maps to 192, and
	 * everything else throws; for example, 770 gives 192 with allowNewer and throws without it.
	 */
	public int resolveProtocol(short version, boolean allowNewer)
	{
		int r;

		switch (version)
		{
			case 768:
			{
				r = 48;
				break;
			}
			case 769:
			{
				r = 192;
				break;
			}
			default:
			{
				if (allowNewer && (version > 769))
					r = 192;
				else
					throw new UnsupportedFormatException(
							"Unsupported security protocol type");
			}
		}

		return r;
	}

	/**
	 * 192 is tested first, so a mask holding both 48 and 192 (240) reports 192, as does the
	 * top-bit wildcard. A mask of 0, which BasicState starts with, throws.
	 */
	public int getSecurityProtocol()
	{
		int r;

		if (((this.protocolVersion & 192) == 192)
				|| ((this.protocolVersion & 0xc0000000) == 0xc0000000))
		{
			r = 192;
		}
		else if ((this.protocolVersion & 48) == 48)
		{
			r = 48;
		}
		else
		{
			throw new UnsupportedFormatException(
					"Unsupported security protocol type");
		}

		return r;
	}

	public void setCompression(byte value)
	{
		this.lastMessageType = value;
	}

	/**
	 * On the client, the pending read slot replaces the current read slot; otherwise it replaces
	 * the current write slot. The displaced KeyBuffers loses its keys and is parked as the pending
	 * write slot.
	 */
	public void advanceStates(boolean iClient)
	{
		KeyBuffers old;

		if (iClient)
		{
			old = this.currentRead;
			this.currentRead = this.pendingRead;
		}
		else
		{
			old = this.currentWrite;
			this.currentWrite = this.pendingRead;
		}

		if (old != null)
		{
			old.clearKeys();
		}

		// If nothing was displaced, this stores null, and the next getPendingWrite creates a fresh
		// KeyBuffers.
		this.pendingWrite = old;
	}

	public void setProtocolVersion(int value)
	{
		this.protocolVersion = value;
	}

	public void setMasterSecret(byte[] value)
	{
		this.masterSecret = value;
	}

	public void setSequence(long value)
	{
		this.sequence = value;
	}

	public int getProtocolVersion()
	{
		return this.protocolVersion;
	}

	private HandshakeMessageBase keySchedule;

	public void setKeySchedule(HandshakeMessageBase value)
	{
		this.keySchedule = value;
	}

	public void setClientWriteKey(byte[] value)
	{
		this.clientWriteKey = value;
	}

	public void setSessionInfo(SessionInfo value)
	{
		this.sessionInfo = value;
	}

	/**
	 * Maps the mask back to a wire version through getSecurityProtocol: 48 gives 768, and 192
	 * gives 769.
	 */
	public short getPreferredVersion()
	{
		short v;

		switch (this.getSecurityProtocol())
		{
			case 48:
			{
				v = 768;
				break;
			}
			case 0xc0000000:
			case 192:
			{
				v = 769;
				break;
			}
			default:
			{
				throw new UnsupportedFormatException(
						"Unsupported security protocol type");
			}
		}

		return v;
	}

	public void setExtendedMaster(boolean value)
	{
		this.extendedMaster = value;
	}

	public void setServerWriteKey(byte[] value)
	{
		this.serverWriteKey = value;
	}

	public void setSessionId(byte[] value)
	{
		this.sessionId = value;
	}

	public void setClientWriteIv(byte[] value)
	{
		this.clientWriteIv = value;
	}

	public int getSequenceNumber()
	{
		return this.sequenceNumber;
	}

	public byte[] getSessionId()
	{
		return this.sessionId;
	}

	public void setServerWriteIv(byte[] value)
	{
		this.serverWriteIv = value;
	}

	public HandshakeContext getParameters()
	{
		return this.parameters;
	}

	public HandshakeSettings getHandshake()
	{
		return this.handshake;
	}

	public byte getCompression()
	{
		return this.lastMessageType;
	}

	public int getRecordSize()
	{
		return this.recordSize;
	}

	public boolean isResumableState()
	{
		return this.resumable;
	}

	public boolean isHandshakeComplete()
	{
		return this.handshakeComplete;
	}

	public SessionInfo getSessionInfo()
	{
		return this.sessionInfo;
	}

	/**
	 * getHandshakeStream and getStream return this same object. Reset swaps in a new stream, so a
	 * reference taken earlier keeps pointing at the old one.
	 */
	public HandshakeStream getTranscript()
	{
		return this.transcript;
	}

	/** getTranscript under the name the tls handshake messages use (the handshake transcript). */
	public HandshakeStream getHandshakeStream()
	{
		return this.getTranscript();
	}

	/** getSecurityProtocol under the name the tls handshake messages use. */
	public int getProtocol()
	{
		return this.getSecurityProtocol();
	}

	public long getSequence()
	{
		return this.sequence;
	}

	/**
	 * The strict form of resolveProtocol: versions above 769 throw instead of mapping to 192.
	 */
	public int toProtocolBits(short version)
	{
		return resolveProtocol( version, false);
	}

	public void setSequenceNumber(int value)
	{
		this.sequenceNumber = value;
	}

	public void setTimestamp(long value)
	{
		this.timestamp = value;
	}

	public void setClosed(boolean value)
	{
		this.closed = value;
	}

	public void setClientRandom(byte[] value)
	{
		this.clientRandom = value;
	}

	public long getTimestamp()
	{
		return this.timestamp;
	}

	/**
	 * Neither close flag is cleared by reset.
	 */
	private boolean receivedConnectionEnd;

	private boolean sentConnectionEnd;

	/** setCompression under the name the record protocol uses: the type of the last handshake message. */
	public void setLastMessageType(byte value)
	{
		this.setCompression(value);
	}

	/** getCompression under the name the record protocol uses: the type of the last handshake message. */
	public byte getLastMessageType()
	{
		return this.getCompression();
	}

	/** getTranscript under the name the record protocol uses (the handshake transcript). */
	public HandshakeStream getStream()
	{
		return this.getTranscript();
	}

	/** Whether the peer has sent its close_notify alert. */
	public boolean isReceivedConnectionEnd()
	{
		return this.receivedConnectionEnd;
	}

	public void setReceivedConnectionEnd(boolean value)
	{
		this.receivedConnectionEnd = value;
	}

	/** Whether this side has sent its close_notify alert; no record may follow it. */
	public boolean isSentConnectionEnd()
	{
		return this.sentConnectionEnd;
	}

	public void setSentConnectionEnd(boolean value)
	{
		this.sentConnectionEnd = value;
	}
}
