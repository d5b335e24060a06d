/*
 * Keeps Digest authentication state in one shared, synchronized static table so that later
 * requests can reuse it. create parses a challenge and finds or stores an entry under a key that
 * mixes the request, the credentials and the challenge. It also stores the same entry under a key
 * of request and credentials alone, which is the only key authenticate looks up. Every table
 * access goes through pruneCache, which drops entries older than ten minutes once the table holds
 * ten or more.
 */
package app.auth.chunk;
import a.a.a.x5.b.a.session.Credentials;

import app.collections3.DoubleHashTable;
import app.collections3.GrowableArrayList;
import a.a.a.x5.b.a.array.DateTime;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

/** Creates authorization handlers for the Digest scheme. */
final class DigestSchemeFactory implements AuthScheme {
  /** Static field. */
  private static DoubleHashTable digestCache = DoubleHashTable.synchronize(new DoubleHashTable());

  /** Returns the name of this scheme. */
  public final String getName() {
    return "Digest";
  }

  /** Creates a handler for a Digest challenge. */
  public final TypedRecord create(String challenge, WebRequest httpWebRequest, Credentials credentials) {
    if (credentials == null || challenge == null) {
      return null;
    }
    // The trimmed, lowercased challenge must contain the token "digest", or null is returned.
    int i = StringUtil.indexOfToken(StringUtil.toLowerCase(StringUtil.trim(challenge)), "digest");

    if (i == -1) {
      return null;
    }

    SchemeRequest httpWebRequest2 = ValueConverter.coerceTo(httpWebRequest, SchemeRequest.class);

    if (httpWebRequest2 == null) {
      return null;
    }

    DigestEntry d;
    int key;
    boolean added;
    DigestEntry digestClient = new DigestEntry();

    if (!digestClient.parseChallenge(challenge)) {
      return null;
    }
    // The three hashes are XORed, so different combinations of request, credentials and challenge
    // can land on the same key.
    key = httpWebRequest2.getKey().hashCode() ^ credentials.hashCode() ^ digestClient.getKey().hashCode();

    d = (DigestEntry) pruneCache().get(ValueConverter.box(key));
    added = d == null;

    // An existing entry is reused after the new challenge is parsed into it; if that parse fails,
    // null is returned and neither cache key is updated.
    if (!added) {
      if (!d.parseChallenge(challenge)) {
        return null;
      }
      digestClient = d;
    }

    if (added) {
      pruneCache().put(ValueConverter.box(key), digestClient);
    }
    // authenticate has no challenge, so it finds the latest session by request and credentials.
    pruneCache().put(ValueConverter.box(httpWebRequest2.getKey().hashCode() ^ credentials.hashCode()), digestClient);
    TypedRecord auth = digestClient.authorize(httpWebRequest, credentials);

    return auth;
  }

  public final TypedRecord authenticate(WebRequest httpWebRequest, Credentials credentials) {
    int key;
    SchemeRequest httpWebRequest2 = ValueConverter.coerceTo(httpWebRequest, SchemeRequest.class);

    if (httpWebRequest2 == null) {
      return null;
    }

    if (credentials == null) {
      return null;
    }
    key = httpWebRequest2.getKey().hashCode() ^ credentials.hashCode();

    DigestEntry d = (DigestEntry) pruneCache().get(ValueConverter.box(key));

    if (d == null) {
      return null;
    }
    TypedRecord auth = d.authorize(httpWebRequest, credentials);

    return auth;
  }

  private static DoubleHashTable pruneCache() {
    synchronized (digestCache.getSyncRoot()) {
      // Pruning starts only at ten entries, so a smaller table keeps old entries however long they
      // sit.
      if (digestCache.size() >= 10) {
        DateTime minimum = DateTime.minValue.copy();
        DateTime current = DateTime.utcNow().copy();
        {
          // Expired keys are collected first and removed after the loop, so the table is not
          // modified while its keys are being iterated.
          GrowableArrayList keysToRemove = null;
          for (Object entry : digestCache.keyCollection()) {
            int key = (Integer) entry;
            DigestEntry value = (DigestEntry) digestCache.get(ValueConverter.box(key));

            // 6000000000 ticks are ten minutes
            if (DateTime.minus(current, value.getCreated()).getTicks() > 6000000000L) {
              value.getCreated().copyTo(minimum);
              if (keysToRemove == null) {
                keysToRemove = new GrowableArrayList();
              }
              keysToRemove.appendItem(ValueConverter.box(key));

            }
          }
          if (keysToRemove != null) {
            for (Object entry : keysToRemove) {
              int key = (Integer) entry;
              digestCache.removeEntry(ValueConverter.box(key));

            }
          }
        }
      }
    }
    // The shared table is returned and used after the lock is released, so each later get or put
    // relies on the synchronized wrapper alone.
    return digestCache;
  }
}
