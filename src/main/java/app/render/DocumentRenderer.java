/*
 * Renders an EMF document into a document writer. The options are checked and coerced, page
 * settings are derived from them, EmfRasterizer builds a drawing model, and a ContentProcessor
 * walks that model into the output stream. After the content is visited and before finish, the
 * document info gets a fixed creator and a title built from a fixed name and the version constant.
 * Keywords, producer, author and subject are copied from the options' metadata.
 */
package app.render;

import document.render.EmfDocument;
import app.imaging.ImageOptions;
import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.StringUtils2;
import app.geometry.util.VersionInfo;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.export.PageBoundsExporter;
import pdf.writer.ContentProcessor;
import pdf.writer.PdfWriterOptions;
import a.a.a.x5.b.a.scene.Drawing;
import app.util.DocumentInfo;
import app.io.files.Stream;
import app.imaging.kit.core.metadata.DocumentMetadata;
import app.chart.settings.CountSettings;
import app.chart.settings.DocumentOptions;

public final class DocumentRenderer {
	public static void render(EmfDocument image, Stream output, ImageOptions options) {
		// Any options that are not DocumentOptions are rejected with UnsupportedFormatException
		// before any rendering work starts.
		if (!ValueConverter.isInstance(options, DocumentOptions.class))
			throw new UnsupportedFormatException("Supported only PdfOptions and SvgOptions types at the moment.");

		DocumentOptions doc_options = ValueConverter.coerce(options, DocumentOptions.class);
		CountSettings page_options = PageBoundsExporter.pageOptions(doc_options);
		EmfRasterizer rasterizer = new EmfRasterizer(image, 0);
		Drawing draw_model = rasterizer.buildDrawing(page_options);
		// A null drawing skips the whole writing block, so nothing is written to output and finish
		// is never called.
		if (draw_model != null) {
			PdfWriterOptions writer_opts = RenderOptionsFactory.create(doc_options);
			ContentProcessor processor = new ContentProcessor(output, writer_opts);
			processor.acceptVisitor(draw_model);
			DocumentInfo doc_info = processor.getContext().getDocumentInfo();
			DocumentMetadata src_doc_info = doc_options.getMetadata();
			doc_info.setCreator("Example Company");
			// The open action receives the current local date and time.
			doc_info.applyOpenAction(DateTime.localNow());
			doc_info.setTitle(
					StringUtils2.concat("Example Graphics Toolkit", " ", VersionInfo.VERSION));
			doc_info.setKeywords(src_doc_info.getKeywords());
			doc_info.setProducer(src_doc_info.getProducer());
			doc_info.setAuthor(src_doc_info.getAuthor());
			doc_info.setSubject(src_doc_info.getSubject());
			processor.finish();
		}
	}
}
