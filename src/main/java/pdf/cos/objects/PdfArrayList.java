package pdf.cos.objects;

/**
 * Контейнер (коллекция) узлов PDF типа Array
 * 
 */
public class PdfArrayList extends PdfContainer
{
}
