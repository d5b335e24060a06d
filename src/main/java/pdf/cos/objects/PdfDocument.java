/*
 * Root of the node tree. It points its own document link at itself, so children added directly
 * inherit it. It also keeps integer-keyed tables for the file's shared objects (records, styles,
 * names, colours, image data, form fields, field lists, byte strings and long values), plus a list
 * of page numbers, the page size, a version and a page count. All tables except the long-value one
 * are handed out by getters for other code to fill. On disposal, each table's values are disposed
 * and the table is emptied, then the container teardown runs.
 */
package pdf.cos.objects;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import a.a.a.x5.options.FontHolder;
import app.imaging.DisposableBase;
import java.util.Iterator;

/**
 * Представляет PDF документ.
 * Корень дерева документа.
 * 
 */
public final class PdfDocument extends PdfContainer
{
    /**
     * Has no getter, so only this class can reach it; the code shown only empties it on disposal.
     */
    private final HashDictionary<Integer, PdfLongObject> longObjects;
    private final HashDictionary<Integer, PdfImageData> imageData;
    private final HashDictionary<Integer, PdfRecord> records;
    private final HashDictionary<Integer, PdfNameObject> names;
    private final HashDictionary<Integer, PdfStyleObject> styles;
    private final HashDictionary<Integer, PdfColorObject> colors;
    private final HashDictionary<Integer, PdfFormField> formFields;
    /**
     * Page numbers are plain list entries. On teardown they are removed from the list, not
     * disposed.
     */
    private final GrowableList<PdfPageNumber> pageNumbers;
    private final HashDictionary<Integer, PdfFieldList> fieldLists;
    private final HashDictionary<Integer, PdfByteString> byteStrings;
    private FontHolder context;
    /**
     * Width, height, version and page count are stored exactly as given, with no range checks.
     */
    private double width;
    private double height;
    private int version;
    private int pageCount;

    /**
     * Walks the dictionary entries and coerces each value to PdfIntObject, disposing it when the
     * coercion gives a non-null result, then empties the dictionary. Every table in this class
     * holds PdfIntObject subclasses, so each of them can be passed here.
     */
    private static <T> void disposeAll(HashDictionary<Integer, T> dict)
    {
        Iterator en = dict.openEnumerator();
        //  Освобождаем ресурсы для словарей, содержащих контейнеры узлов документа.
        while (en.hasNext())
        {
            DisposableBase value = ValueConverter.coerce(((KeyValuePair) en.next()).getValue(), PdfIntObject.class);
            if (value != null)
            {
                value.dispose();
            }
        }
        dict.clear();
    }
    
    /**
     * Конструктор.
     */
    public PdfDocument(FontHolder context)
    {
        // The inherited document field is pointed at this instance, so children added directly
        // receive this document.
        this.setDocument(this);
        this.longObjects = new HashDictionary<Integer, PdfLongObject>();
        this.imageData = new HashDictionary<Integer, PdfImageData>();
        this.records = new HashDictionary<Integer, PdfRecord>();
        this.names = new HashDictionary<Integer, PdfNameObject>();
        this.styles = new HashDictionary<Integer, PdfStyleObject>();
        this.colors = new HashDictionary<Integer, PdfColorObject>();
        this.formFields = new HashDictionary<Integer, PdfFormField>();
        this.pageNumbers = new GrowableList<PdfPageNumber>();
        this.fieldLists = new HashDictionary<Integer, PdfFieldList>();
        this.byteStrings = new HashDictionary<Integer, PdfByteString>();
        // The context is never null after construction, because a new FontHolder replaces a null
        // argument.
        this.context = context != null ? context : new FontHolder();
    }
    
    public final void setPageCount(int value) 
    { 
        this.pageCount = value; 
    }
    
    public final int getPageCount() 
    { 
        return this.pageCount;
    }

    public final HashDictionary<Integer, PdfRecord> getRecords() 
    { 
        return this.records;
    }
    
    public final HashDictionary<Integer, PdfStyleObject> getStyles() 
    { 
        return this.styles;
    }
    
    public final HashDictionary<Integer, PdfImageData> getImageData() 
    { 
        return this.imageData;
    }
    
    public final HashDictionary<Integer, PdfNameObject> getNames() 
    { 
        return this.names;
    }

    public final HashDictionary<Integer, PdfFormField> getFormFields() 
    { 
        return this.formFields;
    }
    
    public final HashDictionary<Integer, PdfFieldList> getFieldLists() 
    { 
        return this.fieldLists;
    }
        
    public final HashDictionary<Integer, PdfColorObject> getColors() 
    { 
        return this.colors;
    }
    
    public final HashDictionary<Integer, PdfByteString> getByteStrings() 
    { 
        return this.byteStrings;
    }
        
    public final GrowableList<PdfPageNumber> getPageNumbers() 
    { 
        return this.pageNumbers; 
    }
    
    /**
     * Ширина документа
     */
    public final double getWidth() 
    { 
        return this.width; 
    }
    
    /**
     * Высота документа
     */
    public final double getHeight() 
    { 
        return this.height; 
    }

    public final FontHolder getContext() 
    { 
        return this.context; 
    }
    
    public final void setWidth(double value) 
    { 
        this.width = value; 
    }
    
    public final void setHeight(double value) 
    { 
        this.height = value; 
    }

    public final int getVersion()
    {
        return this.version; 
    }
    
    public final void setVersion(int value)
    {
        this.version = value; 
    }
    
    /**
     * The lookup tables are disposed first and the page numbers cleared next. PdfContainer's
     * teardown then closes the children and sets this node's document and parent links to null.
     */
    @Override
    protected final void disposeUnmanaged()
    {
        disposeAll(longObjects);
        disposeAll(imageData);
        disposeAll(records);
        disposeAll(names);
        disposeAll(styles);
        disposeAll(colors);
        disposeAll(formFields);
        disposeAll(fieldLists);
        disposeAll(byteStrings);
        pageNumbers.clear();
        super.disposeUnmanaged();
    }
 
}
