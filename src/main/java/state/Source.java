/*
 * Supplies the ImageFilter that StateWrapper adds as a listener to its tracker.
 */
package state;

import app.imaging.ImageFilter;

public interface Source {

    ImageFilter getSettings();
}
