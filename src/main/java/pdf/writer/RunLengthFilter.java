/*
 * Wraps the sink in an RleEncoder and declares the matching /RunLengthDecode filter, with no
 * decode parameters.
 */
package pdf.writer;

import app.io.files.Stream;

final class RunLengthFilter
        extends ContentFilter {

    @Override
    final Stream apply(Stream sink) {
        return new RleEncoder(sink);
    }

    @Override
    final void write(XrefWriter writer) {
        writer.writeNameValue("/Filter", "/RunLengthDecode");
    }
}
