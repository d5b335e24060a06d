/*
 * Base for colour commands, which are created either bare or with one parameter per component, in
 * the collection's iteration order.
 */
package app.pdf.content.color;

import app.collections3.ICollection;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;

public abstract class ColorOperator extends AbstractCommand
{

  @SuppressWarnings({"rawtypes"})
  protected ColorOperator(ICollection colorComponents, String commandName)
  {
    super(commandName, false);
    int i = 0;
    String name;
    for (Object o : colorComponents)
    {
      // Names come from the running index, so three components give c0, c1 and c2; an empty
      // collection adds no parameters.
      name = StringUtil.format("c{0}", new Object[] {i});
      this.addParameter(new PdfEntry(name, o));
      i++;
    }
  }

  protected ColorOperator(String commandName)
  {
    super(commandName, false);
  }
}
