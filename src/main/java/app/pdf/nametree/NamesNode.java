/*
 * Name-tree node for string-keyed trees: keys are read as the text of string objects, and leaf
 * pairs are looked up under Names. createNode wraps each kid reference in another NamesNode, so
 * the whole tree uses the same key rule. The other overrides only delegate to the base class and
 * make the methods final.
 */
package app.pdf.nametree;

import app.collections4.ObjectList;
import app.map.ObjectMap;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfObject;

public final class NamesNode extends NameTreeNode {
    private NamesNode(Node2 dictHandler, NameTreeNode<String> parent) {
        super(dictHandler, parent);
    }

    public NamesNode(PdfObject dict) {
        super(dict);
    }

    @Override
    public final int countEntries() {
        return super.countEntries();
    }

    @Override
    public final NameTreeNode createNode(Node2 dict, NameTreeNode parent) {
        return new NamesNode(dict, parent);
    }

    @Override
    public final Comparable getKey(PdfObject value) {
        return value.asStringObject().getText();
    }

    @Override
    public final String getTypeName() {
        // getNames reads the leaf key/value array from this dictionary key.
        return "Names";
    }

    @Override
    public final ObjectMap getNameMap() {
        return super.getNameMap();
    }

    @Override
    public final NameEntries getNames() {
        return super.getNames();
    }

    @Override
    public final KeyLimits getLimits() {
        return super.getLimits();
    }

    @Override
    public final KidsNode getKids() {
        return super.getKids();
    }

    @Override
    public final ObjectList getValueList() {
        return super.getValueList();
    }
}
