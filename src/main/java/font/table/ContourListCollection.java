package font.table;

import app.collections4.ObjectList;
import app.convert.ValueSupplier;

final class ContourListCollection extends ObjectList<ContourList> implements
		ValueSupplier {

}
