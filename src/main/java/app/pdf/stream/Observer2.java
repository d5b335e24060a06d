/*
 * Base type for listeners notified when a FilteredStream is initialized.
 */
package app.pdf.stream;

import app.convert.TypeBase;

public abstract class Observer2 extends TypeBase {
	public abstract void notifyObservers();
}
