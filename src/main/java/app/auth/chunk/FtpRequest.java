/*
 * Holds the starting state of an FTP request built from a SchemeNames URI. The defaults are a
 * connect timeout of 100000, a read timeout of 300000, passive and binary modes on, verbose off,
 * and RETR as the current command. It also takes the default text encoding and the policy from
 * Policies.defaultPolicy. commandNames lists command names in alphabetical order, and commandSet
 * indexes a wider set that adds CWD and RNFR.
 */
package app.auth.chunk;

import encoding.unicode.TextEncoding;
import app.value.StringIndex;

public final class FtpRequest extends WebRequest
{
    private static final String[] commandNames;
    private static final StringIndex commandSet;
    private Authenticator proxyPolicy;
    private SchemeNames requestUri;
    private TextEncoding pool;
    private int connectTimeout;
    private int readTimeout;
    private long totalBytes;
    private boolean usePassive;
    private boolean verbose;
    private boolean useBinary;
    private boolean closed;
    private String currentCommand;
    private Object lock;
    private int pendingCount;

    static {
        commandNames = new String[] { "APPE", "DELE", "LIST", "MDTM", "MKD", "NLST", "PWD", "RENAME", "RETR", "RMD", "SIZE", "STOR", "STOU" };
        commandSet = new StringIndex("RETR", "NLST", "LIST", "APPE", "STOR", "STOU", "SIZE", "MDTM", "PWD", "MKD", "RENAME", "DELE", "CWD", "RNFR");
    }

    FtpRequest(final SchemeNames uri) {
        this.connectTimeout = 100000;
        this.readTimeout = 300000;
        this.totalBytes = 0L;
        this.usePassive = true;
        this.verbose = false;
        this.useBinary = true;
        this.closed = false;
        this.currentCommand = "RETR";
        this.lock = new Object();
        this.pendingCount = 0;
        this.pool = TextEncoding.getDefault();
        this.requestUri = uri;
        this.proxyPolicy = Policies.defaultPolicy();
    }
}
