package pdf.cos.objects;

/**
 * Представляет собой группу узлов PDF
 * 
 */ 
public class PdfGroup extends PdfContainer
{
}
