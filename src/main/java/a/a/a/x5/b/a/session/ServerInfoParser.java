/*
 * A static helper with no instances. parse turns the platform's InetAddress list into IpAddress
 * values by their text form and packs them with the name into ResolvedAddresses.
 */
package a.a.a.x5.b.a.session;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Looks up the addresses of a host name (Dns.GetHostEntry) through the Java platform's resolver.
 */
final class ServerInfoParser {
    private ServerInfoParser() {
    }

    /** The name and every address the resolver gives for hostName; a failed lookup throws. */
    static ResolvedAddresses parse(String hostName) {
        InetAddress[] found;
        try {
            found = InetAddress.getAllByName(hostName);
        } catch (UnknownHostException e) {
            // The unchecked exception keeps the UnknownHostException as its cause.
            throw new IllegalStateException("Could not resolve host '" + hostName + "'", e);
        }
        IpAddress[] addresses = new IpAddress[found.length];
        for (int i = 0; i < found.length; i++) {
            addresses[i] = IpAddress.parse(found[i].getHostAddress());
        }
        ResolvedAddresses result = new ResolvedAddresses();
        result.setServerName(hostName);
        result.setAddresses(addresses);
        // Aliases are never filled; the list of other host names is always empty.
        result.setHostNames(new String[0]);
        return result;
    }
}
