/*
 * Turns the first child element of the current parse node into a brush object, choosing one of
 * five brush kinds by that element's name. readBrush looks the name up in brushKinds and then asks
 * the shared ValueReader for each named value. Every reader call returns whether the value was
 * present and writes it into a one-slot array. Values a kind cannot be built without are required,
 * and the rest are applied only when present. The brush goes back through brush[0], which is null
 * whenever false is returned, and the child's parse context is disposed on every exit path.
 */
package a.a.a.x5.b.a.drawingxml;

final class BrushReader {
	
	// the index of a name in this map selects the brush kind read below
	private static final a.a.a.x5.b.a.convert.StringIndexMap brushKinds = new a.a.a.x5.b.a.convert.StringIndexMap("SolidBrush", "TextureBrush", "HatchBrush", "LinearGradientBrush", "PathGradientBrush");
	
	/**
	 * Source of every named value, and of the resource table that texture bytes are fetched from.
	 */
	private ValueReader reader;
	
	public BrushReader(ValueReader reader) {
		this.reader = reader;
	}
	
	/**
	 * The caller passes an array of at least one slot; brush[0] is overwritten on each return,
	 * with the built brush or null.
	 */
	public final boolean readBrush(app.draw.style.Brush[] brush) {
		boolean result = false;
		// The brush element is taken as child 0 of the current node, and its name selects the
		// kind.
		app.stream.parse.ParseContext xmlBrush = new app.stream.parse.ParseContext(app.stream.parse.ParseContext.current().getNode().getChild(0));
		// The default case breaks out of this labeled block, past the try's own return, so an
		// unknown name reaches the null-and-false tail after the finally has disposed xmlBrush.
		unknownKind: {
			try {
				// Indices 0 to 4 follow the order of names in brushKinds; any other index goes to
				// default.
				switch (brushKinds.indexOf(xmlBrush.getNode().getName())) {
					case 0: {
						app.draw.style.Color2[] colors = { null };
						// Solid brush: Color is its only value and is required.
						boolean hasColor = this.reader.getColor("Color", colors);
						app.draw.style.Color2 color = colors[0];
						if (hasColor) {
							brush[0] = new app.draw.style.ColorBrush(color);
							result = true;
						}
						else {
							brush[0] = null;
						}
						// break leaves the switch, so after the finally the return below the try
						// hands back result, which is true only if the color was found.
						break;
					}
					case 1: {
						int[] resourceIds = { 0 };
						// Texture brush: ResourceId is required, because the brush is built from
						// the bytes stored under that id.
						boolean hasResource = this.reader.getInt("ResourceId", resourceIds);
						int resourceId = resourceIds[0];
						if (hasResource) {
							byte[] data = this.reader.getResources().getData(resourceId);
							app.draw.style.StopsBrush texBrush = new app.draw.style.StopsBrush(data);
							app.draw.style.Transform[] transforms = { null };
							boolean hasTransform = this.reader.getMatrix("Transform", transforms);
							app.draw.style.Transform transform = transforms[0];
							if (hasTransform) texBrush.setTransform(transform);
							int[] modes = { 0 };
							boolean hasMode = this.reader.getEnum("WrapMode", a.a.a.x5.b.a.paint2.WrapMode.class, modes);
							int mode = modes[0];
							if (hasMode) texBrush.setWrapMode(mode);
							float[] opacities = { 0.0F };
							boolean hasOpacity = this.reader.getFloat("Opacity", opacities);
							float opacity = opacities[0];
							// The Opacity value is stored through setMaxValue.
							if (hasOpacity) texBrush.setMaxValue(opacity);
							a.a.a.x5.b.a.paint.FloatRect imageArea = new a.a.a.x5.b.a.paint.FloatRect();
							a.a.a.x5.b.a.paint.FloatRect[] areas = { imageArea };
							boolean hasImageArea = this.reader.getRect("ImageArea", areas);
							// Copies the slot back into imageArea, so the local holds whatever the
							// reader left in the slot.
							areas[0].copyTo(imageArea);
							// A copy is handed over so the brush does not share imageArea.
							if (hasImageArea) texBrush.applyStyle(imageArea.copy());
							app.draw.style.Color2[][] colorMaps = { null };
							boolean hasColorMap = this.reader.getColorArrays("ColorMap", colorMaps);
							app.draw.style.Color2[] colorMap = colorMaps[0];
							if (hasColorMap) texBrush.setStops(colorMap);
							brush[0] = texBrush;
							// Returning inside the try still runs the finally, so xmlBrush is
							// disposed on this path too.
							return true;
						}
						brush[0] = null;
						// result is still false here, so a missing ResourceId yields false with a
						// null brush.
						return result;
					}
					case 2: {
						app.draw.style.Color2[] backColors = { null };
						app.draw.style.Color2[] foreColors = { null };
						int[] hatchStyles = { 4 };
						// Hatch brush: all three values are required, and && stops at the first
						// missing one, so the later reads are skipped.
						boolean complete = this.reader.getColor("BackgroundColor", backColors) && this.reader.getColor("ForegroundColor", foreColors)
								&& this.reader.getEnum("HatchStyle", a.a.a.x5.b.a.paint2.HatchProperty.class, hatchStyles);
						app.draw.style.Color2 back = backColors[0];
						app.draw.style.Color2 fore = foreColors[0];
						int hatchStyle = hatchStyles[0];
						if (complete) {
							// The foreground color is passed before the background color.
							brush[0] = new app.draw.style.GradientBrush2(hatchStyle, fore, back);
							return true;
						}
						brush[0] = null;
						return result;
					}
					case 3: {
						a.a.a.x5.b.a.paint.FloatRect rect = new a.a.a.x5.b.a.paint.FloatRect();
						a.a.a.x5.b.a.paint.FloatRect[] rects = { rect };
						double[] angles = { 0.0 };
						boolean[] scaled = { false };
						// Linear gradient: Rectangle, Angle and IsScaled are required; every later
						// value is optional.
						boolean complete = this.reader.getRect("Rectangle", rects) && this.reader.getDouble("Angle", angles) && this.reader.getBoolean("IsScaled", scaled);
						rects[0].copyTo(rect);
						double angle = angles[0];
						boolean isScaled = scaled[0];
						if (complete) {
							app.draw.style.FillSymbolizer linear = new app.draw.style.FillSymbolizer(rect.copy(), angle, isScaled);
							a.a.a.x5.b.a.paint.FloatPoint[] starts = { new a.a.a.x5.b.a.paint.FloatPoint() };
							a.a.a.x5.b.a.paint.FloatPoint[] ends = { new a.a.a.x5.b.a.paint.FloatPoint() };
							// Start and end points are applied only as a pair; if either read
							// fails, neither is set.
							if (this.reader.getPointOrDefault("StartPoint", starts) && this.reader.getPointOrDefault("EndPoint", ends)) {
								linear.setStartPoint(starts[0]);
								linear.setEndPoint(ends[0]);
							}
							app.draw.style.Color2[] colors = { null };
							boolean hasStartColor = this.reader.getColor("StartColor", colors);
							app.draw.style.Color2 startColor = colors[0];
							if (hasStartColor) linear.setStartColor(startColor);
							colors[0] = startColor;
							boolean hasEndColor = this.reader.getColor("EndColor", colors);
							app.draw.style.Color2 endColor = colors[0];
							if (hasEndColor) linear.setEndColor(endColor);
							app.draw.style.Transform[] transforms = { null };
							boolean hasTransform = this.reader.getMatrix("Transform", transforms);
							app.draw.style.Transform transform = transforms[0];
							if (hasTransform) linear.setTransform(transform);
							int[] modes = { 0 };
							boolean hasMode = this.reader.getEnum("WrapMode", a.a.a.x5.b.a.paint2.WrapMode.class, modes);
							int mode = modes[0];
							if (hasMode) linear.setWrapMode(mode);
							float[][] blends = { null };
							// Blend factors and positions share one slot but are read and applied
							// independently.
							boolean hasFactors = this.reader.getFloatArrays("BlendFactors", blends);
							float[] factors = blends[0];
							if (hasFactors) linear.setBlendFactors(factors);
							blends[0] = factors;
							boolean hasPositions = this.reader.getFloatArrays("BlendPositions", blends);
							float[] positions = blends[0];
							if (hasPositions) linear.setBlendPositions(positions);
							app.draw.style.GradientStop[][] stops = { null };
							boolean hasStops = this.reader.getGradientStops("InterpolationColors", stops);
							app.draw.style.GradientStop[] interpolation = stops[0];
							if (hasStops) linear.setInterpolationColors(interpolation);
							brush[0] = linear;
							return true;
						}
						brush[0] = null;
						return result;
					}
					case 4: {
						a.a.a.x5.b.a.paint.FloatPoint center = new a.a.a.x5.b.a.paint.FloatPoint();
						a.a.a.x5.b.a.scene.TextGroup[] paths = { null };
						a.a.a.x5.b.a.paint.FloatPoint[] centers = { center };
						// Path gradient: the Path link and CenterPoint are both required.
						boolean complete = this.reader.getLink("Path", paths) && this.reader.getPointOrDefault("CenterPoint", centers);
						a.a.a.x5.b.a.scene.TextGroup path = paths[0];
						centers[0].copyTo(center);
						if (complete) {
							// The gradient is built on child 0 of the linked group, cast to
							// TextGroup, with its own copy of the center point.
							app.draw.style.GradientBrush pathBrush = new app.draw.style.GradientBrush((a.a.a.x5.b.a.scene.TextGroup) path.getChild(0), center.copy());
							float[][] blends = { null };
							boolean hasFactors = this.reader.getFloatArrays("BlendFactors", blends);
							float[] factors = blends[0];
							if (hasFactors) pathBrush.setBlendFactors(factors);
							blends[0] = factors;
							boolean hasPositions = this.reader.getFloatArrays("BlendPositions", blends);
							float[] positions = blends[0];
							if (hasPositions) pathBrush.setBlendPositions(positions);
							app.draw.style.Transform[] transforms = { null };
							boolean hasTransform = this.reader.getMatrix("Transform", transforms);
							app.draw.style.Transform transform = transforms[0];
							if (hasTransform) pathBrush.setTransform(transform);
							int[] modes = { 0 };
							boolean hasMode = this.reader.getEnum("WrapMode", a.a.a.x5.b.a.paint2.WrapMode.class, modes);
							int mode = modes[0];
							if (hasMode) pathBrush.setWrapMode(mode);
							app.draw.style.Color2[] centerColors = { null };
							boolean hasCenterColor = this.reader.getColor("CenterColor", centerColors);
							app.draw.style.Color2 centerColor = centerColors[0];
							if (hasCenterColor) pathBrush.setCenterColor(centerColor);
							app.draw.style.GradientStop[][] stops = { null };
							boolean hasStops = this.reader.getGradientStops("InterpolationColors", stops);
							app.draw.style.GradientStop[] interpolation = stops[0];
							if (hasStops) pathBrush.setInterpolationColors(interpolation);
							app.draw.style.Color2[][] surrounds = { null };
							boolean hasSurround = this.reader.getColorArrays("SurroundColors", surrounds);
							app.draw.style.Color2[] surroundColors = surrounds[0];
							if (hasSurround) pathBrush.setSurroundColors(surroundColors);
							a.a.a.x5.b.a.paint.FloatPoint focus = new a.a.a.x5.b.a.paint.FloatPoint();
							a.a.a.x5.b.a.paint.FloatPoint[] focusScales = { focus };
							boolean hasFocus = this.reader.getPointOrDefault("FocusScales", focusScales);
							focusScales[0].copyTo(focus);
							// Focus scales are handed over as a copy, so the brush does not share
							// the local point.
							if (hasFocus) pathBrush.setFocusScales(focus.copy());
							brush[0] = pathBrush;
							return true;
						}
						brush[0] = null;
						return result;
					}
					default:
						break unknownKind;
				}
			}
			finally {
				// Runs on every exit from the try, including returns from inside the cases and
				// thrown exceptions.
				xmlBrush.dispose();
			}
			return result;
		}
		// Reached only through the default case.
		brush[0] = null;
		return false;
	}
}
