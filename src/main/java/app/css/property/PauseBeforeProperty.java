package app.css.property;

public class PauseBeforeProperty extends ValueParserBase {

	@Override
	public Element2 parseValue(Term term, ParseContext context) {
		// each accepted term type maps to its own unit code
		switch (term.getType()) {
		case 23:
			return new FloatLengthValue(term.getFloatValue(), (short) 2);
			
		case 31:
			return new FloatLengthValue(term.getFloatValue(), (short) 14);
			
		case 32:
			return new FloatLengthValue(term.getFloatValue(), (short) 15);

		// Any other term type is rejected. Accepted values are kept as given, with no range check.
		default:
			throw CssSyntaxErrors.unexpectedType(term.getType());
		}
	}

	@Override
	public String getName() {
		return "pause-before";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.PAUSE_BEFORE;
	}

}
