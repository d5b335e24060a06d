/*
 * Declares a final package-private class with no members.
 */
package pdf.writer;

final class PdfUtil
{
}
