/*
 * Gives access to the PdfDocument layout behind a page source.
 */
package app.pdf.page;

import pdf.cos.objects.PdfDocument;

/**
 Represents source of a page. 
 */
public interface PageSource {
	PdfDocument getPageInfo();
}
