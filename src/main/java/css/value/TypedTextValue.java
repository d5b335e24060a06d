/*
 * Captures a parsed term's type and string under the fixed value tag 3, and prints the string as
 * it is. matches relies on the copied term type rather than the tag, which every instance shares.
 */
package css.value;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.ShortConversions;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.css.value.Term;
import app.css.values.Element2;
import java.util.Objects;

public class TypedTextValue extends Element2 {
private short type;
private String text;
public TypedTextValue(Term term) {
super((short) 3);
type = term.getType();
text = term.getString();
}

@Override
protected final boolean matches(Element2 other) {
TypedTextValue that = ValueConverter.coerce(other, TypedTextValue.class);
if (ArrayUtil.same(null, that)) {
return false;
} else if (ArrayUtil.same(this, that)) {
return true;
} else {
// Both the term type and the text are compared.
return ShortConversions.shortsEqual(this.type, that.type) && Objects.equals(this.text, that.text);
}
}

@Override
public String describe() {
return this.text;
}
}
