/*
 * Resolves host names and address text into IpAddress arrays or AuthInfo entries, with
 * java.net.InetAddress doing the actual lookups. getHost chooses the path: text that parses as an
 * IpAddress goes through getHostByAddress and lookupHost, and anything else goes through
 * getHostByName. resolveAddresses returns a parsed address directly as a one-element array and
 * sends everything else through getHost. lookupHost gathers address strings, and buildHostEntry
 * keeps only those whose family the socket layer supports, failing when none remain.
 */
package app.auth.chunk;

import net.elrara.IpAddress;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayView;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections3.GrowableArrayList;
import app.net.socket.AsyncSocket;
import app.net.socket.SocketException2;
import app.value.ValueConverter;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Static helpers that turn a host name or address text into IpAddress arrays or AuthInfo entries.
 * Lookup failures surface as SocketException2 with code 11001.
 */
public class Dns
{
    static {
        // Runs AsyncSocket.probeCapabilities when the class loads, before any method here can
        // reach isIpv4Supported or isIpv6Supported.
        AsyncSocket.probeCapabilities();
    }

    private static void throwResolveFailure(final String hostname) {
        throw new SocketException2(11001, StringUtil.format("Could not resolve host '{0}'", hostname));
    }

    private static void validateAddress(final String address) {
        if ("0.0.0.0".equals(address)) {
            throw new ArgumentException(StringUtil.concat("Addresses 0.0.0.0 (IPv4) ", "and ::0 (IPv6) are unspecified addresses. You ", "cannot use them as target address."), "hostNameOrAddress");
        }
        if ("::0".equals(address)) {
            throw new ArgumentException(StringUtil.concat("Addresses 0.0.0.0 (IPv4) ", "and ::0 (IPv6) are unspecified addresses. You ", "cannot use them as target address."), "hostNameOrAddress");
        }
    }

    public static IpAddress[] resolveAddresses(final String hostNameOrAddress) {
        if (hostNameOrAddress == null) {
            throw new ArgumentNullException("hostNameOrAddress");
        }
        validateAddress(hostNameOrAddress);
        // The one-element array is the out-parameter for tryParse and stays null when parsing
        // fails or is skipped.
        final IpAddress[] result = new IpAddress[] { null };
        boolean successful = false;
        // Empty text skips parsing, so "" goes to getHost and then getHostByName, where it becomes
        // "localhost".
        if (hostNameOrAddress.length() > 0) {
            successful = IpAddress.tryParse(hostNameOrAddress, result);
        }
        final IpAddress address = result[0];
        if (successful) {
            return new IpAddress[] { address };
        }
        // Non-address text takes the full name lookup, and the entry's challenge array is returned
        // as the address list.
        return getHost(hostNameOrAddress).getChallenges();
    }

    @Deprecated
    public static AuthInfo parseAddress(final String addressString) {
        if (addressString == null) {
            throw new ArgumentNullException("address");
        }
        return lookupHost(addressString, true);
    }

    @Deprecated
    public static AuthInfo getHostByName(final String hostName) {
        InetAddress[] ipAddresses = null;
        if (hostName == null) {
            throw new ArgumentNullException("hostName");
        }
        // Names over 255 characters are rejected, and so is a name of exactly 255 characters
        // unless its last character is '.'. For example, 255 characters ending in 'a' throws,
        // while the same length ending in '.' passes.
        if (hostName.length() > 255 || (hostName.length() == 255 && hostName.charAt(254) != '.')) {
            throw new ArgumentOutOfRangeException("hostName", String.format("The size of hostName is too long. It cannot be longer than %d characters.", 255));
        }
        final String name = (hostName.length() == 0) ? "localhost" : hostName;
        try {
            ipAddresses = InetAddress.getAllByName(name);
            final AuthInfo entry = new AuthInfo();
            // If the lookup yields no addresses, the entry is returned without a realm or
            // challenges.
            if (ipAddresses != null && ipAddresses.length > 0) {
                // The realm is the host name of the first resolved address, and each address is
                // reparsed from its text form into an IpAddress.
                entry.setRealm(ipAddresses[0].getHostName());
                final IpAddress[] challenges = new IpAddress[ipAddresses.length];
                for (int i = 0; i < ipAddresses.length; ++i) {
                    challenges[i] = IpAddress.parse(ipAddresses[i].getHostAddress());
                }
                entry.setChallenges(challenges);
            }
            return entry;
        }
        catch (UnknownHostException e) {
            throw new SocketException2(11001, e.getMessage());
        }
    }

    public static AuthInfo getHostByAddress(final IpAddress address) {
        if (address == null) {
            throw new ArgumentNullException("address");
        }
        // The reverse path passes the address's text form to lookupHost without parsing it again.
        return lookupHost(address.toString(), false);
    }

    public static AuthInfo getHost(final String hostNameOrAddress) {
        if (hostNameOrAddress == null) {
            throw new ArgumentNullException("hostNameOrAddress");
        }
        validateAddress(hostNameOrAddress);
        final IpAddress[] result = new IpAddress[] { null };
        boolean successful = false;
        if (hostNameOrAddress.length() > 0) {
            successful = IpAddress.tryParse(hostNameOrAddress, result);
        }
        final IpAddress address = result[0];
        if (successful) {
            return getHostByAddress(address);
        }
        return getHostByName(hostNameOrAddress);
    }

    private static AuthInfo buildHostEntry(final String hostName, final String canonicalName, final String[] aliases, final String[] addresses) {
        final AuthInfo entry = new AuthInfo();
        final GrowableArrayList list = new GrowableArrayList();
        IpAddress address = null;
        entry.setRealm(canonicalName);
        entry.setParameters(null);
        // An ArgumentNullException from parse skips that entry. Family 23 is kept only when
        // isIpv6Supported is true, family 2 only when isIpv4Supported is true, and other families
        // are dropped.
        for (int i = 0; i < ArrayView.wrap(addresses).getCount(); ++i) {
            try {
                address = IpAddress.parse(addresses[i]);
                if ((AsyncSocket.isIpv6Supported() && address.getAddressFamily() == 23) || (AsyncSocket.isIpv4Supported() && address.getAddressFamily() == 2)) {
                    list.appendItem(address);
                }
            }
            catch (ArgumentNullException ex) {}
        }
        // If nothing was kept, throwResolveFailure raises SocketException2 11001 naming the host
        // text that was looked up.
        if (list.size() == 0) {
            throwResolveFailure(hostName);
        }
        // The kept entries are converted into a typed IpAddress[] that becomes the entry's
        // challenges.
        entry.setChallenges(ValueConverter.coerceTo(ArrayView.getArray(list.toNativeArray(ValueConverter.getTypeInfo(IpAddress.class))), IpAddress[].class));
        return entry;
    }

    private static AuthInfo lookupHost(String hostNameOrAddress, boolean parseAddress) {
        String host = null;
        String[] addresses = null;
        InetAddress[] ips = null;
        boolean unspecified = StringUtil.isEqual(hostNameOrAddress, "0.0.0.0");
        if (unspecified) {
            hostNameOrAddress = "127.0.0.1";
        }
        if (unspecified) {
            parseAddress = false;
        }
        // The parse result is discarded; the call serves only as a check on the text before the
        // lookup.
        if (parseAddress) {
            IpAddress.parse(hostNameOrAddress);
        }
        try {
            ips = InetAddress.getAllByName(hostNameOrAddress);
            if (ips != null && ips.length > 0) {
                host = ips[0].getHostName();
            }
            if (ips != null && ips.length > 0) {
                addresses = new String[ips.length];
                for (int i = 0; i < ArrayView.wrap(addresses).getCount(); ++i) {
                    addresses[i] = ips[i].getHostAddress();
                }
            }
        }
        catch (UnknownHostException e) {
            throw new SocketException2(11001, e.getMessage());
        }
        // The realm comes from the first resolved address. The possibly rewritten host text is
        // what appears in a resolve-failure message.
        return buildHostEntry(hostNameOrAddress, host, null, addresses);
    }

    @Deprecated
    public static AuthInfo resolveHostName(final String hostName) {
        if (hostName == null) {
            throw new ArgumentNullException("hostName");
        }
        AuthInfo hostInfo = null;
        try {
            // parseAddress is tried first; any RuntimeException from it is swallowed, and the name
            // lookup is used instead.
            hostInfo = parseAddress(hostName);
        }
        catch (RuntimeException e) {}
        if (hostInfo == null) {
            hostInfo = getHostByName(hostName);
        }
        return hostInfo;
    }
}
