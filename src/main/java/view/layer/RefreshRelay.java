/*
 * Applies each change notification to one annotation builder by casting the data to PsdPalettes
 * and passing it to applyStyle. Data of another type makes the cast throw.
 */
package view.layer;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;
import app.annotation.AnnotationBuilder;
import app.psd.PsdPalettes;

final class RefreshRelay
	extends ChangeObserver
{
	private AnnotationBuilder layer;
	
	RefreshRelay(AnnotationBuilder _layer)
	{
		layer = _layer;
	}
	
	@Override
	public final void onChange(Object _source, DefaultHolder _data)
	{
		layer.applyStyle((PsdPalettes)_data);
	}
}
