/*
 * Local-name function. With no argument it returns the local part of the context iterator's
 * current node. With one argument it returns that of the first node in the argument's node set, or
 * an empty string when that set is null or empty.
 */
package xml.schema.model;
import app.convert.XPathSyntaxException;

import app.core.lib.runtime.compat.system.array.StringUtil;

final class LocalNameFunction extends AbstractFunction {
	public LocalNameFunction(FunctionArguments args) {
		// A null args list means zero arguments, and any second argument throws a syntax error.
		if(args != null) {
			this.argument = args.getArg();
			if(args.getTail() != null) {
				throw new XPathSyntaxException("local-name takes 1 or zero args");
			} 
		} 
	} 

	public final int getReturnType() {
		return 1;
	} 

	public final Object evaluate(BaseIterator context) {
		if(this.argument != null) {
			context = this.argument.evaluateNodeSet(context);
			if(context == null || !context.moveNext()) {
				return "";
			} 
		} 
		return context.current().getLocalPart();
	} 

	final boolean isPeer() {
		// Without an argument the answer is true; otherwise the argument's own isPeer decides.
		return (this.argument != null) ? this.argument.isPeer() : true;
	} 

	public final String toString() {
		return StringUtil.concat("local-name(",(this.argument != null) ? this.argument.toString() : "",")");
	} 

	private Expression argument;
}
