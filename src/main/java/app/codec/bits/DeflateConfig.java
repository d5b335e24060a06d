package app.codec.bits;

/**
 * The configuration table for the compression algorithm.
 */
public class DeflateConfig {
	
	/**
	 * Ten entries, indexed 0 to 9 by compression level as in zlib.
	 */
	public static final DeflateConfig[] TABLE;
	private DeflateConfig(int goodLength, int lazyMatch, int niceLength, int maxChain, int function) {
		this.goodLength = goodLength;
		this.lazyMatch = lazyMatch;
		this.niceLength = niceLength;
		this.maxChain = maxChain;
		this.function = function;
	}
	
	/**
	 * There is no range check, so an index outside 0 to 9 throws ArrayIndexOutOfBoundsException.
	 */
	public static DeflateConfig get(int index) {
		return TABLE[index];
	}
	
	/**
	 * reduce lazy search above this match length.
	 */
	public int goodLength;
	
	/**
	 * do not perform lazy search above this match length.
	 */
	public int lazyMatch;
	
	/**
	 * quit search above this match length.
	 */
	public int niceLength;
	
	/**
	 * search max hash chain length.
	 */
	public int maxChain;
	
	/**
	 * compression function
	 */
	public int function;

    /**
     * initializes the configuration table.
     */
    static {
        // Entry 0 is all zeros; later levels raise the chain and match limits, trading speed for
        // ratio.
        TABLE = new DeflateConfig[] { new DeflateConfig(0, 0, 0, 0, 0),
                new DeflateConfig(4, 4, 8, 4, 1), new DeflateConfig(4, 5, 16, 8, 1),
                new DeflateConfig(4, 6, 32, 32, 1), new DeflateConfig(4, 4, 16, 16, 2),
                new DeflateConfig(8, 16, 32, 32, 2),
                new DeflateConfig(8, 16, 128, 128, 2),
                new DeflateConfig(8, 32, 128, 256, 2),
                new DeflateConfig(32, 128, 258, 1024, 2),
                new DeflateConfig(32, 258, 258, 4096, 2) };
    }

}
