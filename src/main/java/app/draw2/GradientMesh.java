/*
 * Reads, writes, sizes and renders a gradient-mesh record of type 118. The layout is a 16-byte
 * bounds rectangle, then vertex count, primitive count and mode as 4-byte ints, then 16-byte
 * vertices, then either 8-byte edge pairs (modes 0 and 1) or 12-byte triangles (mode 2). readFrom
 * checks the counts and every vertex index before keeping the arrays, which is what lets render
 * index vertices directly. writeTo and sizeOf follow the same layout, so a change to one must be
 * made to all three.
 */
package app.draw2;

import app.record.BinaryRecord;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.IntRect;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.b.a.paint2.GradientPaint;
import a.a.a.x5.b.a.paint2.LinearGradient;
import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.LayerContext;
import codec.bytes.BinaryIo;
import font.metrics.IntPair;
import font.metrics.IntTriple;
import font.metrics.MetricSet;
import java.awt.Rectangle;
import java.io.IOException;

public class GradientMesh extends BinaryRecord {
	private Rectangle bounds;
	/**
	 * 0 or 1 selects edges (horizontal or vertical gradient) and 2 selects triangles; any other
	 * value fills neither array, and render then draws nothing.
	 */
	private int meshMode;
	/**
	 * Length of vertices and the exclusive upper bound checked for every edge and triangle index.
	 */
	private int pointCount;
	private MetricSet[] vertices;
	/**
	 * Count of edges or triangles, whichever meshMode selects; it is still written when the mode
	 * selects neither.
	 */
	private int primitiveCount;
	private IntPair[] edges;
	private IntTriple[] triangles;

	// Uses the high byte of each 16-bit color channel
	private static ColorValue toColor(MetricSet vertex) {
		// A channel of 0xFF00 gives 255 and a channel of 0x00FF gives 0, since only bits 8 to 15
		// survive the shift and mask.
		return ColorValue.fromRgb(vertex.getRight() >> 8 & 255, vertex.getBottom() >> 8 & 255,
				vertex.getWeight() >> 8 & 255);
	}

	private boolean usesEdges() {
		return this.meshMode == 0 || this.meshMode == 1;
	}

	private boolean usesTriangles() {
		return this.meshMode == 2;
	}

	private boolean isVertexIndex(int vertexIndex) {
		return vertexIndex >= 0 && vertexIndex < this.pointCount;
	}

	@Override
	public int writeTo(byte[] target, int offset) {
		// The 28-byte header is written in the order bounds, vertex count, primitive count, mode,
		// which is the order readFrom reads it.
		BinaryIo.writeRectInts(target, offset, this.bounds);
		offset += 16;
		BinaryIo.writeInt(target, offset, this.pointCount);
		offset += 4;
		BinaryIo.writeInt(target, offset, this.primitiveCount);
		offset += 4;
		BinaryIo.writeInt(target, offset, this.meshMode);
		offset += 4;

		int i;
		MetricSet vertex;
		for (i = 0; i < this.pointCount; ++i) {
			vertex = this.vertices[i];
			BinaryIo.writeMixedRecord(target, offset, vertex);
			offset += 16;
		}

		// Primitives are written only for a mode that has them, matching sizeOf, so for any other
		// mode the record ends after the vertices.
		if (this.usesEdges()) {
			for (i = 0; i < this.primitiveCount; ++i) {
				IntPair edge = this.edges[i];
				BinaryIo.writeIntPair(target, offset, edge);
				offset += 8;
			}
		} else if (this.usesTriangles()) {
			for (i = 0; i < this.primitiveCount; ++i) {
				IntTriple triangle = this.triangles[i];
				BinaryIo.writeIntTriple(target, offset, triangle);
				offset += 12;
			}
		}

		return offset;
	}

	@Override
	protected void render(LayerContext context, Metafile metafile, int index) throws BlockException {
		// Both transforms are captured before the try so the finally block can restore them,
		// including after the early return for an unknown mode.
		GraphicsContext graphics = context.getTarget();
		AffineMatrix currentTransform = graphics.getCurrentTransform();
		AffineMatrix transformMatrix = graphics.getTransform();

		try {
			// Draw with an identity current transform; both transforms are restored afterwards
			graphics.setTransform(currentTransform);
			graphics.setCurrentTransform(AffineMatrix.IDENTITY);
			if (this.usesEdges()) {
				IntPair[] edges = this.edges;
				for (int i = 0; i < edges.length; ++i) {
					IntPair edge = edges[i];
					MetricSet start = this.vertices[edge.getFirst()];
					MetricSet end = this.vertices[edge.getSecond()];
					// The rectangle runs from the start vertex to the end vertex: start (10,20)
					// and end (110,60) give x 10, y 20, width 100, height 40. A reversed pair
					// gives a negative width or height.
					IntRect rect = new IntRect(start.getLeft(), start.getTop(),
							end.getLeft() - start.getLeft(), end.getTop() - start.getTop());
					LinearGradient gradient;
					// Mode 0 runs the gradient left to right along the vertical middle, so the
					// example goes from (10,40) to (110,40); mode 1 runs top to bottom along the
					// horizontal middle.
					if (this.meshMode == 0) {
						float middleY = (float) (start.getTop() + end.getTop()) / 2.0F;
						FloatPoint from = new FloatPoint((float) start.getLeft(), middleY);
						FloatPoint to = new FloatPoint((float) end.getLeft(), middleY);
						ColorValue startColor = toColor(start);
						ColorValue endColor = toColor(end);
						gradient = new LinearGradient(from, to, startColor, endColor);
					} else {
						float middleX = (float) (start.getLeft() + end.getLeft()) / 2.0F;
						FloatPoint from = new FloatPoint(middleX, (float) start.getTop());
						FloatPoint to = new FloatPoint(middleX, (float) end.getTop());
						ColorValue startColor = toColor(start);
						ColorValue endColor = toColor(end);
						gradient = new LinearGradient(from, to, startColor, endColor);
					}

					context.getTarget().fillRectangle(gradient, rect);
				}
			} else {
				// Any mode other than 0, 1 or 2 ends here with nothing drawn.
				if (!this.usesTriangles()) {
					return;
				}

				for (IntTriple triangle : this.triangles) {
					MetricSet first = this.vertices[triangle.getFirst()];
					MetricSet second = this.vertices[triangle.getSecond()];
					MetricSet third = this.vertices[triangle.getThird()];
					FloatPoint firstPoint = new FloatPoint((float) first.getLeft(), (float) first.getTop());
					FloatPoint secondPoint = new FloatPoint((float) second.getLeft(), (float) second.getTop());
					FloatPoint thirdPoint = new FloatPoint((float) third.getLeft(), (float) third.getTop());
					FloatPoint[] corners = new FloatPoint[] { firstPoint, secondPoint, thirdPoint };

					ColorValue firstColor = toColor(first);
					ColorValue secondColor = toColor(second);
					ColorValue thirdColor = toColor(third);
					ColorValue[] colors = new ColorValue[] { firstColor, secondColor, thirdColor };

					GlyphPath path = new GlyphPath();
					path.addPolygon(corners);
					// A triangle whose polygon has empty bounds is skipped, so no paint is built
					// for it.
					if (!path.getBounds().isEmpty()) {
						GradientPaint paint = new GradientPaint(path);
						// The paint starts at the first corner with that corner's colour, and
						// setColors then gives each corner its own colour in the same order as
						// corners.
						paint.copyStartColor(colors[0]);
						paint.copyCenter(corners[0]);
						paint.setColors(colors);
						context.getTarget().fillPath(paint, path);
					}
				}
			}

		} finally {
			graphics.setCurrentTransform(currentTransform);
			graphics.setTransform(transformMatrix);
		}
	}

	@Override
	public void readFrom(byte[] source, int offset, int recordLength) throws BlockException, IOException {
		this.bounds = BinaryIo.readRectInts(source, offset);
		offset += 16;
		this.pointCount = BinaryIo.readInt(source, offset);
		offset += 4;
		this.primitiveCount = BinaryIo.readInt(source, offset);
		offset += 4;
		this.meshMode = BinaryIo.readInt(source, offset);
		offset += 4;
		// Negative counts are rejected first, so the byte total computed below cannot be reduced
		// by a negative product.
		if (this.pointCount < 0 || this.primitiveCount < 0) {
			throw new IOException("Error reading gradient");
		}

		// The total is computed in long so large counts cannot wrap. For example, 3 vertices and 1
		// triangle need 28 + 48 + 12 = 88 bytes, which must not exceed recordLength.
		long needed = 28L + (long) this.pointCount * 16L;
		if (this.usesEdges()) {
			needed += (long) this.primitiveCount * 8L;
		} else if (this.usesTriangles()) {
			needed += (long) this.primitiveCount * 12L;
		}

		if (needed > (long) recordLength) {
			throw new IOException("Error reading gradient");
		}

		this.vertices = new MetricSet[this.pointCount];

		int i;
		MetricSet vertex;
		for (i = 0; i < this.pointCount; ++i) {
			vertex = BinaryIo.readMixedRecord(source, offset);
			this.vertices[i] = vertex;
			offset += 16;
		}

		if (this.usesEdges()) {
			this.edges = new IntPair[this.primitiveCount];

			for (i = 0; i < this.primitiveCount; ++i) {
				IntPair edge = BinaryIo.readIntPair(source, offset);
				// Each index must lie in 0 to pointCount - 1, so a bad edge stops the read before
				// it can reach render.
				if (!this.isVertexIndex(edge.getFirst()) || !this.isVertexIndex(edge.getSecond())) {
					throw new IOException("Error reading gradient");
				}
				this.edges[i] = edge;
				offset += 8;
			}
		} else if (this.usesTriangles()) {
			this.triangles = new IntTriple[this.primitiveCount];

			for (i = 0; i < this.primitiveCount; ++i) {
				IntTriple triangle = BinaryIo.readIntTriple(source, offset);
				// The triangle check is the same, applied to all three corners.
				if (!this.isVertexIndex(triangle.getFirst()) || !this.isVertexIndex(triangle.getSecond())
						|| !this.isVertexIndex(triangle.getThird())) {
					throw new IOException("Error reading gradient");
				}
				this.triangles[i] = triangle;
				offset += 12;
			}
		}

	}

	@Override
	public int sizeOf() {
		// Matches the bytes writeTo advances; for example, 3 vertices and 2 edges give 28 + 48 +
		// 16 = 92.
		int size = 28 + this.pointCount * 16;
		if (this.usesEdges()) {
			size += this.primitiveCount * 8;
		} else if (this.usesTriangles()) {
			size += this.primitiveCount * 12;
		}

		return size;
	}

	@Override
	public int typeCode() {
		return 118;
	}
}
