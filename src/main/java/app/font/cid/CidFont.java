package app.font.cid;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.ParseContext;

/**
 * A CID font exposing its system info, descriptor font, width table and CID-to-GID map.
 */
public interface CidFont extends PdfFont {
	/** CID system information for this CID Font. */
	public abstract CidSystemInfo getSystemInfo();

	/** The descriptor font that represents text for this CID font. */
	public abstract OpenTypeFont getDescriptor2();
	public abstract void setDescriptor(OpenTypeFont font);

	public abstract WidthTable2 getWidthTable();

	@Override
	public abstract ParseContext getContext();

	@Override
	public abstract Named getType();

	public abstract CidToGidMap getCidToGidMap();

	public abstract void setCidToGidMap(CidToGidMap map);
}
