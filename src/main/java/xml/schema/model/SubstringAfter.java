package xml.schema.model;
import app.convert.XPathSyntaxException;

import app.core.lib.runtime.compat.system.array.StringUtil;

final class SubstringAfter extends AbstractFunction {
    private Expression left;
    private Expression right;

    public SubstringAfter(ArgumentList args) {
        // Exactly two arguments are accepted; null, one, or three or more arguments throw
        // XPathSyntaxException.
        if (args != null && args.getNext() != null && args.getNext().getNext() == null) {
            this.left = args.getExpression();
            this.right = args.getNext().getExpression();
        } else {
            throw new XPathSyntaxException("substring-after takes 2 args");
        }
    }

    @Override
    public final int getArity() {
        return 1;
    }

    @Override
    public final Object evaluate(BaseIterator context) {
        String text = this.left.stringValue(context);
        String separator = this.right.stringValue(context);
        int index = StringUtil.indexOf(text, separator);
        // A negative index means no match and yields the empty string; otherwise the result skips
        // separator.length() characters past the match.
        return index < 0 ? "" : StringUtil.substring(text, index + separator.length());
    }

    @Override
    final boolean isConstant() {
        return this.left.isConstant() && this.right.isConstant();
    }

    @Override
    public final String toString() {
        return StringUtil.concat("substring-after(", this.left.toString(), ",", this.right.toString(), ")");
    }
}
