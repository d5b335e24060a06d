/*
 * Holds one NtlmProvider, created at construction, and forwards create calls to it with the same
 * arguments. Challenge handling under this name therefore depends entirely on that provider.
 */
package app.auth.chunk;
import a.a.a.x5.b.a.session.Credentials;

import app.security.ntlm.NtlmProvider;

/**
 * Exposes NtlmProvider under the name "NTLM". Only create forwards to it; authenticate always
 * returns null.
 */
final class NtlmAuthenticator implements AuthScheme
{
    private AuthScheme delegate;

    public NtlmAuthenticator() {
        this.delegate = new NtlmProvider();
    }

    @Override
    public final TypedRecord create(final String str, final WebRequest request, final Credentials credentials) {
        // If no delegate is set, create returns null instead of forwarding.
        if (this.delegate == null) {
            return null;
        }
        return this.delegate.create(str, request, credentials);
    }

    @Override
    public final String getName() {
        return "NTLM";
    }

    @Override
    public final TypedRecord authenticate(final WebRequest request, final Credentials credentials) {
        return null;
    }
}
