/*
 * Parses server handshake messages and creates client ones. processServerMessage reads one server
 * message from a HandshakeStream (a type byte, a 24-bit length and the body), builds the matching
 * message object and runs its dispatch. It then records the type on the handshake and writes the
 * message, followed by the same raw header and body, to the handshake's stream.
 * createClientMessage goes the other way, mapping a client message type to a fresh message object
 * bound to the same connection. Unknown types are rejected, with a TlsException on the server side
 * and an InvalidStateException on the client side.
 */
package a.a.a.x5.b.a.cipher;

import app.io.files.Stream;
import app.fax.tasks.BitFlags;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.calendar.Locale2;
import net.ralmero.handshake.HandshakeType;
import tls.handshake.base.HandshakeMessage;
import vendor.shared.toolkit.runtime.ported.platform.messages.CertificateMessage;
import vendor.shared.toolkit.runtime.ported.platform.messages.CertificateRequestMessage;
import vendor.shared.toolkit.runtime.ported.platform.messages.CertificateVerifyMessage;
import vendor.shared.toolkit.runtime.ported.platform.messages.ClientCertificateMessage;
import vendor.shared.toolkit.runtime.ported.platform.messages.ClientFinishedMessage;
import vendor.shared.toolkit.runtime.ported.platform.messages.ClientHelloMessage;
import vendor.shared.toolkit.runtime.ported.platform.messages.ClientKeyExchangeMessage;
import tls.handshake.messages.ServerFinishedMessage;
import tls.handshake.messages.ServerHelloMessage;
import tls.handshake.messages.ServerHelloDoneMessage;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.StringUtils2;

final class HandshakeDispatcher extends HandshakeMessageBase {
    public HandshakeDispatcher(Stream stream, ClientConnectionState clientConnectionState) {
        super(stream, clientConnectionState);
    }

    @Override
    protected final void processServerMessage(HandshakeStream handshakeStream) {
        HandshakeMessage tlsHandshakeMessage;
        // The type byte is read first and then the length, in the order of the message header; a
        // stream too short for either throws TlsException "buffer underrun" from HandshakeStream.
        byte messageType = ValueConverter.toByteByType(handshakeStream.readByte2(), 6);
        int length = handshakeStream.readUint24();
        byte[] body = null;
        // A zero length leaves body null, so message classes receive null rather than an empty
        // array for an empty body.
        if (length > 0) {
            body = new byte[length];
            handshakeStream.read(body, 0, length);
        }
        ProtocolState connectionState = (ClientConnectionState) connection;
        if (messageType != 0) {
            if (messageType != 2) {
                if (messageType != 20) {
                    switch (messageType) {
                        case 11:
                            tlsHandshakeMessage = new CertificateMessage(connection, body);
                            break;
                        case 12:
                            // Type 12 uses the CertificateMessage from tls.handshake.messages, a
                            // different class from the one built for type 11.
                            tlsHandshakeMessage = new tls.handshake.messages.CertificateMessage(connection, body);
                            break;
                        case 13:
                            tlsHandshakeMessage = new CertificateRequestMessage(connection, body);
                            break;
                        case 14:
                            tlsHandshakeMessage = new ServerHelloDoneMessage(connection, body);
                            break;
                        default:
                            // Any type outside 0, 2, 11 to 14 and 20 ends here with alert code 10
                            // and the type formatted through the HandshakeType flags.
                            throw new TlsException((byte) 10, StringUtils2.format(Locale2.current(), "Unknown server handshake message received ({0})", BitFlags.formatFlags(HandshakeType.class, messageType)));
                    }
                } else {
                    tlsHandshakeMessage = new ServerFinishedMessage(connection, body);
                }
            } else {
                tlsHandshakeMessage = new ServerHelloMessage(connection, body);
            }
        } else {
            // Type 0 builds no message object: the record size is set to 0 unless it is already 1,
            // in which case an alert is sent instead.
            if (connectionState.getRecordSize() != 1) {
                connectionState.setRecordSize(0);
            } else {
                sendAlert((byte) 1, (byte) 100);
            }
            tlsHandshakeMessage = null;
        }
        // dispatch runs before setLastMessageType, so the type recorded on the handshake is still
        // the previous one while the message dispatches.
        if (tlsHandshakeMessage != null) {
            tlsHandshakeMessage.dispatch();
        }
        // This is stored even for type 0, where no message object exists.
        getHandshake().setLastMessageType(messageType);
        if (tlsHandshakeMessage != null) {
            // Only messages that were built are echoed: the original type, length and body are
            // appended unchanged after writeMessage, so the handshake stream gathers every server
            // message except type 0. Example: a 4-byte body appends 1 + 3 + 4 = 8 bytes.
            tlsHandshakeMessage.writeMessage();
            getHandshake().getStream().writeByte(messageType);
            getHandshake().getStream().writeUint24(length);
            if (length > 0) {
                getHandshake().getStream().writeBlock(body, 0, body.length);
            }
        }
    }

    @Override
    public final HandshakeMessage createClientMessage(byte messageType) {
        HandshakeMessage tlsHandshakeMessage;
        if (messageType == 1) {
            tlsHandshakeMessage = new ClientHelloMessage(connection);
        } else if (messageType == 11) {
            tlsHandshakeMessage = new ClientCertificateMessage(connection);
        } else if (messageType == 20) {
            tlsHandshakeMessage = new ClientFinishedMessage(connection);
        } else if (messageType == 15) {
            tlsHandshakeMessage = new CertificateVerifyMessage(connection);
        } else if (messageType == 16) {
            tlsHandshakeMessage = new ClientKeyExchangeMessage(connection);
        } else {
            throw new InvalidStateException(StringUtils2.concatStrings("Unknown client handshake message type: ", BitFlags.formatFlags(HandshakeType.class, messageType)));
        }
        return tlsHandshakeMessage;
    }
}
