/*
 * Hash dictionary from integer keys to ByteSlice values that adds no members of its own.
 */
package font.table;

import app.collections4.HashDictionary;

final class GlyphEntryMap extends HashDictionary<Integer, ByteSlice> {
}
