/*
 * A plain holder of the two EMF+ header version fields. The signature starts at 0xDBC01 and the
 * graphics version at 0, and the setters accept any value.
 */
package app.codec.parts;

/**
 * The version of an EMF+ Header record (EmfPlusGraphicsVersion): the metafile signature, 0xDBC01
 * for EMF+, and the graphics version.
 */
public class Handler
{
	private int metafileSignature = 0xDBC01;
	private int graphicsVersion;

	public Handler()
	{
	}

	public final int getMetafileSignature()
	{
		return metafileSignature;
	}

	public final void setMetafileSignature(int value)
	{
		this.metafileSignature = value;
	}

	public final int getGraphicsVersion()
	{
		return graphicsVersion;
	}

	public final void setGraphicsVersion(int value)
	{
		this.graphicsVersion = value;
	}
}
