/*
 * Parameterless command for the W* clip operator, which uses the even-odd rule.
 */
package app.pdf.content.clip;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;

public class EvenOddClipOperator extends AbstractCommand
{
  public EvenOddClipOperator()
  {
    super(ContentOperators.CLIP_EVEN_ODD, false);
  }
}
