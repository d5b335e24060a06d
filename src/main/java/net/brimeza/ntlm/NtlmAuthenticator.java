/*
 * Produces an NTLM authorization value and keeps the last message sent in ntlmState, so successive
 * calls on one instance step through the handshake. With no stored message it sends a type 1
 * message. After a type 1, the server's Base64 challenge is decoded into a type 2 message and
 * answered with a type 3 that carries user, password and domain. Credentials come from the
 * connection provider for the exchange's host. The result pairs "NTLM " plus the Base64 message
 * with a flag that is set when a type 3 or the stored message is sent.
 */
package net.brimeza.ntlm;

import auth.ntlm.NtlmBaseMessage;
import auth.ntlm.NtlmType1Message;
import auth.ntlm.Type2Message;
import auth.ntlm.Type3Message;
import a.a.a.x5.b.a.session.AuthChallenge;
import a.a.a.x5.b.a.session.ConnectionProvider;
import a.a.a.x5.b.a.session.Credentials;
import a.a.a.x5.b.a.session.Http1Exchange;
import a.a.a.x5.b.a.session.HttpTransport;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.StringUtils2;

public final class NtlmAuthenticator {
    private NtlmBaseMessage ntlmState;

    public NtlmAuthenticator() {
    }

    public final AuthChallenge authorize(String str, HttpTransport httpTransport, ConnectionProvider connectionProvider) {
        Credentials newConnection;
        NtlmBaseMessage ntlmType1Message;
        Http1Exchange http1Exchange = ValueConverter.coerce(httpTransport, Http1Exchange.class);
        // A null exchange, or no credentials for its host under the "NTLM" scheme, ends the
        // attempt with null.
        if (http1Exchange == null || (newConnection = connectionProvider.newConnection(http1Exchange.getHostAddress(), "NTLM")) == null) {
            return null;
        }
        String user = newConnection.getUser();
        String domain = newConnection.getDomain();
        String password = newConnection.getPassword();
        if (user == null || "".equals(user)) {
            return null;
        }
        if (StringUtils2.isNullOrEmpty(domain)) {
            // the domain may be given as a prefix of the user name, split by '\' or '/'
            int p0 = StringUtils2.indexOf(user, '\\');
            if (p0 == -1) {
                p0 = StringUtils2.indexOf(user, '/');
            }
            if (p0 >= 0) {
                domain = StringUtils2.substring(user, 0, p0);
                user = StringUtils2.substringFrom(user, p0 + 1);
            }
        }
        boolean z = false;
        if (this.ntlmState == null) {
            NtlmType1Message ntlmType1Message2 = new NtlmType1Message();
            ntlmType1Message2.setDomain(domain);
            ntlmType1Message2.setWorkstation("");
            // Only this first type 1 adds 524288 (0x80000) to its default flags; the restart type
            // 1 below does not.
            ntlmType1Message2.setFlags(ntlmType1Message2.getFlags() | 524288);
            this.ntlmState = ntlmType1Message2;
            ntlmType1Message = ntlmType1Message2;
        } else if (this.ntlmState.getMessageType() == 1) {
            // A type 1 followed by no challenge clears the state, so the next call starts again
            // from scratch.
            if (str == null) {
                this.ntlmState = null;
                return null;
            }
            Type2Message type2Message = new Type2Message(ConvertUtil.fromBase64(str));
            if (password == null) {
                // A missing password is sent as empty.
                password = "";
            }
            Type3Message type3Message = new Type3Message(type2Message);
            type3Message.setUser(user);
            type3Message.setPassword(password);
            type3Message.setDomain(domain);
            this.ntlmState = type3Message;
            ntlmType1Message = type3Message;
            z = true;
        } else if (str == null || StringUtils2.areEqual(str, StringUtils2.EMPTY)) {
            NtlmType1Message ntlmType1Message3 = new NtlmType1Message();
            ntlmType1Message3.setDomain(domain);
            ntlmType1Message3.setWorkstation("");
            this.ntlmState = ntlmType1Message3;
            ntlmType1Message = ntlmType1Message3;
        } else {
            // Otherwise the stored message is sent again unchanged.
            ntlmType1Message = this.ntlmState;
            z = true;
        }
        return new AuthChallenge("NTLM " + ConvertUtil.toBase64String(ntlmType1Message.toBytes()), z);
    }
}
