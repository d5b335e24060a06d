/*
 * Base for the editable properties of a layer. It pairs the abstract getters and setters with a
 * change path: constructing `listeners` creates a ListenerBinder, which installs a
 * ForwardingListener into `listener`. Calling fireChanged then notifies every observer in
 * `listeners`. Subclasses decide when fireChanged is called.
 */
package view.layer;

import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.DefaultHolder;
import app.fax.tasks.ObjectList;
import app.imaging.Color2;
import app.psd.resource.ResourceEntry;
import app.scene.node.Anchored;
import app.scene.node.Placeable;
import app.scene.node.Tagged;

public abstract class LayerModel
	implements Tagged
{
	/**
	 * Set by the ListenerBinder constructor during field initialization, so it is in place before
	 * any subclass constructor body runs.
	 */
	ChangeObserver listener;
	
	/**
	 * Creating this binder also assigns `listener`; observers appended here receive every
	 * fireChanged call.
	 */
	public final ObjectList<ChangeObserver> listeners = new ListenerBinder(this);
	
	public abstract void fillBuffer(Color2 _value);
	
	public abstract boolean isEnabled();
	
	public abstract double getAngle();
	
	public abstract Color2 getBuffer();
	
	public abstract boolean isActive();
	
	public abstract int getLevel();

	public abstract boolean isHighlighted();
	
	public final void fireChanged()
	{
		// Read once into a local so the null check and the call use the same reference.
		ChangeObserver listener2 = listener;
		
		if(listener2 != null)
			listener2.onChange(this, DefaultHolder.INSTANCE);
	}
	
	public abstract void populate(ResourceEntry _complex);

	public abstract void setEnabled(boolean _value);
	
	public abstract void setAngle(double _value);
	
	public abstract void setSources(Anchored[] _value);
	
	public abstract void setActive(boolean _value);
	
	public abstract void setLabel(String _value);
	
	public abstract void setLevel(int _value);
	
	public abstract void setScale(double _value);
	
	public abstract void setHighlighted(boolean _value);

	public abstract void setMarkers(Placeable[] _value);
	
	public abstract void setOpacity(double _value);	
}
