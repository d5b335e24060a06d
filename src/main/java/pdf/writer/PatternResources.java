/*
 * Gathers Painter objects and two tables of XyzDestination values, one keyed by name and one by
 * index. writeResources hands both tables to every painter in the order the painters were added,
 * so entries must be registered before it runs.
 */
package pdf.writer;

import app.collections.KeyedCollection;
import app.fonts.render.FactoryHolder;
import a.a.a.x5.collections.GrowableList;

class PatternResources {
	private final GrowableList<Painter> patterns;
	private final KeyedCollection nameMap;
	private final KeyedCollection indexMap;

	PatternResources() {
		this.patterns = new GrowableList<>();
		this.nameMap = FactoryHolder.getFactory();
		this.indexMap = FactoryHolder.getFactory();
	}

	final void addByIndex(int index, XyzDestination pager) {
		// The index is stored as its decimal string, so index 7 becomes key "7".
		this.indexMap.put(String.valueOf(index), pager);
	}

	final void addPattern(Painter painter) {
		this.patterns.add(painter);
	}

	final void writeResources(XrefWriter writer) {
		int index;
		for(index = 0; index < this.patterns.size(); ++index) {
			this.patterns.get(index).paint(writer, this.nameMap, this.indexMap);
		}
	}

	final void putNamed(String name, XyzDestination pager) {
		this.nameMap.put(name, pager);
	}
}
