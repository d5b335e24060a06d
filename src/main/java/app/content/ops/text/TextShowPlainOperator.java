/*
 * Creates a ContentOperators.SHOW_TEXT text command. The one-argument form adds the given
 * TextObject as its only parameter, named text.
 */
package app.content.ops.text;

import app.pdf.content.ContentOperators;
import app.script.command.PdfEntry;
import a.a.a.v5.pdfobject.TextObject;

public class TextShowPlainOperator extends TextOperatorBase {
  public TextShowPlainOperator() {
    super(ContentOperators.SHOW_TEXT);
  }

  public TextShowPlainOperator(TextObject text) {
    this();
    addParameter(new PdfEntry("text", text));
  }
}
