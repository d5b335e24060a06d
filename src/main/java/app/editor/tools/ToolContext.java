/*
 * Holds the margins, scale, angle, layer, level and visibility used while one page source is
 * handled, and owns the ImageEditor that builds the output. The constructor accepts only a page
 * list or a single page image and derives a page count from it. process then looks up a handler
 * for the source document and passes it this context, so the handler reads and updates these
 * settings during that call.
 */
package app.editor.tools;

import app.convert.ArgumentException;
import app.mp4.boxes.ConverterTable;
import app.pdf.page.PageImage;
import app.pdf.page.PageList;
import app.pdf.page.PageSource;
import app.render.handlers.ProcessingOptions;
import app.render.handlers.NodeHandler;
import a.a.a.x5.b.a.convert.ValueConverter;
import pdf.cos.objects.PdfDocument;
import pdf.cos.objects.PdfRecord;

/**
 * <p>Holds the settings for processing a Cdr image or image page and runs
 * the handler found for its document.</p>
 *
 */
public class ToolContext {

  private final ImageEditor editor;

  private PdfDocument source;

  private int level;

  private boolean visible;

  private double scale;

  private float marginLeft;

  private float marginTop;

  private float marginRight;

  private float marginBottom;

  private int pageCount;

  private PdfRecord layer;

  private double angle;

  public ToolContext(PageSource image) {
    super();

    this.editor = new app.editor.tools.ImageEditor();

    PageList cdr = ValueConverter.coerce(image, PageList.class);

    if (cdr != null) {
      // A list of one page or fewer gives 0 and a longer list gives 1; a page image gives its
      // index plus one, so index 2 gives 3.
      this.pageCount = cdr.getPageInfo().getPageCount() <= 1 ? 0 : 1;
    } else {
      PageImage cdp = ValueConverter.coerce(image, PageImage.class);

      if (cdp != null) {
        this.pageCount = cdp.getIndex() + 1;
      } else {
        // Any other source type is refused before the source document is read.
        throw new ArgumentException("input image is not CdrImage or CdrImagePage");
      }
    }

    this.source = image.getPageInfo();
  }

  public final ImageEditor getEditor() {
    return editor;
  }

  public final void setScale(double scale) {
    this.scale = scale;
  }

  public final void setMarginLeft(float marginLeft) {
    this.marginLeft = marginLeft;
  }

  public final void setLayer(PdfRecord layer) {
    this.layer = layer;
  }

  public final void setVisible(boolean visible) {
    this.visible = visible;
  }

  public final boolean isVisible() {
    return visible;
  }

  public final int getLevel() {
    return level;
  }

  public final PdfRecord getLayer() {
    return layer;
  }

  public final void process() {
    // Level is reset to -1 on each run and stays -1 when no handler is found for the source.
    this.level = -1;

    NodeHandler conv = ConverterTable.findDecoder(source);

    if (conv != null) {
      ProcessingOptions po = new ProcessingOptions();
      // The count fixed in the constructor is the only option set.
      po.setPageCount(pageCount);

      conv.apply(this, source, po);
    }
  }

  public final void setAngle(double angle) {
    this.angle = angle;
  }

  public final void setMarginTop(float marginTop) {
    this.marginTop = marginTop;
  }

  public final void setLevel(int level) {
    this.level = level;
  }

  public final void setMarginRight(float marginRight) {
    this.marginRight = marginRight;
  }

  public final PdfDocument getSource() {
    return source;
  }

  public final void setMarginBottom(float marginBottom) {
    this.marginBottom = marginBottom;
  }

  public final float getMarginLeft() {
    return marginLeft;
  }

  public final float getMarginTop() {
    return marginTop;
  }

  public final float getMarginRight() {
    return marginRight;
  }

  public final float getMarginBottom() {
    return marginBottom;
  }

}
