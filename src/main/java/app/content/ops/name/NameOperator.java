/*
 * Creates a ContentOperators.XOBJECT command. The one-argument form adds a single parameter, Name,
 * which holds a name object that PdfObjectFactory.createNameFrom builds from the given string.
 */
package app.content.ops.name;

import app.pdf.objects2.PdfObjectFactory;
import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;

public class NameOperator extends AbstractCommand {
  public NameOperator() {
    super(ContentOperators.XOBJECT, false);
  }

  public NameOperator(String name) {
    this();
    addParameter(new PdfEntry(
        "Name",
        PdfObjectFactory.createNameFrom(name)
    ));
  }
}
