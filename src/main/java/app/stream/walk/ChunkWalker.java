/*
 * Walks a run of length-prefixed chunks from the session's stream and hands each to processClass
 * with a tag reader and model class chosen by its type code. walkTypeA and walkTypeB check a
 * leading four-byte tag, read a 32-bit byte length and walk that many bytes. A few codes instead
 * end a style, profile or shape on the session options, and several call prepareElement before
 * processing.
 */
package app.stream.walk;

import a.a.a.x5.b.a.array.MathOps;
import app.parser.AbstractCmxProcessor;
import app.session.SessionContext;
import app.imaging.engine.graphics.internal.formats.readers.ColorantTagReader;
import app.imaging.engine.graphics.internal.formats.readers.ColorimetryTagReader;
import app.imaging.engine.graphics.internal.formats.readers.CounterTagReader;
import app.imaging.engine.graphics.internal.formats.readers.CurveTagReader;
import app.imaging.engine.graphics.internal.formats.readers.ExceptionTagReader;
import app.imaging.engine.graphics.internal.formats.readers.MatrixTagReader;
import app.imaging.engine.graphics.internal.formats.readers.NamedColorTagReader;
import app.tags.NodeTagReader;
import app.imaging.engine.graphics.internal.formats.readers.ProfileTagReader;
import app.imaging.engine.graphics.internal.formats.readers.SegmentTagReader;
import app.imaging.engine.graphics.internal.formats.readers.ValueTagReader;
import app.imaging.engine.graphics.internal.formats.readers.VertexTagReader;
import app.imaging.engine.graphics.internal.formats.readers.ViewingTagReader;
import app.util.ValueHolder;
import font.codec.StreamUtil;
import app.imaging.engine.graphics.internal.formats.model.TransformHolder;
import model.Shape2;
import model.StyleRecord;
import model.TextStyle;
import xfa.geometry.Box;
import xfa.geometry.CellGroup;
import xfa.geometry.FieldInfo;
import xfa.geometry.Margins;
import xfa.geometry.Record;

public class ChunkWalker extends AbstractCmxProcessor
{
  /**
   * One reader per chunk kind, created with the walker and reused for every chunk of that kind.
   */
  private final NodeTagReader nodeHandler = new NodeTagReader();
  private final ViewingTagReader listHandler = new ViewingTagReader();
  private final MatrixTagReader stringHandler = new MatrixTagReader();
  private final NamedColorTagReader bytesHandler = new NamedColorTagReader();
  private final CurveTagReader mediaHandler = new CurveTagReader();
  private final ColorantTagReader boxHandler = new ColorantTagReader();
  private final CounterTagReader sampleHandler = new CounterTagReader();
  private final ProfileTagReader tableHandler = new ProfileTagReader();
  private final VertexTagReader textHandler = new VertexTagReader();
  private final ExceptionTagReader chunkHandler = new ExceptionTagReader();
  private final SegmentTagReader dataHandler = new SegmentTagReader();
  private final ColorimetryTagReader rawHandler = new ColorimetryTagReader();
  private final ValueTagReader nameHandler = new ValueTagReader();

  private void walkChunks(SessionContext session, long chunkLength)
  {
    // Masking treats the length as unsigned: a stored value of -1 becomes 4294967295, so the end
    // never lies before the start.
    long chunkEnd = session.getSink().getPosition() + (chunkLength & 0xFFFFFFFFL);

    // Stops at end of stream or at the run's end, whichever comes first.
    while ((!StreamUtil.isAtEnd(session.getSink())) && (session.getSink().getPosition() < chunkEnd))
    {
      long chunkStart = session.getSink().getPosition();
      int chunkLengthValue = session.getHost().readInt32();
      int headerSize = 4;

      // A negative 32-bit length means an extended length is read next, and the header counted
      // becomes 8 bytes instead of 4.
      if (chunkLengthValue < 0) {
        chunkLengthValue = session.getHost().readExtendedLength();
        headerSize = 8;
      }
      // The chunk is at least as long as its header, so a length of 0 or 2 with a 4-byte header
      // still yields 4 and the loop always moves forward.
      int chunkDataSize = chunkLengthValue > headerSize ? chunkLengthValue : headerSize;


      long dataEnd = chunkStart + chunkDataSize;

      // The 32-bit code is cut to its low 16 bits and passed through MathOps.absShort; 65548
      // (0x1000C), for example, becomes 12 before that call.
      short chunkType = MathOps.absShort((short) session.getHost().readInt32());

      // Codes without a case read nothing further; the seek below skips their body.
      switch (chunkType)
      {
        case 12:
          session.getOptions().endStyle();
          break;
        case 14:
          session.getOptions().endProfile();
          break;
        case 10:
          session.getOptions().endShape();
          break;
        case 17:
          processClass(ValueHolder.class, session, this.nameHandler, 0);
          break;
        case 11:
          processClass(StyleRecord.class, session, this.listHandler, 0);
          break;
        case 9:
          processClass(Shape2.class, session, this.nodeHandler, 0);
          break;
        case 72:
          session.getOptions().prepareElement();
          processClass(TransformHolder.class, session, this.dataHandler, 0);
          break;
        case 99:
          processClass(app.model.Box.class, session, this.rawHandler, 0);
          break;
        case 65:
          processClass(FieldInfo.class, session, this.textHandler, 0);
          break;
        case 85:
          processClass(TextStyle.class, session, this.chunkHandler, 0);
          break;
        case 111:
          // Type 111 may move the chunk end to a position the handler returns, used only when past
          // the chunk start: with start 100 and default end 120, a returned 500 gives 500 while 50
          // keeps 120.
          long newPos = dataEnd;
          ValueHolder val = processClass(ValueHolder.class, session, this.sampleHandler, 0);
          if (val.isSet())
            newPos = ((Long)ValueHolder.unwrap(val)).longValue();
          if (newPos > chunkStart)
            dataEnd = newPos;
          break;
        case 67:
          session.getOptions().prepareElement();
          processClass(CellGroup.class, session, this.mediaHandler, 0);
          break;
        case 68:
          session.getOptions().prepareElement();
          processClass(Margins.class, session, this.stringHandler, 0);
          break;
        case 66:
          session.getOptions().prepareElement();
          processClass(Box.class, session, this.bytesHandler, 0);
          break;
        case 69:
          session.getOptions().prepareElement();
          processClass(Record.class, session, this.boxHandler, 0);
          break;
        case 13:
          processClass(ValueHolder.class, session, this.tableHandler, 0);
      }

      // Seeking to the computed end rather than where the handler stopped keeps the next chunk
      // aligned whatever the handler consumed.
      session.getSink().seek(dataEnd, 0);
    }
  }

  public final void walkTypeA(SessionContext session)
  {
    // four-character tag "page"
    if ((session.getHost().readUInt32() & 0xFFFFFFFFL) != 1701273968L)
      return;
    // The next unsigned 32-bit value is the byte length of the chunk run.
    walkChunks(session, session.getHost().readUInt32());
  }

  /**
   * Same as walkTypeA but with a different expected tag; a mismatch returns without reading the
   * length.
   */
  public final void walkTypeB(SessionContext session)
  {
    // four-character tag "proc"
    if ((session.getHost().readUInt32() & 0xFFFFFFFFL) != 1668248176L)
      return;
    walkChunks(session, session.getHost().readUInt32());
  }
}
