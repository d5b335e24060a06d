/*
 * PDF dictionary that starts with an empty growable list stored under the Children key.
 */
package app.style.sheet;

import app.pdf.objects.PdfDictionary;
import a.a.a.x5.collections.GrowableList;

public class ChildrenModel extends PdfDictionary {

    private int childCount = 0;

    public ChildrenModel(){
        put("Children", new GrowableList<>());
    }
}
