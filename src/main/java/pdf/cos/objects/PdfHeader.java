package pdf.cos.objects;

/**
 * Предстваляет заголовок PDF документа.
 * 
 */ 
public class PdfHeader extends PdfContainer
{
}
