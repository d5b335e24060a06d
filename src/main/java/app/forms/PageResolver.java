/*
 * Copies PDF objects from other cross-reference tables into one target document. resolve allocates
 * a target object for each foreign indirect object and records it in refMap, so every source
 * object is copied once. The new reference is linked before its children are filled, so cycles end
 * at the map. Streams can be deduplicated: SourceIndex groups target streams by raw length, then
 * by MD5 hash, and confirms a candidate with matchDictionary. With fallback enabled, Page objects
 * become null placeholders, and referrers recorded in dependents let linkObject redirect them
 * later.
 */
package app.forms;

import java.util.Iterator;
import crypto.dsa.Md5Provider;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfBoolean;
import a.a.a.v5.pdfobject.PdfComment2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfLazyStream;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfNull;
import a.a.a.v5.pdfobject.NumberObject;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfStream;
import a.a.a.v5.pdfobject.PdfString;
import a.a.a.v5.pdfobject.TextObject;
import app.value.ValueConverter;
import app.pdf.objects2.PdfObjectFactory;
import pdf.xref.registry.XRefEntry;
import pdf.xref.registry.XRefTable;
import app.filter.Filter;
import app.filter.FilterChain;
import app.convert.SystemException2;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import app.collections3.DoubleHashTable;
import app.collections3.GrowableArrayList;

public class PageResolver {
   private Context2 document;
   /**
    * Key from makeKey (source table plus object number) to {object number, generation} of the copy
    * in the target.
    */
   private DoubleHashTable refMap = new DoubleHashTable();
   /**
    * Dictionary keys that copyValues leaves out; null means every key is copied.
    */
   private String[] skippedKeys = null;
   private PageResolver.SourceIndex entryCache;
   /**
    * Controls stream deduplication both here and in resolve; it is only set at initialization, so
    * it stays true.
    */
   private boolean cacheEnabled = true;
   private boolean resolving = false;
   /**
    * Most recent fully copied object; trackDependency records it as a referrer.
    */
   private Node2 lastResolved;
   /**
    * Target object number to the list of objects recorded as referring to it; linkObject rewrites
    * references inside those objects.
    */
   private DoubleHashTable dependents;
   private boolean fallbackEnabled = false;
   /**
    * When false, a SystemException2 in resolve is rethrown; when true, the failed object becomes a
    * linked null placeholder.
    */
   private boolean throwOnError = true;
   
   public PageResolver(Context2 document) {
      this.lastResolved = null;
      this.dependents = new DoubleHashTable();
      this.entryCache = new PageResolver.SourceIndex();
      this.document = document;
      // Seeds the stream index with every stream already in the target, so later identical copies
      // can reuse them; entries that throw SystemException2 while loading are skipped.
      if(this.cacheEnabled) {
         Iterator entries = this.document.getXRefTable().getEntries().iterator();

         while(entries.hasNext()) {
            XRefEntry entry = (XRefEntry)entries.next();

            try {
               Node2 node = this.document.getXRefTable().loadObjectFromEntry(entry);
               if(node != null && node.asStream() != null) {
                  this.registerEntry(node);
               }
            } catch (SystemException2 ignored) {
               // entries that cannot be read are not indexed
            }
         }
      }

   }
   
   /**
    * Order matters: refMap lookup, stream cache, Page placeholder, then shallow copy, allocate and
    * link, and only then fill children; linking before copyValues lets references that lead back
    * to this object find the new reference.
    */
   private Node2 resolve(Node2 source, boolean deduplicate) {
      if(source.getXRefTable() == this.document.getXRefTable()) {
         return source;
      } else {
         int num = source.getIndex();
         int gen = source.getGeneration();
         XRefTable xref = source.getXRefTable();
         Node2 result = null;
         Object key = makeKey(xref, num);
         if(this.refMap.containsKey(key)) {
            // A hit rebuilds a reference from the stored {number, generation}, so repeated
            // resolves of one source object share a single target object.
            int[] target = ValueConverter.coerceTo(this.refMap.get(key), int[].class);
            result = PdfObjectFactory.createIndirectObject(this.document, target[0], target[1]);
         }

         if(this.isFallbackEnabled() && result != null && this.dependents.get(Integer.valueOf(result.getIndex())) != null) {
            this.trackDependency(result);
         }

         if(result == null) {
            try {
               // A matching existing stream is returned as is, with no new object allocated and
               // nothing linked in refMap.
               if(source.asStream() != null && this.cacheEnabled && deduplicate) {
                  Node2 cached = this.entryCache.find(source);
                  if(cached != null) {
                     return cached;
                  }
               }

               // With fallback on, a Page is not copied; a null placeholder is reserved, linked,
               // and its referrer tracked so the placeholder can be swapped later.
               if("Page".equals(getTypeName(source)) && this.isFallbackEnabled()) {
                  PdfNull placeholder = new PdfNull();
                  result = PdfObjectFactory.createReferenceFromValue(this.document, this.document.getXRefTable().allocateId(), 0, placeholder);
                  this.linkObject(source.getXRefTable(), num, gen, result);
                  this.trackDependency(result);
                  return result;
               }

               // Shallow conversion creates containers empty; copyValues fills them below, after
               // the reference exists.
               PdfObject copy = this.convert(ValueConverter.coerceTo(source.getValue(), PdfObject.class), true, deduplicate);
               result = PdfObjectFactory.createReferenceFromValue(this.document, this.document.getXRefTable().allocateId(), 0, copy);
               this.linkObject(source.getXRefTable(), num, gen, result);
               this.lastResolved = result;
               this.copyValues(ValueConverter.coerceTo(source.getValue(), PdfObject.class), copy, deduplicate);
               // The finished stream copy joins the index so later identical source streams can
               // map onto it.
               if(source.asStream() != null && this.cacheEnabled && deduplicate) {
                  this.registerEntry(result);
               }
            } catch (SystemException2 e) {
               if(!this.throwOnError) {
                  throw e;
               }

               // Linking the placeholder means a later resolve of the same source object returns
               // it instead of failing again.
               PdfNull placeholder = new PdfNull();
               result = PdfObjectFactory.createReferenceFromValue(this.document, this.document.getXRefTable().allocateId(), 0, placeholder);
               this.linkObject(source.getXRefTable(), num, gen, result);
            }
         }

         return result;
      }
   }
   
   /**
    * Builds a new target value for each PDF type: scalars are rebuilt from their values, strings
    * are bound to the target document, indirect objects go through resolve, and streams,
    * dictionaries and arrays are created empty and filled by copyValues unless shallow is set. Any
    * other type throws SystemException2.
    */
   private PdfObject convert(PdfObject source, boolean shallow, boolean deduplicate) {
      Object result = null;
      if(source == null) {
         result = new PdfNull();
      } else if(source.isIndirectObject()) {
         result = this.resolve(source.asIndirectObject(), deduplicate);
      } else if(source.isNumber()) {
         result = new PdfNumber(source.asNumber().getRealValue());
      } else if(source.isString()) {
         result = new PdfString(this.document, source.asStringObject().getText());
      } else if(source.isName()) {
         result = new PdfName(source.asNamed().getName());
      } else if(source.isBoolean()) {
         result = new PdfBoolean(source.asBoolean().isFlagged());
      } else if(source.isNull()) {
         result = new PdfNull();
      } else if(source.isComment()) {
         result = new PdfComment2(source.asComment().getValue().toString());
      } else if(source.isStream()) {
         source.asStream();
         result = new PdfLazyStream(this.document);
         if(!shallow) {
            this.copyValues(source, (PdfObject)result, deduplicate);
         }
      } else if(source.isDictionary()) {
         source.asDictionary();
         result = new PdfDictionary2(this.document);
         if(!shallow) {
            this.copyValues(source, (PdfObject)result, deduplicate);
         }
      } else {
         if(!source.isArray()) {
            throw new SystemException2("Unsupported source type");
         }

         source.toArray();
         result = new PdfArray(this.document);
         if(!shallow) {
            this.copyValues(source, (PdfObject)result, deduplicate);
         }
      }

      return (PdfObject)result;
   }
   
   // combines the source table and the object number into one lookup key
   private static Object makeKey(XRefTable xref, int objectNumber) {
      // Example: a source table with hash code h and object 12 gives the key (h << 31) + 12 as a
      // Long.
      long tableBits = (long)xref.hashCode() << 31;
      return Long.valueOf(tableBits + (long)objectNumber);
   }
   
   /**
    * Recursively replaces every indirect reference whose object number equals oldRef's with
    * newRef; only the object number is compared. Array positions and dictionary entries are
    * gathered first and changed afterwards, so the containers are not modified while they are
    * being walked.
    */
   private void replaceReferences(PdfObject container, Node2 oldRef, Node2 newRef) {
      int num = 0;
      ObjectTree array;
      GrowableArrayList indices;
      if(container.toArray() != null) {
         array = container.toArray();
         indices = new GrowableArrayList();

         while(num < array.getCount()) {
            if(array.getObjectAt(num).asIndirectObject() != null) {
               if(array.getObjectAt(num).asIndirectObject().getIndex() == oldRef.getIndex()) {
                  indices.appendItem(Integer.valueOf(num));
               }
            } else {
               this.replaceReferences(array.getObjectAt(num), oldRef, newRef);
            }

            ++num;
         }

         Iterator indexIterator = indices.iterator();

         while(indexIterator.hasNext()) {
            int i = ((Integer)indexIterator.next()).intValue();
            // Removing and then inserting at the same position keeps the collected positions
            // valid; e.g. positions 1 and 4 stay 1 and 4, because each removal is refilled at
            // once.
            array.removeAt(i);
            array.insert(newRef, i);
         }
      } else if(container.asDictionary() != null) {
         PdfDictionary dictionary = container.asDictionary();
         GrowableArrayList pairs = new GrowableArrayList();
         Iterator keys = dictionary.getValues().iterator();

         while(keys.hasNext()) {
            String key = (String)keys.next();
            pairs.appendItem(new Object[]{key, dictionary.getItem(key)});
         }

         Iterator pairIterator = pairs.iterator();

         while(pairIterator.hasNext()) {
            Object[] pair = (Object[])pairIterator.next();
            String name = ValueConverter.coerceTo(pair[0], String.class);
            PdfObject value = ValueConverter.coerceTo(pair[1], PdfObject.class);
            if(value.asIndirectObject() != null) {
               if(value.asIndirectObject().getIndex() == oldRef.getIndex()) {
                  dictionary.putEntry(name, newRef);
               }
            } else {
               this.replaceReferences(value, oldRef, newRef);
            }
         }
      }

   }
   
   /**
    * Fills an already created target: array elements are appended in order, a stream is copied
    * only while its target has raw length 0, so a stream is not filled twice, and dictionary
    * entries are copied except keys in skippedKeys.
    */
   private void copyValues(PdfObject source, PdfObject target, boolean deduplicate) {
      int num = 0;
      if(source instanceof ObjectTree && target instanceof ObjectTree) {
         ObjectTree sourceTree = ValueConverter.coerceTo(source, ObjectTree.class);
         ObjectTree targetTree = ValueConverter.coerceTo(target, ObjectTree.class);

         while(num < sourceTree.getCount()) {
            targetTree.addObject(this.copyObjectChecked(sourceTree.getObjectAt(num), deduplicate));
            ++num;
         }
      } else if(source instanceof PdfStream && target instanceof PdfStream) {
         if(ValueConverter.coerceTo(target, PdfStream.class).getAccessor().getRawData().getLength() == 0L) {
            this.copyStream(ValueConverter.coerceTo(source, PdfStream.class), ValueConverter.coerceTo(target, PdfStream.class));
         }
      } else if(source instanceof PdfDictionary && target instanceof PdfDictionary) {
         PdfDictionary sourceDict = ValueConverter.coerceTo(source, PdfDictionary.class);
         PdfDictionary targetDict = ValueConverter.coerceTo(target, PdfDictionary.class);
         Iterator keys = sourceDict.getValues().iterator();

         while(keys.hasNext()) {
            String name = (String)keys.next();
            String[] skipped = this.getSkippedKeys();
            boolean isSkipped = false;
            if(skipped != null) {
               String[] keysToSkip = this.getSkippedKeys();
               int count = keysToSkip.length;

               for(int i = 0; i < count; ++i) {
                  String skippedKey = keysToSkip[i];
                  if(skippedKey.equals(name)) {
                     isSkipped = true;
                     break;
                  }
               }
            }

            if(!isSkipped) {
               getTypeName(sourceDict);
               PdfObject value = sourceDict.getItem(name);
               // resources and contents are always copied with stream sharing
               boolean deep = true;
               // Example: with deduplicate false, an Annots value is copied with deep false, while
               // Contents and Resources still get true.
               if(!deduplicate && !"Resources".equals(name) && !"Contents".equals(name)) {
                  deep = false;
               }

               targetDict.putEntry(name, this.copyObjectChecked(value, deep));
            }
         }
      }

   }
   
   /**
    * Both must be non-null; every key of second must exist in first, and every key of first must
    * exist in second with a value that satisfies matchObject. Parent, P, and Name on an XObject
    * dictionary are exempt from that check. depth is reduced on the way down.
    */
   static boolean matchDictionary(PdfDictionary first, PdfDictionary second, int depth) {
      if(first == null | second == null) {
         return false;
      } else {
         Iterator keys = second.getValues().iterator();

         while(keys.hasNext()) {
            String key = (String)keys.next();
            if(!first.hasName(key)) {
               return false;
            }
         }

         keys = first.getValues().iterator();

         while(keys.hasNext()) {
            String key = (String)keys.next();
            boolean ignored = key.equals("Name") && first.hasName("Type") && first.getItem("Type").asNamed().toString().equals("XObject")
                  || key.equals("Parent") || key.equals("P");
            if(!ignored) {
               if(!second.hasName(key)) {
                  return false;
               }

               if(!matchObject(first.getItem(key), second.getItem(key), depth - 1)) {
                  return false;
               }
            }
         }
      }

      return true;
   }
   
   /**
    * Indirect references match on equal object numbers, or else, while depth remains, on their
    * values. Strings compare by text, numbers by real value, dictionaries through matchDictionary,
    * and arrays element by element with equal counts. Any other kind of value counts as a match.
    */
   private static boolean matchObject(PdfObject first, PdfObject second, int depth) {
      boolean result = true;
      if(first.asIndirectObject() != null) {
         Node2 root1 = first.asIndirectObject();
         Node2 root2 = second.asIndirectObject();
         // Depth drops by more than one per level; e.g. from findMatch's 10, a dictionary value
         // reaches here with 9, drops to 8, and its target value is compared with 7.
         --depth;
         result = false;

         if(root1 != null && root2 != null) {
            result = root1.getIndex() == root2.getIndex();
            if(!result && depth > 0) {
               result = matchObject(ValueConverter.coerceTo(root1.getValue(), PdfObject.class), ValueConverter.coerceTo(root2.getValue(), PdfObject.class), depth - 1);
            }
         }
      } else {
         NumberObject obj1;
         NumberObject obj2;
         if(first.asStringObject() != null) {
            TextObject text1 = first.asStringObject();
            TextObject text2 = second.asStringObject();
            result = false;
            if(text1 != null && text2 != null) {
               result = text1.getText().equals(text2.getText());
            }
         } else if(first.asNumber() != null) {
            obj1 = first.asNumber();
            obj2 = second.asNumber();
            result = false;
            if(obj1 != null && obj2 != null) {
               result = obj1.getRealValue() == obj2.getRealValue();
            }
         } else {
            if(first.asDictionary() != null) {
               result = matchDictionary(first.asDictionary(), second.asDictionary(), depth - 1);
               return result;
            }

            if(first.toArray() != null) {
               ObjectTree array1 = first.toArray();
               ObjectTree array2 = second.toArray();
               // An array spends one level here and one more per element call, so from depth 6
               // each element is compared with 4.
               --depth;
               result = false;
               if(array1 != null && array2 != null && array1.getCount() == array2.getCount()) {
                  for(int i = 0; i < array1.getCount(); ++i) {
                     if(!matchObject(array1.getObjectAt(i), array2.getObjectAt(i), depth - 1)) {
                        return result;
                     }
                  }

                  result = true;
               }
            }
         }
      }

      return result;
   }
   /**
    * Returns the /Type value as text, or null when the object is not a dictionary or has no Type
    * key.
    */
   private static String getTypeName(PdfObject object) {
      if(object.asDictionary() != null && object.asDictionary().hasName("Type")) {
         PdfObject type = object.asDictionary().getItem("Type");
         return type.asNamed() != null?type.asNamed().toString():(type.asNamed() != null?type.asStringObject().getText():null);
      } else {
         return null;
      }
   }
   
   private void registerEntry(Node2 node) {
      this.entryCache.add(node);
   }
   
   /**
    * Records lastResolved as a referrer of node's object number, creating the list on first use;
    * before any full copy exists it does nothing.
    */
   private void trackDependency(Node2 node) {
      if(this.lastResolved != null) {
         GrowableArrayList list = ValueConverter.coerceTo(this.dependents.get(node.getIndex()), GrowableArrayList.class);
         if(list == null) {
            list = new GrowableArrayList();
            this.dependents.addOrReplace(node.getIndex(), list);
         }

         list.appendItem(this.lastResolved);
      }
   }
   
   /**
    * Copies without deduplication, although Resources and Contents inside copied dictionaries are
    * still copied with it.
    */
   public PdfObject copyObject(PdfObject source) {
      return this.copyObjectChecked(source, false);
   }
   
   public PdfObject copyObjectChecked(PdfObject source, boolean deduplicate) {
      return this.convert(source, false, deduplicate);
   }
   
   public String[] getSkippedKeys() {
      return this.skippedKeys;
   }
   public boolean isFallbackEnabled() {
      return this.fallbackEnabled;
   }
   
   /**
    * Reinitializes target with source's filter and raw encoded bytes plus an empty parameter
    * dictionary, so the data is not decoded; a missing Filter uses FilterChain.byCode(0). Every
    * dictionary entry is then copied with copyObject.
    */
   final void copyStream(PdfStream source, PdfStream target) {
      Filter filter = source.hasName("Filter")?FilterChain.fromObject(source.getItem("Filter")):FilterChain.byCode(0);
      PdfDictionary2 parameters = new PdfDictionary2(this.document);
      SeekableStream data = source.getAccessor().getRawData();
      target.getAccessor().initialize(filter, parameters, data);
      Iterator keys = source.getValues().iterator();

      while(keys.hasNext()) {
         String key = (String)keys.next();
         target.putEntry(key, this.copyObject(source.getItem(key)));
      }

   }
   
   /**
    * The first link for a key stores the target's number and generation. A later link for the same
    * key leaves the map unchanged and instead rewrites references in every recorded dependent of
    * the earlier target to point at the new one.
    */
   final void linkObject(XRefTable xref, int objectNumber, int generation, Node2 target) {
      Object key = makeKey(xref, objectNumber);
      int[] existing = (int[])this.refMap.get(key);
      if(existing != null) {
         XRefEntry entry = this.document.getXRefTable().getEntry(existing[0], existing[1]);
         Node2 previous = this.document.getXRefTable().loadObjectFromEntry(entry);
         GrowableArrayList list = ValueConverter.coerceTo(this.dependents.get(previous.getIndex()), GrowableArrayList.class);
         if(list != null) {
            Iterator nodes = list.iterator();

            while(nodes.hasNext()) {
               Node2 node = (Node2)nodes.next();
               this.replaceReferences(node, previous, target);
            }
         }
      } else {
         this.refMap.addOrReplace(key, new int[]{target.getIndex(), target.getGeneration()});
      }

   }
   
   public void setSkippedKeys(String[] keys) {
      this.skippedKeys = keys;
   }
   
   public void setFallbackEnabled(boolean enabled) {
      this.fallbackEnabled = enabled;
   }
   
   /**
    * Holds streams of one raw length; added streams wait in pending and are hashed only when
    * findMatch next runs.
    */
   final class HashBucket {
       /**
        * Keeps the first stream seen for each hex hash; later streams with the same hash are not
        * stored.
        */
       private DoubleHashTable entriesByHash;
       private GrowableArrayList pending;
       
       private HashBucket() {
           this.entriesByHash = new DoubleHashTable();
           this.pending = new GrowableArrayList();
       }
       
       /**
        * Reads the whole stream, turns its MD5 hash into hex text, and releases the
        * accessor even if processing fails.
        */
       private static String hashStream(PdfStream stream) {
           byte[] data;
           if(stream.getAccessor().getRawData() instanceof MemoryStream) {
              data = ValueConverter.coerceTo(stream.getAccessor().getRawData(), MemoryStream.class).toByteArray();
           } else {
              // Streams not held in memory are read into a buffer sized to their length.
              int length = (int)stream.getAccessor().getRawData().getLength();
              data = new byte[length];
              stream.getAccessor().getRawData().read(data, 0, length);
           }
    
           String hash;
           try {
              byte[] digest = (new Md5Provider()).computeHash(data);
              StringBuilder builder = new StringBuilder();
              int length = digest.length;
    
              for(int i = 0; i < length; ++i) {
                 byte b = digest[i];
                 // each half of the byte becomes one hex digit
                 byte digit = (byte)(b >> 4);
                 if(digit > 9) {
                    digit = (byte)(digit + 65 - 10);
                 } else {
                    digit = (byte)(digit + 48);
                 }
    
                 builder.append((char)digit);
                 digit = (byte)(b & 15);
                 if(digit > 9) {
                    digit = (byte)(digit + 65 - 10);
                 } else {
                    digit = (byte)(digit + 48);
                 }
    
                 builder.append((char)digit);
              }
    
              hash = builder.toString();
           } finally {
              stream.getAccessor().dispose();
           }
    
           return hash;
        }
       
       final void addPending(Node2 node) {
          this.pending.appendItem(node);
       }
       
       /**
        * Hashes every pending stream first, then the given one; a stored stream with the same hash
        * is returned only if its dictionary matches at depth 10. Both accessors are disposed after
        * the comparison. Returns null for a non-stream or when there is no match.
        */
       final Node2 findMatch(Node2 node) {
           PdfStream stream = node.asStream();
           if(stream == null) {
              return null;
           } else {
              Iterator pendingNodes = this.pending.iterator();
     
              while(pendingNodes.hasNext()) {
                 Node2 candidate = (Node2)pendingNodes.next();
                 String candidateHash = hashStream(candidate.asStream());
                 if(!this.entriesByHash.containsKey(candidateHash)) {
                    this.entriesByHash.add(candidateHash, candidate);
                 }
              }
     
              this.pending.clear();
              String hash = hashStream(stream);
              if(this.entriesByHash.contains(hash)) {
                 Node2 match = (Node2)this.entriesByHash.get(hash);
                 boolean matches = false;
     
                 try {
                    matches = matchDictionary(stream.asDictionary(), match.asDictionary(), 10);
                 } finally {
                    stream.getAccessor().dispose();
                    match.asStream().getAccessor().dispose();
                 }
     
                 return matches?match:null;
              } else {
                 return null;
              }
           }
        }
   }
   
   /**
    * Groups streams by raw length, so MD5 hashes are computed only among streams of the same size.
    */
   final class SourceIndex {
      private DoubleHashTable buckets = new DoubleHashTable();
      
      final void add(Node2 node) {
         PdfStream stream = node.asStream();
         if(stream != null) {
            int length = (int)stream.getAccessor().getRawData().getLength();
            PageResolver.HashBucket bucket;
            if(!this.buckets.containsKey(length)) {
               bucket = PageResolver.this.new HashBucket();
               this.buckets.add(length, bucket);
            } else {
               bucket = (PageResolver.HashBucket)this.buckets.get(length);
            }
    
            bucket.addPending(node);
         }
      }
      
      final Node2 find(Node2 node) {
         PdfStream stream = node.asStream();
         if(stream == null) {
            return null;
         } else {
            int length = (int)stream.getAccessor().getRawData().getLength();
            // An unseen length means no stored stream can match, so no hash is computed.
            return this.buckets.containsKey(length)?((PageResolver.HashBucket)this.buckets.get(length)).findMatch(node):null;
         }
      }
   }
}
