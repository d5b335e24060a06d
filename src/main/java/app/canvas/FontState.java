/*
 * Turns a logical font description into AWT fonts. loadFromRecord maps size, weight, posture,
 * family, charset and width to TextAttribute values, builds an upright font, and derives a rotated
 * copy from an angle computed from the spec. drawText later picks the upright or rotated font by
 * mode, may scale its width and weight by the ratio of page height to screen height, and sets it
 * on the canvas graphics. Underline, strikethrough and the outline, shadow and emboss flags are
 * stored here but not applied to the font.
 */
package app.canvas;

import app.imaging.FontFactory;
import shape.path.FloatUtil;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import metadata.reader.ExifReader;

final class FontState {
   /**
    * Set to the spec's ascent divided by ten; stays zero for fonts made by the family-name
    * constructor.
    */
   float ascent = 0.0F;
   ExifReader font;
   ExifReader rotatedFont;
   String family;
   int charset;
   boolean underlined;
   boolean strikethrough;
   boolean outline = false;
   boolean shadow = false;
   boolean emboss = false;

   FontState(VectorCanvas canvas, FontHeader header) {
      this.loadFromRecord(canvas, header.spec);
   }

   FontState(VectorCanvas canvas, FontSpec spec) {
      this.loadFromRecord(canvas, spec);
   }

   FontState(String family, int style, int reserved) {
      // The upright and rotated fonts are the same 12-point font, and charset defaults to 1.
      this.font = this.rotatedFont = FontFactory.createFont(family, style, 12);
      this.family = family;
      this.charset = 1;
   }

   private void loadFromRecord(VectorCanvas canvas, FontSpec spec) {
      this.ascent = (float)spec.ascent / 10.0F;
      // Tenths of a degree: ascent 0 and descent 900 give 90 degrees, which is used at the end to
      // rotate the font.
      float angle = (float)(spec.descent - spec.ascent) / 10.0F;
      switch(spec.styleKind) {
      case 3:
         this.outline = true;
         break;
      case 4:
         this.shadow = true;
         break;
      case 5:
         this.emboss = true;
      }

      HashMap attributes = new HashMap();
      byte charsetByte = spec.charset;
      // Masking makes the charset unsigned, so a byte of -128 becomes 128.
      this.charset = charsetByte & 255;
      this.family = spec.faceName;
      Float size = null;
      String name;
      if (this.family == null) {
         // Without a face name, the raw face bytes are decoded with the canvas encoding chosen by
         // charset, which needs a non-null canvas.
         name = canvas.textRenderMode.getEncoding(this.charset).decode(spec.faceBytes);
         this.family = name;
      }

      // Charset 128 adds a Japanese language attribute.
      if (this.charset == 128) {
         attributes.put(TextAttribute.LANGUAGE, Locale.JAPANESE);
      }

      if (!this.family.isEmpty()) {
         attributes.put(TextAttribute.FAMILY, this.family);
      } else {
         // Fall back to a generic family derived from the high nibble of the family class
         name = "";
         // Example: familyClass 0x32 masks to 48 and gives monospaced; an unmatched high nibble
         // leaves the family empty.
         switch(spec.familyClass & 240) {
         case 16:
            name = "serif";
            break;
         case 32:
            name = "sansserif";
            break;
         case 48:
            name = "monospaced";
            break;
         case 64:
            name = "script";
            break;
         case 80:
            name = "decorative";
         }

         attributes.put(TextAttribute.FAMILY, name);
         this.family = name;
      }

      int height = spec.size;
      // Positive heights are divided by 1.2 (24 gives 20), negative heights are taken as their
      // magnitude (-16 gives 16), and zero adds no size attribute.
      if (height > 0) {
         float scaled = (float)spec.size / 1.2F;
         size = scaled;
      } else if (height < 0) {
         float absolute = (float)(-spec.size);
         size = absolute;
      }

      if (size != null) {
         if (canvas != null && canvas.state.mapMode == 1 && spec.size > 0) {
            size = size * 72.0F / 72.0F;
         }

         attributes.put(TextAttribute.SIZE, size);
      }

      if (spec.weight != 0) {
         int weight = spec.weight;
         Float weightValue;
         // Weights map by hundreds: below 300 is extra light, then 300 demilight, 400 regular, 500
         // medium, 600 demibold, 700 bold, 800 extrabold, and 900 and up ultrabold. A weight of 0
         // adds no weight attribute.
         if (weight < 400) {
            if (weight < 300) {
               weightValue = TextAttribute.WEIGHT_EXTRA_LIGHT;
            } else {
               weightValue = TextAttribute.WEIGHT_DEMILIGHT;
            }
         } else if (weight < 700) {
            if (weight < 500) {
               weightValue = TextAttribute.WEIGHT_REGULAR;
            } else if (weight < 600) {
               weightValue = TextAttribute.WEIGHT_MEDIUM;
            } else {
               weightValue = TextAttribute.WEIGHT_DEMIBOLD;
            }
         } else if (weight < 800) {
            weightValue = TextAttribute.WEIGHT_BOLD;
         } else if (weight < 900) {
            weightValue = TextAttribute.WEIGHT_EXTRABOLD;
         } else {
            weightValue = TextAttribute.WEIGHT_ULTRABOLD;
         }

         attributes.put(TextAttribute.WEIGHT, weightValue);
      }

      if (spec.italic != 0) {
         // Any nonzero italic byte gives oblique posture.
         attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
      } else {
         attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
      }

      attributes.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
      this.underlined = spec.underlined != 0;
      this.strikethrough = spec.strikethrough != 0;
      this.font = FontFactory.deriveFromAttributes(attributes);
      // Width scaling needs both a nonzero width and a size, and reads the canvas graphics, so the
      // canvas must not be null here.
      if (spec.width != 0 && size != null) {
         Graphics2D graphics = canvas.getGraphics();
         FontMetrics metrics = graphics.getFontMetrics(this.font);
         int[] widths = metrics.getWidths();
         // Average glyph width of the base font, used to scale the requested width
         float averageWidth = 1.0F;
         if (widths.length > 0) {
            float total = 0.0F;

            for(int index = 0; index < widths.length; ++index) {
               total += (float)widths[index];
            }

            total /= (float)widths.length;
            if (total != 0.0F && !FloatUtil.isEqual(total, 0.0F, 1.0E-10F) && !Float.isNaN(total) && !Float.isInfinite(total)) {
               averageWidth = total;
            }
         }

         // Example: a requested width of 10 with an average glyph width of 5 sets WIDTH to 2.0,
         // and the font is rebuilt with it.
         attributes.put(TextAttribute.WIDTH, (float)spec.width / averageWidth);
         this.font = FontFactory.deriveFromAttributes(attributes);
      }

      // Angles within 0.05 of zero reuse the upright font; otherwise degrees become radians, so 90
      // gives a rotation of PI/2.
      this.rotatedFont = Math.abs(angle) > 0.05 ? this.font.deriveFont(AffineTransform.getRotateInstance(angle * Math.PI / 180.0)) : this.font;
   }

   final void drawText(VectorCanvas canvas, int mode) {
      Graphics2D graphics = canvas.getGraphics();
      ExifReader current;
      // Mode 2 selects the rotated font; any other mode uses the upright one.
      if (mode == 2) {
         current = this.rotatedFont;
      } else {
         current = this.font;
      }

      // Scaling happens only when transforms are not skipped and a non-headless display is
      // available.
      if (!canvas.skipTransform) {
         try {
            if (Toolkit.getDefaultToolkit() != null && !GraphicsEnvironment.isHeadless()) {
               // Scale width and weight by the page-to-screen height ratio, capped at 2
               double screenHeight = Toolkit.getDefaultToolkit().getScreenSize().getHeight();
               // Example: a page 2000 high on a screen 1000 high gives 2; larger ratios are capped
               // at 2.
               double scale = canvas.pageSize.getHeight() / screenHeight;
               if (scale > 2.0) {
                  scale = 2.0;
               }

               Map fontAttributes = current.getAttributes();
               Float width = (Float)fontAttributes.get(TextAttribute.WIDTH);
               if (width == null) {
                  width = TextAttribute.WIDTH_REGULAR;
               }

               if (width != null) {
                  // The width becomes the rounded product, so the regular width of 1.0 with a
                  // scale of 1.6 becomes 2.
                  fontAttributes.put(TextAttribute.WIDTH, Math.round(width.doubleValue() * scale));
                  Float weight = (Float)fontAttributes.get(TextAttribute.WEIGHT);
                  if (weight != null) {
                     // An existing weight is multiplied by the same scale; a missing weight is set
                     // to the scale itself.
                     fontAttributes.put(TextAttribute.WEIGHT, (float)(weight.doubleValue() * scale));
                  } else {
                     fontAttributes.put(TextAttribute.WEIGHT, scale);
                  }

                  current = new ExifReader(fontAttributes);
               }
            }
         } catch (Exception exception) {
            // Any exception while scaling leaves the previously selected font in place.
            exception.getMessage();
         }
      }

      graphics.setFont(current);
   }
}
