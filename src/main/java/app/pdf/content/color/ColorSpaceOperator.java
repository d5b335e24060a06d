/*
 * Package-private base for colour-space commands. Given a Named, it stores it as the single
 * parameter Name; otherwise the command has no parameters.
 */
package app.pdf.content.color;

import a.a.a.v5.pdfobject.Named;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;

abstract class ColorSpaceOperator extends AbstractCommand
{

  protected ColorSpaceOperator(Named colorSpaceName, String commandName)
  {
    super(commandName, false);
    this.addParameter(new PdfEntry("Name", colorSpaceName));
  }

  protected ColorSpaceOperator(String commandName)
  {
    super(commandName, false);
  }
}
