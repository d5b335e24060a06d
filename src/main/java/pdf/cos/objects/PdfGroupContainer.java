package pdf.cos.objects;

/**
 * Контейнер (коллекция) групп PDF и их узлов
 * 
 */ 
public class PdfGroupContainer extends PdfContainer
{
}
