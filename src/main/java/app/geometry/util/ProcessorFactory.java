/*
 * Factory that builds a CombinedSource for a given RasterImageBase.
 */
package app.geometry.util;

import app.imaging.RasterImageBase;

public interface ProcessorFactory
{
  CombinedSource createProcessor(RasterImageBase image);
}
