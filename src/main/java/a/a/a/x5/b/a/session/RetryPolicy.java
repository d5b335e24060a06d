package a.a.a.x5.b.a.session;

import a.a.a.x5.b.a.addressing.Certificate;

public interface RetryPolicy {
  /**
   * Gets the attempt number along with session, certificate and transport to decide on a retry.
   */
  boolean shouldRetry(ChannelSession session, Certificate certificate, HttpTransport transport, int attempt);
}
