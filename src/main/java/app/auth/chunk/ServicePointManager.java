/*
 * Keeps one process-wide table of ServicePoint objects, keyed by destination scheme and authority,
 * proxy address and a tunnel flag. getServicePoint works out the proxy route and builds a
 * ServicePointKey. Under a lock on the table it returns the stored entry, or creates one from the
 * static settings below. The key's equals and hashCode decide when two requests share a
 * ServicePoint.
 */
package app.auth.chunk;

import http.auth.base.AbstractAuthHandler;
import http.auth.settings.Settings;
import app.convert.ArgumentNullException;
import app.convert.InvalidOperationException;
import app.convert.NotSupportedException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections.dict.HybridDictionary;
import app.value.ValueConverter;

public class ServicePointManager {

    private static HybridDictionary servicePoints = new HybridDictionary();




    public static ServicePoint getServicePoint (SchemeNames uriAddr, Authenticator proxy) {
        if (uriAddr == null) {
            throw new ArgumentNullException("address");
        }
        // Only scheme and authority go into the key, so requests to different paths on one host
        // share an entry.
        SchemeNames addrHost = new SchemeNames(StringUtil.concat(uriAddr.getScheme(), "://", uriAddr.getAuthority()));
        SchemeNames proxyAddr = null;

        boolean usesProxy = false;
        boolean tunnels = false;
        // A proxy is used only when one is given and its canHandle returns false; uriAddr then
        // becomes the proxy's address.
        if (proxy != null && !proxy.canHandle(uriAddr)) {
            boolean isSecure = "https".equals(uriAddr.getScheme());
            uriAddr = proxy.prepare(uriAddr);
            // only an https request may go through a proxy that is not http
            if (!"http".equals(uriAddr.getScheme()) && !isSecure) {
                throw new NotSupportedException("Proxy scheme not supported.");
            }
            usesProxy = true;
            // An https target reached through an http proxy is marked as tunnelling, and that flag
            // is part of the key.
            if (isSecure && "http".equals(uriAddr.getScheme())) {
                tunnels = true;
            }
        }
        // Without a proxy this equals addrHost; either way the new ServicePoint is built for it.
        proxyAddr = new SchemeNames(StringUtil.concat(uriAddr.getScheme(), "://", uriAddr.getAuthority()));


        ServicePointKey key = new ServicePointKey(addrHost, usesProxy ? proxyAddr : null, tunnels);
        // Lookup and insert happen under one lock, so concurrent callers with the same key get the
        // same instance.
        synchronized (servicePoints) {
            ServicePoint sp = ValueConverter.coerceTo(servicePoints.get(key), ServicePoint.class);
            if (sp != null) {
                return sp;
            }

            // A maxServicePoints of 0, its initial value, disables the limit.
            if (maxServicePoints > 0 && servicePoints.size() >= maxServicePoints) {
                throw new InvalidOperationException("maximum number of service points reached");
            }

            String add = proxyAddr.toString();
            // The ServicePoint's hash comes from hasher applied to the proxy address string,
            // narrowed to int.
            int h = ValueConverter.toInt(hasher.getLong(add), 10);
            sp = new ServicePoint(proxyAddr, h, connectionLimit);
            sp.setFollowRedirects(followRedirects);
            sp.setExpect100(expect100);
            sp.setUsesProxy(usesProxy);
            sp.setTunnels(tunnels);
            sp.setKeepAlive(keepAlive, leaseTimeout, maxIdleTime);
            servicePoints.add(key, sp);
            return sp;
        }
    }

    private static boolean expect100;
    private static boolean keepAlive;
    private static int leaseTimeout;
    private static int maxIdleTime;
    private static CachePolicy policy;
    private static AbstractAuthHandler proxyCredentials;



    private static CertificatePolicy certificatePolicy = new NoRetry();
    private static int bucketCount = 2;
    private static int connectionLimit = 100000;
    private static int maxServicePoints = 0;
    private static boolean checkRevocation = false;
    private static int dnsRefreshInterval = 240;
    private static boolean followRedirects = false;
    private static Settings hasher = new Settings(null);
    private static CachePolicy alternatePolicy;


    static {
        // Runs after the field initializers above it, so hasher already exists; it replaces the
        // initial bucketCount of 2.
        bucketCount = ValueConverter.toInt(hasher.getLong("*"), 10);
    }

    @Deprecated
    public static CertificatePolicy getCertificatePolicy() {
        return certificatePolicy;
    }

    static class ServicePointKey {
        private SchemeNames address;
        private SchemeNames proxyAddress;
        private boolean secure;

        public ServicePointKey (SchemeNames add, SchemeNames proxy, boolean tunnel) {
            address = add;
            proxyAddress = (proxy == null) ? null : proxy;
            secure = tunnel;
        }


        private boolean hasProxy () {
            return proxyAddress != null;
        }

        /**
         * Keys match when the addresses and tunnel flags match and both or neither have a proxy;
         * proxy addresses are compared only when present.
         */
        @Override
        public boolean equals(Object obj) {
            ServicePointKey other = ValueConverter.coerceTo(obj, ServicePointKey.class);
            if (other == null) {
                return false;
            }
            if (!address.equals(other.address)) {
                return false;
            }
            if (secure != other.secure || hasProxy() != other.hasProxy()) {
                return false;
            }
            if (!hasProxy()) {
                return true;
            }
            return proxyAddress.equals(other.proxyAddress);
        }

        @Override
        public int hashCode() {
            // Starts from 713, plus 1 for a tunnelling key, then folds in the address and proxy
            // hashes with factor 31, using the same fields as equals.
            int h = (713 + (secure ? 01 : 0));
            h = h * 31 + address.hashCode();
            h = h * 31 + (hasProxy() ? proxyAddress.hashCode() : 0);
            return h;
        }




    }
    public static boolean isAllowUnsafe()
    {
        return false;
    }

    public static CachePolicy getPolicy() { return policy; }

    public static int getDnsRefreshInterval() { return dnsRefreshInterval; }

    public static AbstractAuthHandler getProxyCredentials() { return proxyCredentials; }

    public static CachePolicy getAlternatePolicy() { return alternatePolicy; }


}
