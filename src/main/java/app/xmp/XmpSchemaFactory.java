/*
 * Builds an XMP schema node for a prefix and namespace URI after checking that both are non-empty
 * and, when validate is set, that the URI is well formed. Known namespace URIs map to dedicated
 * schema classes by their position in knownNamespaces. Any other URI gets a generic XmpNode that
 * carries the given prefix and URI.
 */
package app.xmp;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.array.UriChecks;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.pdf.xmp.PdfSchema;
import app.rdf.XmpNode;
import app.xmp.dublincore.DublinCoreSchema;
import app.xmp.dynamicmedia.XmpDynamicMediaSchema;
import a.a.a.x5.xmp.XmpMediaManagementSchema;
import app.xmp3.RightsNamespace;
import pdf.xmp.XmpBasicSchema;
import xmp.photoshop.PhotoshopSchema;

public final class XmpSchemaFactory {
   private static final StringIndexMap knownNamespaces;

   public static XmpNode create(String prefix, String namespaceUri, boolean validate) {
      if (StringUtil.isNullOrEmpty(prefix)) {
         throw new NullArgumentException("prefix", "Prefix could not be null or empty");
      } else if (StringUtil.isNullOrEmpty(namespaceUri)) {
         throw new NullArgumentException("namespaceUri", "NamespaceURI could not be null or empty");
      } else if (validate && !UriChecks.isWellFormedUriString(namespaceUri, 1)) {
         throw new ArgumentException("NamespaceURI is not valid", "namespaceUri");
      } else {
         XmpNode node;
         // Cases 0 to 5 build their schema without the prefix or URI passed in, so for those
         // namespaces the caller's prefix is not applied here.
         switch(knownNamespaces.indexOf(namespaceUri)) {
         case 0:
            node = new DublinCoreSchema();
            break;
         case 1:
            node = new PdfSchema();
            break;
         case 2:
            node = new PhotoshopSchema();
            break;
         case 3:
            node = new XmpDynamicMediaSchema();
            break;
         case 4:
            node = new XmpMediaManagementSchema();
            break;
         case 5:
            node = new RightsNamespace();
            break;
         case 6:
            node = new XmpBasicSchema(prefix, namespaceUri);
            break;
         default:
            node = new XmpNode(prefix, namespaceUri);
         }

         return node;
      }
   }

   static {
      // Each URI's position must match its case in create, so inserting or reordering entries
      // changes which class is built.
      knownNamespaces = new StringIndexMap(new String[]{"http://purl.org/dc/elements/1.1/", "http://ns.adobe.com/pdf/1.3/", "http://ns.adobe.com/photoshop/1.0/", "http://ns.adobe.com/xmp/1.0/DynamicMedia/", "http://ns.adobe.com/xap/1.0/mm/", "http://ns.adobe.com/xap/1.0/rights/", "http://ns.adobe.com/xap/1.0/"});
   }
}
