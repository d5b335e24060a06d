/*
 * Name table for request status codes 0 through 20, which StatusRegistry registers with EnumHelper
 * with Integer values. RequestException defaults to 16 (UnknownError), AbortableStream throws 6
 * (RequestCanceled), and RequestBodyStream throws 2 (ConnectFailure).
 */
package app.auth.chunk;

import app.convert.EnumHelper;

final class RequestStatus extends EnumHelper.EnumFormatter {
    RequestStatus(final Class enumR, final Class valueType) {
        super(enumR, valueType);
        this.addName("Success", 0L);
        this.addName("NameResolutionFailure", 1L);
        this.addName("ConnectFailure", 2L);
        this.addName("ReceiveFailure", 3L);
        this.addName("SendFailure", 4L);
        this.addName("PipelineFailure", 5L);
        this.addName("RequestCanceled", 6L);
        this.addName("ProtocolError", 7L);
        this.addName("ConnectionClosed", 8L);
        this.addName("TrustFailure", 9L);
        this.addName("SecureChannelFailure", 10L);
        this.addName("ServerProtocolViolation", 11L);
        this.addName("KeepAliveFailure", 12L);
        this.addName("Pending", 13L);
        this.addName("Timeout", 14L);
        this.addName("ProxyNameResolutionFailure", 15L);
        this.addName("UnknownError", 16L);
        this.addName("MessageLengthLimitExceeded", 17L);
        this.addName("CacheEntryNotFound", 18L);
        this.addName("RequestProhibitedByCachePolicy", 19L);
        this.addName("RequestProhibitedByProxy", 20L);
    }
}
