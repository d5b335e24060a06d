/*
 * Chooses the client certificate once, through the connection's selectClientCertificate callback,
 * passing the candidates from the handshake and the server's leaf certificate. It records the
 * choice in the handshake for CertificateVerifyMessage and writes it as a one-entry certificate
 * list, or as an empty list.
 */
package vendor.shared.toolkit.runtime.ported.platform.messages;

import a.a.a.x5.b.a.cipher.ClientConnectionState;
import a.a.a.x5.b.a.cipher.ProtocolState;
import app.security.cert.CertificateList;
import app.security.cert.CertificateWrapper;
import tls.handshake.base.HandshakeMessage;

/**
 * The client's Certificate message (type 11, RFC 2246 7.4.6): the certificate the connection's key
 * provider chose from the client certificates, or an empty list when there is none (the server may
 * go on without one).
 */
public class ClientCertificateMessage extends HandshakeMessage {
	private CertificateWrapper certificate;
	/**
	 * Set on the first call, so the selection callback runs at most once even if the body is built
	 * again. A null choice is remembered too.
	 */
	private boolean selected;

	public ClientCertificateMessage(ProtocolState context) {
		super(context, (byte) 11);
	}

	private CertificateWrapper getClientCertificate() {
		if (!this.selected) {
			this.selected = true;
			ClientConnectionState context = (ClientConnectionState) getContext();
			CertificateList certificates = context.getHandshake().getParams();
			if (certificates != null && certificates.size() > 0) {
				// Index 0 of the chain that CertificateMessage stored through setHashAlgorithm is
				// the server's own certificate. The server Certificate message must therefore have
				// been handled first.
				CertificateWrapper serverCertificate = new CertificateWrapper(context.getParameters().getHashAlgorithm().get(0).getRawData());
				this.certificate = context.getConnection().selectClientCertificate(certificates, serverCertificate,
						context.getHandshake().getProtocolName(), null);
			}
			// The choice is stored even when it is null.
			context.getHandshake().setCertificate(this.certificate);
		}
		return this.certificate;
	}

	@Override
	protected final void processLegacy() {
		processMessage();
	}

	@Override
	protected final void processMessage() {
		CertificateWrapper clientCertificate = getClientCertificate();
		if (clientCertificate != null) {
			byte[] rawData = clientCertificate.getRawBytes();
			// The list length includes the three-byte entry length. A 1000-byte certificate writes
			// 1003, then 1000, then the bytes.
			writeMedium(rawData.length + 3);
			writeMedium(rawData.length);
			writeBytes(rawData);
		} else {
			// An empty list is written as a single zero length.
			writeMedium(0);
		}
	}
}
