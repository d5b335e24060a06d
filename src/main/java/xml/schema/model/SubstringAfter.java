/*
 * Implements the substring-after function on two string operands.
 */
package xml.schema.model;
import app.convert.XPathSyntaxException;

import app.core.lib.runtime.compat.system.array.StringUtil;

final class SubstringAfter extends AbstractFunction {
    private Expression left;
    private Expression right;

    public SubstringAfter(FunctionArguments args) {
        // Exactly two arguments are required: a head argument plus a tail whose own tail is null;
        // any other count throws XPathSyntaxException.
        if (args != null && args.getTail() != null && args.getTail().getTail() == null) {
            this.left = args.getArg();
            this.right = args.getTail().getArg();
        } else {
            throw new XPathSyntaxException("substring-after takes 2 args");
        }
    }

    @Override
    public final int getReturnType() {
        return 1;
    }

    @Override
    public final Object evaluate(BaseIterator context) {
        String text = this.left.evaluateString(context);
        String separator = this.right.evaluateString(context);
        int index = StringUtil.indexOf(text, separator);
        // With text "a/b/c" and separator "/", the index is 1, so the result starts at 2 and is
        // "b/c"; a separator that is not found gives the empty string.
        return index < 0 ? "" : StringUtil.substring(text, index + separator.length());
    }

    @Override
    final boolean isPeer() {
        return this.left.isPeer() && this.right.isPeer();
    }

    @Override
    public final String toString() {
        return StringUtil.concat("substring-after(", this.left.toString(), ",", this.right.toString(), ")");
    }
}
