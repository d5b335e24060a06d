/*
 * Disposable component that can flush content and update itself.
 */
package pdf.structure;

import app.convert.Disposable2;

public interface Updatable extends Disposable2 {

	public void flushContent();
	public void update() ;
}
