/*
 * Derives a layer's displayed appearance from its element blocks and can then apply a pattern
 * resource to it. onElementsChanged scans the elements, and the first text style, gradient fill or
 * pattern fill block found decides the appearance object. applyStyle then copies the first pattern
 * resource into that appearance, but only when it is a kind-2 Panel. The appearance field is
 * assigned only in onElementsChanged, so that must run before applyStyle reads it.
 */
package app.annotation;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.effects.OffsetSettings;
import app.format.blocks.BlockHeader;
import app.format.blocks.PsdLayer;
import app.imaging.PathSegments;
import app.psd.PsdHeader;
import app.psd.PsdPalettes;
import app.psd.resource.GradientFill;
import app.psd.resource.PatternFill;
import app.psd.resource.PatternResource;
import app.psd.resource.TextStyleResource;
import app.scene.node.Composite2;
import app.scene.node.Group;
import app.scene.node.Indexed;
import app.scene.node.Panel;
import app.scene.node.Renderable;
import app.scene.node.Tagged;

public final class AnnotationBuilder extends PsdLayer {
	@Override
	public final void onElementsChanged() {
		super.onElementsChanged();

		for (BlockHeader block : getElements()) {
			if (ValueConverter.isInstanceOfType(block, TextStyleResource.class)) {
				TextStyleResource css = (TextStyleResource) block;
				
				// An appearance that is already Renderable is kept, and only its transform is
				// refreshed; any other appearance is replaced by a new Group.
				if (!ValueConverter.isInstanceOfType(appearance, Renderable.class))
					appearance = Group.create();

				((Renderable) appearance).setTransform(css.getFontData());
				
				break;
			} else if (ValueConverter.isInstanceOfType(block, GradientFill.class)) {
				GradientFill fill = (GradientFill) block;
				Composite2 comp;

				if (!ValueConverter.isInstanceOfType(appearance, Tagged.class))
					appearance = comp = Composite2.create(fill);
				else
					comp = (Composite2) appearance;

				comp.setTransform(fill.getColor());
				comp.setRotation(fill.getAngle());
				comp.setChildren(fill.getColorStops());
				comp.setPlaceables(fill.getOpacityStops());
				comp.setClipped(fill.isDither());
				comp.setLayer(fill.getColorSpace());

				// Ramp parameters are optional.
				OffsetSettings params = fill.getRampParams();

				// When no ramp parameters are present, scale and weight keep whatever values the
				// existing appearance already had.
				if (params != null) {
					comp.setScale(params.getHorizontal());
					comp.setWeight(params.getVertical());
				}

				comp.setLocked(fill.isReverse());
				comp.setVisible(fill.isAligned());

				break;
			} else if (ValueConverter.isInstanceOfType(block, PatternFill.class)) {
				PatternFill fill = (PatternFill) block;

				// The fill values are copied only when a new Panel is built; an appearance that is
				// already Tagged is left unchanged.
				if (!ValueConverter.isInstanceOfType(appearance, Tagged.class)) {
					Panel rect = Panel.create();

					rect.setEnabled(fill.isAligned());
					rect.setWidth(fill.getPhase().getX());
					rect.setHeight(fill.getPhase().getY());
					rect.setOpacity(fill.getScale());
					rect.setFontName(fill.getClassKey());
					rect.setFontStyle(fill.getKeyName());
					
					appearance = rect;
				}

				break;
			}
		}
	}

	public final void applyStyle(PsdPalettes imageResources) {
		Panel rect;

		// Apply style parameters if applicable.
		if (appearance.getKind() != 2)
			return;
		else
			rect = (Panel) appearance;

		// Only the first PatternResource in the palettes is applied, because the loop breaks after
		// it.
		for (BlockHeader block : imageResources.getPalettes()) {
			if (ValueConverter.isInstanceOfType(block, PatternResource.class)) {
				PatternResource pattern = (PatternResource) block;

				rect.setDashes(pattern.getPixelValues());
				rect.setBlendMode(pattern.getHeight());
				rect.setZIndex(pattern.getWidth());
				rect.setFontName(pattern.getName());
				rect.setFontStyle(pattern.getUniqueId());

				break;
			}
		}
	}

	/**
	 * The constructor is private, so instances come only from create.
	 */
	private AnnotationBuilder(PsdHeader document, PathSegments paths) {
		this.setDocument(document);
		this.setPathSegments(paths);
	}
	
	public static AnnotationBuilder create(PsdHeader header, PathSegments paths) {
		return new AnnotationBuilder(header, paths);
	}
	
	private Indexed appearance;
}
