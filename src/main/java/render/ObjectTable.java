/*
 * Keeps drawing objects by integer id. register stores an object, and a getter casts the result to
 * the type the caller expects. Looking up an id that was never registered throws
 * ArgumentException, and an id of the wrong type fails on the cast.
 */
package render;

import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.collections.HashDictionary;
import app.convert.ArgumentException;
import a.a.a.x5.model.Node2;
import a.a.a.x5.model.Switch2;
import a.a.a.x5.model.TextState;
import a.a.a.x5.model.Wrapper;
import app.imaging.core.drawing.model.ImageEntry;

public class ObjectTable {
	
	private HashDictionary<Integer, Node2> objects = new HashDictionary<>();
	
	/**
	 * Registering an id again replaces the earlier object.
	 */
	public void register(int index, Node2 obj) {
		objects.set(index, obj);
	}
	
	public Node2 getObject(int index) {
		if (!objects.containsKey(index)) throw new ArgumentException(StringUtils2.concatStrings("Invalid ObjectId: ", IntConversions.formatIntDefault(index)));
		return objects.get(index);
	}
	
	public Switch2 getVectorObject(int i) {
		return (Switch2) getObject(i);
	}
	
	public Wrapper getFontObject(int i) {
		return (Wrapper) getObject(i);
	}
	
	public TextState getStreamObject(int index) {
		return (TextState) getObject(index);
	}
	
	public ImageEntry getPageObject(int index) {
		// -1 means no page object and returns an empty ImageEntry without a lookup.
		if (index == -1) return new ImageEntry();
		return (ImageEntry) getObject(index);
	}
}
