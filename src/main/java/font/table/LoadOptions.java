package font.table;

/**
 * How fonts are loaded. Error mode 1 is lenient: a table or font file that fails to parse is
 * skipped (so one broken file does not hide a whole font folder); any other mode rethrows. Name
 * records are read for the Microsoft platform (id 3).
 */
final class LoadOptions
{
	private static final LoadOptions INSTANCE = new LoadOptions();

	private final int errorMode = 1;

	private LoadOptions()
	{
	}

	static LoadOptions getInstance()
	{
		return INSTANCE;
	}

	int getErrorMode()
	{
		return errorMode;
	}

	/**
	 * Whether every TrueType font is treated as one that needs its hinting programs run; not set,
	 * so false.
	 */
	boolean isSpecial()
	{
		return special;
	}

	private boolean special;

	int windowsPlatformId()
	{
		return 3;
	}
}
