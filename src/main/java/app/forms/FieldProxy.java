/*
 * Puts one layer in front of all items of a PdfPageContent field. Each getter returns the layer's
 * own value when its flag is set, otherwise the first item's view value, otherwise a default (0,
 * null, an identity transform or Color2(0)). Most setters set the flag, store the value and copy
 * it to every item's view. Items are addressed from index 1 to size, so getAt(1) is the first
 * item. Color and visibility are applied to the field as a whole only in state 1, and a listener
 * added in the constructor applies them again when the field notifies its listeners.
 */
package app.forms;

import app.chart.layout.ShapeElement;
import app.color.Color2;
import app.convert.EmptyValue;
import app.convert.ValueSetter;

/**
 * Proxy layer that edits all field children at once.
 */
public final class FieldProxy extends PaintLayer
{
	/**
	 * True while copying values from another layer; the field is then synced only once.
	 */
	private boolean applying = false;

	/**
	 * True once the field has been synced during the current copy.
	 */
	private boolean applied = false;

	/**
	 * Field whose items this layer edits.
	 */
	PdfPageContent field;

	@Override
	public final void copyFrom(PaintLayer other)
	{
		copyAttributes(other, false);
	}

	private void syncChildren()
	{
		// Outside a copy (applying false) this runs on every call; during copyAttributes it runs
		// only for the first setter that reaches it.
		if (!applying || !applied)
		{
			try
			{
				if (field.getItems().size() > 0)
				{
					// Items are synced only when the field has any, by removing extra items and
					// setting the field's text back to its current value.
					field.removeExtraItems();
					field.setText(field.getText());
				}
			}
			finally
			{
				// Set in finally so a failed sync still counts as done for the current copy.
				applied = true;
			}
		}
	}

	@Override
	final AffineTransform2 getTransform()
	{
		if (hasTransform())
		{
			return transform;
		}
		else
		{
			{
				if (field.getItems().size() > 0)
				{
					return (field.getItems().getAt(1).getView().getTransform());
				}
				else
				{
					return new AffineTransform2();
				}
			}
		}
	}

	@Override
	public final float getSize()
	{
		if (hasSize())
		{
			return size;
		}
		else
		{
			{
				if (field.getItems().size() > 0)
				{
					return (field.getItems().getAt(1).getView().getSize());
				}
				else
				{
					return 0;
				}
			}
		}
	}


	@Override
	public final void setSize(float value)
	{
		setSizeFlag(true);
		size = value;
		if (field.getItems().size() > 0)
		{
			// Loops from 0 with getAt(x + 1), which covers the same items 1 to size as the loops
			// that start at 1.
			for (int x = 0; x < field.getItems().size(); x++ )
			{
				field.getItems().getAt(x + 1).getView().setSize(value);
			}
		}
	}

	@Override
	public final FormField getBrush()
	{
		if (hasBrush())
		{
			return brush;
		}
		else
		{
			{
				if (field.getItems().size() > 0)
				{
					return (field.getItems().getAt(1).getView().getBrush());
				}
				else
				{
					return null;
				}
			}
		}
	}


	@Override
	public final void setBrush(FormField value)
	{
		super.setBrushFlag(true);
		brush = value;
		syncChildren();
		if (field.getItems().size() > 0)
		{
			for (int x = 1; x <= field.getItems().size(); x++ )
			{
				field.getItems().getAt(x).getView().setBrush(value);
			}
		}
	}

	@Override
	public final float getOpacity()
	{
		if (hasOpacity())
		{
			return opacity;
		}
		else
		{
			{
				if (field.getItems().size() > 0)
				{
					return (field.getItems().getAt(1).getView().getOpacity());
				}
				else
				{
					return 0;
				}
			}
		}
	}


	@Override
	public final void setOpacity(float value)
	{
		super.setOpacityFlag(true);
		opacity = value;
		if (field.getItems().size() > 0)
		{
			for (int x = 1; x <= field.getItems().size(); x++ )
			{
				field.getItems().getAt(x).getView().setOpacity(value);
			}
		}
	}

	@Override
	public final float getAngle()
	{
		if (hasAngle())
		{
			return angle;
		}
		else
		{
			{
				if (field.getItems().size() > 0)
				{
					return (field.getItems().getAt(1).getView().getAngle());
				}
				else
				{
					return 0;
				}
			}
		}
	}


	@Override
	public final void setAngle(float value)
	{
		super.setAngleFlag(true);
		angle = value;
		if (field.getItems().size() > 0)
		{
			for (int x = 0; x < field.getItems().size(); x++ )
			{
				field.getItems().getAt(x + 1).getView().setAngle(value);
			}
		}
	}

	@Override
	public final float getScale()
	{
		if (hasScale())
		{
			return scale;
		}
		else
		{
			{
				if (field.getItems().size() > 0)
				{
					return (field.getItems().getAt(1).getView().getScale());
				}
				else
				{
					return 0;
				}
			}
		}
	}


	@Override
	public final void setScale(float value)
	{
		super.setScaleFlag(true);
		scale = value;
		if (field.getItems().size() > 0)
		{
			for (int x = 0; x < field.getItems().size(); x++ )
			{
				field.getItems().getAt(x + 1).getView().setScale(value);
			}
		}
	}

	@Override
	public final Color2 getColor()
	{
		if (hasFallbackColor())
		{
			return fallbackColor;
		}
		else
		{
			{
				if (field.getItems().size() > 0)
				{
					return (field.getItems().getAt(1).getView().getColor());
				}
				else
				{
					return new Color2(0);
				}
			}
		}
	}


	@Override
	public final void setFallbackColor(Color2 value)
	{
		setFallbackColorFlag(true);
		fallbackColor = value;
		if (field.getItems().size() > 0)
		{
			for (int x = 1; x <= field.getItems().size(); x++ )
			{
				field.getItems().getAt(x).getView().setFallbackColor(value);
			}
		}
	}


	@Override
	public final void setColor(Color2 value)
	{
		super.setColorFlag(true);
		color = value;
		// The new color always becomes the layer's stored value, but it reaches the field's layout
		// only in state 1 with at least one item, and then goes to the first item's editor
		// together with the field bounds.
		if (state == 1 && field.getItems().size() > 0)
		{
			// One-element arrays serve as out parameters for collectSegments.
			int[] startIdx = new int[] { 0 };
			int[] endIdx = new int[] { 0 };
			ShapeElement.layoutChain(field.cache, fromColor(color), field.getItems().getAt(1).getView().getEditor(), field.collectSegments(startIdx, endIdx), field.getBounds().getMinX(), field.getBounds().getMinY(), field.getBounds().getWidth(), field.getBounds().getHeight());
		}
	}

	@Override
	public final float getHardness()
	{
		if (hasHardness())
		{
			return hardness;
		}
		else
		{
			{
				if (field.getItems().size() > 0)
				{
					return (field.getItems().getAt(1).getView().getHardness());
				}
				else
				{
					return 0;
				}
			}
		}
	}


	@Override
	public final void setHardness(float value)
	{
		super.setHardnessFlag(true);
		hardness = value;
		syncChildren();
		if (field.getItems().size() > 0)
		{
			for (int x = 1; x <= field.getItems().size(); x++ )
			{
				field.getItems().getAt(x).getView().setHardness(value);
			}
		}
	}


	/**
	 * Sets the visible flag and, in state 1, passes it on to the field's first item.
	 *
	 * @param newVisible the value being set
	 */
	@Override
	public final void setVisible(boolean newVisible)
	{
		setVisibleFlag(true);
		visible = newVisible;
		if (state == 1 && this.field.getItems().size() > 0)
		{
			Rectangle3 bounds = this.field.computeFullBounds();
			int[] startIdx = new int[] { 0 };
			int[] endIdx = new int[] { 0 };
			ShapeElement.buildGroupOuter(this.field.cache, this.field.getItems().getAt(1).getView().getEditor(), this.field.collectSegments(startIdx, endIdx), bounds.getMinX(), bounds.getMinY(), bounds.getWidth(), bounds.getHeight(), fromColor(fallbackColor));
		}
	}

	@Override
	public final int getStrength()
	{
		return super.getStrength();
	}


	@Override
	public final void setStrength(int newValue)
	{
		super.setStrength(newValue);
		// Strength is also sent to the field as its column width base.
		field.setColumnWidthBase(getStrength());
	}

	@Override
	final int getPadding()
	{
		return super.getPadding();
	}


	public FieldProxy(PdfPageContent field)
	{
		// Captured so the listener below refers to this proxy.
		FieldProxy self = this;
		this.field = field;
		field.listeners.add(new ValueSetter<EmptyValue>()
		{

			@Override
			public final void setValue(Object sender, EmptyValue e)
			{
				// Applies color and visibility again when the field notifies its listeners, and
				// only those the proxy has set itself.
				if (self.hasColor())
				{
					self.setColor(self.color);
				}
				if (self.hasVisible())
				{
					self.setVisible(self.visible);
				}
			}
		});
		// Copied once at construction, so a later change to the field's mode does not change this
		// proxy's state.
		state = field.mode;
	}

	@Override
	public final void setSpacing(int value)
	{
		super.setSpacingFlag(true);
		mode = value;
		syncChildren();
		if (field.getItems().size() > 0)
		{
			for (int x = 1; x <= field.getItems().size(); x++ )
			{
				field.getItems().getAt(x).getView().setSpacing(value);
			}
		}
	}

	@Override
	final float computeAngleDelta()
	{
		if (field.getItems().size() > 0)
		{
			return field.getItems().getAt(1).getView().computeAngleDelta();
		}
		else
		{
			return 0;
		}
	}

	@Override
	final void setPadding(int value)
	{
		super.setPadding(value);
		// Padding is also sent to the field as its row height base.
		field.setRowHeightBase(super.getPadding());
	}

	/**
	 * Calls the inherited setter directly, so the field's column width base is not changed.
	 */
	final void applyBorderWidth(int value)
	{
		super.setStrength(value);
	}

	/**
	 * Calls the inherited setter directly, so the field's row height base is not changed.
	 */
	final void applyAnnotationFlags(int value)
	{
		super.setPadding(value);
	}

	@Override
	final double lookupValue(String key)
	{
		if (field.getItems().size() > 0)
		{
			return field.getItems().getAt(1).getView().lookupValue(key);
		}
		else
		{
			return 0;
		}
	}

	@Override
	final void setTransform(AffineTransform2 value)
	{
		super.setTransformFlag(true);
		transform = value;
		if (field.getItems().size() > 0)
		{
			if (field.getItems().size() > 0)
			{
				for (int x = 1; x <= field.getItems().size(); x++ )
				{
					field.getItems().getAt(x).getView().setTransform(value);
				}
			}
		}
	}

	/**
	 * Copies layer attributes from {@code other}.
	 *
	 * @param other      the source layer whose attributes are copied
	 * @param boundsOnly if {@code true}, only color, visibility, strength and padding are copied
	 */
	public final void copyAttributes(PaintLayer other, boolean boundsOnly)
	{
		// Clearing applied lets the first of setBrush, setHardness or setSpacing sync the field's
		// items once for the whole copy.
		applying = true;
		applied = false;
		try
		{
			if (!boundsOnly)
			{
				if (other.hasBrush())
				{
					setBrush(other.getBrush());
				}
				if (other.hasHardness())
				{
					setHardness(other.getHardness());
				}
				if (other.hasScale())
				{
					setScale(other.getScale());
				}
				if (other.hasFallbackColor())
				{
					setFallbackColor(other.getColor());
				}
				if (other.hasOpacity())
				{
					setOpacity(other.getOpacity());
				}
				if (other.hasSize())
				{
					setSize(other.getSize());
				}
				if (other.hasTransform())
				{
					setTransform(other.getTransform());
				}
				if (other.hasAngle())
				{
					setAngle(other.getAngle());
				}
				if (other.hasSpacing())
				{
					setSpacing(other.mode);
				}
			}
			// The attributes below are copied whether or not boundsOnly is set.
			if (other.hasColor())
			{
				setColor(other.color);
			}
			if (other.hasVisible())
			{
				// Set through setVisible, so the visible flag is set and, in state 1, relayed to the
				// field.
				setVisible(other.visible);
			}
			if (other.hasStrength())
			{
				setStrength(other.getStrength());
			}
			if (other.hasPadding())
			{
				setPadding(other.getPadding());
			}
		}
		finally
		{
			// Only applying is reset; applied stays true, which has no effect because syncChildren
			// runs whenever applying is false.
			applying = false;
		}
	}
}
