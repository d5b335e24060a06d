package app.page;

import pdf.page.content.ResourceDictionary;
import a.a.a.v5.pdfobject.NumberObject;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfObject;

// <summary>
// Interface that encapsulates page manipulation
// </summary>
public interface Page
{
	// <summary>
	// Adds object to contents array
	// </summary>
	// <param name="reference">referenced object</param>
	void addContents(Node2 reference);

	// <summary>
	// Gets array of page contents
	// </summary>
	PdfObject getContents();

	// <summary>
	// Sets page media box property
	// </summary>
	// <param name="width">new media box width</param>
	// <param name="height">new media box height</param>
	void setMediaBox(double width, double height);

	// <summary>
	// Sets page annotations array
	// </summary>
	void setAnnotations(ObjectTree value);

	// <summary>
	// Gets page annotations array
	// </summary>
	ObjectTree getAnnotations();

	// <summary>
	// Gets Resource dictionary of the page
	// </summary>
	ResourceDictionary getResources();

	// <summary>
	// Gets direct rotation number object of the page
	// </summary>
	NumberObject getRotation();

	// <summary>
	// Gets media box array
	// </summary>
	NumberArray getMediaBox();

	// <summary>
	// Gets Crop box array
	// </summary>
	NumberArray getCropBox();
}
