package app.css.property;

public class StressProperty extends NumericParser {

	@Override
	public Element2 parseValue(Term term, ParseContext context) {
		Element2 ans = super.parseValue(term, context);
		// tag 1 marks an AbstractValue
		if (ans.getTag() == 1) {
			AbstractValue abstractValue = (AbstractValue) ans;
			int code = abstractValue.getCode();
			// Abstract values other than code 1 are rejected. Every other result passes through
			// unchanged.
			if (code != 1) {
				throw CssSyntaxErrors.invalidValue(abstractValue.describe());
			}
		}
		
		return ans;
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.STRESS;
	}

	@Override
	public String getName() {
		return "stress";
	}

}
