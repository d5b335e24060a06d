/*
 * Gives each Type3 font in the document a BaseFont name when its BaseFont entry is absent or is an
 * empty name. One instance lives per parse context, stored there by getInstance along with the
 * document it read at creation. repair scans every page's font resources, collects the matching
 * indirect fonts keyed by object index, and then writes each of them a name built from "T3Font_"
 * and a running count.
 */
package app.font.cid;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.ParseContext;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import app.collections3.ElementCollection;
import app.collections3.OrderedMap;
import app.page.PageOwner;
import app.pdf.graph.SignatureUtil;
import app.pdf.objects2.PdfObjectFactory;
import document.core.DocumentWrapper;

final class FontNameRepairer
{
	private DocumentWrapper document;

	private int repairedCount = 0;
	
	public static FontNameRepairer getInstance(ParseContext parseContext)
	{
		FontNameRepairer fontNameRepairer = (FontNameRepairer)parseContext.getAttribute("FontNameRepairer");
		if (fontNameRepairer == null)
		{
			fontNameRepairer = new FontNameRepairer();
			parseContext.setAttribute("FontNameRepairer", fontNameRepairer);
			// The document is read only when the instance is first created; later getInstance
			// calls on the same context reuse it.
			fontNameRepairer.document = (DocumentWrapper)parseContext.getAttribute("EngineDocument");
		}

		return fontNameRepairer;
	}

	public final void repair()
	{
		OrderedMap fonts = new OrderedMap();
		// Pages are numbered from 1 to the count inclusive.
		for (int p = 1; p <= this.document.getPages().getCount().getIntValue(); ++p)
		{
			PageOwner page = this.document.getPages().getPageOwner(p);
			if (page.getPage().getResources() != null && page.getPage().getResources().getFontResources() != null)
			{
				for (String fontName : (ElementCollection<String>) page.getPage().getResources().getFontResources().getValues())
				{
					PdfObject fontObj = page.getPage().getResources().getFontResources().getItem(fontName);
					// Fonts given directly rather than by reference are skipped, since fonts are
					// collected by object index.
					if(fontObj.isIndirectObject())
					{
						PdfDictionary fontDict = fontObj.asIndirectObject().getChild().asDictionary();
						
						if (fontDict != null && fontDict.hasName("Subtype"))
						{
							Named objVal = fontDict.getEntryByName("Subtype").asNamed();
							if (objVal != null && "Type3".equals(objVal.getName()))
							{
								// Set when BaseFont is missing or is an empty name; a BaseFont of
								// another type leaves the font unchanged.
								boolean typeName = false;
								if(fontDict.hasName("BaseFont"))
								{  
									PdfObject val = fontDict.getEntryByName("BaseFont");
									if(val.isName() && "".equals(val.asNamed().getName()))
										typeName = true;
								}
								else
									typeName = true;
								
								if(typeName)
								{
									// A font shared by several pages is collected once.
									if (!fonts.containsKey(fontObj.asIndirectObject().getIndex()))
									{
										fonts.addItem(fontObj.asIndirectObject().getIndex(), fontDict);
									}
								}
							}
						}
					}
				}
			}
		}
		
		for (Object k : fonts.keys())
		{
			PdfDictionary font = (PdfDictionary) fonts.getItem(((Integer) k).intValue());
			if (font.hasName("BaseFont"))
			{
				font.remove("BaseFont");
			}
			
			font.putEntry("BaseFont", PdfObjectFactory.createNameFrom(SignatureUtil.concatObjects("T3Font_", this.repairedCount)));
			// The count lives on the instance, so a second repair call on the same context
			// continues the numbering instead of reusing names.
			++this.repairedCount;
		}
	}
}
