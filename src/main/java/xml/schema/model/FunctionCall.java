/*
 * Builds and runs XPath function-call expressions. The static create method maps an unprefixed
 * name from the core function list to its dedicated expression class; every other name becomes a
 * generic FunctionCall, whose argument expressions are collected once at construction. At
 * evaluation the generic call asks the namespace context, which must also be a FunctionResolver,
 * for a definition matching the name and the static argument types. It then converts each argument
 * to the type the definition declares and invokes the definition on the current node.
 */
package xml.schema.model;
import app.convert.XPathSyntaxException;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections3.GrowableArrayList;
import app.value.StringIndex;

final class FunctionCall extends Expression {

	/**
	 * Positions in this list are the case numbers in create, so inserting or reordering a name
	 * shifts every later function.
	 */
	private static final StringIndex functionNames = new StringIndex(
			"last", "position", "count", "id", "local-name", "namespace-uri", "name", 
			"string", "concat", "starts-with", "contains", "substring-before", "substring-after", "substring", 
			"string-length", "normalize-space", "translate", "boolean", "not", "true", "false", "lang", 
			"number", "sum", "floor", "ceiling", "round");
	

	private boolean isExtension = false; 
	private GrowableArrayList args = new GrowableArrayList();
	private QualifiedName name;
	
	/**
	 * Create a function call as identified by name.
	 * @param name The qualified name of the function.
	 * @param inputExpr The source of the argument expressions, or null.
	 * @param aliases The resolver for the name; when given, the call is an extension call.
	 */
	private FunctionCall(QualifiedName name, FunctionArguments inputExpr, NamespaceResolver aliases) {
		// An extension name is re-resolved from its string form, so the stored name is the
		// resolver's result rather than the argument.
		if (aliases != null) {
			name = aliases.resolveName(name.toString());
			isExtension = true;
		}
		this.name = name;

		if (inputExpr != null) {
			inputExpr.addArgumentsTo(args);
		}
	}

	/**
	 * Create the appropriate function according to the local part of its name.
	 * @param name The name to identify the type of function to construct.
	 * @param inputExpr The source of the argument expressions, or null.
	 * @param aliases The resolver for the name of an extension function.
	 * @return The function created.
	 */
	public static Expression create(QualifiedName name, FunctionArguments inputExpr, NamespaceResolver aliases) {
		// Only a null or empty namespace reaches the core table; for example a prefixed name whose
		// local part is count still becomes a generic call.
		if (name.getNamespace() == null || "".equals(name.getNamespace())) {
			switch (functionNames.indexOf(name.getName())) {
			case 0: return new LastFunction(inputExpr);
			case 1: return new PositionFunction(inputExpr);
			case 2: return new CountFunction(inputExpr);
			case 3: return new IdFunction(inputExpr); 
			case 4: return new LocalNameFunction(inputExpr);
			case 5: return new NamespaceUriFunction(inputExpr);
			case 6: return new NameFunction(inputExpr);
			case 7: return new StringFunction(inputExpr);
			case 8: return new ConcatFunction(inputExpr);
			case 9: return new StartsWithFunction(inputExpr);
			case 10: return new ContainsFunction(inputExpr);
			case 11: return new SubstringBeforeFunction(inputExpr);
			case 12: return new SubstringAfter(inputExpr); 
			case 13: return new SubstringFunction(inputExpr);
			case 14: return new StringLengthFunction(inputExpr);
			case 15: return new NormalizeSpaceFunction(inputExpr);
			case 16: return new TranslateFunction(inputExpr);
			case 17: return new BooleanFunction(inputExpr);
			case 18: return new NotFunction(inputExpr);
			case 19: return new TrueFunction(inputExpr);
			case 20: return new FalseFunction(inputExpr);
			case 21: return new LangFunction(inputExpr);
			case 22: return new NumberFunction(inputExpr);
			case 23: return new SumFunction(inputExpr);
			case 24: return new FloorFunction(inputExpr);
			case 25: return new CeilingFunction(inputExpr);
			case 26: return new RoundFunction(inputExpr);
			}
		}
		// Names the switch does not match, and all namespaced names, end up here.
		return new FunctionCall(name, inputExpr, aliases);
	}
	
	
	@Override
	public final int getReturnType() {
		return 5;
	}

	@Override
	public final Object evaluate(BaseIterator cnode) {
		// The static return types of the arguments select the overload, and they are computed
		// before any argument is evaluated.
		int[] types = new int[args.size()];
		for (int i = 0; i < args.size(); ++i) {
			types[i] = ((Expression) args.itemAt(i)).getReturnType();
		}
		NamespaceContext env = cnode.getNamespaceContext();
		FunctionResolver environment = env instanceof FunctionResolver ? (FunctionResolver) env : null;
		
		FunctionDefinition target = null;
		if (environment != null) {
			if (isExtension) {
				target = environment.findExtensionFunction(name, types);
			}
			else {
				target = environment.findFunction(name.getNamespace(), name.getName(), types);
			}
		}
		// This also covers a namespace context that is not a FunctionResolver, since no lookup is
		// made then.
		if (target == null) {
			throw new XPathSyntaxException(StringUtil.concatThree("function ", name.toString(), " not found"));
		}
				
		Object[] argValues = new Object[args.size()];
		
		// When the definition takes no arguments, argValues stays an array of nulls with one slot
		// per supplied argument.
		if (target.getArgumentCount() != 0) {
			types = target.getArgumentTypes();
			for (int index = 0; index < args.size(); ++index) {
				// Null declared types evaluate every argument as 5; arguments past the declared
				// list reuse its last type, so declared types [1, 2] with three arguments evaluate
				// the third as 2.
				int returnType = types == null ? 5 : index < types.length ? types[index] : types[types.length - 1];
				argValues[index] = ((Expression) args.itemAt(index)).evaluateAs(cnode, returnType);
			}
		}

		return target.invoke(environment, argValues, cnode.getCurrent());
	}
	
	@Override
	final boolean isPeer() {
		return false;
	}
	
	@Override
	public final int getReturnType(BaseIterator context) {
		return 5;
	}

	@Override
	public final String toString() {
		String temp = "";
		
		for (int index = 0; index < args.size(); ++index) {
			Expression arg = (Expression) args.itemAt(index);
			if (!"".equals(temp)) {
				temp = StringUtil.concat(temp, ", ");
			}
			temp = StringUtil.concat(temp, arg.toString());
		}
		// Renders the call as the name followed by its comma-separated arguments, for example f(a,
		// b).
		return StringUtil.concatFour(name.toString(), '(', temp, ')');
	}


}
