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
}
