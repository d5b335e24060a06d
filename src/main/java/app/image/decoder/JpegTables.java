package app.image.decoder;

import java.util.Arrays;

public final class JpegTables {
  public static ComponentData createBitsTable() {
    ComponentData componentData = new ComponentData();
    byte[] array = new byte[1408];
    componentData.setIndex(256);
    for (int i = 0; i <= 255; ++i) {
      array[i + 256] = (byte)i;
    }
    for (int i = 128; i < 512; ++i) {
      array[i + 384] = -1;
    }
    Arrays.fill(array, 896, 1280, (byte)0);
    componentData.setData(array);
    componentData.setSamples(null);
    return componentData;
  }
  
  public static ComponentData createCodeTable() {
    ComponentData componentData = new ComponentData();
    componentData.setIndex(4096);
    short[] array = new short[22528];
    for (int i = 0; i <= 4095; ++i) {
      array[i + 4096] = (short)i;
    }
    for (int i = 2048; i < 8192; ++i) {
      array[i + 6144] = 4095;
    }
    Arrays.fill(array, 14336, 20480, (short)0);
    componentData.setData(null);
    componentData.setSamples(array);
    return componentData;
  }
}
