/*
 * Renders a resource event as text. getName emits six child elements, one per line. Only the
 * instance ID and the time come from fields; the other values are null. Both fields are created
 * once in the constructor and only read afterward.
 */
package app.xmp4;

import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.Guid;
import app.text.buffer.TextBuilder;
import app.xml.model.XmlElement;
import pdf.values.DateValue;
import xmp.event.XmpEventProperties;

public final class ResourceEventSchema extends XmlElement
{
   private Guid resourceEvent;
   private DateTime parameters;

   public ResourceEventSchema()
   {
      // Element prefix and namespace URI for the resource event type.
      super("stEvt", "http://ns.adobe.com/xap/1.0/sType/ResourceEvent#");
      
      this.resourceEvent = new Guid();
      this.parameters = new DateTime();
   }
   
   @Override
   public final String getName()
   {
      String result;
      
      TextBuilder textBuilder = new TextBuilder();
      DateValue dateValue = new DateValue(parameters.copy());
      
      // Each pattern wraps argument 1 in a tag named by argument 0, used for both the opening and
      // closing tag, and ends with argument 2, a newline.
      textBuilder.appendFormatted("<{0}>{1}</{0}>{2}", XmpEventProperties.ACTION, null, '\n');
      textBuilder.appendFormatted("<{0}>{1}</{0}>{2}", XmpEventProperties.CHANGED, null, '\n');
      textBuilder.appendFormatted("<{0}>{1}</{0}>{2}", XmpEventProperties.INSTANCE_ID, resourceEvent.toText(), '\n');
      textBuilder.appendFormatted("<{0}>{1}</{0}>{2}", XmpEventProperties.PARAMETERS, null, '\n');
      textBuilder.appendFormatted("<{0}>{1}</{0}>{2}", XmpEventProperties.SOFTWARE_AGENT, null, '\n');
      textBuilder.appendFormatted("<{0}>{1}</{0}>{2}", XmpEventProperties.WHEN, dateValue, '\n');
      
      result = textBuilder.toString();
      return result;
   }
}
