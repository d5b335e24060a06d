/*
 * Decides for each destination whether to go direct or through a fixed proxy URI. prepare returns
 * the destination itself when canHandle says to bypass, and the proxy URI otherwise. canHandle
 * tests, in order: local hosts with bypassLocal set, a missing proxy, dotless names, loopback
 * names and addresses, and finally regex bypass patterns. getCredentials returns the credentials
 * given at construction.
 */
package app.auth.chunk;
import a.a.a.x5.b.a.session.Credentials;

import net.elrara.IpAddress;
import app.calendar.format.CultureInfo;
import app.collections3.GrowableArrayList;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.c.a.regex.RegexPattern;

public class ProxyPolicy implements Authenticator
{
    private boolean bypassLocal;
    private GrowableArrayList bypassList;
    private Credentials fallback;
    private SchemeNames proxyUri;

    public ProxyPolicy(final SchemeNames proxyUri) {
        this(proxyUri, false, null, null);
    }

    public ProxyPolicy(final SchemeNames proxyUri, final boolean bypassLocal, final String[] bypassList, final Credentials proxyDefaultCredentials) {
        this.proxyUri = proxyUri;
        this.bypassLocal = bypassLocal;
        if (bypassList != null) {
            // The list is sized to the array and filled by index, so the patterns keep their given
            // order, which canHandle scans in.
            final GrowableArrayList proposal = new GrowableArrayList(bypassList.length);
            for (int i = 0; i < bypassList.length; ++i) {
                proposal.setAt(i, bypassList[i]);
            }
            this.bypassList = proposal;
        }
        this.fallback = proxyDefaultCredentials;
        this.compileBypassList();
    }

    public ProxyPolicy(final String host, final int port) {
        this(new SchemeNames("http://" + host + ":" + port));
    }

    private void compileBypassList() {
        if (this.bypassList == null) {
            return;
        }
        for (int i = 0; i < this.bypassList.size(); ++i) {
            new RegexPattern((String)this.bypassList.itemAt(i));
        }
    }

    @Override
    public boolean canHandle(final SchemeNames host) {
        if (host == null) {
            throw new ArgumentNullException("host");
        }
        // With bypassLocal set, local URIs and any host without a dot, such as "intranet", go
        // direct.
        if (host.isLocal() && this.bypassLocal) {
            return true;
        }
        // Without a proxy URI every destination goes direct; otherwise prepare would return the
        // null proxy.
        if (this.proxyUri == null) {
            return true;
        }
        final String hostStr = host.getHost();
        if (this.bypassLocal && hostStr.indexOf('.') == -1) {
            return true;
        }
        if (!this.bypassLocal) {
            if (StringUtil.compareIgnoreCase(hostStr, "localhost", true) == 0) {
                return true;
            }
            if (StringUtil.compareIgnoreCase(hostStr, "loopback", true) == 0) {
                return true;
            }
            final IpAddress[] result = { null };
            if (IpAddress.tryParse(hostStr, result) && IpAddress.isLoopback(result[0])) {
                return true;
            }
        }
        // With no bypass patterns, everything that reaches here goes through the proxy.
        if (this.bypassList == null || this.bypassList.size() == 0) {
            return false;
        }
        try {
            final String normalizedHost = host.getScheme() + "://" + host.getAuthority();
            int i;
            // The scan stops at the first matching pattern, and each pattern is built with option
            // 66.
            for (i = 0; i < this.bypassList.size() && !new RegexPattern((String)this.bypassList.itemAt(i), 66).matches(normalizedHost); ++i) {}
            if (i == this.bypassList.size()) {
                return false;
            }
            for (int j = i; j < this.bypassList.size(); ++j) {
                new RegexPattern((String)this.bypassList.itemAt(j));
            }
            return true;
        }
        catch (ArgumentException ex) {
            return false;
        }
    }

    @Override
    public SchemeNames prepare(final SchemeNames destination) {
        if (this.canHandle(destination)) {
            return destination;
        }
        return this.proxyUri;
    }

    @Override
    public Credentials getCredentials() {
        return this.fallback;
    }
}
