/*
 * Creates a ContentOperators.NEXT_LINE_SHOW text command. The one-argument form adds the given
 * TextObject as its only parameter, named Text.
 */
package app.content.ops.text;

import app.pdf.content.ContentOperators;
import app.script.command.PdfEntry;
import a.a.a.v5.pdfobject.TextObject;

public class TextShowOperator extends TextOperatorBase {
  public TextShowOperator() {
    super(ContentOperators.NEXT_LINE_SHOW);
  }

  public TextShowOperator(TextObject ascii) {
    this();
    addParameter(new PdfEntry("Text", ascii));
  }
}
