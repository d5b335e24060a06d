/*
 * An expression that evaluates each argument to a string against the same context and joins the
 * results in order with no separator. Construction rejects a null builder or one with no first
 * argument. It reports itself constant only when every argument is constant.
 */
package app.schema.validate;

import app.collections.ObjectArrayList;
import app.text.buffer.TextBuilder;
import a.a.a.x5.b.a.calendar.Locale2;
import app.common.exceptions.ArgumentCountException;

final class ConcatFunction extends ValueBase
{
    private ObjectArrayList arguments;
    
    public ConcatFunction(final ArgumentListBuilder args) {
        super();
        if (args == null || args.getFirst() == null) {
            throw new ArgumentCountException("concat takes 2 or more args");
        }
        this.arguments = new ObjectArrayList();
        args.fillArguments(this.arguments);
    }
    
    @Override
    public final Object evaluate(final Cursor2 context) {
        final TextBuilder buffer = new TextBuilder();
        // Arguments evaluating to "ab", "" and "c" give "abc"; an empty argument adds nothing.
        for (int count = this.arguments.size(), i = 0; i < count; ++i) {
            buffer.appendString(((Expression)this.arguments.getItem(i)).evaluateString(context));
        }
        return buffer.toString();
    }
    
    @Override
    public final int getKind() {
        return 1;
    }
    
    @Override
    public final String toString() {
        final TextBuilder buffer = new TextBuilder();
        buffer.appendString("concat(");
        // Every argument except the last is followed by a comma, and the last is written after the
        // loop, so arguments a, b and c print as concat(a,b,c).
        for (int i = 0; i < this.arguments.size() - 1; ++i) {
            buffer.appendFormat(Locale2.getInvariant(), "{0}", this.arguments.getItem(i).toString());
            buffer.append(',');
        }
        buffer.appendFormat(Locale2.getInvariant(), "{0}", this.arguments.getItem(this.arguments.size() - 1).toString());
        buffer.append(')');
        return buffer.toString();
    }
    
    @Override
    final boolean isConstant() {
        for (int i = 0; i < this.arguments.size(); ++i) {
            if (!((Expression)this.arguments.getItem(i)).isConstant()) {
                return false;
            }
        }
        return true;
    }
}
