/*
 * Interface for an object carrying a finished flag and a MemoryStream path.
 */
package font.table;

import app.io4.MemoryStream;

interface PathSink2
{
	boolean isFinished();

	void setFinished(boolean value);

	MemoryStream getPath();
}
