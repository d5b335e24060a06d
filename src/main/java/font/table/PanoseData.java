/*
 * Checks that PANOSE data is a non-null array of exactly 10 bytes; the bytes are checked but not
 * stored.
 */
package font.table;

import app.convert.ProxySelector2;

final class PanoseData {
    PanoseData(byte[] data) {
        ProxySelector2.checks.require(data != null,
            "Data cannot be null");
        ProxySelector2.checks.require(data.length == 10,
            "Length of byte array with PANOSE data must be 10");
    }
}
