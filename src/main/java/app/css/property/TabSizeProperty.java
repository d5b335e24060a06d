package app.css.property;

/**
 * All parsing is inherited from NumericParser; only the name and id are set here.
 */
public class TabSizeProperty extends NumericParser {

	@Override
	public PropertyId getValueType() {
		return PropertyId.TAB_SIZE;
	}

	@Override
	public String getName() {
		return "tab-size";
	}

}
