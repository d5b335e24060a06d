/*
 * Holds the outcome of resolving a server. For literal hosts, getServerInfo fills only the address
 * list; parsed results come from ServerInfoParser.
 */
package a.a.a.x5.b.a.session;

public class ResolvedAddresses {

    private String serverName;
    private IpAddress[] addresses;
    private String[] hostNames;

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setAddresses(IpAddress[] addresses) {
        this.addresses = addresses;
    }

    public void setHostNames(String[] hostNames) {
        this.hostNames = hostNames;
    }

    public IpAddress[] getAddresses() {
        return addresses;
    }
}
