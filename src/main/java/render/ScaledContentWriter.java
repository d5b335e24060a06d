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
