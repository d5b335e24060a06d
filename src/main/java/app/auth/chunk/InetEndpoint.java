/*
 * Holds an address and a port and converts them to and from a BoundedBytes socket address.
 * getHandler builds 16 bytes for IPv4 and 28 for IPv6, with the scope id in bytes 24-27.
 * withHandler reads the same layout back into a new endpoint. equals, hashCode and toString all
 * use the address and the port together.
 */
package app.auth.chunk;

import net.elrara.IpAddress;

/**
 * A network endpoint made of an IP address and a port (IPEndPoint); it converts to and from the
 * raw socket address (family in bytes 0-1, port big-endian in bytes 2-3, then the address).
 */
public class InetEndpoint extends HandlerChain {
    private IpAddress address;
    private int port;

    public InetEndpoint(IpAddress address, int port) {
        if (address == null) {
            throw new app.convert.ArgumentNullException("address");
        }
        // Ports run 0..65535 because the socket address holds them in two bytes.
        if (port < 0 || port > 0xFFFF) {
            throw new app.convert.ArgumentOutOfRangeException("port");
        }
        this.address = address;
        this.port = port;
    }

    public IpAddress getAddress() {
        return this.address;
    }

    public void setAddress(IpAddress address) {
        this.address = address;
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getFamily() {
        return this.address.getFamily();
    }

    /** The endpoint read from a raw socket address of family 2 (IPv4) or 23 (IPv6), else null. */
    @Override
    public HandlerChain withHandler(BoundedBytes socketAddress) {
        // The family is taken from getCount() rather than from bytes 0-1.
        int family = socketAddress.getCount();
        // Bytes 0x1F, 0x90 give port 8080.
        int portValue = ((socketAddress.get(2) & 0xFF) << 8) | (socketAddress.get(3) & 0xFF);
        if (family == 2) {
            long value = (socketAddress.get(4) & 0xFFL) | ((socketAddress.get(5) & 0xFFL) << 8)
                    | ((socketAddress.get(6) & 0xFFL) << 16) | ((socketAddress.get(7) & 0xFFL) << 24);
            return new InetEndpoint(new IpAddress(value), portValue);
        }
        if (family == 23) {
            byte[] bytes = new byte[16];
            for (int i = 0; i < 16; i++) {
                bytes[i] = socketAddress.get(8 + i);
            }
            // The scope id is little-endian, byte 24 lowest.
            long scope = (socketAddress.get(24) & 0xFFL) | ((socketAddress.get(25) & 0xFFL) << 8)
                    | ((socketAddress.get(26) & 0xFFL) << 16) | ((socketAddress.get(27) & 0xFFL) << 24);
            return new InetEndpoint(IpAddress.fromBytes(bytes, scope), portValue);
        }
        // Any other family yields null, so callers must check the result.
        return null;
    }

    /** The raw socket address of this endpoint. */
    @Override
    public BoundedBytes getHandler() {
        int family = this.address.getFamily();
        byte[] bytes = this.address.getAddressBytes();
        BoundedBytes result;
        if (family == 23) {
            // IPv6 layout: 28 bytes, address in 8..23, scope id in 24..27 low byte first.
            result = new BoundedBytes(family, 28);
            for (int i = 0; i < 16; i++) {
                result.set(8 + i, bytes[i]);
            }
            long scope = this.address.getScopeId();
            for (int i = 0; i < 4; i++) {
                result.set(24 + i, (byte) (scope >> (8 * i)));
            }
        } else {
            // Other families use the 16-byte layout with four address bytes at 4..7, so
            // getAddressBytes must return at least four bytes.
            result = new BoundedBytes(family, 16);
            for (int i = 0; i < 4; i++) {
                result.set(4 + i, bytes[i]);
            }
        }
        // Written after either layout: port 8080 stores 0x1F, then 0x90.
        result.set(2, (byte) (this.port >> 8));
        result.set(3, (byte) this.port);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof InetEndpoint && ((InetEndpoint) obj).port == this.port
                && ((InetEndpoint) obj).address.equals(this.address);
    }

    @Override
    public int hashCode() {
        // Equal endpoints share address and port, so their hashes agree as equals requires.
        return this.address.hashCode() ^ this.port;
    }

    @Override
    public String toString() {
        return (this.address.getFamily() == 23 ? "[" + this.address + "]" : this.address.toString()) + ":" + this.port;
    }
}
