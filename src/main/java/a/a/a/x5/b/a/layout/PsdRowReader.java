/*
 * Row reader contract: a disposable row writer with buffer allocation and the end position of its
 * data.
 */
package a.a.a.x5.b.a.layout;

import app.imaging.RowWriter;
import app.convert.Disposable2;

public interface PsdRowReader extends Disposable2, RowWriter {
    void allocateBuffer();

    long getDataEnd();
}
