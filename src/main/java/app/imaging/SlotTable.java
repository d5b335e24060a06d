/*
 * Holds a fixed array of four ExifReader slots, all null at creation.
 */
package app.imaging;

import metadata.reader.ExifReader;

final class SlotTable {
   ExifReader[] slots = new ExifReader[4];
}
