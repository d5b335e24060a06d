/*
 * Parameterless command for the W nonzero-winding clip operator.
 */
package app.pdf.content.clip;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class ClipOperator extends AbstractCommand
{
  public ClipOperator()
  {
    super(ContentOperators.CLIP, false);
  }
}
