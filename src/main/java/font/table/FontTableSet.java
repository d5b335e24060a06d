/*
 * Holds one instance of each parsed font part, created eagerly and handed out by reference, so
 * callers fill the shared objects in place rather than replacing them. The named getters are
 * aliases over the matchA to matchH, privateDict and charStrings fields, some of them in chains,
 * so two different names can reach the same object.
 */
package font.table;

final class FontTableSet
{
	private IntPair privateDict;
	private CmapFormatReader charStrings;
	private SubsetInfo matchA;
	private SubsetInfo matchB;
	private SubsetInfo matchC;
	private SubsetInfo matchD;
	private SubsetInfo matchE;
	private SubsetInfo matchF;
	private IntTables matchG;
	private LookupTables matchH;

	/**
	 * Because every part is created here, no getter ever returns null.
	 */
	public FontTableSet()
	{

		privateDict = new IntPair();
		charStrings = new CmapFormatReader();
		matchA = new SubsetInfo();
		matchB = new SubsetInfo();
		matchC = new SubsetInfo();
		matchD = new SubsetInfo();
		matchE = new SubsetInfo();
		matchF = new SubsetInfo();
		matchG = new IntTables();
		matchH = new LookupTables();

		return;
	}

	public final IntPair getPrivateDict()
	{
		return privateDict;
	}

	public final CmapFormatReader getCharStrings()
	{
		return charStrings;
	}

	public final SubsetInfo getMatchA()
	{
		return matchA;
	}

	public final SubsetInfo getMatchB()
	{
		return matchB;
	}

	public final SubsetInfo getMatchC()
	{
		return matchC;
	}

	public final SubsetInfo getMatchD()
	{
		return matchD;
	}

	public final SubsetInfo getMatchE()
	{
		return matchE;
	}

	public final SubsetInfo getMatchF()
	{
		return matchF;
	}

	public final IntTables getMatchG()
	{
		return matchG;
	}

	public final LookupTables getMatchH()
	{
		return matchH;
	}

	/** The CFF header (its size and the global subroutine bias): getPrivateDict. */
	public final IntPair getHeaders()
	{
		return getPrivateDict();
	}

	/**
	 * Resolves through getHeaders to getPrivateDict, so getHeader, getHeaders and getPrivateDict
	 * all return the same IntPair.
	 */
	public final IntPair getHeader()
	{
		return getHeaders();
	}

	/** The Name INDEX: matchA. */
	public final SubsetInfo getNames()
	{
		return getMatchA();
	}

	/** The range of the Name INDEX, which follows the header: getNames. */
	public final SubsetInfo getIndexRange()
	{
		// getIndexRange, getNames and getMatchA share one SubsetInfo, so a change made through any
		// of them shows through the others.
		return getNames();
	}

	/** The Top DICT INDEX: matchB. */
	public final SubsetInfo getCmaps()
	{
		return getMatchB();
	}

	/** The String INDEX: matchC. */
	public final SubsetInfo getStrings()
	{
		return getMatchC();
	}

	/** The Global Subr INDEX: matchD. */
	public final SubsetInfo getGlobalSubrs()
	{
		return getMatchD();
	}

	/** The CharStrings INDEX: matchE. */
	public final SubsetInfo getCharStringIndex()
	{
		return getMatchE();
	}

	/** The Font DICT INDEX (FDArray) of a CID font: matchF. */
	public final SubsetInfo getFontDicts()
	{
		return getMatchF();
	}

	/** The charset: glyph index to SID (primary) and back (secondary): matchG. */
	public final IntTables getCharset()
	{
		return getMatchG();
	}

	/** The encoding: code to glyph index (forward) and code to SID (inverse): matchH. */
	public final LookupTables getEncoding()
	{
		return getMatchH();
	}

	/** The FDSelect of a CID font: getCharStrings. */
	public final CmapFormatReader getFdSelect()
	{
		return getCharStrings();
	}
}
