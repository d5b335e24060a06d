/*
 * Callback that takes one PathSegments value for each event.
 */
package app.geometry.util;

import app.imaging.PathSegments;

public interface EventHandler
{
  void onEvent(PathSegments segments);
}
