/*
 * Reads the display attribute of a styled SVG element and turns it into the visibility of a scene
 * node. applyDisplay takes the attribute out with removeAt and trims it. It then parses it with
 * parseDisplay and hides the node only for the none keyword.
 */
package org.syvilor.style;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.scene.Node2;
import app.svg.style.StyledNode;

public final class DisplayProperty {
   /**
    * Order matters, because parseDisplay switches on the position in this list, so inserting a
    * value shifts every later code.
    */
   private static final StringIndexMap displayValues = new StringIndexMap("inline", "block", "list-item", "run-in", "compact", "table", "inline-table", "table-row-group", "table-header-group", "table-footer-group", "table-row", "table-column-group", "table-column", "table-cell", "table-caption", "inherit", "none");

   public static void applyDisplay(Node2 node, StyledNode styledNode) {
      if(styledNode.attributes.containsKey("display")) {
         String value = StringUtils2.trim(styledNode.attributes.removeAt("display").toString());
         boolean visible = true;
         // A one-element array serves as the out parameter for the parsed code.
         int[] result = new int[]{0};
         // An unknown token throws ArgumentException rather than returning false, so an invalid
         // value propagates out of applyDisplay.
         boolean parsed = parseDisplay(value, result);
         int display = result[0];
         if(parsed) {
            // 15 is the code for "none"
            if(display == 15) {
               visible = false;
            }

            // Every other recognised value, inherit included, makes the node visible.
            node.setVisible(visible);
         }
      }

   }

   /**
    * Matches the lower-cased value without trimming it. Positions 0 to 14 keep their index, while
    * inherit (position 15) becomes 16 and none (position 16) becomes 15, e.g. "NONE" gives 15.
    */
   public static boolean parseDisplay(String value, int[] result) {
      switch(displayValues.indexOf(StringUtils2.toLowerCurrent(value))) {
      case 0:
         result[0] = 0;
         return true;
      case 1:
         result[0] = 1;
         return true;
      case 2:
         result[0] = 2;
         return true;
      case 3:
         result[0] = 3;
         return true;
      case 4:
         result[0] = 4;
         return true;
      case 5:
         result[0] = 5;
         return true;
      case 6:
         result[0] = 6;
         return true;
      case 7:
         result[0] = 7;
         return true;
      case 8:
         result[0] = 8;
         return true;
      case 9:
         result[0] = 9;
         return true;
      case 10:
         result[0] = 10;
         return true;
      case 11:
         result[0] = 11;
         return true;
      case 12:
         result[0] = 12;
         return true;
      case 13:
         result[0] = 13;
         return true;
      case 14:
         result[0] = 14;
         return true;
      case 15:
         result[0] = 16;
         return true;
      case 16:
         result[0] = 15;
         return true;
      default:
         throw new ArgumentException("Invalid token.");
      }
   }
}
