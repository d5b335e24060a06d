package app.image.paged;

import app.layout.Dimensioned;
import xmp.model2.SettingsRecord;

/**
 * Represents image components that provide page-level information
 */
public interface PageSource extends Dimensioned {
	/**
	 * Gets the image frame corresponding to this page.
	 * 
	 * @return image frame
	 */
	SettingsRecord getFrame();
}
