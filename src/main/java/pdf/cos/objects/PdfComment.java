package pdf.cos.objects;

/**
 * Представляет узел PDF, или часть PDF, содержащую Комментарий.
 * 
 */ 
public class PdfComment extends PdfNode
{
}
