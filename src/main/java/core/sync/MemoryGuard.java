package core.sync;

/**
 * Memory guard.
 *
 */
public final class MemoryGuard {
  /**
   * Reserve memory.
   * @param size memory size
   * @param pad padding in megabytes
   */
  public static void reserveMemory(long size, int pad) {
    // Pad is in megabytes: two shifts by 10 multiply by 1048576, so pad 2 adds 2097152 bytes.
    long bytes=size+((long)pad<<10<<10);
    // A total of zero or less needs no check.
    if(bytes<=0L) {
      return;
    }
    Runtime rt=Runtime.getRuntime();
    // The budget is two thirds of the usable heap: max 900, total 300 and free 100 give 700 / 3 =
    // 233, then << 1 = 466.
    size=(rt.maxMemory()-rt.totalMemory()+rt.freeMemory())/3<<1;
    if(bytes>size) {
      throw new OutOfMemoryError("Not enough memory! We need: "+bytes);
    }
  }
}
