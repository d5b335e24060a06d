/*
 * Reads the font name, size and colours from a PDF content value by compiling it with a per-thread
 * OperatorTable and scanning the resulting commands. The no-argument constructor keeps the
 * defaults: black colours, size 0 and no name.
 */
package app.forms;

import app.color.Color2;
import app.script.command.Command2;
import app.script.command.ContentCommand;
import app.value.ValueConverter;
import a.a.a.x5.c.a.bitmap.ArgbColor;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import pdf.page.content.OperatorTable;

public final class FontSettings
{
	/**
	 * Created by the first parsing constructor and shared by all instances; each thread then gets
	 * its own OperatorTable.
	 */
	private static ThreadLocal<OperatorTable> engineCache;

	private Color2 fontStyle;
	/**
	 * Both colours start as black and parsing may replace each one separately.
	 */
	private Color2 fontStyleDefault = fontStyle = Color2.BLACK;
	private double fontSize = 0;
	private String fontName = null;
	private FormField fontFace = null;
	private PdfDictionary parentDictionary;

	/**
	 * Initialiser les settings
	 */
	public FontSettings()
	{
	}

	/**
	 * Initialiser les settings à partir d'un objet variable PDF
	 */
	public FontSettings(PdfObject varInfo)
	{
		parentDictionary = varInfo.getParent().asDictionary();

		if (engineCache == null)
		{
			engineCache = new ThreadLocal<OperatorTable>() {
				@Override
				protected OperatorTable initialValue()
				{
					return new OperatorTable();
				}
			};
		}
		parseFontSettings(varInfo);
	}

	private void parseFontSettings(PdfObject varInfo)
	{
		int counter = 1;
		// Commands are numbered from 1 for Annotation3.parse. When an operator kind occurs more
		// than once, the last one wins. A fill colour sets fontStyle, which the getters return,
		// while a stroke colour only sets fontStyleDefault.
		for (ContentCommand command : engineCache.get().compileContent(varInfo, ValueConverter.coerceTo(varInfo, Context2.class)))
		{
			Annotation3 op = Annotation3.parse(counter++, command);
			if (op instanceof Annotation3.FontOperator)
			{
				fontSize = ValueConverter.coerceTo(op, Annotation3.FontOperator.class).getSize();
				fontName = ValueConverter.coerceTo(op, Annotation3.FontOperator.class).getName();
			}
			else if (op instanceof Annotation3.FillColorOperator)
			{
				fontStyle = ValueConverter.coerceTo(op, Annotation3.ColorOperator.class).getColor();
			}
			else if (op instanceof Annotation3.StrokeColorOperator)
			{
				fontStyleDefault = ValueConverter.coerceTo(op, Annotation3.ColorOperator.class).getColor();
			}
		}
	}

	/**
	 * Retourner le nom de la police
	 */
	public final String getFontName()
	{
		return fontName;
	}

	/**
	 * Retourner la taille de la police
	 *
	 * @return La taille en points
	 */
	public final double getFontSize()
	{
		return fontSize;
	}

	/**
	 * Récupère le style de la police.
	 */
	public final Color2 getFontStyle()
	{
		return fontStyle;
	}

	/**
	 * Récupère la couleur de la police sous forme ArgbColor.
	 */
	final ArgbColor getStyleKey()
	{
		return ArgbColor.fromRgba(fontStyle);
	}
}
