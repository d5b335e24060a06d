/*
 * Builds a page's content stream by collecting command objects in memory and writing them out on
 * demand. One object implements all five builder interfaces. The accessors that move between them
 * (getColorBuilder, toPage, getPath, asOwner) return this, so every chained call appends to the
 * same operator list. Construction attaches an empty content stream to the page when it has none
 * and records the page's contents and resources. Path and colour calls only append; nothing
 * reaches the page until flush serializes the list, loads the bytes into the contents stream and
 * empties the list for the next batch.
 */
package pdf.page.content;

import app.pdf.graph.SignatureUtil;
import app.page.PageOwner;
import app.pdf.engine.document.content.stream.ops.basic.CloseFillStrokeOperator;
import app.pdf.engine.document.content.stream.ops.basic.EndPathOperator;
import app.pdf.engine.document.content.stream.ops.basic.FillOperator;
import app.pdf.content.clip.ClipOperator;
import app.pdf.content.color.FillColor;
import app.pdf.content.color.FillColorN;
import app.pdf.content.color.FillColorSpace;
import app.pdf.content.color.GrayFillColor;
import app.pdf.content.color.GrayStrokeColor;
import app.pdf.content.color.StrokeColor;
import app.pdf.content.color.StrokeColorN;
import app.pdf.content.color.StrokeColorSpace;
import app.script.command.Command2;
import pdf.gstate.Tint;
import pdf.gstate.Transparency;
import pdf.shape.Rectangle2;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.ObjectContext;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfStream;
import app.pdf.stream.Stream;
import app.stream.filter.TokenWriter;
import app.color.colorspace.ColorSpace2;
import app.filter.Filter;
import app.filter.FilterChain;
import app.pdf.objects2.PdfObjectFactory;
import app.pdf.shading.FunctionBase;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidOperationException;
import app.collections3.GrowableArrayList;
import app.io4.MemoryStream;

import java.util.Iterator;

public final class PageContentBuilder
  implements ColorBuilder, PageBuilder, OperatorCounter, PathBuilder, BuilderOwner {
  private boolean pending;
  /**
   * Read by checkColored; while false, each colour and colour-space setter throws
   * InvalidOperationException.
   */
  private boolean colored = true;
  private static Context2 defaultSink = new ObjectContext();
  /**
   * The page's contents object, either a single stream or an array whose last element is an
   * indirect stream; flush handles both shapes.
   */
  private PdfObject document;
  private ResourceDictionary resources;
  /**
   * Commands waiting to be written, in call order; flush wraps, writes and then clears them.
   */
  private GrowableArrayList operators;
  private int lastOperator;

  public PageContentBuilder(PageOwner owner) {
    this.operators = new GrowableArrayList();
    this.lastOperator = -1;
    do {
      // A page without contents gets a new empty stream: zero bytes, filter code 2 (the code flush
      // reuses) and a fresh dictionary. It is held through an indirect reference with a newly
      // allocated object number and generation 0.
      if (owner.getPage().getContents() == null) {
        PdfStream contentStream =
          PdfObjectFactory.createStreamFromData(owner, PdfObjectFactory.createStreamFromBytes(
              FilterChain.byCode(2), PdfObjectFactory.createDictionary(owner), new byte[0]));
        Node2 reference = PdfObjectFactory.createReferenceFromValue(
          owner, owner.getXRefTable().allocateId(), 0, contentStream);
        owner.getPage().addContents(reference);
      }
      this.setDocument(owner.getPage().getContents());
      this.setResources(owner.getPage().getResources());
    } while (false);
  }

  /**
   * Runs first in each colour and colour-space setter, so a rejected call leaves the operator list
   * unchanged.
   */
  private void checkColored() {
    if (!this.colored) {
      throw new InvalidOperationException(
        "Can't set color or color space since builder is uncolored");
    }
  }

  @Override
  public final PdfObject getDocument() {
    return this.document;
  }

  @Override
  public final ColorBuilder getColorBuilder() {
    return this;
  }

  @Override
  public final PageBuilder toPage() {
    return this;
  }

  @Override
  public final PageBuilder flush() {
    // Wrap the operators in a Transparency/Tint pair unless they already are.
    if (this.operators.size() > 0
        && (!(this.operators.itemAt(0) instanceof Transparency)
          || !(this.operators.itemAt(this.operators.size() - 1) instanceof Tint))) {
      this.operators.insertAt(0, new Transparency());
      this.operators.appendItem(new Tint());
    }
    MemoryStream buffer = new MemoryStream();
    TokenWriter writer = PdfObjectFactory.createPdfStreamSource(buffer);

    // The writer is disposed in finally even when a command's writeTo throws. The exception then
    // skips the clear below, so the already wrapped list is kept.
    try {
      writer.seek(0L, 2);
      Iterator iterator = this.operators.iterator();
      while (iterator.hasNext()) {
        Command2 command = (Command2) iterator.next();
        command.writeTo(writer);
      }
    } finally {
      writer.dispose();
    }

    // Same filter code the constructor gives a newly created content stream.
    Filter filter = FilterChain.byCode(2);
    buffer.seek(0L, 0);
    byte[] stream = SignatureUtil.createDigest(2).decode(buffer.toByteArray());

    // When contents is an array, only its last stream is rewritten; earlier streams keep their
    // bytes.
    if (this.getDocument().isArray()) {
      ObjectTree pdfArray = this.getDocument().toArray();
      PdfStream pdfStream = (PdfStream) pdfArray.getObjectAt(pdfArray.getCount() - 1).asIndirectObject().getChild();
      pdfStream.getAccessor().initialize(filter, pdfStream.getAccessor().getParams(), new MemoryStream(stream));
    } else if (this.getDocument().isStream()) {
      Stream accessor = this.getDocument().asStream().getAccessor();
      accessor.initialize(filter, accessor.getParams(), new MemoryStream(stream));
      accessor.dispose();
    }

    // Clearing after the write lets the next batch start empty, so operatorCount drops to 0 and a
    // later flush does not write these commands again.
    this.operators.clear();
    this.pending = false;
    return this;
  }

  @Override
  public final PathBuilder addRect(double x, double y, double width, double height) {
    // Only queued; the rectangle reaches the page at the next flush.
    this.operators.appendItem(new Rectangle2(x, y, width, height));
    return this;
  }

  @Override
  public final ColorBuilder setFillColor(FunctionBase value) {
    this.checkColored();
    // The command type follows the function's input count: 1 appends GrayStrokeColor; 2, 4, 16,
    // 32, 64 or 256 append StrokeColor; 128, 512, 1024 or 2048 append StrokeColorN. Any other
    // count, such as 3 or 8, throws ArgumentOutOfRangeException and appends nothing.
    switch (value.getInputCount()) {
    case 1:
      this.operators.appendItem(new GrayStrokeColor(value.toPdfFunction()));
      return this;

    case 2:
    case 4:
    case 16:
    case 32:
    case 64:
    case 256:
      this.operators.appendItem(new StrokeColor(value.toPdfFunction()));
      return this;

    case 128:
    case 512:
    case 1024:
    case 2048:
      this.operators.appendItem(new StrokeColorN(value.toPdfFunction()));
      return this;

    default:
      throw new ArgumentOutOfRangeException();
    }
  }

  @Override
  public final PathBuilder closePath() {
    this.operators.appendItem(new CloseFillStrokeOperator());
    return this;
  }

  /** Appends f: fills the path with the nonzero winding rule. */
  @Override
  public final PathBuilder fillPath() {
    this.operators.appendItem(new FillOperator());
    return this;
  }

  /** Appends W: the path becomes the clipping path once it is ended. */
  @Override
  public final PathBuilder clipToPath() {
    this.operators.appendItem(new ClipOperator());
    return this;
  }

  /** Appends n: ends the path without painting it. */
  @Override
  public final PathBuilder endPath() {
    this.operators.appendItem(new EndPathOperator());
    return this;
  }

  @Override
  public final PathBuilder getPath() {
    return this;
  }

  @Override
  public final ResourceDictionary getResources() {
    return this.resources;
  }

  @Override
  public final ColorBuilder setFontFlags(ColorSpace2 space) {
    this.checkColored();
    // Kinds 1, 2, 4, 16, 32, 64, 128, 256, 512, 1024 and 2048 all append FillColorSpace with the
    // space's colour name, so the kind only decides acceptance. A kind of 0 or 8, for example,
    // throws ArgumentOutOfRangeException.
    switch (space.getKind()) {
    case 1:
    case 2:
    case 4:
    case 16:
    case 32:
    case 64:
    case 128:
    case 256:
    case 512:
    case 1024:
    case 2048:
      this.operators.appendItem(new FillColorSpace(space.getColorName()));
      return this;

    default:
      throw new ArgumentOutOfRangeException();
    }
  }

  @Override
  public final ColorBuilder setRenderMode(ColorSpace2 colorSpace) {
    this.checkColored();
    // Accepts the same kinds as setFontFlags, but appends StrokeColorSpace instead.
    switch (colorSpace.getKind()) {
    case 1:
    case 2:
    case 4:
    case 16:
    case 32:
    case 64:
    case 128:
    case 256:
    case 512:
    case 1024:
    case 2048:
      this.operators.appendItem(new StrokeColorSpace(colorSpace.getColorName()));
      return this;

    default:
      throw new ArgumentOutOfRangeException();
    }
  }

  @Override
  public final BuilderOwner asOwner() {
    return this;
  }

  @Override
  public final ColorBuilder setStrokeColor(FunctionBase value) {
    this.checkColored();
    // Uses the same input-count table as setFillColor but appends the fill types: GrayFillColor
    // for 1, FillColor for the same counts that give StrokeColor there, and FillColorN for 128,
    // 512, 1024 or 2048.
    switch (value.getInputCount()) {
    case 1:
      this.operators.appendItem(new GrayFillColor(value.toPdfFunction()));
      return this;

    case 2:
    case 4:
    case 16:
    case 32:
    case 64:
    case 256:
      this.operators.appendItem(new FillColor(value.toPdfFunction()));
      return this;

    case 128:
    case 512:
    case 1024:
    case 2048:
      this.operators.appendItem(new FillColorN(value.toPdfFunction()));
      return this;

    default:
      throw new ArgumentOutOfRangeException();
    }
  }

  @Override
  public final int operatorCount() {
    return this.getOperators().size();
  }

  /**
   * Returns the live list, not a copy, so items added or removed through it are what the next
   * flush wraps and writes.
   */
  public final GrowableArrayList getOperators() {
    return this.operators;
  }

  /**
   * Replaces the target flush writes into. It must be a stream, or an array ending in an indirect
   * stream, for flush to store anything.
   */
  public final void setDocument(PdfObject document) {
    this.document = document;
  }

  public final void setResources(ResourceDictionary resources) {
    this.resources = resources;
  }
}
