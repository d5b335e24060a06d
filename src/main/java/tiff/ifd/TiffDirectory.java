/*
 * Declares a class with no state and only a public no-argument constructor.
 */
package tiff.ifd;

public class TiffDirectory {
    
    public TiffDirectory() {
    }
    
    
}
