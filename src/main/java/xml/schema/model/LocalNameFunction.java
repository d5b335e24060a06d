package xml.schema.model;
import app.convert.XPathSyntaxException;

import app.core.lib.runtime.compat.system.array.StringUtil;

/**
 * Implements local-name with zero or one argument; any second argument is rejected when the
 * function is built.
 */
final class LocalNameFunction extends AbstractFunction {
	public LocalNameFunction(FunctionArgs args) {
		// Null args means no argument, so the context node itself is used.
		if(args != null) {
			this.argument = args.getFirst();
			if(args.getSecond() != null) {
				throw new XPathSyntaxException("local-name takes 1 or zero args");
			} 
		} 
	} 

	public final int getArgCount() {
		return 1;
	} 

	public final Object evaluate(BaseIterator context) {
		if(this.argument != null) {
			context = this.argument.select(context);
			// An empty or missing node-set yields the empty string; otherwise the first node's
			// name is used.
			if(context == null || !context.moveNext()) {
				return "";
			} 
		} 
		return context.current().getLocalName();
	} 

	final boolean isContextFree() {
		return (this.argument != null) ? this.argument.isContextFree() : true;
	} 

	public final String toString() {
		return StringUtil.concat("local-name(",(this.argument != null) ? this.argument.toString() : "",")");
	} 

	private Expression argument;
}
