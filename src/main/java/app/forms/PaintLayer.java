/*
 * Keeps a set of paint and text-style properties for a text segment, and records in a bit set
 * which of them were assigned, so later copies and replays touch only those. The layer runs
 * detached (state 0), where setters just store values, or attached (state 1) after attach binds a
 * ShapeElement. When attached, most setters first sync the host segment and many write through to
 * the widget, and several getters read values back from it. attach replays the assigned properties
 * inside a batch on the widget's editor and fills the rest from the widget's view. Static helpers
 * convert Color2 to and from one-, three- and four-value function objects, and lookupValue caches
 * size-scaled text measurements that the setters affecting measurement clear.
 */
package app.forms;

import app.convert.EmptyValue;
import app.convert.ValueSetter;
import a.a.a.x5.c.a.bitmap.ArgbColor;
import app.collections4.HashDictionary;
import app.value.ListenerList;
import app.color.Color2;
import app.font.cid.FontRegistry;
import app.font.cid.PdfFont;
import app.chart.layout.ChartOptions;
import app.chart.layout.ContentStreamEditor;
import app.chart.layout.ShapeElement;
import app.pdf.shading.DualInputFunction;
import app.pdf.shading.FunctionBase;
import app.pdf.shading.QuadInputFunction;
import app.pdf.shading.SingleInputFunction;
import font.table.FontProgram;

public class PaintLayer {

	/**
	 * Visibility value; only true leaves bit 2 of flags set, see setVisible.
	 */
	boolean visible;

	protected float opacity;

	/**
	 * Primary color; a color whose ARGB value is 0 is stored but clears bit 1, so it counts as
	 * unassigned.
	 */
	Color2 color = new Color2(0);

	/**
	 * Style bits from setSpacing: bit 1 and bit 2 each request a style, which setSpacing applies
	 * when the brush font lacks it.
	 */
	int mode;

	/**
	 * Detached value behind getHardness, which returns its absolute value; attach sets 10 when it
	 * was never assigned.
	 */
	protected float hardness;

	/**
	 * Color returned by getColor while detached; attach fills it from the widget's style when it
	 * is unassigned.
	 */
	protected Color2 fallbackColor = new Color2(0);

	/**
	 * Segment owning this layer; in attached mode the setters call its ensureSynced before
	 * touching the widget. It is null after the no-argument constructor.
	 */
	private TextSegment host;

	/**
	 * Percent factor for measurements: lookupValue multiplies by size / 100, so the default 100
	 * leaves widths as measured.
	 */
	protected float size = 100;

	/**
	 * Padding value, read and written through getPadding and setPadding under bit 4096.
	 */
	private int spacing = 3;

	/**
	 * Stored only, under bit 2048; no widget write uses it.
	 */
	private int strength = 1;

	/**
	 * View of the attached widget, read for label style, style, radius, transform, rotation and
	 * start angle; null while detached.
	 */
	private ChartOptions canvasSource;

	/**
	 * Attached widget that the setters write into.
	 */
	private ShapeElement canvasHost;

	/**
	 * Editor taken from the widget's model; attach brackets its property replay between beginBatch
	 * and endBatch.
	 */
	private ContentStreamEditor lock;

	/**
	 * Assigned by the FirstListener constructor during field initialization; setBrush fires it.
	 */
	ValueSetter firstDispatcher;

	/**
	 * Assigned by the SecondListener constructor during field initialization; setHardness fires
	 * it.
	 */
	ValueSetter secondDispatcher;

	/**
	 * Building these lists assigns both dispatchers, and field initializers run before any
	 * constructor body, so the dispatchers already exist when a constructor calls attach.
	 */
	final ListenerList<ValueSetter> firstListeners = new FirstListener(this);

	final ListenerList<ValueSetter> secondListeners = new SecondListener(this);

	/**
	 * Measurements keyed by string from lookupValue, cleared by setScale, setBrush, setHardness
	 * and setSize; brush, hardness and size all feed each measurement.
	 */
	private HashDictionary<String, Double> valueCache = new HashDictionary<>();

	/**
	 * Widget extent that holds hardness while attached: setHardness writes it and getHardness
	 * reads its absolute value.
	 */
	private ShapeElement.Extent hardnessControl;

	// Bit set recording which properties have been assigned explicitly
	private short flags = 0;

	/**
	 * 0 while detached, 1 after attach; every widget write in the setters is guarded by state ==
	 * 1.
	 */
	int state;

	/**
	 * Font field used as the brush; its widget and action supply the measurements in lookupValue
	 * and computeAngleDelta.
	 */
	protected FormField brush;

	protected AffineTransform2 transform;

	protected float angle;

	protected float scale;

	/**
	 * Starts detached with no host segment.
	 */
	public PaintLayer() {
		this.state = 0;
	}

	/**
	 * Registers with the segment as its view. If the segment is attached, binds its widget and
	 * then reloads scale, brush, size, transform and angle from the widget's view, overriding what
	 * attach just set.
	 */
	PaintLayer(TextSegment pane) {
		this.host = pane;
		pane.setView(this);
		if (pane.state == 1) {

			attach(pane.getWidget());

			this.scale = this.canvasSource.getStartAngle();
			setScaleFlag(true);

			if (this.canvasSource.getLabelStyle() != null) {
				// A new brush is made only when the view has a label style; otherwise the
				// Helvetica brush set by attach stays.
				this.brush = new FormField(this.canvasHost.getResources().getFontResources(), this.canvasSource
						.getLabelStyle());
				setBrushFlag(true);
			}

			this.size = this.canvasSource.getRadius();
			setSizeFlag(true);
			this.transform = new AffineTransform2(this.canvasSource.getTransform().toArray());
			setTransformFlag(true);
			this.angle = this.canvasSource.getRotation();
			setAngleFlag(true);
		} else {
			// A detached segment leaves the layer in state 0.
			this.state = 0;
		}
	}

	/**
	 * Re-applies color and visibility when their bits are set, so after a brush, hardness or size
	 * change the widget receives them again; unassigned ones are left alone.
	 */
	private void refreshFlags() {
		if (hasColorFlag()) {
			setColor(this.color);
		}

		if (hasVisibleFlag()) {
			setVisible(this.visible);
		}
	}

	/**
	 * Scales each 8-bit channel into 0..1 for a three-value function; the & 255 keeps the low 8
	 * bits, so red 128 gives 128 / 255 ≈ 0.502.
	 */
	static DualInputFunction toRgbFunction(ArgbColor c) {
		return new DualInputFunction(
				clampUnit((c.getRed() & 255) / 255.0),
				clampUnit((c.getGreen() & 255) / 255.0),
				clampUnit((c.getBlue() & 255) / 255.0));
	}

	/**
	 * Same conversion for a Color2.
	 */
	static DualInputFunction toRgbFunction(Color2 c) {
		return new DualInputFunction(
				clampUnit((c.getRed() & 255) / 255.0),
				clampUnit((c.getGreen() & 255) / 255.0),
				clampUnit((c.getBlue() & 255) / 255.0));
	}

	/**
	 * Pins v to [0, 1], e.g. 1.2 gives 1.0 and -0.1 gives 0.0; NaN fails both tests and is
	 * returned unchanged.
	 */
	private static double clampUnit(double v) {
		if (v < 0.0) {
			return 0.0;
		}
		return v > 1.0 ? 1.0 : v;
	}

	/**
	 * Pins v to [0, 255], e.g. 300 gives 255 and -4 gives 0.
	 */
	private static int clampByte(int v) {
		if (v < 0) {
			return 0;
		}

		return v > 255 ? 255 : v;
	}

	/**
	 * Picks the conversion by the function's class: three values as RGB, four as CMYK, one as
	 * gray, anything else as black. Channels are scaled by 255 and truncated before clamping, so
	 * 0.999 becomes 254.
	 */
	private static Color2 toColor(FunctionBase source) {
		if (source instanceof DualInputFunction) {
			FunctionBase pattern = (DualInputFunction) source;
			int r = (int) (pattern.getValues()[0] * 255.0);
			int g = (int) (pattern.getValues()[1] * 255.0);
			int b = (int) (pattern.getValues()[2] * 255.0);
			return new Color2(clampByte(r), clampByte(g), clampByte(b));
		} else if (source instanceof QuadInputFunction) {
			FunctionBase pattern = (QuadInputFunction) source;
			new Color2(0);
			double c = pattern.getValues()[0];
			double m = pattern.getValues()[1];
			double y = pattern.getValues()[2];
			double k = pattern.getValues()[3];
			double ic = 1.0 - c;
			double im = 1.0 - m;
			double iy = 1.0 - y;
			double ik = 1.0 - k;
			// cmy is (1-c)(1-m)(1-y). With c = m = y = k = 0 it is 1 and every other term has a
			// zero factor, so r, g and b are 1 and give 255, 255, 255. With k = 1 and the rest 0,
			// only the cmy * k terms survive, giving 35, 31, 32.
			double cmy = ic * im * iy;

			// Interpolates between the RGB values of the corners of the CMYK cube
			double r = cmy * ik
					+ cmy * k * 0.1373
					+ ic * im * y * ik
					+ ic * im * y * k * 0.1098
					+ ic * m * iy * ik * 0.9255
					+ ic * m * iy * k * 0.1412
					+ ic * m * y * ik * 0.9294
					+ ic * m * y * k * 0.1333
					+ c * m * iy * ik * 0.1804
					+ c * m * y * ik * 0.2118;

			double g = cmy * ik
					+ cmy * k * 0.1216
					+ ic * im * y * ik * 0.949
					+ ic * im * y * k * 0.102
					+ ic * m * y * ik * 0.1098
					+ c * im * iy * ik * 0.6784
					+ c * im * iy * k * 0.0588
					+ c * im * y * ik * 0.651
					+ c * im * y * k * 0.0745
					+ c * m * iy * ik * 0.1922
					+ c * m * y * ik * 0.2119;

			double b = cmy * ik
					+ cmy * k * 0.1255
					+ ic * m * iy * ik * 0.549
					+ ic * m * y * ik * 0.1412
					+ c * im * iy * ik * 0.9373
					+ c * im * iy * k * 0.1412
					+ c * im * y * ik * 0.3137
					+ c * m * iy * ik * 0.5725
					+ c * m * iy * k * 0.0078
					+ c * m * y * ik * 0.2235;

			// Truncation happens before clamping, so a sum slightly above 1 still maps to 255.
			return new Color2(clampByte((int) (r * 255.0)), clampByte((int) (g * 255.0)),
					clampByte((int) (b * 255.0)));
		} else if (source instanceof SingleInputFunction) {
			// The single value is copied to all three channels, so 0.5 yields gray 127, 127, 127.
			FunctionBase pattern = (SingleInputFunction) source;
			int r = (int) (pattern.getValues()[0] * 255.0);
			int g = (int) (pattern.getValues()[0] * 255.0);
			int b = (int) (pattern.getValues()[0] * 255.0);
			return new Color2(clampByte(r), clampByte(g), clampByte(b));
		} else {
			return Color2.BLACK;
		}
	}

	/**
	 * Picks the function kind from the component count of the current Color2 color space: 1 gives
	 * a gray single value, 3 an RGB triple, 4 a CMYK quad, and any other count three zeros.
	 */
	static FunctionBase fromColor(Color2 c) {
		if (Color2.getColorSpace().getComponentCount() == 1) {
			// Gray uses the first entry of toFloatArray divided by 255.
			app.forms.Color2 deviceColor = app.forms.Color2.gray(c.toFloatArray(new float[1])[0] / 255.0F);
			return new SingleInputFunction(deviceColor.toGrayscale().getComponents()[0]);
		} else if (Color2.getColorSpace().getComponentCount() == 3) {
			app.forms.Color2 deviceColor = app.forms.Color2.rgb(c.getRed() / 255.0F, c.getGreen() / 255.0F,
					c.getBlue() / 255.0F).toRgbColor();
			return new DualInputFunction(deviceColor.getComponents()[0], deviceColor.getComponents()[1],
					deviceColor.getComponents()[2]);
		} else if (Color2.getColorSpace().getComponentCount() == 4) {
			// All four entries of toFloatArray, each divided by 255, go to fromRgba before the
			// CMYK conversion.
			float[] arr = c.toFloatArray(new float[4]);
			app.forms.Color2 deviceColor = app.forms.Color2.fromRgba(arr[0] / 255.0F, arr[1] / 255.0F, arr[2] / 255.0F,
					arr[3] / 255.0F).toCmyk();
			return new QuadInputFunction(deviceColor.getComponents()[0], deviceColor.getComponents()[1],
					deviceColor.getComponents()[2], deviceColor.getComponents()[3]);
		} else {
			return new DualInputFunction(0.0, 0.0, 0.0);
		}
	}

	/**
	 * Bit layout of flags: 1 color, 2 visible, 4 scale, 8 opacity, 16 brush, 32 fallback color, 64
	 * size, 128 transform, 256 angle, 512 spacing, 1024 hardness, 2048 strength, 4096 padding.
	 * These set helpers OR their bit in whatever the argument, so they never clear it; only
	 * setFlagA and setFlagB can clear a bit.
	 */
	final void setScaleFlag(boolean flag) {
		this.flags |= 4;
	}

	final void setOpacityFlag(boolean flag) {
		this.flags |= 8;
	}

	final void setBrushFlag(boolean flag) {
		this.flags |= 16;
	}

	final void setFallbackFlag(boolean flag) {
		this.flags |= 32;
	}

	final void setSizeFlag(boolean flag) {
		this.flags |= 64;
	}

	final void setTransformFlag(boolean flag) {
		this.flags |= 128;
	}

	final void setAngleFlag(boolean flag) {
		this.flags |= 256;
	}

	final void setSpacingFlag(boolean flag) {
		this.flags |= 512;
	}

	final void setHardnessFlag(boolean flag) {
		this.flags |= 1024;
	}

	/**
	 * Returns the stored transform; it is not read back from the widget.
	 */
	AffineTransform2 getTransform() {
		return this.transform;
	}

	/**
	 * Each has test reads one bit of flags, per the layout above.
	 */
	final boolean hasColorFlag() {
		return (this.flags & 1) != 0;
	}

	final boolean hasVisibleFlag() {
		return (this.flags & 2) != 0;
	}

	final boolean hasScaleFlag() {
		return (this.flags & 4) != 0;
	}

	final boolean hasOpacityFlag() {
		return (this.flags & 8) != 0;
	}

	final boolean hasFallbackFlag() {
		return (this.flags & 32) != 0;
	}

	final boolean hasSizeFlag() {
		return (this.flags & 64) != 0;
	}

	final boolean hasTransformFlag() {
		return (this.flags & 128) != 0;
	}

	final boolean hasAngleFlag() {
		return (this.flags & 256) != 0;
	}

	final boolean hasSpacingFlag() {
		return (this.flags & 512) != 0;
	}

	final boolean hasHardnessFlag() {
		return (this.flags & 1024) != 0;
	}

	final boolean hasStrengthFlag() {
		return (this.flags & 2048) != 0;
	}

	final boolean hasPaddingFlag() {
		return (this.flags & 4096) != 0;
	}

	/**
	 * A color with ARGB 0 clears bit 1 and, when attached, clears the widget's pending state
	 * instead of writing a color; any other color sets bit 1 and writes fromColor(color) to the
	 * widget. Because ARGB 0 clears the bit, copyFrom, attach and refreshFlags never re-apply it.
	 */
	public void setColor(Color2 color) {
		if (color.toArgb() == 0) {
			setFlagA(false);
			this.color = color;
			if (this.state == 1) {
				this.host.ensureSynced();
				this.canvasHost.clearPendingState();
			}
		} else {
			setFlagA(true);
			this.color = color;
			if (this.state == 1) {
				this.host.ensureSynced();
				this.canvasHost.setContent(fromColor(color), true);
			}
		}
	}

	/**
	 * Only stores the value: the attached branch syncs the host but writes nothing to the widget.
	 * Also clears the measurement cache.
	 */
	public void setScale(float scale) {
		setScaleFlag(true);
		this.scale = scale;
		if (this.state == 1) {
			this.host.ensureSynced();
			this.scale = scale;
		}
		this.valueCache.clear();
	}

	/**
	 * Attached: copies brush, hardness, scale, color, size, transform and angle through src's
	 * getters regardless of src's bits, then copies spacing, color and visibility only when src
	 * has their bits. Opacity, strength and padding are not copied in this branch.
	 */
	public void copyFrom(PaintLayer src) {
		if (this.state == 1) {
			setBrush(src.getBrush());
			setHardness(src.getHardness());
			setScale(src.getScale());
			// src.getColor is src's widget style color when src is attached and its fallback color
			// otherwise; it becomes this layer's fallback color.
			setFallbackColor(src.getColor());
			setSize(src.getSize());
			setTransform(src.getTransform());
			setAngle(src.getAngle());
			if (src.hasSpacingFlag()) {
				setSpacing(src.mode);
			}
			if (src.hasColorFlag()) {
				setColor(src.color);
			}
			if (src.hasVisibleFlag()) {
				setVisible(src.visible);
			}
		} else {
			// Detached: for a FieldProxy with items, each property comes from src when src has its
			// bit, else from the view of item getAt(1) when that view has the bit, else stays as
			// it is.
			float angle;
			if (src instanceof FieldProxy) {
				FieldProxy proxy = (FieldProxy) src;
				if (proxy.field.getItems().size() > 0) {
					TextSegment appearance = proxy.field.getItems().getAt(1);
					FormField brushValue;
					if (src.hasBrush()) {
						brushValue = src.brush;
						setBrush(brushValue);
					} else if (appearance.getView().hasBrush()) {
						brushValue = appearance.getView().brush;
						setBrush(brushValue);
					}

					if (src.hasHardnessFlag()) {
						angle = src.hardness;
						setHardness(angle);
					} else if (appearance.getView().hasHardnessFlag()) {
						angle = appearance.getView().getHardness();
						setHardness(angle);
					}

					if (src.hasScaleFlag()) {
						angle = src.scale;
						setScale(angle);
					} else if (appearance.getView().hasScaleFlag()) {
						angle = appearance.getView().getScale();
						setScale(angle);
					}

					Color2 colorValue;
					if (src.hasFallbackFlag()) {
						colorValue = src.fallbackColor;
						setFallbackColor(colorValue);
					} else if (appearance.getView().hasFallbackFlag()) {
						// The view's getColor is used here, so an attached view supplies its
						// widget style color.
						colorValue = appearance.getView().getColor();
						setFallbackColor(colorValue);
					}

					float opacityValue;
					if (src.hasOpacityFlag()) {
						opacityValue = src.opacity;
						setOpacity(opacityValue);
					} else if (appearance.getView().hasOpacityFlag()) {
						opacityValue = appearance.getView().getOpacity();
						setOpacity(opacityValue);
					}

					float sizeValue;
					if (src.hasSizeFlag()) {
						sizeValue = src.size;
						setSize(sizeValue);
					} else if (appearance.getView().hasSizeFlag()) {
						sizeValue = appearance.getView().getSize();
						setSize(sizeValue);
					}

					AffineTransform2 transformValue;
					if (src.hasTransformFlag()) {
						transformValue = src.transform;
						setTransform(transformValue);
					} else if (appearance.getView().hasTransformFlag()) {
						transformValue = appearance.getView().getTransform();
						setTransform(transformValue);
					}

					float angleValue;
					if (src.hasAngleFlag()) {
						angleValue = src.angle;
						setAngle(angleValue);
					} else if (appearance.getView().hasAngleFlag()) {
						angleValue = appearance.getView().getAngle();
						setAngle(angleValue);
					}

					int intValue;
					if (src.hasSpacingFlag()) {
						intValue = src.mode;
						setSpacing(intValue);
					} else if (appearance.getView().hasSpacingFlag()) {
						intValue = appearance.getView().mode;
						setSpacing(intValue);
					}

					if (src.hasColorFlag()) {
						colorValue = src.color;
						setColor(colorValue);
					} else if (appearance.getView().hasColorFlag()) {
						colorValue = appearance.getView().color;
						setColor(colorValue);
					}

					boolean visibleValue;
					if (src.hasVisibleFlag()) {
						visibleValue = src.visible;
						setVisible(visibleValue);
					} else if (appearance.getView().hasVisibleFlag()) {
						visibleValue = appearance.getView().isVisible();
						setVisible(visibleValue);
					}

					if (src.hasStrengthFlag()) {
						intValue = src.strength;
						setStrength(intValue);
					} else if (appearance.getView().hasStrengthFlag()) {
						intValue = appearance.getView().strength;
						setStrength(intValue);
					}

					if (src.hasPaddingFlag()) {
						setPadding(src.spacing);
					} else if (appearance.getView().hasPaddingFlag()) {
						setPadding(appearance.getView().spacing);
					}

					// Returning skips the plain copy below, which would otherwise re-apply src's
					// assigned properties.
					return;
				}
			}

			// Plain copy: only properties whose bit is set in src are applied, each through its
			// setter, so this layer's bits and widget follow the same path as a direct call.
			if (src.hasBrush()) {
				setBrush(src.brush);
			}

			if (src.hasHardnessFlag()) {
				setHardness(src.hardness);
			}

			if (src.hasScaleFlag()) {
				setScale(src.scale);
			}

			if (src.hasFallbackFlag()) {
				setFallbackColor(src.fallbackColor);
			}

			if (src.hasOpacityFlag()) {
				setOpacity(src.opacity);
			}

			if (src.hasSizeFlag()) {
				setSize(src.size);
			}

			if (src.hasTransformFlag()) {
				setTransform(src.transform);
			}

			if (src.hasAngleFlag()) {
				setAngle(src.angle);
			}

			if (src.hasSpacingFlag()) {
				setSpacing(src.mode);
			}

			if (src.hasColorFlag()) {
				setColor(src.color);
			}

			if (src.hasVisibleFlag()) {
				setVisible(src.visible);
			}

			if (src.hasStrengthFlag()) {
				setStrength(src.strength);
			}

			if (src.hasPaddingFlag()) {
				setPadding(src.spacing);
			}
		}

	}

	/**
	 * Sets bit 16 and stores func; when attached, func must be non-null because its widget is
	 * read. The font program is the widget's widths table when the widget exists, has one and is a
	 * standard font, and func's action otherwise. canvasHost resolves it with the hidden and
	 * locked flags and the host's text and index. A non-null result initializes the brush on the
	 * widget resources, and if its CID font differs from func's action, the host text is set again
	 * to itself.
	 */
	public void setBrush(FormField func) {
		setBrushFlag(true);
		this.brush = func;
		if (this.state == 1) {
			this.host.ensureSynced();
			ShapeElement target;
			FontProgram font;
			if (func.getWidget() != null && func.getWidget().getWidthsTable() != null && func.getWidget().isStandardFont()) {
				target = this.canvasHost;
				font = func.getWidget().getWidthsTable();
			} else {
				target = this.canvasHost;
				font = func.getAction();
			}
			PdfFont resolved = target.resolveTarget(font,
					func.getHidden(), func.getLocked(),
					this.host.getText(), this.host.index);
			if (resolved != null) {
				this.brush.initialize(this.canvasHost.getResources(), resolved);
			}
			if (resolved != null && func.getAction() != resolved.getCidFont()) {
				this.host.setText(this.host.getText());
			}
		}
		// Color and visibility are re-applied, then firstDispatcher listeners are notified with
		// the empty value, and the cache is cleared because measurements depend on the brush.
		refreshFlags();
		if (this.firstDispatcher != null) {
			this.firstDispatcher.setValue(this, EmptyValue.empty);
		}
		this.valueCache.clear();
	}

	/**
	 * Built from the color field, not from the widget's style as getColor is when attached.
	 */
	public ArgbColor createDescriptor() {
		return ArgbColor.fromRgba(this.color);
	}

	/**
	 * Sets bit 1024; when attached, writes the value into hardnessControl and hands that extent to
	 * setWidth. Then re-applies color and visibility, notifies secondDispatcher and clears the
	 * cache.
	 */
	public void setHardness(float hardness) {
		setHardnessFlag(true);
		this.hardness = hardness;
		if (this.state == 1) {
			this.host.ensureSynced();
			this.hardnessControl.setValue(hardness);
			this.canvasHost.setWidth(this.hardnessControl);
		}
		refreshFlags();
		if (this.secondDispatcher != null) {
			this.secondDispatcher.setValue(this, EmptyValue.empty);
		}
		this.valueCache.clear();
	}

	public float getScale() {
		return this.scale;
	}

	/**
	 * Stores the style bits and sets bit 512. Without a brush it stops there; otherwise it looks
	 * up a font by the brush's field name stripped of its style plus the new bits, and on success
	 * swaps it in through setBrush, keeping the hidden flag. Any exception is swallowed, leaving
	 * mode and bit 512 set.
	 */
	public void setSpacing(int newSpacing) {
		setSpacingFlag(true);
		this.mode = newSpacing;

		try {
			if (getBrush() == null) {
				return;
			}
			FormField styled = FontLoader.loadFontWithStyle(
					FontRegistry.stripStyle(getBrush().getFieldName()),
					newSpacing);

			if (styled != null) {
				styled.setHidden(getBrush().getHidden());
				setBrush(styled);
				this.mode = newSpacing;
			}

			// Bit 1 needs a style unless the font's style flags include 2, and bit 2 needs one
			// unless they include 4; e.g. newSpacing 3 with font flags 2 applies style 2 only.
			if (this.state == 1) {
				boolean needsFirstStyle = (newSpacing & 1) != 0
						&& (getBrush().getAction().getStyleFlags() & 2) == 0;
				boolean needsSecondStyle = (newSpacing & 2) != 0
						&& (getBrush().getAction().getStyleFlags() & 4) == 0;
				if (needsFirstStyle && needsSecondStyle) {
					this.host.ensureSynced();
					this.canvasHost.applyStyle(3);
				} else if (needsFirstStyle) {
					this.host.ensureSynced();
					this.canvasHost.applyStyle(1);
				} else if (needsSecondStyle) {
					this.host.ensureSynced();
					this.canvasHost.applyStyle(2);
				}
			}
		} catch (Exception ignored) {
		}

	}

	/**
	 * When attached and the view's label style is not the brush's widget, re-initializes the brush
	 * from the widget resources and that label style before returning it; when detached it returns
	 * the field, which may be null.
	 */
	public FormField getBrush() {
		if (this.state == 1
				&& this.canvasSource.getLabelStyle() != this.brush.getWidget()) {
			this.brush.initialize(this.canvasHost.getResources(),
					this.canvasSource.getLabelStyle());
		}

		return this.brush;
	}

	/**
	 * Sets bit 32 and stores a new Color2 rebuilt from color's ARGB value; when attached, it also
	 * writes fromColor(color) as the widget's shape.
	 */
	public void setFallbackColor(Color2 color) {
		setFallbackFlag(true);
		this.fallbackColor = new Color2(color.toArgb(), true);
		if (this.state == 1) {
			this.host.ensureSynced();
			this.canvasSource.getStyle();
			this.canvasHost.applyShape(fromColor(color));
			this.fallbackColor = new Color2(color.toArgb(), true);
		}
	}

	/**
	 * Attached reads the control's absolute value; detached returns |hardness|, so -12 gives 12.
	 */
	public float getHardness() {
		return this.state == 1 ? this.hardnessControl.getAbsValue()
				: Math.abs(this.hardness);
	}

	/**
	 * Sets bit 2048 and stores the value; nothing is written to the widget.
	 */
	public void setStrength(int strength) {
		this.flags = (short) (this.flags | 2048);
		this.strength = strength;
	}

	/**
	 * Attached converts the widget style via toColor; detached returns the fallback color, not the
	 * color field.
	 */
	public Color2 getColor() {
		return this.state == 1 ? toColor(this.canvasSource.getStyle())
				: this.fallbackColor;
	}

	/**
	 * Sets bit 64; when attached, also sets the host widget's font size. Re-applies color and
	 * visibility and clears the cache.
	 */
	public void setSize(float size) {
		setSizeFlag(true);
		this.size = size;
		if (this.state == 1) {
			this.host.ensureSynced();
			this.host.getWidget().setFontSize(size);
			this.size = size;
		}
		refreshFlags();
		this.valueCache.clear();
	}

	public int getStrength() {
		return this.strength;
	}

	/**
	 * Sets bit 8 and stores the value; opacity is never written to the widget.
	 */
	public void setOpacity(float opacity) {
		setOpacityFlag(true);
		this.opacity = opacity;
	}

	public float getSize() {
		return this.size;
	}

	/**
	 * false clears bit 2 and clears the widget's pending state; true sets the bit and rebuilds the
	 * outline. Because false clears the bit, copyFrom, attach and refreshFlags never re-apply an
	 * invisible state.
	 */
	public void setVisible(boolean visible) {
		if (!visible) {
			setFlagB(false);
			this.visible = visible;
			if (this.state == 1) {
				this.host.ensureSynced();
				this.canvasHost.clearPending();
			}
		} else {
			setFlagB(true);
			this.visible = visible;
			if (this.state == 1) {
				this.host.ensureSynced();
				this.canvasHost.rebuildOutline(true);
			}
		}

	}

	public float getOpacity() {
		return this.opacity;
	}

	/**
	 * Sets bit 4096 and stores into the spacing field, which getPadding returns.
	 */
	void setPadding(int p) {
		this.flags = (short) (this.flags | 4096);
		this.spacing = p;
	}

	/**
	 * Attached: pushes the vectors (0, scaleWidth(h)) and (0, toTextSpace(h)) through the pivot's
	 * deltaTransform, where h is getHardness, and returns the end coordinate minus the start one.
	 * Detached: returns inverse(h) minus apply(h) from the brush font's metrics.
	 */
	float computeAngleDelta() {
		double delta;
		if (this.state == 1) {
			// Single-element arrays receive deltaTransform's two outputs.
			double[] startX = new double[] { 0.0D };
			double[] startY = new double[] { 0.0D };
			this.canvasHost
					.getView()
					.getPivot()
					.deltaTransform(
							0.0D,
							this.canvasHost.getView().getLabelStyle()
									.scaleWidth(this.getHardness()), startX, startY);
			double start = startX[0];
			double startAlt = startY[0];
			double[] endX = new double[] { 0.0D };
			double[] endY = new double[] { 0.0D };
			this.canvasHost
					.getView()
					.getPivot()
					.deltaTransform(
							0.0D,
							this.canvasHost.getView().getLabelStyle()
									.toTextSpace(this.getHardness()), endX, endY);
			double end = endX[0];
			double endAlt = endY[0];
			// Unless a and d of the pivot are both near zero, the second output coordinate is used
			if (!(this.canvasHost.getView().getPivot().getScaleX() > -0.001D
					&& this.canvasHost.getView().getPivot().getScaleX() < 0.001D
					&& this.canvasHost.getView().getPivot().getScaleY() > -0.001D
					&& this.canvasHost.getView().getPivot().getScaleY() < 0.001D)) {
				end = endAlt;
				start = startAlt;
			}

			delta = -start + end;
		} else {
			delta = -this.getBrush().getAction().getMetrics()
					.apply(this.getHardness())
					+ this.getBrush().getAction().getMetrics()
							.inverse(this.getHardness());
		}

		return (float) delta;
	}

	/**
	 * Stores only; the attached branch syncs the host but writes nothing to the widget.
	 */
	public void setAngle(float angle) {
		setAngleFlag(true);
		this.angle = angle;
		if (this.state == 1) {
			this.host.ensureSynced();
			this.angle = angle;
		}

	}

	public boolean isVisible() {
		return this.visible;
	}

	int getPadding() {
		return this.spacing;
	}

	public float getAngle() {
		return this.angle;
	}

	/**
	 * Tests bit 16, the brush bit.
	 */
	final boolean hasBrush() {
		return (this.flags & 16) != 0;
	}

	/**
	 * Sets bit 128; when attached, passes the six coefficients a to f, in that order, to the
	 * widget's setTransform.
	 */
	void setTransform(AffineTransform2 trans) {
		setTransformFlag(true);
		this.transform = trans;
		if (this.state == 1) {
			this.host.ensureSynced();
			if (this.canvasHost.setTransform(new double[]{trans.getA(), trans.getB(), trans.getC(), trans.getD(), trans.getE(), trans.getF()})) {
				this.transform = trans;
			}
		}
	}

	/**
	 * Switches to attached and binds the widget, view, editor and hardness control before any
	 * setter runs, since the setters branch on state and use those fields. Inside one editor
	 * batch, each assigned property is replayed through its setter. Unassigned brush, hardness,
	 * scale, fallback color, size, transform and angle get defaults (Helvetica, 10, or the view's
	 * values), and their bits are set without a widget write. Opacity, spacing, color and
	 * visibility are replayed only when assigned. finally closes the batch even if a setter
	 * throws.
	 */
	final void attach(ShapeElement widget) {
		this.state = 1;
		this.canvasHost = widget;
		this.canvasSource = widget.getView();
		this.lock = widget.model;
		this.hardnessControl = widget.getExtent();
		ChartOptions app = widget.getView();
		this.lock.beginBatch();

		try {
			if (this.hasBrush()) {
				// An assigned but null brush becomes Helvetica first, since setBrush reads the
				// brush's widget when attached.
				if(brush == null)
					brush = StandardFonts.createHelveticaFont();
				this.setBrush(this.brush);
			} else {
				brush = StandardFonts.createHelveticaFont();
				this.setBrushFlag(true);
			}

			if (this.hasHardnessFlag()) {
				this.setHardness(this.hardness);
			} else {
				this.hardness = 10.0F;
				this.setHardnessFlag(true);
			}

			if (this.hasScaleFlag()) {
				this.setScale(this.scale);
			} else {
				this.scale = app.getStartAngle();
				this.setScaleFlag(true);
			}

			if (this.hasFallbackFlag()) {
				this.setFallbackColor(this.fallbackColor);
			} else {
				this.fallbackColor = toColor(app.getStyle());
				this.setFallbackFlag(true);
			}

			if (this.hasOpacityFlag()) {
				this.setOpacity(this.opacity);
			}

			if (this.hasSizeFlag()) {
				this.setSize(this.size);
			} else {
				this.size = app.getRadius();
				this.setSizeFlag(true);
			}

			if (this.hasTransformFlag()) {
				this.setTransform(this.transform);
			} else {
				this.transform = new AffineTransform2(
						app.getTransform().toArray());
				this.setTransformFlag(true);
			}

			if (this.hasAngleFlag()) {
				this.setAngle(this.angle);
			} else {
				this.angle = app.getRotation();
				this.setAngleFlag(true);
			}

			if (this.hasSpacingFlag()) {
				this.setSpacing(this.mode);
			}

			if (this.hasColorFlag()) {
				this.setColor(this.color);
			}

			if (this.hasVisibleFlag()) {
				this.setVisible(this.visible);
			}
		} finally {
			this.lock.endBatch();
		}

	}

	/**
	 * Returns a cached value when one is present. Otherwise it measures key at getHardness with
	 * the widget (attached) or the font action (detached) and scales by size / 100, so 50 at size
	 * 120 gives 60. The result stays cached until a clearing setter runs.
	 */
	double lookupValue(String key) {
		if (this.valueCache.containsKey(key)) {
			return this.valueCache.get(key);
		}

		double value = (this.state == 1 ? this.getBrush().getWidget()
				.measureText(key, this.getHardness()) : this.getBrush()
				.getAction().measureString(key, this.getHardness()))
				* this.getSize() / 100.0D;
		this.valueCache.set(key, value);
		return value;
	}

	/**
	 * true ORs in 1; false ANDs with -2, whose bits are all ones but the lowest, clearing only the
	 * color bit.
	 */
	final void setFlagA(boolean flag) {
		this.flags = (short) (flag ? this.flags | 1 : this.flags & -2);
	}

	/**
	 * -3 clears only bit 2, the visible bit.
	 */
	final void setFlagB(boolean flag) {
		this.flags = (short) (flag ? this.flags | 2 : this.flags & -3);
	}

	/** The content editor of the attached canvas, or null while detached. */
	final ContentStreamEditor getEditor() {
		return lock;
	}

	// The property bits under the names the subclasses use; each calls the one above.

	final boolean hasTransform() {
		return hasTransformFlag();
	}

	final boolean hasSize() {
		return hasSizeFlag();
	}

	final boolean hasOpacity() {
		return hasOpacityFlag();
	}

	final boolean hasAngle() {
		return hasAngleFlag();
	}

	final boolean hasScale() {
		return hasScaleFlag();
	}

	final boolean hasFallbackColor() {
		return hasFallbackFlag();
	}

	final boolean hasHardness() {
		return hasHardnessFlag();
	}

	final boolean hasColor() {
		return hasColorFlag();
	}

	final boolean hasVisible() {
		return hasVisibleFlag();
	}

	final boolean hasSpacing() {
		return hasSpacingFlag();
	}

	final boolean hasStrength() {
		return hasStrengthFlag();
	}

	final boolean hasPadding() {
		return hasPaddingFlag();
	}

	/**
	 * setFallbackColorFlag can only set bit 32, whatever its argument, while setColorFlag and
	 * setVisibleFlag clear their bit on false.
	 */
	final void setFallbackColorFlag(boolean flag) {
		setFallbackFlag(flag);
	}

	final void setColorFlag(boolean flag) {
		setFlagA(flag);
	}

	final void setVisibleFlag(boolean flag) {
		setFlagB(flag);
	}
}
