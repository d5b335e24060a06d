/*
 * Supplies the default command registry for content-stream building: a ContentStreamBuilder
 * subclass whose getDefaults hands back one DefaultOperatorSet. That set is built once, when the
 * class initializes its static field, by calling registerCommand with one instance of each command
 * type. The types cover clipping, colour and colour space, graphics state, images, destinations
 * and names, path construction and painting, shading, and text. Every OperatorTable shares the
 * same registry object, so a change made to it is seen through all of them.
 */
package pdf.page.content;

import app.pdf.engine.document.content.stream.ops.basic.CloseFillStrokeOperator;
import app.pdf.engine.document.content.stream.ops.basic.FillStrokeOperator;
import app.pdf.engine.document.content.stream.ops.basic.CloseFillStrokeEvenOddOperator;
import app.pdf.engine.document.content.stream.ops.basic.FillStrokeEvenOddOperator;
import app.pdf.engine.document.content.stream.ops.basic.FillOperator;
import app.pdf.engine.document.content.stream.ops.basic.LegacyFillOperator;
import app.pdf.engine.document.content.stream.ops.basic.FillEvenOddOperator;
import app.pdf.engine.document.content.stream.ops.basic.EndPathOperator;
import app.pdf.engine.document.content.stream.ops.basic.CloseStrokeOperator;
import app.pdf.engine.document.content.stream.ops.basic.StrokeOperator;
import app.pdf.content.clip.ClipOperator;
import app.pdf.content.clip.EvenOddClipOperator;
import app.pdf.content.color.CmykFillColor;
import app.pdf.content.color.CmykStrokeColor;
import app.pdf.content.color.FillColor;
import app.pdf.content.color.FillColorN;
import app.pdf.content.color.FillColorSpace;
import app.pdf.content.color.GrayFillColor;
import app.pdf.content.color.GrayStrokeColor;
import app.pdf.content.color.RgbFillColor;
import app.pdf.content.color.RgbStrokeColor;
import app.pdf.content.color.StrokeColor;
import app.pdf.content.color.StrokeColorN;
import app.pdf.content.color.StrokeColorSpace;
import app.script.command.ContentStreamBuilder;
import app.pdf.engine.document.content.stream.ops.font.ShadingOperator;
import pdf.gstate.BlendMode;
import pdf.gstate.DashPattern;
import pdf.gstate.Flatness;
import pdf.gstate.LineCap;
import pdf.gstate.LineJoin;
import pdf.gstate.LineWidth;
import pdf.gstate.Matrix2;
import pdf.gstate.MiterLimit;
import pdf.gstate.RenderingIntent;
import pdf.gstate.Tint;
import pdf.gstate.Transparency;
import pdf.image.ImageData;
import pdf.image.ImageDictionary;
import pdf.image.ImageMask;
import app.content.ops.name.NameOperator;
import pdf.border.Border;
import pdf.border.Highlight;
import pdf.dest.Count;
import pdf.dest.Info;
import pdf.dest.NameEntry;
import pdf.dest.NamedDestination;
import pdf.dest.Reference;
import app.pdf.engine.document.content.stream.ops.color.BeginTextOperator;
import app.pdf.engine.document.content.stream.ops.color.EndTextOperator;
import pdf.shape.ClosePath;
import pdf.shape.CubicCurve;
import pdf.shape.CurveV;
import pdf.shape.CurveY;
import pdf.shape.Offset;
import pdf.shape.Point2;
import pdf.shape.Rectangle2;
import app.content.ops.text.TextBreakOperator;
import app.content.ops.text.TextNextLineOperator;
import app.content.ops.text.TextShowOperator;
import app.content.ops.text.TextShowPlainOperator;
import app.content.ops.clip.TextClipOperator;
import app.content.ops.clip.TextRenderOperator;
import app.content.ops.textstate.CharSpacingOperator;
import app.content.ops.textstate.FontOperator;
import app.content.ops.textstate.HorizontalScaleOperator;
import app.content.ops.textstate.LeadingOperator;
import app.content.ops.textstate.RenderingModeOperator;
import app.content.ops.textstate.RiseOperator;
import app.content.ops.textstate.WordSpacingOperator;
import app.content.ops.geometry.MatrixOperator;
import app.content.ops.geometry.OffsetOperator;
import app.content.ops.geometry.PositionOperator;
import app.content.ops.geometry.RectangleOperator;

public class OperatorTable extends ContentStreamBuilder {
  /**
   * Static and shared, so the constructor's long run of registrations happens once per class load,
   * not once per OperatorTable.
   */
  private static OperatorTable.DefaultOperatorSet defaults = new OperatorTable.DefaultOperatorSet();

  /**
   * Returns the shared set itself, not a copy, typed as the base CommandRegistry.
   */
  public ContentStreamBuilder.CommandRegistry getDefaults() {
    return defaults;
  }

  public static class DefaultOperatorSet extends ContentStreamBuilder.CommandRegistry {
    /**
     * This set includes every command PageContentBuilder emits: the colour and colour-space
     * setters, Rectangle2, CloseFillStrokeOperator, and the Transparency and Tint pair that flush wraps around
     * its list. Dropping any of these would leave builder output outside the default set.
     */
    public DefaultOperatorSet() {
      super();
      // ClipOperator here is the type clipToPath appends.
      this.registerCommand(new ClipOperator());
      this.registerCommand(new EvenOddClipOperator());
      // setFillColor appends GrayStrokeColor, StrokeColor or StrokeColorN. setStrokeColor appends
      // GrayFillColor, FillColor or FillColorN. setFontFlags appends FillColorSpace and
      // setRenderMode appends StrokeColorSpace, so all eight colour outputs of the builder resolve
      // to entries in this block.
      this.registerCommand(new FillColorN());
      this.registerCommand(new StrokeColorN());
      // The CMYK and RGB colour commands are not appended by PageContentBuilder; they are listed
      // so the set also covers those operators.
      this.registerCommand(new CmykFillColor());
      this.registerCommand(new CmykStrokeColor());
      this.registerCommand(new StrokeColorSpace());
      this.registerCommand(new FillColorSpace());
      this.registerCommand(new GrayFillColor());
      this.registerCommand(new GrayStrokeColor());
      this.registerCommand(new FillColor());
      this.registerCommand(new RgbFillColor());
      this.registerCommand(new RgbStrokeColor());
      this.registerCommand(new StrokeColor());
      this.registerCommand(new Border());
      this.registerCommand(new Highlight());
      // Graphics-state commands from pdf.gstate. Among them are Tint and Transparency, the pair
      // flush places at the end and the start of any non-empty operator list.
      this.registerCommand(new Matrix2());
      this.registerCommand(new Tint());
      this.registerCommand(new Transparency());
      this.registerCommand(new RenderingIntent());
      this.registerCommand(new Flatness());
      this.registerCommand(new LineCap());
      this.registerCommand(new DashPattern());
      this.registerCommand(new LineJoin());
      this.registerCommand(new LineWidth());
      this.registerCommand(new MiterLimit());
      this.registerCommand(new BlendMode());
      this.registerCommand(new ImageDictionary());
      this.registerCommand(new ImageMask());
      this.registerCommand(new ImageData());
      this.registerCommand(new NameEntry());
      this.registerCommand(new Reference());
      this.registerCommand(new Count());
      this.registerCommand(new NamedDestination());
      this.registerCommand(new Info());
      // Path-construction commands from pdf.shape; Rectangle2 is what addRect appends, carrying x,
      // y, width and height.
      this.registerCommand(new CubicCurve());
      this.registerCommand(new CurveV());
      this.registerCommand(new CurveY());
      this.registerCommand(new Rectangle2());
      this.registerCommand(new Point2());
      this.registerCommand(new Offset());
      this.registerCommand(new ClosePath());
      // Besides CloseFillStrokeOperator, the builder uses EndPathOperator for endPath and
      // FillOperator for fillPath; the even-odd, legacy and stroke-only variants in this block are
      // not emitted by it.
      this.registerCommand(new CloseStrokeOperator());
      // CloseFillStrokeOperator is the type closePath appends.
      this.registerCommand(new CloseFillStrokeOperator());
      this.registerCommand(new CloseFillStrokeEvenOddOperator());
      this.registerCommand(new EndPathOperator());
      this.registerCommand(new FillStrokeEvenOddOperator());
      this.registerCommand(new FillStrokeOperator());
      this.registerCommand(new FillOperator());
      this.registerCommand(new FillEvenOddOperator());
      this.registerCommand(new LegacyFillOperator());
      this.registerCommand(new StrokeOperator());
      this.registerCommand(new ShadingOperator());
      // PageContentBuilder appends none of the entries from here to the end of the constructor.
      this.registerCommand(new BeginTextOperator());
      this.registerCommand(new EndTextOperator());
      this.registerCommand(new PositionOperator());
      this.registerCommand(new OffsetOperator());
      // RectangleOperator is a separate type from the Rectangle2 that addRect appends, so
      // registering one does not cover the other.
      this.registerCommand(new RectangleOperator());
      this.registerCommand(new MatrixOperator());
      this.registerCommand(new TextShowOperator());
      this.registerCommand(new TextShowPlainOperator());
      this.registerCommand(new TextBreakOperator());
      this.registerCommand(new TextNextLineOperator());
      this.registerCommand(new CharSpacingOperator());
      this.registerCommand(new HorizontalScaleOperator());
      this.registerCommand(new FontOperator());
      this.registerCommand(new LeadingOperator());
      this.registerCommand(new RenderingModeOperator());
      this.registerCommand(new RiseOperator());
      this.registerCommand(new WordSpacingOperator());
      this.registerCommand(new TextClipOperator());
      this.registerCommand(new TextRenderOperator());
      this.registerCommand(new NameOperator());
    }
  }
}
