/*
 * Writes an image that coerces to ShapeProvider as a document through a pdf.writer
 * ContentProcessor. If the image also coerces to DecodedFrame, each child frame becomes its own
 * page; otherwise the image is a single page. exportImage first validates the image, the options
 * and their filter settings. It builds the writer options from the settings and passes each page
 * to renderPage. Document info is filled from the settings' metadata after all pages are rendered
 * and before finish is called.
 */
package a.a.a.x5.b.a.export2;

import app.convert.ArgumentException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.scene.Drawing;
import a.a.a.x5.b.a.export.AbstractExporter;
import app.render.RenderOptionsFactory;
import odf.draw.ShapeProvider;
import pdf.writer.ContentProcessor;
import pdf.writer.PdfWriterOptions;
import app.geometry.util.VersionInfo;
import app.util.DocumentInfo;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.StringUtils2;
import app.imaging.kit.core.metadata.DocumentMetadata;
import app.chart.settings.DirectoryBase;
import app.chart.settings.DocumentOptions;
import app.chart.settings.Options;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.io.files.Stream;
import app.image.composite.DecodedFrame;

public class ImageExporter extends AbstractExporter {

	/**
	 * Rasterizes one page with PageRasterizer in mode 0. Mode 0 adds a background fill only when
	 * the filter color differs from the default palette color. A null drawing writes nothing for
	 * this page.
	 */
	private static void renderPage(ShapeProvider image, DirectoryBase options, ContentProcessor writer){
		PageRasterizer pageRasterizer =  new PageRasterizer (image, 0);
		Drawing page = pageRasterizer.render(options);
		
		if (page == null)
			return;

		writer.acceptVisitor(page);
	}
		
	
	@Override
	public void exportImage(RasterImage image, Stream stream, ImageOptions options, IntRect bounds) {

		// The image must coerce to ShapeProvider, and the check runs before the writer is created.
		ShapeProvider odImage = ValueConverter.coerce(image, ShapeProvider.class);
		if (odImage == null)
			throw new ArgumentException("Image not equal OdImage.");
		
		DocumentOptions settings = ValueConverter.coerce(options, DocumentOptions.class);
        if (settings == null)
            throw new UnsupportedFormatException(StringUtils2.concat("Supported only ", ValueConverter.typeOf(DocumentOptions.class).getName(), " type at the moment."));
        
        // The filter settings must coerce to Options; PageRasterizer.render makes the same check
        // again.
        Options rasterizationOptions = ValueConverter.coerce(settings.getFilterSettings(), Options.class);
        
        if (rasterizationOptions == null)
            throw new ArgumentException(StringUtils2.concat("Expected ", ValueConverter.typeOf(Options.class).getName(), " type."));
        
        PdfWriterOptions pdfWriterOptions = RenderOptionsFactory.create(settings);
        
        ContentProcessor writer = new ContentProcessor(stream,pdfWriterOptions);
        
        DecodedFrame odImageFrame = ValueConverter.coerce(odImage, DecodedFrame.class);
        
        if (odImageFrame != null)
        {
	        // Each child is given the parent frame's tag before it is rendered as a separate page;
	        // the cast needs every child to be a ShapeProvider.
	        for (RasterImage frame : odImageFrame.getChildren())
	        {
	            frame.setTag(odImageFrame.getTag());
	            renderPage(((ShapeProvider)frame), rasterizationOptions, writer);
	        }
        }
        else
        {
            renderPage(odImage, rasterizationOptions, writer);
        }

        // Info fields are set only after every page has been visited and before finish.
        // getMetadata must not return null here, or the keyword call throws.
        DocumentInfo info = writer.getContext().getDocumentInfo();
        info.setCreator("Example Software Inc.");
        // applyOpenAction receives the current local time.
        info.applyOpenAction(DateTime.localNow());
        info.setTitle(StringUtils2.concat("Example Graphics Toolkit"," ", VersionInfo.VERSION));
        DocumentMetadata metadata = settings.getMetadata();
        info.setKeywords(metadata.getKeywords());
        info.setProducer(metadata.getProducer());
        info.setAuthor(metadata.getAuthor());
        info.setSubject(metadata.getSubject());
        writer.finish();
	}
}
