/*
 * Holds a control-code constant for socket ioControl calls; the private constructor prevents
 * instances.
 */
package app.core.lib.runtime.port.framework.sockets;

/**
 * Control codes of a socket's ioControl call (IOControlCode).
 */
public final class IoControlCode {
    /** SIO_KEEPALIVE_VALS (0x98000004): sets TCP keep-alive on or off, its time and interval. */
    public static final long KEEP_ALIVE = 0x98000004L;

    private IoControlCode() {
    }
}
