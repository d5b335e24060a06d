/*
 * Plays back an array of decoded drawing records against a ContentWriter, one record at a time in
 * array order. play() switches on each record's type code, casts the record to its matching class
 * and passes its fields to a drawing, state or object-table call on the writer; most object ids
 * come from the record's low byte masked to 0..255. After drawing, some path records call
 * applyEndCap and applyStartCap, which look up the vector object with the same id and, when its
 * render state asks for it, draw a copy of a cap shape turned to follow the first or last segment.
 * The flags endOfFile, stopped and clipped record what playback met and are read back through
 * their getters.
 */
package app.emf.player;

import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.scene.TextGroup;
import app.engine.drawing.ConvertUtil;
import a.a.a.x5.model.ArrayNode;
import a.a.a.x5.model.Binding;
import a.a.a.x5.model.Flags;
import a.a.a.x5.model.Header2;
import app.imaging.core.drawing.model.ImageEntry;
import a.a.a.x5.model.RenderState;
import a.a.a.x5.model.Shape22;
import a.a.a.x5.model.Slot;
import a.a.a.x5.model.Switch2;
import a.a.a.x5.model.Token;
import a.a.a.x5.model.Tag;
import app.bytes.ByteUtil;
import app.debug.Log2;
import app.draw.style.ColorBrush;
import app.draw.style.TextMetrics;
import app.draw.style.Transform;
import app.emf.BelvaTraRecordType;
import app.fax.records.AlphaRecord;
import app.fax.records.BrushArray;
import app.fax.records.BrushRecord;
import app.fax.records.CodeRecord;
import app.fax.records.CountRecord;
import app.fax.records.CurveRecord;
import app.fax.records.DualPoint;
import app.fax.records.ExtentRecord;
import app.fax.records.FaceArray;
import app.fax.records.FloatPair;
import app.fax.records.FontRecord;
import app.fax.records.GeometryRecord;
import app.fax.records.GlyphCap;
import app.fax.records.IndexRecord2;
import app.fax.records.IntHolder;
import app.fax.records.IntValue;
import app.fax.records.LevelRecord;
import app.fax.records.LevelValue;
import app.fax.records.LineRecord;
import app.fax.records.ListRecord;
import app.fax.records.MatrixHolder;
import app.fax.records.ModeRecord;
import app.fax.records.OffsetRecord;
import app.fax.records.PairMatrixRecord;
import app.fax.records.PathRecord;
import app.fax.records.PointHolder;
import app.fax.records.PolyRecord;
import app.fax.records.RadiusRecord;
import app.fax.records.RecordBase;
import app.fax.records.ScalarFloat;
import app.fax.records.ShapeBox;
import app.fax.records.StringRecord;
import app.fax.records.TableRecord;
import app.fax.records.TableRecord2;
import app.fax.records.TextCap;
import app.fax.records.TransformRecord;
import app.fax.records.WeightFloat;
import app.fax.tasks.BitFlags;
import app.font.GlyphMap;
import app.imaging.FloatPoint;
import app.imaging.Transform2D;
import app.render.shape2.FontBuilder;
import app.render.shape2.BrushFactory;
import font.codec.MatrixUtil;
import app.text.buffer.Encoding;
import doc.render.convert.PointConverter;
import render.ContentWriter;
import render.ObjectTable;

public class RecordPlayer {
   /**
    * Records to play in order; play() walks this array once and never changes it.
    */
   private final RecordBase[] records;
   /**
    * Object table taken from the writer once, at construction; records look up registered objects
    * in it by id.
    */
   private final ObjectTable objects;
   private final ContentWriter context;
   /**
    * Nesting depth, used only in the log line written for record types that have no case.
    */
   private final int depth;
   /**
    * Set when a record of type 16386 is reached; play() returns at that point, so later records
    * are left unplayed.
    */
   private boolean endOfFile;
   /**
    * Set by a type 16388 record and never cleared; the check at the top of the play loop reads it
    * before each following record.
    */
   private boolean stopped = false;
   /**
    * Taken from bit 0 of the header's flags when a type 16385 record is played; false until then.
    */
   private boolean clipped;

   public RecordPlayer(RecordBase[] records, int depth, ContentWriter writer) {
      this.records = records;
      this.context = writer;
      this.objects = writer.getObjects();
      this.depth = depth;
      this.clipped = false;
   }

   /**
    * Draws cap shapes at the last point of faces for the vector object at index. Nothing is drawn
    * unless faces is non-null, the object exists, its render state's OriginY is 255, it has a mask
    * whose source is a Shape22, and buildStartCap finds at least two points. The pattern binding
    * and the holder binding are handled separately: each present one is copied, positioned and
    * drawn with the same index, the pattern binding first.
    */
   private void applyStartCap(int index, FloatPoint[] faces) {
      if (faces != null) {
         Switch2 switch2 = this.context.getObjects().getVectorObject(index);
         if (switch2 != null) {
            RenderState st = switch2.getInner().getRenderState();
            if (st.getOriginY() == 255) {
               if (st.getMask() != null) {
                  Shape22 shape = ValueConverter.safeCast(st.getMask().getSource().getInner(), Shape22.class);
                  if (shape != null) {
                     Slot spec = shape.getSpec();
                     // buildStartCap moves the points of whatever binding it is given, so it gets
                     // the copy from clonePath rather than the binding held in the spec.
                     Binding whiteSlot = clonePath(spec.getPattern() != null ? spec.getPattern().getPattern() : null);
                     Binding darkSlot = clonePath(spec.getHolder() != null ? spec.getHolder().getRef() : null);
                     if (whiteSlot != null && buildStartCap(faces, whiteSlot, switch2)) {
                        this.context.drawImageRef(whiteSlot, index);
                     }

                     if (darkSlot != null && buildStartCap(faces, darkSlot, switch2)) {
                        this.context.drawImageRef(darkSlot, index);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Places the cap at the last point p, turned along the final segment from t to p. The angle is
    * that segment's direction in degrees minus 90; for t=(0,0) and p=(10,0) atan2 gives 0, so the
    * angle is -90. The transform is given a translation to p with the object's scale added to y,
    * that scale on both axes and a rotation about p, then it rewrites slot's points in place. With
    * fewer than two points it changes nothing and returns false.
    */
   private static boolean buildStartCap(FloatPoint[] points, Binding slot, Switch2 switch2) {
      if (points != null && points.length > 1) {
         Transform2D transform = new Transform2D();
         int index = points.length - 1;
         FloatPoint t = points[index - 1];
         FloatPoint p = points[index];
         float angle = (float)(MathOps.atan2((double)(p.getY() - t.getY()), (double)(p.getX() - t.getX())) * 180.0D / 3.141592653589793D) - 90.0F;
         transform.setTranslate(p.getX(), p.getY() + switch2.getInner().getScale());
         transform.setScale(switch2.getInner().getScale(), switch2.getInner().getScale());
         transform.rotateAround(angle, p, 1);
         transform.transformPoints(slot.getFaces());
         return true;
      } else {
         return false;
      }
   }

   /**
    * Counterpart of applyStartCap for the first point of faces: it needs OriginX equal to 255 and
    * an outline, not a mask, whose source is a Shape22, and it places each copy with buildEndCap.
    */
   private void applyEndCap(int index, FloatPoint[] faces) {
      if (faces != null) {
         Switch2 switch2 = this.context.getObjects().getVectorObject(index);
         if (switch2 != null) {
            RenderState st = switch2.getInner().getRenderState();
            if (st.getOriginX() == 255) {
               if (st.getOutline() != null) {
                  Shape22 shape = ValueConverter.safeCast(st.getOutline().getSource().getInner(), Shape22.class);
                  if (shape != null) {
                     Slot spec = shape.getSpec();
                     Binding whiteSlot = clonePath(spec.getPattern() != null ? spec.getPattern().getPattern() : null);
                     Binding darkSlot = clonePath(spec.getHolder() != null ? spec.getHolder().getRef() : null);
                     if (whiteSlot != null && buildEndCap(faces, whiteSlot, switch2)) {
                        this.context.drawImageRef(whiteSlot, index);
                     }

                     if (darkSlot != null && buildEndCap(faces, darkSlot, switch2)) {
                        this.context.drawImageRef(darkSlot, index);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Places the cap at the first point t, using the first segment from t to p and adding 90
    * degrees instead of subtracting; for t=(0,0) and p=(0,10) atan2 gives 90, so the angle is 180.
    * Translation and rotation are taken about t, not p.
    */
   private static boolean buildEndCap(FloatPoint[] points, Binding slot, Switch2 switch2) {
      if (points != null && points.length > 1) {
         Transform2D transform = new Transform2D();
         FloatPoint t = points[0];
         FloatPoint p = points[1];
         float angle = (float)(MathOps.atan2((double)(p.getY() - t.getY()), (double)(p.getX() - t.getX())) * 180.0D / 3.141592653589793D) + 90.0F;
         transform.setTranslate(t.getX(), t.getY() + switch2.getInner().getScale());
         transform.setScale(switch2.getInner().getScale(), switch2.getInner().getScale());
         transform.rotateAround(angle, t, 1);
         transform.transformPoints(slot.getFaces());
         return true;
      } else {
         return false;
      }
   }

   // copies the path together with each of its points
   private static Binding clonePath(Binding value) {
      // Null input gives null. The new point array has the source's length, and each source point
      // is copied into the element at the same index; flag, subs and type are passed to the copy
      // as the source returns them.
      if (value == null) {
         return null;
      } else {
         Binding p = new Binding();
         FloatPoint[] t = (FloatPoint[])SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(FloatPoint.class), value.getFaces().length));
         p.setFaces(t);
         FloatPoint[] faces = value.getFaces();
         int i = 0;

         for (FloatPoint q : faces) {
            q.copyTo(t[i]);
            i++;
         }

         p.setFlag(value.getFlag());
         p.setSubs(value.getSubs());
         p.setType(value.getType());
         return p;
      }
   }

   public boolean getStopped() {
      return this.stopped;
   }

   public boolean getClipped() {
      return this.clipped;
   }

   /**
    * True only when play() stopped at a type 16386 record, not because it ran out of records.
    */
   public boolean getEndOfFile() {
      return this.endOfFile;
   }

   /**
    * Walks the records once; index is the position of the current record and is used only in the
    * log line. Type codes 16385 to 16412 are handled in the outer switch and 16421 to 16438 in the
    * switch under its default. Any other code, including gaps such as 16387 or 16413 to 16420,
    * reaches the inner default and is logged. The exception is 16403, which is skipped without
    * logging.
    */
   public void play() {
      int index = -1;
      RecordBase[] res = this.records;
      int res_len = res.length;

      for(int res_i = 0; res_i < res_len; ++res_i) {
         RecordBase res_e = res[res_i];
         // Only type 16388 sets stopped, so this check can fail only on a record that follows one
         // of that type.
         Log2.requireTrue(!this.stopped);
         ++index;
         short type = res_e.getType();
         switch(type) {
         case 16385:
            this.context.setHeader((ModeRecord)res_e);
            // A later header record overwrites clipped with the bit from its own flags.
            this.clipped = this.context.getHeader().hasFlag(0);
            break;
         case 16386:
            // Returns instead of breaking, so no record after this one is played, and stopped is
            // left as it was.
            this.endOfFile = true;
            return;
         case 16388:
            this.stopped = true;
            break;
         case 16392:
            AlphaRecord word2Raster = (AlphaRecord)res_e;
            // Registers the record's style under the masked low byte, so later records can fetch
            // it from the table by that id.
            this.objects.register(word2Raster.getByteLowUnsigned() & 255, word2Raster.getStyle());
            break;
         case 16394:
            TableRecord2 word2PathList = (TableRecord2)res_e;
            this.context.drawPath(ConvertUtil.toFloatRects(word2PathList.getRows()), word2PathList.hasFlag(15), word2PathList.getRowCount());
            break;
         case 16395:
            BrushArray word2Region = (BrushArray)res_e;
            for (FloatRect word2Bound : ConvertUtil.toFloatRects(word2Region.getBrushes())) {
               // Each rectangle is copied before it is handed over, and all of them are drawn with
               // the record's single masked id.
               this.context.drawBounds(word2Bound.copy(), word2Region.getByteLowUnsigned() & 255);
            }
            break;
         case 16396:
            IndexRecord2 word2Copy = (IndexRecord2)res_e;
            this.context.drawClosedPolygon(PointConverter.toPoints(word2Copy.getEntries()), word2Copy.hasFlag(15), word2Copy.getIndex());
            break;
         case 16397:
            ListRecord word2Constants = (ListRecord)res_e;
            this.context.drawPolygon(PointConverter.toPoints(word2Constants.getEntries()), word2Constants.getByteLowUnsigned() & 255, word2Constants.hasFlag(13));
            // Caps are drawn after the polygon, end cap first, and both read the record's raw
            // entries rather than the converted points.
            this.applyEndCap(word2Constants.getByteLowUnsigned() & 255, word2Constants.getEntries());
            this.applyStartCap(word2Constants.getByteLowUnsigned() & 255, word2Constants.getEntries());
            break;
         case 16398:
            LineRecord word2Coords = (LineRecord)res_e;
            this.context.drawImageFlagged(ConvertUtil.toFloatRect(word2Coords.getBounds()), word2Coords.hasFlag(15), word2Coords.getId());
            break;
         case 16399:
            MatrixHolder word2Bitmap = (MatrixHolder)res_e;
            this.context.drawImage(ConvertUtil.toFloatRect(word2Bitmap.getMatrix()), word2Bitmap.getByteLowUnsigned() & 255);
            break;
         case 16400:
            ExtentRecord word2Extent = (ExtentRecord)res_e;
            this.context.fillShapeAt(word2Extent.getMinimum(), word2Extent.getMaximum(), ConvertUtil.toFloatRect(word2Extent.getOrigin()), word2Extent.hasFlag(15), word2Extent.getMode());
            break;
         case 16401:
            TransformRecord word2RegionList = (TransformRecord)res_e;
            this.context.drawShapeAt(word2RegionList.getRotation(), word2RegionList.getShear(), ConvertUtil.toFloatRect(word2RegionList.getTransform()), word2RegionList.getByteLowUnsigned() & 255);
            break;
         case 16402:
            ShapeBox word2Primitive = (ShapeBox)res_e;
            this.context.drawEllipse(word2Primitive.getWidth(), word2Primitive.getHeight(), ConvertUtil.toFloatRect(word2Primitive.getBounds()), word2Primitive.getByteLowUnsigned() & 255);
            break;
         case 16403:
            // Known type with no action; breaking here keeps it out of the not-implemented log.
            break;
         case 16404:
            CountRecord word2Rect = (CountRecord)res_e;
            Binding word2Strokes = (Binding)this.objects.getObject(word2Rect.getByteLowUnsigned() & 255);
            // A stored object with bit 0x1000 set is not drawn for this record.
            if ((word2Strokes.getFlag() & 0x1000) != 4096) {
               this.context.drawImageRefFlagged(word2Strokes, word2Rect.hasFlag(15), word2Rect.getCount());
            }
            break;
         case 16405:
            LevelRecord word2Fill = (LevelRecord)res_e;
            Binding word2Binding = (Binding)this.objects.getObject(word2Fill.getByteLowUnsigned() & 255);
            // Uses the same skip rule as type 16404. The caps that follow use the record's level
            // as the object index, the same value drawImageRef gets, not the low-byte id.
            if ((word2Binding.getFlag() & 0x1000) != 4096) {
               this.context.drawImageRef(word2Binding, word2Fill.getLevel());
               Token[] word2Subs = word2Binding.getSubs();
               // Caps are drawn only when the object has more than one sub and the last sub is a
               // Flags with a non-zero type; a single sub, or a last sub of another class, draws
               // no caps.
               if (word2Subs != null && word2Subs.length > 1) {
                  Flags word2Clip = ValueConverter.safeCast(word2Subs[word2Subs.length - 1], Flags.class);
                  // This break leaves the switch, so the caps are skipped for this record.
                  if (word2Clip == null || word2Clip.getType() == 0) {
                     break;
                  }

                  this.applyEndCap(word2Fill.getLevel(), word2Binding.getFaces());
                  this.applyStartCap(word2Fill.getLevel(), word2Binding.getFaces());
               }
            }
            break;
         case 16406:
            PolyRecord word2Value = (PolyRecord)res_e;
            this.context.drawSmoothCurve(PointConverter.toPoints(word2Value.getPolygons()), word2Value.getWeight(), word2Value.hasFlag(15), word2Value.getCount(), word2Value.hasFlag(13));
            break;
         case 16407:
            CurveRecord word2Polygon = (CurveRecord)res_e;
            // The last drawCurve argument is true here and false for type 16408, and only type
            // 16408 goes on to draw caps.
            this.context.drawCurve(PointConverter.toPoints(word2Polygon.getPoints()), word2Polygon.getTension(), word2Polygon.getByteLowUnsigned() & 255, true);
            break;
         case 16408:
            GeometryRecord word2PolyLine = (GeometryRecord)res_e;
            this.context.drawCurve(PointConverter.toPoints(word2PolyLine.getItems()), word2PolyLine.getScale(), word2PolyLine.getByteLowUnsigned() & 255, false);
            this.applyEndCap(word2PolyLine.getByteLowUnsigned() & 255, word2PolyLine.getItems());
            this.applyStartCap(word2PolyLine.getByteLowUnsigned() & 255, word2PolyLine.getItems());
            break;
         case 16409:
            FaceArray word2Polygon1 = (FaceArray)res_e;
            // Drawn with false as the last argument, then capped in the same order as types 16397
            // and 16408.
            this.context.drawPolyline(PointConverter.toPoints(word2Polygon1.getFaces()), word2Polygon1.getByteLowUnsigned() & 255, false);
            this.applyEndCap(word2Polygon1.getByteLowUnsigned() & 255, word2Polygon1.getFaces());
            this.applyStartCap(word2Polygon1.getByteLowUnsigned() & 255, word2Polygon1.getFaces());
            break;
         case 16410:
            PairMatrixRecord word2EnhancedMetafile = (PairMatrixRecord)res_e;
            // Width is used as the page-object id and height as the last drawXObject argument.
            // This type passes two rectangles and no segment array, while type 16411 passes one
            // rectangle and a segment array.
            Tag word2Header = (Tag)this.objects.getObject(word2EnhancedMetafile.getByteLowUnsigned() & 255);
            ImageEntry word2Page = this.objects.getPageObject(word2EnhancedMetafile.getWidth());
            FloatRect word2Border = ConvertUtil.toFloatRect(word2EnhancedMetafile.getRightMatrix());
            FloatRect word2Frame = ConvertUtil.toFloatRect(word2EnhancedMetafile.getLeftMatrix());
            int word2Dpi = word2EnhancedMetafile.getHeight();
            this.context.drawXObject(word2Header, word2Page, word2Border, word2Frame, null, word2Dpi);
            break;
         case 16411:
            PathRecord word2Comment = (PathRecord)res_e;
            Tag word2Source = (Tag)this.objects.getObject(word2Comment.getByteLowUnsigned() & 255);
            ImageEntry pageObject = this.objects.getPageObject(word2Comment.getStartX());
            FloatRect word2Pos = ConvertUtil.toFloatRect(word2Comment.getPath());
            a.a.a.x5.b.a.paint.FloatPoint[] word2Segments = PointConverter.toPoints(word2Comment.getSegments());
            int word2Adjust = word2Comment.getStartY();
            this.context.drawXObject(word2Source, pageObject, word2Pos, null, word2Segments, word2Adjust);
            break;
         case 16412:
            StringRecord word2EnhancedText = (StringRecord)res_e;
            TextMetrics word2CapInfo = FontBuilder.buildFont(this.objects.getStreamObject(word2EnhancedText.getByteLowUnsigned() & 255));
            // If flag bit 0x8000 is set, idA is used directly as the color value; otherwise idA is
            // a font-object id and BrushFactory reads the color from that object.
            int word2ColorIndex = (word2EnhancedText.getFlags() & 0x8000) > 0 ? word2EnhancedText.getIdA() : BrushFactory.colorOf(this.objects.getFontObject(word2EnhancedText.getIdA()));
            Header2 word2TextHeader = null;
            // An idB of -1 means no header object; any other value is used as an object id without
            // masking.
            if (word2EnhancedText.getIdB() != -1) {
               word2TextHeader = (Header2)this.objects.getObject(word2EnhancedText.getIdB());
            }

            this.context.drawTextLines(word2CapInfo, word2ColorIndex, word2TextHeader, word2EnhancedText.getHolder(), word2EnhancedText.getLabel());
            break;
         default:
            // Reached only when the outer switch has no case for the type.
            switch(type) {
            case 16421:
               IntHolder word2Rectangle = (IntHolder)res_e;
               this.context.saveState(word2Rectangle.getValue());
               break;
            case 16422:
               CodeRecord word2DrawLines = (CodeRecord)res_e;
               this.context.loadState(word2DrawLines.getCode());
               break;
            case 16423:
               DualPoint word2EllipsePrimitive = (DualPoint)res_e;
               // Uses the high byte, masked to 0..255, where most other records use the low byte.
               this.context.saveStateScaled(word2EllipsePrimitive.getByteHigh() & 255, ConvertUtil.toFloatRect(word2EllipsePrimitive.getFirst()), ConvertUtil.toFloatRect(word2EllipsePrimitive.getSecond()), word2EllipsePrimitive.getCount());
               break;
            case 16424:
               LevelValue word2FilledRegion = (LevelValue)res_e;
               this.context.saveStateIndex(word2FilledRegion.getLevel());
               break;
            case 16425:
               IntValue word2Region1 = (IntValue)res_e;
               this.context.restoreState(word2Region1.getValue());
               break;
            case 16426:
               BrushRecord word2Metafile = (BrushRecord)res_e;
               // This record and those up to type 16432 only change the writer's current state and
               // draw nothing.
               this.context.getCurrentState().setBrushTransform(MatrixUtil.toMatrix(word2Metafile.getBrush()));
               break;
            case 16427:
               this.context.getCurrentState().resetTransform();
               break;
            case 16428:
               FontRecord word2PairMatrix = (FontRecord)res_e;
               Transform word2FillPolygon = MatrixUtil.toMatrix(word2PairMatrix.getFont());
               this.context.getCurrentState().setTransform(word2FillPolygon, 0);
               break;
            case 16429:
               RadiusRecord word2Lasso = (RadiusRecord)res_e;
               this.context.getCurrentState().setRadius(word2Lasso.getRadiusX(), word2Lasso.getRadiusY(), word2Lasso.hasFlag(13));
               break;
            case 16430:
               FloatPair word2Points = (FloatPair)res_e;
               this.context.getCurrentState().setOffset(word2Points.getX(), word2Points.getY(), word2Points.hasFlag(13));
               break;
            case 16431:
               ScalarFloat word2Scalar = (ScalarFloat)res_e;
               this.context.getCurrentState().setScalar(word2Scalar.getValue(), word2Scalar.hasFlag(13));
               break;
            case 16432:
               WeightFloat word2Mode = (WeightFloat)res_e;
               // The record's weight fills both of the last two arguments and the middle two are
               // zero; the first argument is the low byte without masking.
               this.context.getCurrentState().setMatrix(word2Mode.getByteLow(), 0.0F, 0.0F, word2Mode.getWeight(), word2Mode.getWeight());
               break;
            case 16433:
               this.context.getCurrentState().setClip(null);
               break;
            case 16434:
               PointHolder word2Paths = (PointHolder)res_e;
               this.context.applyFillPaint(word2Paths.getHighByte(), ConvertUtil.toFloatRect(word2Paths.getPoint()));
               break;
            case 16435:
               GlyphCap word2PathSegments = (GlyphCap)res_e;
               Binding word2MaxBounds = (Binding)this.context.getObjects().getObject(word2PathSegments.getByteLowUnsigned() & 255);
               // The low byte names the object, cast to Binding; the record's high byte is passed
               // to the writer ahead of it.
               this.context.applyPaintRef(word2PathSegments.getHighByte(), word2MaxBounds);
               break;
            case 16436:
               TextCap word2PathGradient = (TextCap)res_e;
               ArrayNode word2PathBlender = (ArrayNode)this.context.getObjects().getObject(word2PathGradient.getByteLowUnsigned() & 255);
               this.context.applyPattern(word2PathGradient.getHighByte(), word2PathBlender);
               break;
            case 16437:
               OffsetRecord word2PenOffset = (OffsetRecord)res_e;
               TextGroup word2PenScale = this.context.getCurrentState().getGroup();
               Transform Header1 = word2PenScale.getCache();
               if (Header1 == null) {
                  Header1 = new Transform();
               }

               Header1.setTranslate(word2PenOffset.getOffsetX(), word2PenOffset.getOffsetY());
               this.context.getCurrentState().setGroup(word2PenScale);
               break;
            case 16438:
               TableRecord word2ContinuedLines = (TableRecord)res_e;
               // Here the record's rows field holds option bits: the value 1 bit decides how the
               // indices are decoded, and the value 2 bit becomes the flag passed to drawTextAt.
               int word2Count = word2ContinuedLines.getRows();
               TextMetrics word2Font = FontBuilder.buildFont(this.objects.getStreamObject(word2ContinuedLines.getByteLowUnsigned() & 255));
               a.a.a.x5.b.a.paint.FloatPoint[] word2Copy1 = PointConverter.toPoints(word2ContinuedLines.getItems());
               Transform page = null;
               // A transform is built only when the record's count is positive; otherwise
               // drawTextAt receives null.
               if (word2ContinuedLines.getCount() > 0) {
                  page = MatrixUtil.toMatrix(word2ContinuedLines.getFont());
               }

               // If bit 15 is set, columns is already the ARGB color; otherwise columns is a
               // font-object id whose brush is cast to ColorBrush to supply the color.
               int word2Alignment = word2ContinuedLines.hasFlag(15) ? word2ContinuedLines.getColumns()
                     : ((ColorBrush)BrushFactory.createBrush(this.objects.getFontObject(word2ContinuedLines.getColumns()))).getColor().toArgb();
               short[] word2Table = word2ContinuedLines.getIndices();
               String word2Text;
               // bit 1 of the options: the indices hold character codes, otherwise glyph codes
               if ((word2Count & 1) == 1) {
                  // Each short takes two bytes, so 3 indices give a 6-byte buffer, which is then
                  // decoded with the default encoding.
                  byte[] word2Bytes = new byte[word2Table.length << 1];
                  ByteUtil.Packer.pack(word2Table, word2Bytes);
                  word2Text = Encoding.getDefault().decode(word2Bytes);
               } else {
                  GlyphMap word2Glyphs = word2Font.getFont().getGlyphMap();
                  char[] word2Chars = new char[word2Table.length];

                  // Each glyph code is looked up in the font's glyph map and replaced by its
                  // character code, giving one char per index.
                  for(int word2Row = 0; word2Row < word2Table.length; ++word2Row) {
                     word2Chars[word2Row] = word2Glyphs.findGlyphByCode(word2Table[word2Row]).getCharCode();
                  }

                  word2Text = StringUtils2.fromChars(word2Chars);
               }

               boolean word2Flagged = (word2Count & 2) == 2;
               this.context.drawTextAt(word2Text, word2Copy1, word2Font, word2Flagged, word2Alignment, page);
               break;
            default:
               // The log line names the depth, the record index and the type, and playback
               // continues with the next record.
               Log2.logLine(StringUtils2.concatStrings("Emf+ Player [", IntConversions.formatIntDefault(this.depth), "][", IntConversions.formatIntDefault(index), "] NotImplemented record: ", BitFlags.nameOf(BelvaTraRecordType.class, res_e.getType())));
            }
         }
      }
   }
}
