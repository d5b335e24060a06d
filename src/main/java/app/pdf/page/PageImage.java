/*
 * Stands for one page of a document held in a RiffFile shared with the owning PageList, and loads
 * that page in writeData. Width and height come from the list, and resizing, reading and frame
 * counting are not supported.
 */
package app.pdf.page;

import app.convert.NotSupportedException;
import app.imaging.RasterImage;
import app.io.files.Stream;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfDocument;

/**
 * Represents a single page of a document. 
 *
 */
public class PageImage extends RasterImage  implements PageSource {
	/**
	 * Size is copied from the parent once, so every page reports the list's dimensions.
	 */
	PageImage (PageList parent, RiffFile riff, int index) {
		this.parent = parent;
		this.index = index;

		this.cachedHeight = parent.getHeight();
		this.cachedWidth = parent.getWidth();
		this.document = riff;
		this.pageInfo = riff.getLayout();

	}

	@Override
	public synchronized void writeData() {
		// From version 400 on, PageList counts one page fewer, so index 0 loads page 1; with 5
		// pages, indices 0 to 3 load pages 1 to 4.
		if (this.document.getVersion() >= 400) {
			this.document.loadPage(this.index +1); // Пропускаем первую страницу
		}  else  {
			this.document.loadPage(this.index);
		}
	}
	
	@Override
	public final PdfDocument getPageInfo() {
		return this.pageInfo;

	}
	
	private final PageList parent;

	private final int cachedHeight;


	private final int cachedWidth;
	
	private final PdfDocument pageInfo;

	private final RiffFile document;

	private int index;

	@Override
	public void resizeWithFlags(int width, int height, int flags) {
		throw new NotSupportedException();
	}

	/**
	 * Always false, which also makes PageList.isStreamCurrent false.
	 */
	@Override
	public boolean isStreamCurrent() {
		return false;
	}
	

	@Override
	protected final void readData(Stream stream) {
		throw new NotSupportedException();
	}

	public final int getIndex() {
		return this.index;

	}

	

	@Override
	public int getHeight() {
		return this.cachedHeight;
	}

	@Override
        public int getWidth() {
		return this.cachedWidth;
	}

	@Override
	public int getFrameCount() {
            throw new NotSupportedException();
	}
}
