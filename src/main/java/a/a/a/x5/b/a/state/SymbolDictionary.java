/*
 * Holds image frames numbered across a chain of dictionaries. Indices below baseCount resolve
 * through the parent, and the rest through this dictionary's own children. baseCount is the
 * parent's total count at link time. Decoding resets the dictionary before a GenericRegionDecoder
 * fills it.
 */
package a.a.a.x5.b.a.state;

import a.a.a.x5.collections.GrowableList;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.ArgumentException;
import app.convert.LocalizableException;
import app.io.BinaryReader;

public class SymbolDictionary extends NullTile {
    private String name;
    private SymbolDictionary parent;
    private int baseCount;
    private GrowableList<NullTile> children = new GrowableList<>();

    /**
     * The frame's value must name an existing symbol. The new index follows all the others; for
     * example, a parent total of 5 and two children give 7.
     */
    final int addChild(ImageFrame frame) {
        if(frame.getValue() >= this.getTotalCount()) {
            throw new ArgumentException("Image bad parent shape");
        } else {
            int index = this.baseCount + this.children.size();
            this.children.append(frame);
            return index;
        }
    }

    /**
     * Without a parent, baseCount is 0, so only a negative index reaches the exception.
     */
    public ImageFrame getSymbol(int index) {
        ImageFrame symbol;
        SymbolDictionary parentDictionary;
        if(index >= this.baseCount) {
            symbol = (ImageFrame)this.children.itemAt(index - this.baseCount);
        } else if((parentDictionary = this.parent) != null) {
            symbol = parentDictionary.getSymbol(index);
        } else {
            throw new LocalizableException("Image bad number");
        }

        return symbol;
    }

    public void setParent(SymbolDictionary newParent) {
        if(this.parent != newParent) {
            this.linkParent(newParent, false);
        }

    }

    /**
     * Unless force is set, a non-null parent can be linked only while the dictionary has no
     * children and no parent. Passing null unlinks the parent and sets baseCount to 0.
     */
    public void linkParent(SymbolDictionary newParent, boolean force) {
        int count = 0;
        if(newParent != null) {
            if(!force) {
                if(this.children.size() > 0) {
                    throw new LocalizableException("Image cannot set");
                }

                if(this.parent != null) {
                    throw new LocalizableException("Image cannot change");
                }
            }

            this.parent = newParent;
            count = newParent.getTotalCount();
        } else {
            this.parent = null;
        }

        this.baseCount = count;
    }

    public void decodeRegion(BinaryReader reader) {
        this.decodeWith(reader, (SymbolDictionary)null);
    }

    /**
     * Resetting first clears any parent and children, so the dictionary is refilled from scratch.
     * parentDictionary is only a fallback handed to the decoder.
     */
    public void decodeWith(BinaryReader reader, SymbolDictionary parentDictionary) {
        this.reset();
        GenericRegionDecoder decoder = new GenericRegionDecoder();
        decoder.configure(reader, parentDictionary);
        decoder.decodeInto(this);
    }

    public void setName(String newName) {
        if(!StringUtil.equalsNullSafe(this.name, newName)) {
            this.name = newName;
        }

    }

    public String getName() {
        return this.name;
    }

    public SymbolDictionary getParent() {
        return this.parent;
    }

    public int getBaseCount() {
        return this.baseCount;
    }

    public int getTotalCount() {
        return this.baseCount + this.children.size();
    }

    public void reset() {
        this.setParent((SymbolDictionary)null);
        this.children.clear();
    }

}
