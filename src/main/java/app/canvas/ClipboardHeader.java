/*
 * Base for clipboard metafile headers: readHeader fills version, width and height and returns the
 * header's length in bytes.
 */
package app.canvas;

import app.error.DecodeException;

abstract class ClipboardHeader
{
	int version;
	int width;
	int height;

	abstract int readHeader(byte data[], int streamOffset) throws DecodeException;

	ClipboardHeader()
	{
	}
}
