/*
 * Paints a stroke into an ARGB pixel buffer. An EdgeBlurRenderer is first given the buffer and
 * fills an alpha coverage buffer, then each pixel is recoloured with the stroke colour at an alpha
 * taken from that coverage. Mode 0 works only over existing content, mode 2 overwrites every
 * pixel, and mode 1 is rejected.
 */
package a.a.a.x5.b.a.effects;

import app.blend.modes.BlendMode;
import app.blend.modes.Normal;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.error.InvalidArgumentException;
import app.imaging.Color2;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;
import app.scene.node.Group;
import app.scene.node.Node2;

public class StrokeEffect2 implements RowWriter {
	private final EdgeBlurRenderer coverage;
	private final short mode;
	/**
	 * Stroke colour; it keeps Color2's default unless the node is of kind 0, in which case the
	 * group's transform is copied into it.
	 */
	private Color2 colorState = new Color2();

	public StrokeEffect2(Node2 effectNode, final short mode, double strokeThickness) {
		this.mode = mode;
		this.coverage = new EdgeBlurRenderer(strokeThickness, mode);

		if (!(mode == 0 || mode == 2)) {
			throw new InvalidArgumentException(
					"Use combination of Inside and Outside stroke instead of Center Stroke");
		}

		if (effectNode.getKind() == 0) {
			((Group) effectNode).getTransform().copyTo(colorState);
		}
	}

	@Override
	public final void writeRows(IntRect sourceArea, int[] destinationBuffer, IntPoint whitePath, IntPoint blackInk) {

		// The renderer receives copies of the area and points, and it must fill an alpha buffer at
		// least as long as destinationBuffer, since it is read with the same index below.
		coverage.writeRows(sourceArea.copy(), destinationBuffer, whitePath.copy(), blackInk.copy());

		switch (this.mode) {
		case 0: {
			final BlendMode blendBase = new Normal();
			final int colorValue = this.colorState.getArgbValue();

			for (int i = 0; i < destinationBuffer.length; i++) {
				// Pixels with zero alpha are skipped, so mode 0 never paints onto empty areas.
				if ((destinationBuffer[i] >>> 24) != 0) {
					// Both branches use alpha = coverage * pixelAlpha / 255; for example, coverage
					// 128 and pixel alpha 255 give 128. Only when the pixel's alpha is above the
					// coverage is the colour blended with Normal; otherwise the pixel is replaced
					// by the colour at that alpha.
					if ((destinationBuffer[i] >>> 24) > (this.coverage.getAlphaBuffer()[i] & 0xFF)) {

						final byte modifiedAlpha = ValueConverter
								.doubleToSignedByte((((double) (this.coverage.getAlphaBuffer()[i] & 0xFF)
										* ((double) (destinationBuffer[i] >>> 24))) / 255));
						destinationBuffer[i] = blendBase.blendArgb(destinationBuffer[i], colorValue,
								modifiedAlpha);

					} else {

						final byte transformedAlpha = ValueConverter
								.doubleToSignedByte((((double) (this.coverage.getAlphaBuffer()[i] & 0xFF)
										* ((double) (destinationBuffer[i] >>> 24))) / 255));
						destinationBuffer[i] = Color2
								.withAlpha(transformedAlpha & 0xFF, this.colorState.copy()).getArgbValue();
					}
				}
			}
			return;
		}
		case 2:
			int rowIndex = 0;
			while (rowIndex < destinationBuffer.length) {
				// Each pixel gets its own copy, so colorState itself is never handed to withAlpha.
				// Here the alpha is the coverage alone, and the existing pixel is ignored.
				final Color2 effectColor = this.colorState.copy();
				destinationBuffer[rowIndex] = Color2
						.withAlpha(this.coverage.getAlphaBuffer()[rowIndex] & 0xFF, effectColor).getArgbValue();
				rowIndex++;
			}
			return;
		case 1:
			throw new InvalidArgumentException(
					"Use combination of Inside and Outside stroke instead of Center Stroke");
		}
	}
}
