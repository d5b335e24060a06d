package pdf.font;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.MutableDictionary;
import app.collections.Attributes;

public class TextState
{
	private static final MutableDictionary<Integer, ?> widthCache = new HashDictionary<>();
	public Attributes regularWidths = new Attributes();
	public Attributes boldWidths = new Attributes();

	public float ascent = -1.0F;
	public float descent = -1.0F;
	public String fontName = "";
	public String fontFamily = "";
}
