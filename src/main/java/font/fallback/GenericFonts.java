/*
 * Resolves a generic family code to a concrete FontFamily by trying several lookups in order and
 * keeping the first non-null result. Which chain runs depends on the detected platform. If every
 * lookup fails, getGenericFont throws an ArgumentException that names the code as FontFamilyEnum
 * flags.
 */
package font.fallback;

import a.a.a.x5.b.a.array.UserDirectories;
import app.convert.ArgumentException;
import app.font.linux.LinuxGenericFamilyHelper;
import app.font.linux.PanoseFamilyResolver;
import app.font.linux.WindowsGenericFamilyHelper;
import a.a.a.x5.b.a.paint.FontFamily;
import app.font.system.FontFamilyEnum;
import app.fax.tasks.BitFlags;

public class GenericFonts {
   public static FontFamily getGenericFont(int genericFamily) {
      FontFamily result = null;
      if (UserDirectories.isWindows) {
         result = getDefaultFont(genericFamily);
      } else if (UserDirectories.detectPlatform().getPlatformId() == 4) {
         result = LinuxGenericFamilyHelper.getGenericFamily(genericFamily);
         if (result == null) {
            result = LogicalFontLookup.findFamily(genericFamily);
         }

         if (result == null) {
            result = PanoseFamilyResolver.getFamilyByPanose(genericFamily);
         }

         if (result == null) {
            result = getBuiltinFont(genericFamily);
         }
      } else if (UserDirectories.detectPlatform().getPlatformId() == 6 || UserDirectories.detectPlatform().getPlatformId() == 7) {
         result = LogicalFontLookup.findFamily(genericFamily);
         if (result == null) {
            result = PanoseFamilyResolver.getFamilyByPanose(genericFamily);
         }

         if (result == null) {
            result = getBuiltinFont(genericFamily);
         }
      } else {
         result = getDefaultFont(genericFamily);
      }

      if (result == null) {
         throw new ArgumentException("Unable to find any font for: GenericFontFamilies." + BitFlags.formatFlags(FontFamilyEnum.class, genericFamily));
      } else {
         return result;
      }
   }

   /**
    * Tries the Windows helper, then the logical font lookup, then a Panose match, then a built-in
    * name.
    */
   private static FontFamily getDefaultFont(int genericFamily) {
      FontFamily result = WindowsGenericFamilyHelper.getFamily(genericFamily);
      if (result == null) {
         result = LogicalFontLookup.findFamily(genericFamily);
      }

      if (result == null) {
         result = PanoseFamilyResolver.getFamilyByPanose(genericFamily);
      }

      if (result == null) {
         result = getBuiltinFont(genericFamily);
      }

      return result;
   }

   private static FontFamily getBuiltinFont(int genericFamily) {
      FontFamily result;
      switch(genericFamily) {
      // Any code other than 0 or 1 falls to Monospaced. A null from loadFontOrNull still ends in
      // the exception in getGenericFont.
      case 0:
         result = FontUtil.loadFontOrNull("Serif");
         break;
      case 1:
         result = FontUtil.loadFontOrNull("SansSerif");
         break;
      default:
         result = FontUtil.loadFontOrNull("Monospaced");
      }

      return result;
   }
}
