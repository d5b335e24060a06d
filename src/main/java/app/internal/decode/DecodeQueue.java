package app.internal.decode;

/**
 * The queue part of a camera-raw EncodeContext. The context creates one and hands it out through
 * getQueue; no caller reads anything from it yet, so it declares no members.
 */
public final class DecodeQueue {
}
