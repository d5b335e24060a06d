/*
 * Stores layer properties in fields. Each value setter compares old and new and calls fireChanged
 * only on a real change. populate rebuilds the gradient document's transparency and color stops
 * from the `markers` and `sources` arrays, names the document and writes it into the given
 * resource entry. While rebuilding, listener2 is removed from the old stop objects and added to
 * the new ones, so later edits to a stop also fire this model's change.
 */
package view.layer;

import app.core.array.ChangeObserver;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.effects.EffectSettings;
import a.a.a.x5.b.a.effects.GradientData;
import a.a.a.x5.b.a.effects.LayerColorSettings;
import a.a.a.x5.b.a.effects.OffsetSettings;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.values.SequenceValue;
import app.error.InvalidArgumentException;
import app.imaging.Color2;
import app.psd.resource.ResourceEntry;
import app.scene.node.Anchored;
import app.scene.node.Placeable;

public class MutableLayerModel
	extends LayerModel
{
	private double angle;
	private double opacity;
	private double scale;
	private boolean enabled;
	private boolean active;
	private boolean highlighted;
	private int level;
	private String label;
	private Placeable[] markers;
	private Anchored[] sources;
	/**
	 * Shared by every bound stop; its notifications call this model's fireChanged.
	 */
	private ChangeObserver listener2;
	
	private GradientData document;
	private Color2 buffer = new Color2();
	
	public MutableLayerModel()
	{
		this.listener2 = new ModelChangeListener(this);
		new OffsetSettings();
		this.document = new GradientData();
	}
	
	/**
	 * Detaches listener2 from every current color stop, so stops about to be cleared stop
	 * reporting to this model.
	 */
	private void unbindMarkers()
	{
		if(document == null || document.getColorStops() == null)
			return;
		
		GrowableList.Enumerator<LayerColorSettings> iterator = document.getColorStops().getEnumerator();
		
		try
		{
			while(iterator.hasNext())
				iterator.next().listeners.removeElement(listener2);
		}
		
		finally
		{
			// Release the enumerator if it holds resources
			if(ValueConverter.isOfType(iterator, Disposable2.class))
				iterator.dispose();
		}
	}
	
	/**
	 * Detaches listener2 from every current transparency stop before the list is rebuilt.
	 */
	private void unbindTracks()
	{
		if(document == null || document.getTransparencyStops() == null)
			return;
		
		GrowableList.Enumerator<EffectSettings> iterator = document.getTransparencyStops().getEnumerator();
		
		try
		{
			while(iterator.hasNext())
				iterator.next().listeners.removeElement(listener2);
		}
		
		finally
		{
			if(ValueConverter.isOfType(iterator, Disposable2.class))
				iterator.dispose();
		}
	}

	/**
	 * Attaches listener2 to each transparency stop in the list currently set on the document.
	 */
	private void bindTracks()
	{
		if(document == null || document.getTransparencyStops() == null)
			return;
		
		GrowableList.Enumerator<EffectSettings> iterator = document.getTransparencyStops().getEnumerator();
		
		try
		{
			while(iterator.hasNext())
				iterator.next().listeners.append(listener2);
		}
		
		finally
		{
			if(ValueConverter.isOfType(iterator, Disposable2.class))
				iterator.dispose();
		}
	}
	
	/**
	 * Attaches listener2 to each color stop in the list currently set on the document.
	 */
	private void bindMarkers()
	{
		if(document == null || document.getColorStops() == null)
			return;
		
		GrowableList.Enumerator<LayerColorSettings> iterator = document.getColorStops().getEnumerator();
		
		try
		{
			while(iterator.hasNext())
				iterator.next().listeners.append(listener2);
		}
		
		finally
		{
			if(ValueConverter.isOfType(iterator, Disposable2.class))
				iterator.dispose();
		}
	}
	
	@Override
	public final int getKind()
	{
		return 1;
	}
	
	@Override 
	public void fillBuffer(Color2 _value)
	{
		// Unchanged colors return early, so no notification is sent.
		if(Color2.equalColors(buffer, _value))
			return;
		
		_value.copyTo(buffer);
		fireChanged();
	}
	
	@Override 
	public boolean isEnabled()
	{
		return enabled;
	}

	@Override 
	public double getAngle()
	{
		return angle;
	}

	@Override 
	public Color2 getBuffer()
	{
		// Returns the internal object; changing it directly does not call fireChanged.
		return buffer;
	}
	
	@Override 
	public boolean isActive()
	{
		return active;
	}

	@Override 
	public int getLevel()
	{
		return level;
	}

	@Override 
	public boolean isHighlighted()
	{
		return highlighted;
	}
	
	@Override
	public void populate(ResourceEntry _complex)
	{	
		GradientData newDocument = document;
		
		Placeable[] sourceMarkers = markers;
		
		// Write transparency
		unbindTracks();
	
		GrowableList<EffectSettings> finalTracks = document.getTransparencyStops();
		
		if(finalTracks == null)
			finalTracks = new GrowableList<>();
		
		finalTracks.clear();
		
		for(Placeable marker: sourceMarkers)
		{
			EffectSettings track = new EffectSettings();

			// Each marker becomes one transparency stop: its scale, location and kind are copied
			// into distance, location and blend mode.
			track.setDistance(marker.getScale());
			track.setLocation(marker.getLocation());
			track.setBlendMode(marker.getKind());
			
			finalTracks.add3(track);
		}
		
		newDocument.setTransparencyStops(finalTracks);
		
		bindTracks();
		
		// Write markers
		newDocument = document;
		Anchored[] sourceSources = sources;
		
		unbindMarkers();
		
		GrowableList<LayerColorSettings> finalMarkers = document.getColorStops();
		
		if(finalMarkers == null)
			finalMarkers = new GrowableList<>();
		
		finalMarkers.clear();
		
		for(int j=0; j<sourceSources.length; j++)
		{
			LayerColorSettings marker = new LayerColorSettings();

			// Each source becomes one color stop with its transform, location and kind, and a
			// color mode fixed at 2.
			marker.setBounds(sourceSources[j].getTransform());
			marker.setLocation(sourceSources[j].getLocation());
			marker.setOpacity(sourceSources[j].getKind());
			marker.setColorMode(2);
			
			finalMarkers.add3(marker);
		}
		
		newDocument.setColorStops(finalMarkers);
		
		bindMarkers();
		
		// Name and stops are set first, so the write includes the rebuilt lists.
		document.setName(label);
		document.writeTo((SequenceValue)_complex);
	}

	@Override 
	public void setEnabled(boolean _value)
	{
		if(enabled == _value)
			return;
		
		enabled = _value;
		fireChanged();
	}
	
	@Override 
	public void setAngle(double _value)
	{
		// The range check runs only for a new value. -180 and 180 are accepted and 181 throws,
		// leaving the old angle.
		if(angle != _value)
		{
			if(_value < -180 || _value > 180)
				throw new InvalidArgumentException("Angle must be in range from -180.0 to 180.0");

			angle = _value;
			fireChanged();
		}
	}

	@Override 
	public void setSources(Anchored[] _value)
	{
		// Stored without notification; the value is used only by the next populate.
		sources = _value;
	}

	@Override 
	public void setActive(boolean _value)
	{
		if(active == _value)
			return;
			
		active = _value;
		fireChanged();
	}

	@Override 
	public void setLabel(String _value)
	{
		// Null-safe comparison, so going from null to null does not fire.
		if(StringUtils2.equalsNullSafe(label, _value))
			return;
		
		label = _value;
		fireChanged();
	}

	@Override 
	public void setLevel(int _value)
	{
		if(level == _value)
			return;
		
		level = _value;
		fireChanged();
	}

	@Override 
	public void setScale(double _value)
	{
		if(scale == _value)
			return;
		
		scale = _value;
		fireChanged();
	}

	@Override 
	public void setHighlighted(boolean _value)
	{
		if(highlighted == _value)
			return;
		
		highlighted = _value;
		fireChanged();
	}

	@Override 
	public void setMarkers(Placeable[] _value)
	{
		// Stored without notification, like setSources, until the next populate.
		markers = _value;
	}
	
	@Override 
	public void setOpacity(double _value)
	{
		if(opacity == _value)
			return;
		
		opacity = _value;
		fireChanged();
	}
}
