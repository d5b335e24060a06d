/*
 * Abstract response base whose dispose simply calls close; subclasses supply close and the header
 * collection returned by getResponse.
 */
package app.auth.chunk;

import app.convert.Disposable2;

/** Base class for disposable responses. */
public abstract class BaseSession implements Disposable2 {
  /** Protected constructor. */
  protected BaseSession() {
  }

  public void dispose() {
    this.close();
  }

  public abstract void close();

  public abstract HeaderCollection getResponse();
}
