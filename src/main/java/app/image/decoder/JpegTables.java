/*
 * Builds two sample-clamping lookup tables, one of bytes for 8-bit samples and one of shorts for
 * 12-bit samples. Each table goes into a fresh ComponentData whose index marks where the identity
 * segment starts, and whose other array slot is left null.
 */
package app.image.decoder;

import java.util.Arrays;

public final class JpegTables {
  public static ComponentData createBitsTable() {
    ComponentData componentData = new ComponentData();
    byte[] array = new byte[1408];
    // Index 256 is the offset of the identity run. Entries 0–255 stay zero, 256–511 map to
    // themselves, 512–895 hold 255 (stored as -1), and 896–1279 are zero.
    componentData.setIndex(256);
    for (int i = 0; i <= 255; ++i) {
      array[i + 256] = (byte)i;
    }
    for (int i = 128; i < 512; ++i) {
      array[i + 384] = -1;
    }
    Arrays.fill(array, 896, 1280, (byte)0);
    // The last 128 entries repeat samples 0 to 127, for results just below the centre that wrap
    // round the 1023 mask (the range-limit table of ITU-T T.81 decoders).
    System.arraycopy(array, 256, array, 1280, 128);
    componentData.setData(array);
    componentData.setSamples(null);
    return componentData;
  }
  
  public static ComponentData createCodeTable() {
    ComponentData componentData = new ComponentData();
    // Same layout scaled by 16: zeros before 4096, identity from 4096 to 8191, then 4095 from 8192
    // to 14335, then zeros up to 20479.
    componentData.setIndex(4096);
    short[] array = new short[22528];
    for (int i = 0; i <= 4095; ++i) {
      array[i + 4096] = (short)i;
    }
    for (int i = 2048; i < 8192; ++i) {
      array[i + 6144] = 4095;
    }
    Arrays.fill(array, 14336, 20480, (short)0);
    // The last 2048 entries repeat samples 0 to 2047, as in the 8-bit table.
    System.arraycopy(array, 4096, array, 20480, 2048);
    componentData.setData(null);
    componentData.setSamples(array);
    return componentData;
  }
}
