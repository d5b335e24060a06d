package app.imaging.engine.core.objects;

import pdf.cos.objects.PdfNode;

/**
 * The node made for a 'DISP' chunk (the document's display preview). It carries no data of its
 * own; the reader only needs a node for the chunk.
 */
public class PdfPropertyObject extends PdfNode
{
}
