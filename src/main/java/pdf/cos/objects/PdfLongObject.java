package pdf.cos.objects;

/**
 * Представляет узел PDF, или часть PDF, дающую длинное целочисленное значение.
 * 
 */
public class PdfLongObject extends PdfIntObject 
{
}
