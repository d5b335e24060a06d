/*
 * Flag table naming thirteen fax coding modes, with values 0 to 12 in order, built for the owner
 * and value types the caller passes.
 */
package app.image.fax;

import app.fax.tasks.BitFlags;

final class FaxModeEnum extends BitFlags.WideFlags
{
	FaxModeEnum(Class ownerType, Class valueType)
	{
		super(ownerType, valueType);

		this.addEntry("Null", 0);
		this.addEntry("Pass", 1);
		this.addEntry("Horiz", 2);
		this.addEntry("V0", 3);
		this.addEntry("VR", 4);
		this.addEntry("VL", 5);
		this.addEntry("Ext", 6);
		this.addEntry("TermW", 7);
		this.addEntry("TermB", 8);
		this.addEntry("MakeUpW", 9);
		this.addEntry("MakeUpB", 10);
		this.addEntry("MakeUp", 11);
		this.addEntry("EOL", 12);
	}
}
