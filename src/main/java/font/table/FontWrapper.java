/*
 * Wraps another font program and forwards the name, style, character map and outline requests to
 * it. It also keeps a NameSet cache in step with its observable glyph metrics list. The wrapper
 * registers itself on that list's add, spare and clear observer lists. Added glyph identifiers
 * then reach accept, which records their resolved names, and clears reach consume, which empties
 * the cache. Each cache change happens with the cache deactivated and is reactivated in a finally
 * block.
 */
package font.table;

import app.convert.NotImplementedException;
import app.value.ValueConverter;

public class FontWrapper extends FontProgram2 implements GlyphSource, Visitor,
		Consumer2 {
	private FontProgram2 delegate;

	private boolean initialized;

	private ObservableGlyphList handlers;

	private NameSet cache;

	private Object lock = new Object();

	FontWrapper(FontProgram2 src) {
		super(src.getSource());

		delegate = src;
		initialized = true;
		handlers = new ObservableGlyphList();
		// The same object is registered three times, once per observer list, so it receives all
		// three kinds of notification.
		handlers.addObservers.add(this);
		handlers.spare.add(this);
		handlers.clearObservers.add(this);

		cache = new NameSet();
		cache.activate();
	}

	/**
	 * initialized is checked again under lock before the exception is thrown, so a concurrent
	 * change of the flag is seen consistently.
	 */
	private FontFactory checkedDelegate() {
		if (!initialized) {
			synchronized (lock) {
				if (!initialized) {
					throw new NotImplementedException();
				}
			}
		}

		return delegate;
	}

	/**
	 * An IntValue is treated as a character code: it is cast to char, which keeps the low 16 bits,
	 * and mapped through the char map, giving null when the result is not a GlyphName. A GlyphName
	 * gives its own name. Any other identifier gives the .notdef name.
	 */
	private String resolveName(GlyphId p) {
		String name;
		IntValue asInt = ValueConverter.coerceTo(p, IntValue.class);
		if (asInt != null) {
			GlyphName gn = ValueConverter.coerceTo(this.getCharMap()
					.getCharCode((char) asInt.getValue()), GlyphName.class);
			if (gn != null) {
				name = gn.getName();
			} else {
				name = null;
			}
		} else {
			GlyphName p2 = ValueConverter.coerceTo(p,
					GlyphName.class);
			if (p2 != null) {
				name = p2.getName();
			} else {
				name = GlyphName.NOTDEF.getName();
			}
		}

		return name;
	}

	@Override
	public String getName() {
		return delegate.getName();
	}

	@Override
	public GlyphMetrics getGlyph(GlyphId name) {
		if (this.getGlyphMetrics().containsItem(name)) {
			return super.getGlyph(name);
		} else {
			return null;
		}
	}

	@Override
	public String getFullName() {
		return delegate.getFullName();
	}

	@Override
	public int getStyleFlags() {
		return delegate.getStyleFlags();
	}

	@Override
	public ObservableGlyphList getGlyphMetrics() {
		return handlers;
	}

	/**
	 * Any clear notification empties the whole cache, whatever the argument is.
	 */
	@Override
	public void consume(Object h) {
		try {
			cache.deactivate();
			cache.clear();
		} finally {
			cache.activate();
		}
	}

	/**
	 * The finally block reactivates the cache even when name resolution throws, so the cache is
	 * never left inactive.
	 */
	@Override
	public void accept(Object source, TargetHolder arg) {
		try {
			cache.deactivate();
			cache.addName(resolveName(arg.target));
		} finally {
			cache.activate();
		}
	}

	@Override
	public FontFactory getGlyphOutline() {
		return checkedDelegate();
	}

	final NameSet getCacheSet() {
		return cache;
	}

	@Override
	public CharCodeMap getCharMap() {
		return delegate.getCharMap();
	}

}
