/*
 * Opens a document from a stream into a RiffFile, reads its layout for size and page count, and
 * builds one PageImage per page, all sharing that RiffFile. writeData loads only the first page,
 * and disposing the list disposes the shared document. Resizing, reading and frame counting are
 * not supported.
 */
package app.pdf.page;

import app.core.media.sdk.runtime.common.exceptions.DocumentException;
import app.convert.NotSupportedException;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.options.FontHolder;
import app.imaging.ContentState;
import app.imaging.RasterImage;
import app.io.files.Stream;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfDocument;

/**
 Represents a list of pages of a single document.
 */
public class PageList extends RasterImage implements PageSource {
	@Override
	public void writeData() {
		if (this.firstPage instanceof PageImage) {
			PageImage p = this.firstPage;

			p.writeData();
		}
	}

	@Override
	public final PdfDocument getPageInfo() {
		return this.pageInfo;

	}

	public PageList ( Stream source, ContentState state) {

		this.document = new RiffFile(source, ValueConverter.coerce(state, FontHolder.class));

		// The document is loaded before its layout is read for size and page count.
		this.document.load();

		this.pageInfo = this.document.getLayout();

		 this.height = ValueConverter.doubleToInt( this.pageInfo.getHeight());

		 this.width = ValueConverter.doubleToInt( this.pageInfo.getWidth());

		// From version 400 on, one page is left out of the count; a version 400 document reporting
		// 1 page gives 0 and is rejected below.
		int rawCount = this.pageInfo.getVersion() >= 400 ? (this.pageInfo.getPageCount() - 1) : this.pageInfo.getPageCount(); // PageCount - first page;

		this.pageCount = rawCount;

		if (rawCount <= 0) {
			throw new DocumentException ("This document not be contained pages");
		}

		PageImage[]  pages = new PageImage[rawCount];

		for (int i = 0; i < rawCount; i++) {
			pages[i] = new PageImage (this, this.document, i);
		}

		this.pages = pages;

		// rawCount is at least 1 here, so pages[0] always exists.
		this.firstPage = pages[0];
	}

	
	private final int height;

	private final int width;

	private final RiffFile document;

	private final PdfDocument pageInfo;

	private final PageImage [] pages;

	private int pageCount;

	private final PageImage firstPage;

	
	@Override
	public void resizeWithFlags(int width, int height, int flags) {
		throw new NotSupportedException();
	}

	@Override
	public boolean isStreamCurrent() {
		return this.firstPage instanceof PageImage && this.firstPage.isStreamCurrent();
	}

	@Override
	protected final void readData(Stream stream) {
		throw new NotSupportedException();
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	@Override
	public int getWidth() {
		return this.width;
	}

	@Override
	public int getFrameCount() {
		throw new NotSupportedException();
	}

	@Override
        public long getMemoryUsage() {
		// Fixed 524288 bytes, not derived from the page data.
		return 512 *1024; // 512 kB
	}
	
	@Override
	protected final void disposeUnmanaged() {
		// The shared document is disposed before base cleanup; the pages use the same RiffFile.
		this.document.dispose();
		super.disposeUnmanaged();
	}

}
