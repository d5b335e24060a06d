package xmlparse;

import app.convert.LocalizableException;
import a.a.a.x5.b.a.array.StringUtils2;

public class XmlParseException extends LocalizableException{
   private int line;
   private int column;

   /** A message without a position; line and column stay 0. */
   public XmlParseException(String message) {
      super(message);
   }

   /**
    * The position is appended to the message, e.g. "Expected '>' but got x. At (3,7)".
    */
   public XmlParseException(String message, int line, int column) {
      super(StringUtils2.formatMessage("{0}. At ({1},{2})", message, line, column));
      this.line=line;
      this.column=column;
   }
}
