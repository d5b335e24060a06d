/*
 * Declares one accessor that exposes the underlying Stream source.
 */
package app.buffer.api;

import app.io.files.Stream;

public interface SourceHolder {

    Stream getSource();
}
