/*
 * Wraps a java.nio socket channel behind the Transport interface, turning Java exceptions into
 * numeric codes written to error[0] instead of throwing. The constructor opens a client channel.
 * connect starts a connection, and receive, send or awaitReady complete it with finishConnect.
 * awaitReady uses registerSelector and a short-lived Selector to poll for readiness, which leaves
 * the channel non-blocking. bindTo layers TLS over the connected blocking socket using a factory
 * built from the JVM key store properties, and close releases the server pair or the client pair,
 * after which most calls report an error because the fields are null.
 */
package app.net.socket2;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.InvalidOperationException;
import app.convert.ApplicationException;
import app.convert.NotImplementedException;
import app.convert.NotSupportedException;
import app.auth.chunk.BoundedBytes;
import app.auth.chunk.Dns;
import app.auth.chunk.HandlerChain;
import app.auth.chunk.InetEndpoint;
import app.auth.chunk.AuthInfo;
import app.net.socket.AsyncSocket;
import app.net.socket.Status;
import app.value.ValueConverter;
import tls.handshake.util.PassThrough;
import app.util.support.logging.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.Channels;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Methods that take an int[] error write their outcome to its first element, clearing it to 0
 * first, so callers must pass an array with at least one slot.
 */
final class NioSocketImpl implements Transport {
	/**
	 * Client channel opened by the constructor; socket below is its socket view, and close nulls
	 * the two together.
	 */
	private SocketChannel channel;

	private Socket socket;

	/**
	 * When non-null, close, setOption, setBlocking, registerSelector and hashCode act on this
	 * server pair instead of the client pair.
	 */
	private ServerSocket serverSocket;

	private ServerSocketChannel serverChannel;

	/**
	 * An IOException from opening the channel becomes a RuntimeException, so a constructed
	 * instance always starts with a non-null channel and socket.
	 */
	public NioSocketImpl() {
		try {
			this.channel = SocketChannel.open();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		this.socket = this.channel.socket();
	}

	/**
	 * Builds the path of the default CA certificates file under java.home; a missing property, a
	 * missing file or any exception yields null, and the caller then loads an empty key store.
	 */
	private static FileInputStream defaultKeyStoreStream() {
		try {
			String absPath = System.getProperty("java.home");
			if (absPath == null) return null;
			absPath = StringUtil.concat(absPath, "/lib/security/cacerts");
			File f = new File(absPath);
			return (f.exists()) ? new FileInputStream(f) : null;
		} catch (Exception e) {
			// ignored
		}
		return null;
	}

	/**
	 * Prefers the file named by javax.net.ssl.keyStore when it exists, otherwise the default
	 * store, and reads the password from javax.net.ssl.keyStorePassword or a fixed default. One
	 * JKS store feeds both the key managers and the trust managers. Any failure returns null,
	 * which bindTo turns into an ApplicationException.
	 */
	private SSLSocketFactory createSslSocketFactory() {
		SSLSocketFactory factory = null;
		try {
			FileInputStream keyInputStream = null;
			String keyPath = System.getProperty("javax.net.ssl.keyStore");
			File f;
			if (keyPath != null && (f = new File(keyPath)).exists()) {
				keyInputStream = new FileInputStream(f);
			} else keyInputStream = defaultKeyStoreStream();
			String pass = System.getProperty("javax.net.ssl.keyStorePassword");
			if (pass == null) pass = "changeit";
			char[] passKey = StringUtil.toCharArray(pass);
			SSLContext ctx = SSLContext.getInstance("TLS");
			KeyManagerFactory kmf = KeyManagerFactory
			    .getInstance(KeyManagerFactory.getDefaultAlgorithm());
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
			    .getDefaultAlgorithm());
			KeyStore ks = KeyStore.getInstance("JKS");
			if (keyInputStream != null) ks.load(keyInputStream, passKey);
			else {
				// Loading with a null stream initialises an empty store, so the kmf and tmf init
				// calls below still run.
				ks.load(null, null);
			}
			kmf.init(ks, passKey);
			tmf.init(ks);
			ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			factory = ctx.getSocketFactory();
		} catch (Exception e) {}
		return factory;
	}

	/**
	 * The server pair takes precedence and returns early, so the client pair is untouched while a
	 * server socket exists. Both closes are attempted even if the first fails, and either failure
	 * leaves 10022, but the fields are nulled regardless.
	 */
	@Override
	public final void close(int[] error) {
		error[0] = 0;
		if (this.serverSocket != null) {
			try {
				this.serverSocket.close();
			} catch (Exception ex) {
				error[0] = 10022;
			}
			try {
				this.serverChannel.close();
			} catch (Exception ex) {
				error[0] = 10022;
			}
			this.serverSocket = null;
			this.serverChannel = null;
			return;
		}

		if (this.socket != null) {
			try {
				this.socket.close();
			} catch (Exception e) {
				error[0] = 10022;
			}
			try {
				this.channel.close();
			} catch (Exception e) {
				error[0] = 10022;
			}
			this.socket = null;
			this.channel = null;
		}
	}

	/**
	 * The destination chain and the flags are ignored; this writes to the already connected
	 * channel exactly as send does.
	 */
	@Override
	public final int sendTo(byte[] buffer, int bytesToWrite, int offset,
			int socketFlags, HandlerChain chain, int[] error) {
		return send(buffer, bytesToWrite, offset, socketFlags, error);
	}

	/**
	 * Finishes a pending connect before reading and rejects an unconnected channel with 10057. On
	 * a blocking channel, end of stream (read returns -1) is reported as 0 bytes with error 0.
	 */
	@Override
	public final int receive(byte[] buffer, int bytesToRead, int offset,
			int socketFlags, int[] error) {
		error[0] = 0;
		if (this.socket == null) {
			error[0] = 10057;
			return 0;
		}
		int bytesReaded = 0;
		try {
			if (this.channel.isConnectionPending()) {
				if (!this.channel.finishConnect()) {
					error[0] = 10022;
					return 0;
				}
			} else if (!this.channel.isConnected()) {
				error[0] = 10057;
				return 0;
			}
			final ByteBuffer bb = ByteBuffer.wrap(PassThrough.identity(buffer), bytesToRead, offset);
			final InputStream is = this.channel.socket().getInputStream();
			// A blocking channel is read through the socket's input stream wrapped as a channel; a
			// non-blocking one is read directly.
			ReadableByteChannel c = this.channel.isBlocking() ? Channels.newChannel(is) : this.channel;
			bytesReaded = c.read(bb);
			if (bytesReaded < 0) bytesReaded = 0;
		} catch (final Exception e) {
			error[0] = 10054;
			bytesReaded = 0;
		}
		// Any zero-byte result on a non-blocking channel ends with 10035, including one that
		// followed an exception and had first set 10054.
		if (bytesReaded == 0 && !this.channel.isBlocking()) error[0] = 10035; // EWOULDBLOCK
		return bytesReaded;
	}

	/**
	 * Throws NotSupportedException both after close and when the option query fails, in which case
	 * the failure is logged first.
	 */
	@Override
	public final int getReceiveBufferSize() {
		try {
			if (this.socket != null) return this.socket.getReceiveBufferSize();
		} catch (SocketException e) {
			Logger2.error(e.toString(), e);
		}
		throw new NotSupportedException();
	}

	/**
	 * chunkReceived is never filled; this is plain receive.
	 */
	@Override
	public final int readFrom(byte[] buffer, int bytesToRead, int offset,
			int socketFlags, BoundedBytes[] chunkReceived, int[] error) {
		return receive(buffer, bytesToRead, offset, socketFlags, error);
	}

	/**
	 * Mode 0 waits for reading, mode 1 for writing or connect completion, and mode 2 only for a
	 * pending connect, returning false at once when none is pending. If registration fails, mode 2
	 * returns true and the others false. After a ready select with a pending connect, a connect
	 * that finishes yields false for mode 2 and true otherwise; one that does not finish yields
	 * the reverse.
	 */
	@Override
	public final boolean awaitReady(int readWriteConnect, int milliseconds,
			final AsyncSocket asyncSocket, int[] error) {
		final boolean isconnected = false;
		error[0] = 0;
		// mode 2 waits for a pending connect to complete
		if (readWriteConnect == 2 && !this.channel.isConnectionPending()) return isconnected;
		boolean canTransfer = isconnected;
		Selector selector = null;
		try {
			selector = Selector.open();
		} catch (IOException e) {
			error[0] = 0;
		}
		// Mode 0 registers for reading; modes 1 and 2 both pass 1, which registers for connect or
		// write.
		registerSelector(selector, (readWriteConnect == 0) ? 0 : 1, asyncSocket, error);
		if (error[0] != 0) {
			error[0] = 0;
			TransportFactory.closeSelector(selector);
			return ((readWriteConnect == 2) ? true : isconnected);
		}
		long t = ValueConverter.toLong(1, 9);
		// Negative waits pass zero, and waits of at least 1000 pass whole seconds, so 2500 passes
		// 2; values from 0 to 999 keep the initial argument.
		if (milliseconds < 0) {
			final Integer zero = 0;
			t = ValueConverter.toLong(zero, 9);
		} else if (milliseconds > 999) {
			Integer seconds = milliseconds / 1000;
			t = ValueConverter.toLong(seconds, 9);
		}
		int count = 0;
		try {
			count = selector.select(t);
		} catch (final Exception e) {
			error[0] = 10022;
		}
		// A count of 0, from a timeout or a failed select, leaves the result false.
		if (count > 0) {
			if (this.socket != null && this.channel.isConnectionPending()) {
				boolean isCompleted = false;
				try {
					isCompleted = this.channel.finishConnect();
				} catch (final Exception ex) {}
				canTransfer = (isCompleted) ? (readWriteConnect != 2) : (readWriteConnect == 2);
			} else canTransfer = true;
		}
		TransportFactory.closeSelector(selector);
		return canTransfer;
	}

	/**
	 * Works only on a blocking channel. The peer comes from the chain or else from
	 * getRemoteAddress, and the client-mode handshake runs synchronously here. Without a peer, an
	 * unconnected SSL socket is returned, and any failure returns null rather than throwing.
	 */
	@Override
	public final Transport bindTo(HandlerChain chain) {
		if (this.socket == null) throw new InvalidOperationException("The underlying socket is null");
		if (!this.channel.isBlocking()) throw new NotImplementedException(
			    "The SSL Socket for non-blocking mode is not supported");
		SSLSocketFactory factory = createSslSocketFactory();
		if (factory == null) throw new ApplicationException("Can't get SSL Socket Factory");
		Object socketArg = null;
		socketArg = ValueConverter.coerceTo(chain, InetEndpoint.class);
		if (socketArg == null) {
			int[] errorCode = {
				0
			};
			socketArg = getRemoteAddress(errorCode);
			if (errorCode[0] != 0) socketArg = null;
		}
		Socket ssl_socket = null;
		try {
			if (socketArg != null) {
				InetEndpoint endpoint = (InetEndpoint) socketArg;
				// autoClose is false, so closing the SSL socket does not close the underlying
				// socket.
				ssl_socket = factory.createSocket(this.socket, endpoint.getAddress().toString(),
				        endpoint.getPort(), false);
				if (ssl_socket != null) {
					((SSLSocket) ssl_socket).setUseClientMode(true);
					((SSLSocket) ssl_socket).startHandshake();
				}
			} else ssl_socket = factory.createSocket();
		} catch (Exception ex) {
			ssl_socket = null;
		}
		return (ssl_socket == null) ? null : new TcpTransport(ssl_socket);
	}

	/**
	 * Checks run in order: a missing endpoint gives 10044, a closed transport 10022, and an
	 * existing or pending connection 10056. A host that fails to resolve in InetAddress.getByName
	 * falls into the generic catch and gives 10061.
	 */
	@Override
	public final void connect(HandlerChain chain, int[] error) {
		error[0] = 0;
		InetEndpoint endpoint = ValueConverter.coerceTo(chain, InetEndpoint.class);
		if (endpoint == null) {
			error[0] = 10044;
			return;
		}
		if (this.socket == null) {
			error[0] = 10022;
			return;
		}
		if (this.socket.isConnected() || this.channel.isConnectionPending()) {
			error[0] = 10056;
			return;
		}
		try {
			// On a non-blocking channel connect may return false while still in progress; that is
			// reported as 10035, and receive, send or awaitReady finish it later.
			if (!this.channel.connect(new InetSocketAddress(InetAddress.getByName(endpoint
			    .getAddress().toString()), endpoint.getPort()))) error[0] = 10035;
		} catch (AlreadyConnectedException ex) {
			error[0] = 10056;
		} catch (ConnectionPendingException ex) {
			error[0] = 10036;
		} catch (UnresolvedAddressException ex) {
			error[0] = 10039;
		} catch (UnsupportedAddressTypeException ex) {
			error[0] = 10041;
		} catch (AsynchronousCloseException ex) {
			error[0] = 10004;
		} catch (Exception ex) {
			error[0] = 10061;
		}
	}

	/**
	 * Returns null with error 0 when the socket is closed or unbound, and null with 10057 when
	 * there is no peer address or port. The peer's host name is looked up and passed to
	 * Dns.resolveHostName, and the first element of getChallenges becomes the endpoint address.
	 */
	@Override
	public final HandlerChain getRemoteAddress(int[] error) {
		InetSocketAddress socketAddress = null;
		error[0] = 0;
		if (this.socket != null && this.socket.isBound()) {
			try {
				socketAddress = (InetSocketAddress) this.socket
				    .getRemoteSocketAddress();
			} catch (Exception ex) {}
			if (socketAddress != null && socketAddress.getAddress() != null && socketAddress
			    .getPort() > 0) {
				AuthInfo addr = Dns.resolveHostName(socketAddress.getHostName());
				return new InetEndpoint(addr.getChallenges()[0], socketAddress.getPort());
			}
			error[0] = 10057;
		}
		return null;
	}

	/**
	 * Derived from the socket's string form, so the value changes once close nulls the fields and
	 * is -1 afterwards.
	 */
	@Override
	public final int hashCode() {
		Socket s = this.socket;
		if (s == null && this.serverSocket == null) return -1;
		return ((this.serverSocket != null) ? this.serverSocket.toString() : s.toString()).hashCode();
	}

	/**
	 * Same connection checks and 10035 rule as receive, but it always writes to the channel
	 * directly.
	 */
	@Override
	public final int send(byte[] buffer, int bytesToWrite, int offset,
			int socketFlags, int[] error) {
		int countWrites = 0;
		error[0] = 0;
		if (this.socket == null) {
			error[0] = 10057;
			return 0;
		}
		try {
			// Same pending-connect handling as receive.
			if (this.channel.isConnectionPending()) {
				if (!this.channel.finishConnect()) {
					error[0] = 10022;
					return 0;
				}
			} else if (!this.channel.isConnected()) {
				error[0] = 10057;
				return 0;
			}
			final ByteBuffer bb = ByteBuffer.wrap(PassThrough.identity(buffer), bytesToWrite, offset);
			countWrites = this.channel.write(bb);
			if (countWrites < 0) countWrites = 0;
		} catch (final Exception e) {
			error[0] = 10054;
			countWrites = 0;
		}
		if (countWrites == 0 && !this.channel.isBlocking()) error[0] = 10035; // EWOULDBLOCK
		return countWrites;
	}

	/**
	 * Byte-array option values throw after setting -1. The level filter runs first: levels 0 and 6
	 * let only option 1 through, levels 17 and 41 always return an error, and any other level
	 * passes every option.
	 */
	@Override
	public final void setOption(int level, int optionName,
			Object optionValue, byte[] optionValue2, int optionLength2, int[] error) {
		error[0] = 0;
		if (optionValue2 != null) {
			error[0] = -1;
			throw new NotImplementedException();
		}
		Socket s = this.socket;
		if (s == null && this.serverSocket == null) {
			error[0] = 10022;
			return;
		}
		// protocol levels: 0 = IP, 6 = TCP, 17 = UDP, 41 = IPv6
		switch (level) {
		case 0:
			if (optionName != 1) {
				error[0] = 10042;
				return;
			}
			break;
		case 6:
			if (optionName != 1) {
				error[0] = 10022;
				return;
			}
			break;
		case 17:
			error[0] = (optionName == 1) ? 10042 : 10022;
			return;
		case 41:
			error[0] = 10042;
			return;
		}
		try {
			switch (optionName) {
			// -129 turns off linger on the client socket.
			case -129:
				s.setSoLinger(false, 0);
				break;
			case 1:
				// A boolean comes from optionValue converted to int and tested against zero, or,
				// when optionValue is null, from optionLength2; a null value with length 4 gives
				// true.
				boolean bval = (optionValue != null) ? ValueConverter
				    .convertTo(optionValue, int.class).intValue() != 0 : optionLength2 != 0;
				this.socket.setTcpNoDelay(bval);
				break;
			case 4:
				bval = (optionValue != null) ? ValueConverter
				    .convertTo(optionValue, int.class).intValue() != 0 : optionLength2 != 0;
				if (this.serverSocket != null) {
					this.serverSocket.setReuseAddress(bval);
				} else {
					this.socket.setReuseAddress(bval);
				}
				break;
			case 8:
				bval = (optionValue != null) ? ValueConverter
				    .convertTo(optionValue, int.class).intValue() != 0 : optionLength2 != 0;
				this.socket.setKeepAlive(bval);
				break;
			case 128:
				// Option 128 expects a Status carrying the linger flag and time; anything not
				// convertible leaves 10022.
				Status ling_opt = ValueConverter.coerceTo(optionValue, Status.class);
				if (ling_opt != null) {
					this.socket.setSoLinger(ling_opt.getEnabled(), ling_opt.getCount());
				} else
					error[0] = 10022;
				break;
			case 256:
				bval = (optionValue != null) ? ValueConverter
				    .convertTo(optionValue, int.class).intValue() != 0 : optionLength2 != 0;
				this.socket.setOOBInline(bval);
				break;
			case 4097:
				// Integer options take the converted optionValue, or optionLength2 itself when the
				// value is null.
				int ival = (optionValue != null) ? ValueConverter
				    .convertTo(optionValue, int.class).intValue() : optionLength2;
				this.socket.setSendBufferSize(ival);
				break;
			case 4098:
				ival = (optionValue != null) ? ValueConverter
				    .convertTo(optionValue, int.class).intValue() : optionLength2;
				if (this.serverSocket != null) {
					this.serverSocket.setReceiveBufferSize(ival);
				} else {
					this.socket.setReceiveBufferSize(ival);
				}
				break;
			case 4102:
				ival = (optionValue != null) ? ValueConverter
				    .convertTo(optionValue, int.class).intValue() : optionLength2;
				if (this.serverSocket != null) {
					this.serverSocket.setSoTimeout(ival);
				} else {
					this.socket.setSoTimeout(ival);
				}
				break;
			default:
				error[0] = 10022;
				break;
			}
		} catch (Exception ex) {
			error[0] = 10022;
		}
	}

	/**
	 * Applies to the server channel when one exists, otherwise to the client channel.
	 */
	@Override
	public final void setBlocking(boolean blocking, int[] error) {
		error[0] = 0;
		if (this.socket == null && this.serverSocket == null) {
			error[0] = 10022;
			return;
		}
		try {
			if (this.serverSocket != null) {
				this.serverChannel.configureBlocking(blocking);
			} else {
				this.channel.configureBlocking(blocking);
			}
		} catch (Exception e) {
			error[0] = 10022;
		}
	}

	/**
	 * Registering requires a non-blocking channel, so the channel is switched to non-blocking
	 * here. It stays that way afterwards, which also affects receive and send.
	 */
	public final void registerSelector(final Selector selector,
			int readWriteConnect, final AsyncSocket asyncSocket, int[] error) {
		error[0] = 0;
		// With a server socket only mode 0 registers, for accept; other modes return with error 0
		// and nothing registered.
		if (this.serverSocket != null) { // accept
			if (readWriteConnect != 0) return;
			try {
				if (this.serverChannel.isBlocking())
					this.serverChannel.configureBlocking(false);
				this.serverChannel.register(selector, SelectionKey.OP_ACCEPT, asyncSocket);
			} catch (final Exception ex) {
				error[0] = 10022;
			}

			return;
		}

		// connect or send or receive
		int selectOps = SelectionKey.OP_READ;
		try {
			// Any positive mode registers for connect while a connect is pending and for writing
			// otherwise; the asyncSocket is attached to the key either way.
			if (readWriteConnect > 0) selectOps = (this.channel.isConnectionPending()) ? SelectionKey.OP_CONNECT : SelectionKey.OP_WRITE;
			if (this.channel.isBlocking()) this.channel.configureBlocking(false);
			this.channel.register(selector, selectOps, asyncSocket);
		} catch (final Exception ex) {
			error[0] = 10022;
		}
	}
}
