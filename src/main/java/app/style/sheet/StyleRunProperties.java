/*
 * Binds DefaultRunData to a DefaultStyleSheetProperties and RunArray to a typed list of
 * StyleSheetRunProperties, both over the entries that getOrCreate returns for those keys. One
 * adapter per child turns its changes into notifyChanged here, and registerCallbacks must run only
 * after both fields are set.
 */
package app.style.sheet;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import app.pdf.objects.PdfDictionary;
import app.pdf.objects.TypedObjectList;

public class StyleRunProperties extends PdfDictionary {
    private DefaultStyleSheetProperties defaultRunData;
    private TypedObjectList<StyleSheetRunProperties> styleRuns;

    public StyleRunProperties(HashDictionary<String, Object> entries) {
        super(entries);
        defaultRunData = new DefaultStyleSheetProperties(getOrCreate(HashDictionary.class, "DefaultRunData"));
        styleRuns = new TypedObjectList<>(StyleSheetRunProperties.class, getOrCreate(GrowableList.class, "RunArray"));
        registerCallbacks();
    }

    private void registerCallbacks() {
        defaultRunData.listeners.append(new DefaultRunDataChangeAdapter(this));
        styleRuns.listeners.append(new RunArrayChangeAdapter(this));
    }
}
