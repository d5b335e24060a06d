/*
 * Exposes the font entries of a resource dictionary as a collection of FormField objects. The
 * constructor makes sure a Font subdictionary exists, then loadFonts reads each of its keys, loads
 * a PdfFont and records the result in an ordered list and in a name-keyed table. createFont and
 * addFontObject write new fonts into the same dictionary and update both indexes. getFont rebuilds
 * everything when a name is in the dictionary but not yet indexed. Iteration goes through
 * FontIterator, which works on a copy of the list's enumerator state.
 */
package app.forms;

import java.util.Iterator;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfObject;
import app.value.ValueConverter;
import app.pdf.objects2.PdfObjectFactory;
import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.convert.ObjectUtil;
import app.convert.ObjectHelper;
import app.collections3.DoubleHashTable;
import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections4.ObjectList;
import app.font.cid.PdfFont;
import pdf.page.content.ResourceDictionary;

public final class FontCollection implements ElementCollection<FormField> {
   /**
    * Ordered list behind size, iteration and copyTo; loadFonts replaces it with a new list on
    * every reload.
    */
   private ObjectList<FormField> fonts = new ObjectList();
   private ResourceDictionary resources;
   /**
    * The Font subdictionary; new font objects and references are created against it.
    */
   PdfDictionary fontDict;
   /**
    * Maps resource name to FormField; adding under an existing name replaces the mapping, while
    * the list keeps both entries.
    */
   private DoubleHashTable fontsByName;
   /**
    * Returned by getSyncRoot; no code in this class locks on it.
    */
   private Object lock = new Object();
   
   FontCollection(ResourceDictionary resources) {
      this.fontsByName = new DoubleHashTable();
      // Creating an empty Font dictionary first means fontDict below is not null and loadFonts has
      // something to iterate.
      if(resources.getFontResources() == null) {
         resources.putEntry("Font", PdfObjectFactory.createDictionary(resources));
     }

      this.resources = resources;
      this.fontDict = resources.getFontResources();
      this.loadFonts();
   }

   /**
    * Both indexes are cleared first, so repeated reloads don't duplicate entries; a key whose font
    * does not load (null) is left out of both.
    */
   private void loadFonts() {
      this.fontsByName.clear();
      this.fonts = new ObjectList();
      Iterator names = this.resources.getFontResources().getKeys().iterator();

      while(names.hasNext()) {
         String name = (String)names.next();
         PdfObject value = this.fontDict.getItem(name);
         Node2 node;
         // An inline font dictionary gets a freshly allocated object id and is wrapped in a
         // reference, because loadFont takes a Node2.
         if(value.isIndirectObject()) {
            node = value.asIndirectObject();
         } else {
            node = PdfObjectFactory.createReferenceFromValue(this.fontDict, this.fontDict.getXRefTable().allocateId(), 0, value);
         }

         PdfFont font = PdfObjectFactory.loadFont(node);
         if(font != null) {
            FormField entry = new FormField(this.fontDict, font);
            this.addFont(entry);
            this.fontsByName.addOrReplace(name, entry);
         }
      }

   }
   /**
    * Appends without a duplicate check, so size counts every call.
    */
   public final void addFont(FormField font) {
      this.fonts.add2(font);
   }
   
   @Override
   public final void copyTo(ArrayView array, int index) {
      // Only Object[] and FormField[] are accepted; other arrays throw ArgumentException.
      // Entries are written at consecutive positions starting at index.
      if(ObjectHelper.getType(array) != ValueConverter.getTypeInfo(Object[].class) && ObjectHelper.getType(array) != ValueConverter.getTypeInfo(FormField[].class)) {
          throw new ArgumentException("Array can be only Object[] or FileSpecification[].");
       } else {
          Iterator entries = this.iterator();

          while(entries.hasNext()) {
             FormField entry = (FormField)entries.next();
             array.setValue(entry, index);
             ++index;
          }

          DocumentCore.trimOperators(null, array);
       }
   }
   
   @Override
   public final ElementEnumerator getEnumerator() {
      return new FontCollection.FontIterator(this.fonts);
   }
   
   @Override
   public final Iterator iterator() {
      return this.getEnumerator();
   }
   /**
    * If the name is already in the dictionary, that entry is left as it is; the new entry is still
    * appended to the list and replaces the name mapping.
    */
   public final void addFontObject(String name, Node2 node) {
      PdfFont font = PdfObjectFactory.loadFont(node);
      FormField entry = new FormField(this.fontDict, font);
      if(!this.fontDict.hasName(name)) {
         this.fontDict.putEntry(name, node);
      }

      this.addFont(entry);
      this.fontsByName.addOrReplace(name, entry);
   }
   
   @Override
   public final Object getSyncRoot() {
      return this.lock;
   }
    /**
     * Builds a minimal Type1 font dictionary, stores it as a new indirect object and registers it
     * through addFontObject; e.g. createFont("F1", "Helvetica") yields /Type /Font /Subtype /Type1
     * /BaseFont /Helvetica /Name /F1.
     */
    public final void createFont(String name, String baseFont) {
       PdfDictionary font = new PdfDictionary2(ValueConverter.coerceTo(this.fontDict, Context2.class));
       font.putEntry("Type", new PdfName("Font"));
       font.putEntry("Subtype", new PdfName("Type1"));
       font.putEntry("BaseFont", new PdfName(baseFont));
       font.putEntry("Name", new PdfName(name));
       Node2 node = PdfObjectFactory.createReferenceFromValue(this.fontDict, this.fontDict.getXRefTable().allocateId(), 0, font);
       this.addFontObject(name, node);
    }
    /**
     * Consults only the name table, so a font in the dictionary that has not been loaded yet
     * reports false until getFont triggers a reload.
     */
    public final boolean hasFont(String name) {
       return this.fontsByName.get(name) != null;
    }
    @Override
    public final int size() {
       return this.fonts.size();
    }   
    /**
     * Name table first; on a miss, reload only if the dictionary has that name; a name still
     * missing, including one whose font failed to load, throws ArgumentException.
     */
    public final FormField getFont(String name) {
       if(this.fontsByName.get(name) == null) {
           if(this.fontDict.hasName(name)) {
              this.loadFonts();
           }

           if(this.fontsByName.get(name) == null) {
              throw new ArgumentException("Invalid font name");
           }
        }
 
        return ValueConverter.coerceTo(this.fontsByName.get(name), FormField.class);
    }
    
    /**
     * Walks the font list through a private cursor and keeps a running count that DocumentCore
     * limits are checked against.
     */
    static final class FontIterator implements ElementEnumerator {
        private ObjectList.ListEnumerator<FormField> delegate;
        private int index = 0;
    
        public FontIterator(ObjectList<FormField> list) {
           if(this.delegate == null) {
              this.delegate = new ObjectList.ListEnumerator();
           }
    
           // The list enumerator's state is copied into this iterator's own delegate, so next and
           // reset move only this cursor.
           list.enumerator().copyStateTo(this.delegate);
        }
    
        @Override
        public final boolean hasNext() {
           // The count is raised before delegating, so it tracks calls to hasNext, and next checks
           // its limit against that count.
           if(DocumentCore.exceedsLimit(null, this.index + 1)) {
              return false;
           } else {
              ++this.index;
              return this.delegate.hasNext();
           }
        }
    
        @Override
        public final Object next() {
           DocumentCore.enforceLimit(null, this.index);
           return ValueConverter.coerceTo(this.delegate.next(), FormField.class);
        }
    
        @Override
        public final void remove() {
           throw new UnsupportedOperationException();
        }
    
        @Override
        public final void reset() {
           // Rewinding both the delegate and the count lets the same iterator be walked again from
           // the start.
           this.delegate.reset();
           this.index = 0;
        }
     }
}
