/*
 * Record for an arc given by a centre, a radius and two float angles. execute adds an open Arc2D
 * to the current path, and readData and writeData move the same 20 bytes: 8 for the point, 4 for
 * the radius and 4 + 4 for the angles.
 */
package app.canvas;

import static app.canvas.EmfParser.readInt;
import static app.canvas.EmfParser.readPointInt;
import static app.canvas.EmfParser.writeInt;
import static app.canvas.EmfParser.writePoint;

import app.error.DecodeException;
import java.awt.Point;
import java.awt.geom.Arc2D;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class EllipseOriginRecord extends DrawOp {
  private Point origin;
  private int radius;

  private float startAngle;
  private float sweepAngle;

  @Override
  public final int opcode() {
    return 41;
  }

  @Override
  public final void execute(final VectorCanvas context, final EmfMetafile tracer, final int index) throws DecodeException {
    // The bounding square is centred on origin with side 2*radius; origin (100,50) with radius 10
    // gives the box (90,40,20,20).
    context.appendPath(new Arc2D.Float(origin.x - radius, origin.y - radius, radius << 1, radius << 1, startAngle, sweepAngle, Arc2D.OPEN));
    super.execute(context, tracer, index);
  }

  @Override
  public final void readData(final byte[] data, int offset, final int data_end) throws DecodeException {
    origin = readPointInt(data, offset);
    offset += 8;
    radius = readInt(data, offset);
    offset += 4;

    // The angles are little-endian floats read through a ByteBuffer. wrap sets the position to
    // offset, and it throws IndexOutOfBoundsException when fewer than 8 bytes remain in the array.
    final ByteBuffer buffer = ByteBuffer.wrap(data, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
    this.startAngle = buffer.getFloat();
    this.sweepAngle = buffer.getFloat();
  }

  @Override
  protected final int dataSize() {
    return 20;
  }

  @Override
  public final int writeData(final byte[] data, int offset) {
    writePoint(data, offset, origin);
    offset += 8;
    writeInt(data, offset, radius);
    offset += 4;

    final ByteBuffer buffer = ByteBuffer.wrap(data, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
    buffer.putFloat(startAngle);
    buffer.putFloat(sweepAngle);

    // The ByteBuffer advances only its own position, so the 8 float bytes are added to offset
    // here.
    return offset + 8;
  }
}
