package pdf.cos.objects;

/**
 * Контейнер (коллекция) узлов контента PDF
 * 
 */
public class PdfContentStream extends PdfContainer    
{

}
