package a.a.a.x5.b.a.layout;

import app.psd.document.ImageResource;

/**
 * Represents a factory for decoding a byte array into an object.
 */
public interface StreamDecoderFactory
{
  /**
   * Returns the decoded resource.
   * @param source the source bytes
   */
  ImageResource decode(byte[] source);
}
