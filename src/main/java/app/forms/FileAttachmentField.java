/*
 * Markup annotation that keeps a FileSpec built from the dictionary's FS entry.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

public final class FileAttachmentField extends MarkupAnnotation
{
	private FileSpec fileSpec;

	FileAttachmentField(Node2 dictionary, DocumentContext context)
	{
		super(dictionary, context);
		// Without an FS entry, fileSpec stays null.
		if (dictionary.asDictionary().getEntryByName("FS") != null)
		{
			fileSpec = new FileSpec(dictionary.asDictionary().getEntryByName("FS"));
		}
	}

}
