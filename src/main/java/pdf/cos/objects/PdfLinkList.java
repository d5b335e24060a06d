package pdf.cos.objects;

/**
 * Контейнер (коллекция) ссылок узлов PDF
 * 
 */ 
public class PdfLinkList extends PdfContainer
{
}
