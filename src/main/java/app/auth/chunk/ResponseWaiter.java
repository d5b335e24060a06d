/*
 * Deferred subclass that carries the result of one response step, which is a state code, an
 * HttpSession or a stream, plus an optional buffer slice. Its completion methods store the result
 * and then call succeed, which does not notify the handler, so finish must be called to run it.
 * recycle lets one instance serve several operations.
 */
package app.auth.chunk;

import app.convert.Awaitable;
import app.convert.Dispatcher;
import app.io4.SeekableStream;

class ResponseWaiter extends Deferred {
  private int state;

  private Awaitable next;

  private byte[] buffer;

  private int bufferLength;

  private int offset;

  private HttpSession response;

  private SeekableStream policy;

  public boolean reusable;

  public boolean dirty;

  final HttpSession getResponse() {
    return this.response;
  }

  final int getOffset() {
    return this.offset;
  }

  /**
   * Clears state, response and buffer, then resets the base completion. The policy and next fields
   * are left as they were.
   */
  final void recycle() {
    this.state = 0;

    this.response = null;

    this.buffer = null;

    this.bufferLength = 0;

    this.offset = 0;

    this.reset();
  }

  final void setState(int state) {
    this.state = state;
  }

  final void setNext(Awaitable next) {
    this.next = next;
  }

  final int getState() {
    return this.state;
  }

  final byte[] getBuffer() {
    return this.buffer;
  }

  final int getBufferLength() {
    return this.bufferLength;
  }

  final void finish() {
    this.tryNotify();
  }

  final void completeWithState(boolean immediate, int state) {
    this.state = state;
    this.succeed(immediate);
  }

  final void completeWithResponse(boolean immediate, HttpSession response) {
    this.response = response;
    this.succeed(immediate);
  }

  final void completeWithPolicy(boolean immediate, SeekableStream policy) {
    this.policy = policy;
    this.succeed(immediate);
  }

  final Awaitable getNext() {
    return this.next;
  }

  final SeekableStream getPolicy() {
    return this.policy;
  }

  public ResponseWaiter(Dispatcher syncContext, java.lang.Object attachment) {
    super(syncContext, attachment);
  }

  public ResponseWaiter(Dispatcher syncContext, java.lang.Object attachment, byte marker) {
    super(syncContext, attachment);
  }

  /**
   * The buffer is stored as given together with its length and offset.
   */
  public ResponseWaiter(Dispatcher syncContext, java.lang.Object attachment, byte[] buffer, int bufferLength, int offset) {
    super(syncContext, attachment);
    this.buffer = buffer;
    this.bufferLength = bufferLength;
    this.offset = offset;
  }
}
