/*
 * Holds a node's attributes in an insertion-ordered list that is created on the first insert.
 * Attributes are found either by qualified name or by local name plus prefix. insertNode adds
 * nodes: it rejects a node from another document, notifies the owner's document before and after
 * the change, and replaces any node with the same local name and prefix. A map that never had a
 * node returns a shared empty cursor, null or zero, so reading it allocates nothing.
 */
package app.schema.validate;

import java.util.Iterator;

import app.collections.Cursor;
import app.collections.ObjectArrayList;
import app.collections.Traversable;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import app.convert.ArgumentException;

public class AttributeMap implements Traversable {
   /**
    * All maps without a list share this one empty cursor, so cursor() never allocates for an empty
    * map.
    */
   private static Cursor emptyIterator = SystemArray.wrapVector(new Node3[0]).cursor();
   /**
    * Stays null until the first insert or getNodes call, which is why every reader checks for null
    * first.
    */
   private ObjectArrayList nodes;
   private boolean locked;
   private Node3 owner;

   AttributeMap(Node3 owner) {
      this.locked = false;
      this.owner = owner;
   }

   private ObjectArrayList ensureNodes() {
      if (this.nodes == null) {
         this.nodes = new ObjectArrayList();
      }

      return this.nodes;
   }

   public Node3 addNode(Node3 node) {
      return this.insertNode(node, -1, true);
   }

   @Override
   public Cursor cursor() {
      ObjectArrayList list = this.nodes;
      if (list == null) {
         return emptyIterator;
      } else {
         return list.cursor();
      }
   }

   @Override
   public Iterator iterator() {
      return this.cursor();
   }

   // replaces a node with the same local name and prefix and returns the replaced one, else returns the added node
   final Node3 insertNode(Node3 node, int position, boolean notify) {
      // The check compares document identity. A node created by a different document is refused
      // before any notification is sent.
      if (node.getDocument() != this.owner.getDocument()) {
         throw new ArgumentException("Cannot add to NodeMap.");
      } else {
         if (notify) {
            // The inserting notice goes out before the list changes. The finally block below sends
            // the inserted notice even when the insertion throws.
            this.owner.getDocument().notifyInserting(node, this.owner);
         }

         Node3 result;
         try {
            int i = 0;

            // The loop looks for an existing node with the same local name and prefix. If it finds
            // none, the node is appended (position below zero) or inserted at position. Example:
            // for a list [a, p:b], insertNode(p:b2, -1) removes p:b, appends p:b2 and returns p:b.
            // A non-negative position indexes the list after that removal.
            while(true) {
               if (i >= this.ensureNodes().size()) {
                  if (position < 0) {
                     this.nodes.addItem(node);
                  } else {
                     this.nodes.insertItem(position, node);
                  }

                  result = node;
                  break;
               }

               Node3 existing = (Node3)this.nodes.getItem(i);
               if (StringUtils2.equalsNullSafe(existing.getNodeLocalName(), node.getNodeLocalName()) && StringUtils2.equalsNullSafe(existing.getPrefix(), node.getPrefix())) {
                  this.nodes.removeItem(existing);
                  Node3 replaced;
                  if (position < 0) {
                     this.nodes.addItem(node);
                     replaced = existing;
                  } else {
                     this.nodes.insertItem(position, node);
                     replaced = existing;
                  }

                  result = replaced;
                  break;
               }

               ++i;
            }
         } finally {
            if (notify) {
               this.owner.getDocument().notifyInserted(node, this.owner);
            }

         }

         return result;
      }
   }

   public Node3 findByLocalName(String name) {
      if (this.nodes == null) {
         return null;
      } else {
         for(int i = 0; i < this.nodes.size(); ++i) {
            Node3 node = (Node3)this.nodes.getItem(i);
            // The match is on getNodeName, not on getNodeLocalName as in findByName.
            if (StringUtils2.equalsNullSafe(node.getNodeName(), name)) {
               return node;
            }
         }

         return null;
      }
   }

   public int size() {
      ObjectArrayList list = this.nodes;
      if (list == null) {
         return 0;
      } else {
         return list.size();
      }
   }

   public Node3 findByName(String localName, String prefix) {
      if (this.nodes == null) {
         return null;
      } else {
         for(int i = 0; i < this.nodes.size(); ++i) {
            Node3 node = (Node3)this.nodes.getItem(i);
            if (StringUtils2.equalsNullSafe(node.getNodeLocalName(), localName) && StringUtils2.equalsNullSafe(node.getPrefix(), prefix)) {
               return node;
            }
         }

         return null;
      }
   }

   public Node3 removeByName(String localName, String prefix) {
      if (this.nodes == null) {
         return null;
      } else {
         for(int i = 0; i < this.nodes.size(); ++i) {
            Node3 node = (Node3)this.nodes.getItem(i);
            if (StringUtils2.equalsNullSafe(node.getNodeLocalName(), localName) && StringUtils2.equalsNullSafe(node.getPrefix(), prefix)) {
               // Only the first match is removed. Unlike clear, this does not reset the removed
               // node's parent element, and no notification is sent.
               this.nodes.removeItem(node);
               return node;
            }
         }

         return null;
      }
   }

   /** The attribute at index, or null when index is out of range. */
   public Attribute item(int index) {
      if (this.nodes == null || index < 0 || index >= this.nodes.size()) {
         return null;
      } else {
         return (Attribute)this.nodes.getItem(index);
      }
   }

   /** Removes every node; removed attributes no longer have an owner element. */
   public void clear() {
      if (this.nodes != null) {
         for(int i = 0; i < this.nodes.size(); ++i) {
            ((Node3)this.nodes.getItem(i)).setParentElement(null);
         }

         this.nodes.clear();
      }
   }

   /** The attribute whose qualified name is name, or null; as findByLocalName. */
   public Attribute getAttributeNode(String name) {
      return (Attribute)this.findByLocalName(name);
   }

   /** Same as findByLocalName: the node whose qualified name is name, or null. */
   public Node3 lookup(String name) {
      return this.findByLocalName(name);
   }

   /**
    * Returns the list itself, creating it if needed. Changes made through it skip the same-name
    * replacement and the document notifications in insertNode.
    */
   final ObjectArrayList getNodes() {
      return this.ensureNodes();
   }
}
