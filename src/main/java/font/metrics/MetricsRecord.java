/*
 * Plain mutable record of offset, length, width and height, plus static byte flags 0 and 1.
 */
package font.metrics;

public class MetricsRecord {
    public static byte defaultFlag = 0x0;
    
    public static byte enabledFlag = 0x1;
    
    public int offset;
    
    public int length;
    
    public short width;
    
    public short height;
}
