package app.text.encoding;

import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfObject;

public class ResourceCodeMap extends CodeMapBase {
  public ResourceCodeMap(CodeMapBase source, ObjectTree differences) {
    super(source);
    copyFrom(source);
    if (differences == null)
      return;

    // index starts at 0. An isNumber() entry resets it, and each isName() entry maps the
    // current index to its name and then advances it. For example, a start of 5 followed by two
    // names fills codes 5 and 6.
    int index = 0;
    for (int i = 0; i < differences.getCount(); i++) {
      PdfObject obj = differences.getObjectAt(i);
      if (obj.isNumber())
        index = obj.asNumber().getIntValue();

      if (obj.isName()) {
        replaceMapping(index, obj.asNamed().getName());
        index++;
      }
    }
  }
}
