/*
 * Container subtype with no members of its own; it behaves exactly as PdfContainer.
 */
package pdf.cos.objects;

public class PdfReference extends PdfContainer
{
}
