/*
 * Exposes a long revision number; ImageDecoder extends this interface.
 */
package app.imaging;

public interface Revisioned
{
   long getRevision();
}
