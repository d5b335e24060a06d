/*
 * Turns a Document image into PDF output. The image is rendered to a Drawing using the
 * LegacyOptions found in the DocumentOptions' filter settings, and a ContentProcessor built from
 * PdfWriterOptions visits that Drawing and writes to the stream. Between visiting and finish, the
 * document information gets fixed creator and title strings, the local time for the open action,
 * and the keywords, producer, author and subject from the options' metadata. Every type mismatch
 * throws before any rendering starts.
 */
package a.a.a.x5.b.a.export;

import app.convert.ArgumentException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.scene.Drawing;
import app.render.MetafileRenderer;
import app.render.RenderOptionsFactory;
import pdf.writer.ContentProcessor;
import pdf.writer.PdfWriterOptions;
import app.util.DocumentInfo;
import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.StringUtils2;
import app.geometry.util.VersionInfo;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.DocumentOptions;
import app.chart.settings.LegacyOptions;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.io.files.Stream;
import app.document.Document;

public class WatermarkExporter extends AbstractExporter {
	@Override
	public void exportImage(final RasterImage image, final Stream stream, final ImageOptions optionsBase,
			final IntRect boundsRectangle) {
		final Document wmfImage = ValueConverter.coerce(image, Document.class);
		if (wmfImage == null) {
			throw new ArgumentException("Image not equal wmfImage.");
		}
		final DocumentOptions pdfOptions = ValueConverter.coerce(optionsBase,
				DocumentOptions.class);
		if (pdfOptions == null) {
			throw new UnsupportedFormatException(StringUtils2.concatStrings("Supported only ",
					ValueConverter.typeOf(DocumentOptions.class).getName(), " type at the moment."));
		}
		final LegacyOptions wmfOptions = ValueConverter
				.coerce(pdfOptions.getFilterSettings(), LegacyOptions.class);
		if (wmfOptions == null) {
			throw new ArgumentException(StringUtils2.concatStrings("Expected ",
					ValueConverter.typeOf(LegacyOptions.class).getName(), " type."));
		}
		final MetafileRenderer renderer = new MetafileRenderer(wmfImage, 0);
		Drawing drawing;
		// Rendering holds the lock of the Document's stream, so it does not run at the same time
		// as other code that locks that object.
		synchronized (wmfImage.getStream().getLock()) {
			drawing = renderer.renderWithOptions(wmfOptions);
		}
		// When rendering yields no Drawing, nothing is written and the method returns normally.
		if (drawing != null) {
			final PdfWriterOptions options = RenderOptionsFactory.create(pdfOptions);
			final ContentProcessor contentProcessor = new ContentProcessor(stream, options);
			contentProcessor.acceptVisitor(drawing);
			final DocumentInfo info = contentProcessor.getContext().getDocumentInfo();
			info.setCreator("Example Vendor Ltd.");
			info.applyOpenAction(DateTime.localNow());
			info.setTitle(StringUtils2.concatStrings("Aspose.Imaging for Java", VersionInfo.VERSION));
			info.setKeywords(pdfOptions.getMetadata().getKeywords());
			info.setProducer(pdfOptions.getMetadata().getProducer());
			info.setAuthor(pdfOptions.getMetadata().getAuthor());
			info.setSubject(pdfOptions.getMetadata().getSubject());
			// Called after the document information is set, so those values are in place when
			// processing completes.
			contentProcessor.finish();
		}
	}
}
