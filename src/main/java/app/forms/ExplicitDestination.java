/*
 * Base for destinations that name a page directly, backed by an array of the form [page, type
 * name, numbers...]. fromArray wraps an existing array and picks the subclass from the type name.
 * of builds a new array from a page number, and the protected constructor builds one from a page
 * writer. The page is kept in index, taken either from a number in the first slot or from the
 * writer's getStructureDepth.
 */
package app.forms;

import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.ObjectContext;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.x5.b.a.calendar.Locale2;
import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.page.PageNode;
import app.value.ValueConverter;

/**
 * Destination that refers to a page of the document directly.
 */
public abstract class ExplicitDestination implements Destination {
    /*package*/ Locale2 culture = Locale2.current();
    private PageContentWriter contentWriter;
    private ObjectTree tree;
    private int index;

    /*package*/ ExplicitDestination(ObjectTree tree) {
        this.tree = tree;
        // A number in the first slot is a 0-based page number, and index stores it 1-based, so 0
        // becomes 1.
        if (tree.getObjectAt(0).asNumber() != null) {
            this.index = tree.getObjectAt(0).asNumber().getIntValue() + 1;
        } else if (tree.getObjectAt(0).asIndirectObject() != null && tree.getObjectAt(0).asDictionary() != null) {
            PageNode page = new PageNode(tree.getObjectAt(0).asIndirectObject());
            // If the first slot does not resolve to a page, index stays 0 and contentWriter stays
            // null.
            if (page.isPage()) {
                contentWriter = new PageContentWriter(page);
                this.index = contentWriter.getStructureDepth();
            }
        }
    }

    protected ExplicitDestination(PageContentWriter contentWriter, int typeOffset, double... rect) {
        this.tree = buildArrayFrom(contentWriter, typeOffset, rect);
        this.contentWriter = contentWriter;
        this.index = contentWriter.getStructureDepth();
    }

    /**
     * pageIndex is 1-based and buildArray writes it minus one, so page 1 is stored as 0; the new
     * array is then dispatched through fromArray like any parsed one.
     */
    public static ExplicitDestination of(int pageIndex, int typeOffset, double... params) {
        return fromArray(buildArray(pageIndex, typeOffset, params));
    }

    public static ExplicitDestination fromArray(ObjectTree array) {
        String destName = array.getObjectAt(1).toString();

        if (destName == null) {
            throw new ArgumentException("An attempt to create excplicit destination from invalid array.");
        }
        // Unknown type names already map to 1 in toTypeIndex, so they become FitDestination rather
        // than reaching the default branch.
        switch (DestinationType.toTypeIndex(destName)) {
            case 0: return new XyzDestination(array);
            case 1: return new FitDestination(array);
            case 2: return new FitHDestination2(array);
            case 3: return new FitVDestination(array);
            case 4: return new FitRDestination(array);
            case 5: return new FitBAction(array);
            case 6: return new FitBHDestination(array);
            case 7: return new FitBVDestination(array);
            default: throw new IllegalStateException("Unknown explicit destination type");
        }
    }

    private static ObjectTree buildArray(int pageIndex, int typeOffset, double... params) {
        ObjectTree destination = new PdfArray(new ObjectContext());
        destination.addObject(new PdfNumber(pageIndex - 1));
        destination.addObject(new PdfName(DestinationType.toTypeName(typeOffset)));
        // A null params array adds no numbers after the type name.
        int count = (params != null) ? ArrayView.wrap(params).getCount() : 0;
        for (int i = 0; i < count; i++)
            destination.addObject(new PdfNumber(params[i]));
        return destination;
    }

    private static ObjectTree buildArrayFrom(PageContentWriter contentWriter, int typeOffset, double... params) {
        ObjectTree destination = new PdfArray(contentWriter.page);
        // Unlike buildArray, the first slot holds the page object itself rather than a page
        // number.
        destination.addObject(ValueConverter.coerceTo(contentWriter.page, Node2.class));
        destination.addObject(new PdfName(DestinationType.toTypeName(typeOffset)));
        int count = (params != null) ? ArrayView.wrap(params).getCount() : 0;
        for (int i = 0; i < count; i++)
            destination.addObject(new PdfNumber(params[i]));
        return destination;
    }

    public int getIndex() {
        return index;
    }

    /*package*/ final ObjectTree getTree() {
        return tree;
    }
}
