package a.a.a.x5.b.a.session;

import app.convert.NotSupportedException;

/**
 * A network address that a socket connects or binds to (EndPoint). Subclasses such as IPEndPoint
 * give its family and convert it to and from the raw socket address.
 */
public abstract class AddressContainer {
    protected AddressContainer() {
    }

    public int getFamily() {
        throw new NotSupportedException();
    }

    /** A new address of this kind read from the raw socket address. */
    public AddressContainer createFrom(SizedByteArray socketAddress) {
        throw new NotSupportedException();
    }

    /** The raw socket address of this address. */
    public SizedByteArray toRawAddress() {
        throw new NotSupportedException();
    }
}
