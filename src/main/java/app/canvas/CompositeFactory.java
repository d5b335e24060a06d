/*
 * Adapts a class with a public (ColorModel, ColorModel, RenderingHints) constructor into a
 * Composite, and each createContext call builds a new context by reflection. A missing constructor
 * is swallowed at lookup, and createContext then returns null, as it does for any construction
 * failure.
 */
package app.canvas;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.lang.reflect.Constructor;

final class CompositeFactory implements Composite {
	private static final Class[] CONSTRUCTOR_PARAMS = new Class[] { ColorModel.class, ColorModel.class, RenderingHints.class };
	
	private Constructor constructor;
	
	CompositeFactory(Class c) {
		try {
			constructor = c.getConstructor(CONSTRUCTOR_PARAMS);
		} catch (NoSuchMethodException e) {
		}
	}
	
	public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel,
			RenderingHints hints) {
		try {
			return (CompositeContext)constructor.newInstance(new Object[] { srcColorModel, dstColorModel, hints });
		} catch (Exception e) {
			return null;
		}
	}
	
}
