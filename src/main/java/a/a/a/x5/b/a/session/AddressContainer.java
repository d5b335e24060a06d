/*
 * The base type for socket addresses: the family and the conversions to and from a raw address
 * throw NotSupportedException here, so a usable subclass must override getFamily, createFrom and
 * toRawAddress. getBuffer and withBuffer only delegate, so subclasses that override the two core
 * methods get both aliases for free.
 */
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

    /** toRawAddress under the name the socket layer uses. */
    public SizedByteArray getBuffer() {
        return toRawAddress();
    }

    /** createFrom under the name the socket layer uses. */
    public AddressContainer withBuffer(SizedByteArray socketAddress) {
        return createFrom(socketAddress);
    }
}
