/*
 * Frame state on CopyableState that pairs a FrameMetrics with kind, ready, stamp, mode, offset,
 * count and limit fields. The default constructor sets only the divisor, leaving scale at zero, so
 * the metrics pass lengths through unchanged. The (width, height) constructor sets scale 96 and
 * then stores both sizes through applyWidth and applyHeight. getWidth and getHeight read back
 * through getViewportSize, which undoes that scaling. isValid checks the kind-specific fields and,
 * when ready, the metrics checksum too.
 */
package xmp.core.geometry;

import a.a.a.x5.b.a.numeric.FixedPointMath;
import app.imaging.IntRect;
import app.imaging.IntSize;
import document.render.CopyableState;

public class FrameState extends CopyableState {
	private short kind;
	private boolean ready;
	private long stamp;
	private short mode;
	private long offset;
	private int count;
	private FrameMetrics metrics;
	private short limit;
	private short maxLimit;

	public FrameState() {
		this.metrics = new FrameMetrics();
		// Scale stays 0 here, so scaleInt and toScaledInt return lengths as given.
		this.metrics.setDivisor(FixedPointMath.roundHalfEvenFloat(96.0F));
	}

	public FrameState(int width, int height) {
		this.ready = true;
		this.metrics = new FrameMetrics();
		this.metrics.setScale(96);
		this.metrics.setDivisor(FixedPointMath.roundHalfEvenFloat(96.0F));
		// Scale and divisor must be set before these calls, because both store the sizes through
		// scaleInt.
		this.applyWidth(width);
		this.applyHeight(height);
		this.kind = 1;
		this.offset = 0L;
		this.count = 0;
		this.limit = 9;
		this.maxLimit = 768;
	}

	public short getKind() {
		return kind;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setStamp(long stamp) {
		this.stamp = stamp;
	}

	public void setKind(short kind) {
		this.kind = kind;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public int getWidth() {
		return metrics.getViewportSize().getWidth();
	}

	public int getHeight() {
		return metrics.getViewportSize().getHeight();
	}

	public boolean isValid() {
		boolean result = false;
		// Kind 0 depends only on ready; stamp is never set by the constructors, so any other kind
		// fails until setStamp gives a positive value.
		if (this.kind == 0) {
			result = this.ready;
		} else {
			boolean kindValid = this.kind == 1 || this.kind == 2;
			result = kindValid
					&& this.limit == 9
					&& this.mode == 0
					&& (this.stamp > 0);
		}
		// A ready state must also pass the metrics checksum, which compares the hash against
		// baseWidth.
		if (this.ready) {
			result = result && metrics.isValid();
		}
		return result;
	}

	public short getLimit() {
		return limit;
	}

	public void applyWidth(int width) {
		// The scaled width replaces the width of both the viewport and the transform, keeping the
		// current height, x and y.
		this.metrics.copyViewportTo(new IntSize(this.metrics.scaleInt(width), this.metrics.getViewport().getHeight()));
		IntRect rt = this.metrics.getTransform();
		rt = new IntRect(rt.x(), rt.y(), this.metrics.scaleInt(width), rt.height());
		this.metrics.copyTransformTo(rt);
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setLimit(short limit) {
		this.limit = limit;
	}

	public short getMaxLimit() {
		return maxLimit;
	}

	public void applyHeight(int height) {
		IntSize vp = this.metrics.getViewport();
		// Mirrors applyWidth for height: the scaled value goes to the viewport and transform
		// heights, and width and origin stay as they are.
		vp = new IntSize(vp.getWidth(), this.metrics.scaleInt(height));
		this.metrics.copyViewportTo(vp);
		IntRect rt = this.metrics.getTransform();
		rt = new IntRect(rt.x(), rt.y(), rt.width(), this.metrics.scaleInt(height));
		this.metrics.copyTransformTo(rt);
	}

	public void setMaxLimit(short value) {
		this.maxLimit = value;
	}

	public long getStamp() {
		return stamp;
	}

	public void setMode(short mode) {
		this.mode = mode;
	}

	public int getCount() {
		return count;
	}

	public long getOffset() {
		return offset;
	}

	public short getMode() {
		return mode;
	}

	public FrameMetrics getMetrics() {
		return metrics;
	}

	public boolean isReady() {
		return ready;
	}

}
