/*
 * Represents a named function call with any number of argument values, under value tag 3. describe
 * joins the arguments' own descriptions with ", " inside parentheses, and matches compares the
 * name and the argument arrays.
 */
package css.value;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.css.values.Element2;
import app.text.buffer.TextBuilder;
import java.util.Arrays;

public class FunctionValue extends Element2 {
private String name;
private Element2[] arguments;
public FunctionValue(String name, Element2... arguments) {
super((short) 3);
this.name = name;
this.arguments = arguments;
}

@Override
protected final boolean matches(Element2 other) {
FunctionValue that = ValueConverter.coerce(other, FunctionValue.class);
// A null result from coerce means no match, and the same instance matches without a field
// comparison.
if (ArrayUtil.same(null, that)) {
return false;
} else if (ArrayUtil.same(this, that)) {
return true;
} else {
// Both the name and the arguments are compared, so f(1) and f(2) do not match.
return StringUtils2.equalsNullSafe(this.name, that.name) && Arrays.equals(this.arguments, that.arguments);
}
}

@Override
public String describe() {
TextBuilder builder = new TextBuilder();
builder.appendString(this.name).append('(');
// The first argument is printed on its own so the separator only goes between items. For example,
// name f with arguments a and b gives f(a, b), and no arguments give f().
if (this.arguments.length != 0) {
builder.appendString(this.arguments[0].describe());

for(int i = 1; i < this.arguments.length; ++i) {
builder.appendString(", ").appendString(this.arguments[i].describe());
}
}

builder.append(')');
return builder.toString();
}
}
