/*
 * Shared base for text commands. It passes the operator through and always sets the flag to false.
 */
package app.content.ops.text;

import app.script.command.AbstractCommand;

public abstract class TextOperatorBase extends AbstractCommand {
  public TextOperatorBase(String n) {
    super(n, false);
  }
}
