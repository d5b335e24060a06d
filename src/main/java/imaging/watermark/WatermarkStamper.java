/*
 * Writes a drawing to a stream through a ContentProcessor when the image options can be coerced to
 * DocumentOptions, and throws otherwise. The visitor pass over the drawing runs first, then the
 * document info is filled in, and finish is called last.
 */
package imaging.watermark;

import app.geometry.util.VersionInfo;
import app.convert.UnsupportedFormatException;
import app.render.RenderOptionsFactory;
import pdf.writer.ContentProcessor;
import pdf.writer.PdfWriterOptions;
import app.util.DocumentInfo;
import a.a.a.x5.b.a.array.DateTime;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.scene.Drawing;
import app.imaging.kit.core.metadata.DocumentMetadata;
import app.chart.settings.DocumentOptions;
import app.imaging.ImageOptions;
import app.io.files.Stream;

public class WatermarkStamper
{
	public final void applyWatermark(Drawing drawing, Stream stream, ImageOptions imageOptions)
	{
		DocumentOptions options = ValueConverter.coerce(imageOptions, DocumentOptions.class);
		if (options != null)
		{
			PdfWriterOptions writerOptions = RenderOptionsFactory.create(options);
			ContentProcessor processor = new ContentProcessor(stream, writerOptions);
			processor.acceptVisitor(drawing);
			DocumentInfo info = processor.getContext().getDocumentInfo();
			DocumentMetadata metadata = options.getMetadata();
			// Creator, open-action date and a versioned title are fixed values; keywords,
			// producer, author and subject come from the options' metadata.
			info.setCreator("Example Vendor");
			info.applyOpenAction(DateTime.localNow());
			info.setTitle(StringUtil.concatStrings("Example Toolkit", " ", VersionInfo.VERSION));
			info.setKeywords(metadata.getKeywords());
			info.setProducer(metadata.getProducer());
			info.setAuthor(metadata.getAuthor());
			info.setSubject(metadata.getSubject());
			processor.finish();
			return;
		}

		// Reached only when coercion returned null, so the message names the one accepted options
		// type.
		throw new UnsupportedFormatException(StringUtil.concatStrings("Supported only ", ValueConverter.typeOf(DocumentOptions.class).getName(), " type at the moment."));
	}
}
