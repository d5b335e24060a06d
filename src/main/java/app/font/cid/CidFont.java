package app.font.cid;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.ParseContext;

/**
 * A CID font exposing its system info, parent Type0 font, width table and CID-to-GID map.
 */
public interface CidFont extends PdfFont {
	/** CID system information for this CID Font. */
	public abstract CidSystemInfo getSystemInfo();

	/** The Type0 font that has this CID font as its descendant. */
	public abstract OpenTypeFont getParentFont();
	public abstract void setParentFont(OpenTypeFont font);

	public abstract WidthTable2 getWidthTable();

	@Override
	public abstract ParseContext getContext();

	@Override
	public abstract Named getType();

	public abstract CidToGidMap getCidToGidMap();

	public abstract void setCidToGidMap(CidToGidMap map);
}
