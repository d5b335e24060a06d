/*
 * Parses SVG markup into a tree of StyledNode objects under a synthetic root and returns that tree
 * in a NodeState. The code walks the nodes with an EntityReader: element nodes go under the node
 * on top of an ObjectStack and are pushed, text nodes are attached without being pushed, and
 * matching end elements pop the stack. applyStyle unpacks inline style declarations into ordinary
 * attributes. In strict mode a runtime error or a foreign svg namespace throws; otherwise the tree
 * built before the error is returned.
 */
package app.text;

import app.convert.Disposable2;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections.Attributes;
import app.collections.MapEntry;
import app.collections.ObjectStack;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.StringReader;
import app.pdf.codec.NamedCodec;
import xml.schema.model.EntityReader;

import app.svg.style.NodeState;
import app.svg.style.StyledNode;

import java.util.Iterator;

public final class SvgParser {
   /**
    * rect is the only entry and sits at index 0, and parseSvg builds a RectNode for names at that
    * index.
    */
   private static final StringIndexMap shapeNames = new StringIndexMap(new String[]{"rect"});

   public static NodeState parse(String svg) {
      return parseSvg(svg, false);
   }

   public static NodeState parseSvg(String svg, boolean strict) {
      NodeState state = new NodeState();
      // The prefix colon is removed before parsing, and the attribute loop maps the colon-free
      // name back to xlink:href.
      svg = StringUtil.replaceString(svg, "xlink:href", "xlinkhref");

      try {
         StyledNode root = new StyledNode("root", new Attributes(), (StyledNode)null);
         state.owner = root;
         // Keeps the text from the first case-insensitive <svg to the end, dropping any
         // declaration or doctype in front of it.
         String svgText = StringUtil.substringRange(svg, StringUtil.indexOfIgnoreCase(svg, "<svg"), svg.length() - StringUtil.indexOfIgnoreCase(svg, "<svg"));
         EntityReader reader = new EntityReader(new StringReader(svgText));
         ObjectStack stack = new ObjectStack();
         stack.push(root);

         while(reader.moveToNextNode()) {
            Attributes attributes = new Attributes();
            if (reader.hasAttributes()) {
               String style = StringUtil.EMPTY;
               int count = reader.getAttributeCount();

               for(int i = 0; i < count; ++i) {
                  reader.skip(i);
                  if ("xlinkhref".equals(reader.getQualifiedName())) {
                     attributes.add("xlink:href", reader.getValue());
                  } else if ("style".equals(reader.getQualifiedName())) {
                     // The style value is held back rather than stored, so applyStyle can later
                     // split it into separate attributes.
                     style = reader.getAttribute("style");
                  } else {
                     attributes.add(reader.getQualifiedName(), reader.getValue());
                  }
               }

               if (!StringUtil.isNullOrEmpty(style)) {
                  // Runs after all other attributes are added, so a declaration such as fill:red
                  // replaces an existing fill attribute.
                  applyStyle(attributes, style);
               }

               // Moves back from the attributes to the node itself before its type and name are
               // tested below.
               reader.moveToElement();
            }

            // node types 3, 13 and 4: text, whitespace and CDATA
            if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 4) {
               StyledNode textNode = new StyledNode("rawText", attributes, (StyledNode)stack.peek(), ((StyledNode)stack.peek()).children.size());
               textNode.value = reader.getValue();
               if (reader.getQualifiedName() != null && !StringUtil.equalsNullSafe(reader.getQualifiedName(), "svg") && stack.peek() != null) {
                  ((StyledNode)stack.peek()).children.add(((StyledNode)stack.peek()).children.size(), textNode);
               }
            }

            // node type 1: element
            if (reader.getNodeType() == 1) {
               StyledNode node;
               // Any name other than rect gets a plain StyledNode placed at the end of the
               // parent's children.
               if (shapeNames.indexOf(reader.getQualifiedName()) != 0) {
                  node = new StyledNode(reader.getLocalName(), reader.getQualifiedName(), attributes, (StyledNode)stack.peek(), ((StyledNode)stack.peek()).children.size());
               } else {
                  node = new RectNode(reader.getLocalName(), reader.getQualifiedName(), attributes, (StyledNode)stack.peek());
               }

               if ("svg".equals(StringUtil.toLowerCurrent(node.id))) {
                  Iterator iterator = node.attributes.iterator();

                  try {
                     while(iterator.hasNext()) {
                        String key = ((MapEntry)iterator.next()).getKey().toString();
                        if (!"xmlns".equals(key) && !"xmlns:svg".equals(key)) {
                           continue;
                        }

                        String namespace = node.attributes.getItem(key).toString();
                        // Because of the break below, only the first xmlns or xmlns:svg attribute
                        // is checked, and a foreign namespace throws only in strict mode.
                        if (!"http://www.w3.org/2000/svg".equals(namespace) && strict) {
                           throw new NamedCodec(StringUtil.formatMessage("Svg node has an invalid attribute: {0}:{1}", key, namespace));
                        }

                        break;
                     }
                  } finally {
                     if (ValueConverter.isIteratorOf(iterator, Disposable2.class)) {
                        ((Disposable2)iterator).dispose();
                     }
                  }

                  // Depth goes up once for every svg element met during the walk and is not
                  // lowered here.
                  state.setDepth(state.getDepth() + 1);
               }

               ((StyledNode)stack.peek()).children.add(((StyledNode)stack.peek()).children.size(), node);
               // A pushed node becomes the parent of the nodes that follow until its end element
               // pops it.
               if (!reader.isEndOfFile()) {
                  stack.push(node);
               }
            }

            // node type 15: end element
            if (reader.getNodeType() == 15 && (StringUtil.equalsNullSafe(reader.getQualifiedName(), ((StyledNode)stack.peek()).id) || StringUtil.equalsNullSafe(reader.getQualifiedName(), ((StyledNode)stack.peek()).text))) {
               // Pops only when the end tag matches the top node's id or text, so a mismatched end
               // tag leaves the stack as it is.
               stack.pop();
            }
         }

         return state;
      } catch (RuntimeException e) {
         if (strict) {
            throw e;
         } else {
            return state;
         }
      }
   }

   public static void applyStyle(Attributes attributes, String style) {
      // Declarations are separated by semicolons, line breaks or tabs, and each is split on the
      // colon; only pairs with a name and a value are kept, so "fill: red; stroke:blue" adds
      // fill=red and stroke=blue, and a lone word like bold is dropped.
      String[] parts = StringUtil.splitOnAny(style, new String[]{";", "\r", "\n", "\t"}, 1);
      String[] declarations = parts;
      int index = 0;

      for(int count = parts.length; index < count; ++index) {
         String declaration = declarations[index];
         parts = StringUtil.splitOnAny(declaration, new String[]{":"}, 1);
         if (parts.length >= 2) {
            declaration = StringUtil.trim(parts[0]);
            String value = StringUtil.trim(parts[1]);
            // Removing the key first keeps a single entry per key, with the style value winning.
            if (attributes.containsKey(declaration)) {
               attributes.remove(declaration);
            }

            attributes.add(declaration, value);
         }
      }

   }
}
