/*
 * Container subtype with no members of its own, so it behaves exactly as PdfContainer.
 */
package pdf.cos.objects;

public class PdfTrailer extends PdfContainer
{
}
