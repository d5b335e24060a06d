/*
 * Adapts a GradientFill to the LayerModel interface, reading and writing each property straight
 * through to the fill's matching property. Nothing is cached, so the GradientFill alone holds the
 * state. No setter calls fireChanged, so changes made through this model never reach the change
 * listeners, and populate writes nothing.
 */
package view.layer;

import app.error.InvalidArgumentException;
import app.imaging.Color2;
import app.psd.resource.GradientFill;
import app.psd.resource.ResourceEntry;
import app.scene.node.Anchored;
import app.scene.node.Placeable;

public class DelegatingLayerModel
	extends LayerModel
{
	private GradientFill source;
	
	@Override 
	public final int getKind()
	{
		return 1;
	}
	
	@Override 
	public void fillBuffer(Color2 _value)
	{
		// Copies the given color into the fill's own color object rather than replacing that
		// object.
		_value.copyTo(source.getColor());
	}

	@Override 
	public boolean isEnabled()
	{
		return source.isAligned();
	}
	
	@Override 
	public double getAngle()
	{
		return source.getAngle();
	}
	
	@Override 
	public Color2 getBuffer()
	{
		// Returns the fill's color object itself, so changes to it alter the fill directly.
		return source.getColor();
	}
	
	@Override 
	public boolean isActive()
	{
		return source.isDither();
	}
	
	@Override 
	public int getLevel()
	{
		return source.getColorSpace();
	}

	@Override 
	public boolean isHighlighted()
	{
		return source.isReverse();
	}
	
	@Override 
	public void populate(ResourceEntry _complex)
	{
	}

	@Override 
	public void setEnabled(boolean _value)
	{
		source.setAligned(_value);
	}

	@Override 
	public void setAngle(double _value)
	{
		// The range is inclusive, so -180 and 180 are accepted while 180.5 throws before the fill
		// is touched.
		if(_value < -180 || _value > 180)
			throw new InvalidArgumentException("Angle must be in range from -180.0 to 180.0");

		source.setAngle(_value);
	}
	
	@Override 
	public void setSources(Anchored[] _value)
	{
		source.setColorStops(_value);
	}

	@Override 
	public void setActive(boolean _value)
	{
		source.setDither(_value);
	}
	
	@Override 
	public void setLabel(String _value)
	{
		source.setName(_value);
	}

	@Override 
	public void setLevel(int _value)
	{
		source.setColorSpace(_value);
	}

	@Override 
	public void setScale(double _value)
	{
		source.setRampScale(_value);
	}
	
	@Override 
	public void setHighlighted(boolean _value)
	{
		source.setReverse(_value);
	}

	@Override
	public void setMarkers(Placeable[] _value)
	{
		source.setOpacityStops(_value);
	}
	
	@Override 
	public void setOpacity(double _value)
	{
		source.setRampOffset(_value);
	}
	
	/**
	 * Every accessor dereferences `source`, so a null fill fails on first use.
	 */
	public DelegatingLayerModel(GradientFill _source)
	{
		source = _source;
	}
}
