/*
 * A URL under value tag 22. describe wraps it as url(...), while getName returns the bare text, so
 * callers that use getName get no wrapper. matches compares the tag and the text with a null-safe
 * check.
 */
package css.value;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.ShortConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.css.values.Element2;

public class UrlValue extends AbstractValue {
   private String url;

   public UrlValue(String url) {
      super((short)22);
      this.url = url;
   }

   @Override
   protected final boolean matches(Element2 other) {
      UrlValue that = ValueConverter.coerce(other, UrlValue.class);
      if(ArrayUtil.same(null, that)) {
         return false;
      }
      if(ArrayUtil.same(this, that)) {
         return true;
      }
      return ShortConversions.shortsEqual(getTag(), that.getTag()) && StringUtils2.equalsNullSafe(url, that.url);
   }

   @Override
   public String describe() {
      // No quotes are added, so a.png prints as url(a.png).
      return StringUtils2.concatObjects("url(", url, ')');
   }

   @Override
   public String getName() {
      return url;
   }
}
