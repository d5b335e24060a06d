/*
 * Base for handshake messages whose body is built or read through HandshakeStream and framed for a
 * connection. dispatch picks a subclass parse method by the connection's security protocol.
 * toBytes puts the type and length in front of the body, and send writes the framed bytes to the
 * connection's transcript. Bytes cached by toBytes are reused by the next send, which then clears
 * them.
 */
package net.ralmero.handshake;

import a.a.a.x5.b.a.array.ArrayHelper;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.cipher.HandshakeStream;
import a.a.a.x5.b.a.cipher.ProtocolState;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.UnsupportedFormatException;

public abstract class TlsHandshakeMessage extends HandshakeStream
{
    //region Private fields

    private ProtocolState connection;
    private byte msgType;
    private byte contentType;

    private byte[] encodedBytes;

    //endregion

    //region Constructors

    public TlsHandshakeMessage(ProtocolState connection, byte msgType)
    {
        this(connection, msgType, (byte) 22); // handshake content type
    }

    public TlsHandshakeMessage(ProtocolState connection, byte msgType, byte contentType)
    {
        this.connection = connection;
        this.msgType = msgType;
        this.contentType = contentType;
    }

    /**
     * Reads from existing bytes; contentType keeps its default of 0 with this constructor.
     */
    public TlsHandshakeMessage(ProtocolState connection, byte msgType, byte[] bytes)
    {
        super(bytes);

        this.connection = connection;
        this.msgType = msgType;
    }

    //endregion

    //region Public static methods

    public static boolean bytesEqual(byte[] b1, byte[] b2)
    {
        // Two null arrays also count as unequal.
        if (b1 == null || b2 == null) return false;
        if (b1.length != b2.length) return false;

        for (int i = 0; i < b1.length; ++i)
        {
            if (ValueConverter.toIntByType(Byte.valueOf(b1[i]), 6) != ValueConverter.toIntByType(Byte.valueOf(b2[i]), 6))
                return false;
        }

        return true;
    }

    //endregion

    //region Protected abstract methods

    protected abstract void parseCertificateBody();
    protected abstract void parseOtherBody();

    //endregion

    //region Public properties

    public ProtocolState getConnection()
    {
        return connection;
    }

    public byte getMsgType()
    {
        return msgType;
    }

    public byte getContentType()
    {
        return contentType;
    }

    //endregion

    //region Public methods

    public void dispatch()
    {
        int securityProtocol = this.getConnection().getSecurityProtocol();
        // Subclasses supply both parse steps, and which one runs depends only on the connection's
        // current security protocol value.
        switch (securityProtocol)
        {
            case 48:
                this.parseCertificateBody();
                break;

            case 192:
            case -1073741824:
                this.parseOtherBody();
                break;

            default:
                throw new UnsupportedFormatException("Unsupported security protocol type");
        }
    }

    public byte[] toBytes()
    {
        // Clearing first makes the method return null when the stream cannot be written, rather
        // than an earlier result.
        encodedBytes = null;

        if (this.canWrite())
        {
            byte[] bytes = this.toByteArray();

            int bodyLength = bytes.length;
            // This local array shadows the field until it is stored at the end. Example: a
            // 300-byte body gives a 304-byte array, with length bytes taken from the shifted
            // values 0, 1 and 300.
            byte[] encodedBytes = new byte[4 + bodyLength];

            // message type followed by a 24-bit body length
            encodedBytes[0] = this.getMsgType();
            encodedBytes[1] = ValueConverter.toByteByType(bodyLength >> 16, 9);
            encodedBytes[2] = ValueConverter.toByteByType(bodyLength >> 8, 9);
            encodedBytes[3] = ValueConverter.toByteByType(bodyLength, 9);

            ArrayHelper.copyElements(SystemArray.wrapVector(bytes), 0, SystemArray.wrapVector(encodedBytes), 4, bodyLength);

            this.encodedBytes = encodedBytes;
        }

        return encodedBytes;
    }

    public void send()
    {
        if (this.canWrite())
        {
            // Bytes cached by an earlier toBytes call are sent as they are, without encoding the
            // current body again.
            if (this.encodedBytes == null)
                this.encodedBytes = toBytes();

            this.connection.getTranscript().writeBytes(this.encodedBytes);
            // resetLimits runs after the write, and clearing the cache afterwards makes the next
            // send encode afresh.
            this.resetLimits();

            this.encodedBytes = null;
        }
    }

    //endregion
}
