package render;

import app.engine.drawing.StateHolder;
import app.draw.style.Transform;
import app.convert.ArgumentOutOfRangeException;
import app.util.UnitConverter;

public final class ScaledContentWriter extends StateHolder {
	
	private float scale;
	private int mode;
	
	public ScaledContentWriter(StateHolderConfig config) {
		super(config);
		reset();
	}

	public final void addScaledTransform(int mode, float dx, float dy, float sx, float sy) {
		// scale factor for the given unit mode
		float ratio = 1.0F;
		// Mode 0 throws; 1, 2 and unlisted modes keep the ratio at 1.
		switch (mode) {
			case 0:
				throw new ArgumentOutOfRangeException();
			case 1: break;
			case 3: ratio = 0.35277778F; break;
			case 4: ratio = 25.4F; break;
			case 5: ratio = 0.08466667F; break;
			case 6: ratio = (float)UnitConverter.pixelsToPoints(1.0D); break;
		}
		Transform sc = new Transform();
		sc.translate(dx, dy);
		// Order matters: translation first, then the unit ratio, then the caller's sx and sy.
		sc.scale(ratio, ratio);
		sc.scale(sx, sy);
		applyTransform(sc);
	}

	/** The clip path group of this state; null when no clip is set. */
	private a.a.a.x5.b.a.scene.TextGroup clip;

	/** The world transform, replaced by transform (EMF+ SetWorldTransform). */
	public final void setBrushTransform(Transform transform) {
		setTransform(transform);
	}

	/** Multiplies the world transform by transform: order 0 prepends, 1 appends. */
	public final void setTransform(Transform transform, int order) {
		applyTransformMode(transform, order);
	}

	/** Translates the world transform (EMF+ TranslateWorldTransform, record 0x402D). */
	public final void setRadius(float dx, float dy, boolean append) {
		Transform t = new Transform();
		t.translate(dx, dy);
		applyTransformMode(t, append ? Transform.APPEND : Transform.PREPEND);
	}

	/** Scales the world transform (EMF+ ScaleWorldTransform, record 0x402E). */
	public final void setOffset(float sx, float sy, boolean append) {
		Transform t = new Transform();
		t.scale(sx, sy);
		applyTransformMode(t, append ? Transform.APPEND : Transform.PREPEND);
	}

	/** Rotates the world transform by angle degrees (EMF+ RotateWorldTransform). */
	public final void setScalar(float angle, boolean append) {
		Transform t = new Transform();
		t.rotate(angle);
		applyTransformMode(t, append ? Transform.APPEND : Transform.PREPEND);
	}

	/** The page transform (unit, scale), as addScaledTransform. */
	public final void setMatrix(byte mode, float dx, float dy, float sx, float sy) {
		addScaledTransform(mode, dx, dy, sx, sy);
	}

	public final void setClip(a.a.a.x5.b.a.scene.TextGroup clip) {
		this.clip = clip;
	}

	public final a.a.a.x5.b.a.scene.TextGroup getGroup() {
		return this.clip;
	}

	public final void setGroup(a.a.a.x5.b.a.scene.TextGroup clip) {
		this.clip = clip;
	}

	@Override
	protected final void reset() {
		super.reset();
		scale = 1.0F;
		// Mode 2 is the value after reset.
		mode = 2;
	}

	@Override
	protected final Transform createMatrix() {
		return new Transform();
	}
}
