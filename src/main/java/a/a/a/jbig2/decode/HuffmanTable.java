/*
 * Holds a Huffman code table as an array of lines and resolves a prefix length and code back to
 * the matching line. Each line pairs a prefix length and code with a range start, range length and
 * kind. Lines come either from the fixed STANDARD_TABLE_B1 to B15 tables, which have their codes
 * written in, or from a caller-built list. A caller-built list must first get its codes from
 * assignCodes, which derives them from the prefix lengths alone. findLine then scans the lines for
 * one whose prefix length and code both match. Lines are mutable through setCode and held by
 * reference, so assigning codes changes them for everyone holding the same line objects.
 */
package a.a.a.jbig2.decode;

import app.value.ValueConverter;
import app.collections3.GrowableArrayList;

final class HuffmanTable
{
	/**
	 * Order matters: assignCodes gives lines of equal prefix length consecutive codes in array
	 * order, and findLine returns the first line that matches.
	 */
	private HuffmanLine[] lines;
	
	/**
	 * Everything except the code is fixed at construction; the code changes only through setCode.
	 */
	static class HuffmanLine
	{
		/**
		 * Stays 0 unless the five-argument constructor sets it; in the shown tables, 1 appears
		 * only on lines with a negative rangeLow, and 2 on lines built without a range.
		 */
		private int rangeKind = 0;
		private int rangeLow;
		/**
		 * Held as a long but compared and counted as an unsigned 32-bit value by findLine and
		 * assignCodes; a length of 0 never receives a code from assignCodes.
		 */
		private long prefixLength;
		private int rangeLength;
		/**
		 * Either written into a standard table or overwritten by assignCodes; findLine needs both
		 * this and the prefix length to match.
		 */
		private long code;
		
		/**
		 * Constructor with an explicit range kind.
		 */
		HuffmanLine(int aRangeKind,
				int aRangeLow,
				long aPrefixLength,
				int aRangeLength,
				long aCode)
		{
			this(aRangeLow, aPrefixLength, aRangeLength, aCode);
			// Set after delegation, replacing the default 0 that the field initializer gives every
			// line.
			this.rangeKind = aRangeKind;
		}
		
		/**
		 * Constructor for a regular range line.
		 */
		HuffmanLine(int aRangeLow,
				long aPrefixLength,
				int aRangeLength,
				long aCode)
		{
			this.rangeLow = aRangeLow;
			this.prefixLength = aPrefixLength;
			this.rangeLength = aRangeLength;
			this.code = aCode;
		}
		
		/**
		 * Constructor for a line without range (range kind 2).
		 */
		HuffmanLine(long aPrefixLength,
				long aCode)
		{
			// Range low and range length both become -1, so such a line carries only a prefix
			// length and a code.
			this(2, -1, aPrefixLength, -1, aCode);
		}
		
		public final int getRangeKind()
		{
			return this.rangeKind;
		}
		
		public final int getRangeLow()
		{
			return this.rangeLow;
		}
		
		public final void setCode(long aCode)
		{
			this.code = aCode;
		}
		
		public final long getPrefixLength()
		{
			return this.prefixLength;
		}
		
		public final long getCode()
		{
			return this.code;
		}
		
		public final int getRangeLength()
		{
			return this.rangeLength;
		}
	}
	
	/**
	 * Stores the given array itself, not a copy, so anyone sharing the array sees later setCode
	 * changes.
	 */
	HuffmanTable(HuffmanLine[] aLines)
	{
		this.lines = aLines;
	}
	
	/**
	 * Builds a new array of the list's size, converting each element with ValueConverter.coerceTo;
	 * an empty list gives an empty table, on which findLine always returns null.
	 */
	HuffmanTable(GrowableArrayList aLines)
	{
		this.lines = new HuffmanLine[aLines.size()];
		for(int i = 0; i < this.lines.length; i++)
		{
			this.lines[i] = ValueConverter.coerceTo(aLines.get(i), HuffmanLine.class);
		}
	}
	
	/**
	 * Linear scan that returns the first line whose prefix length and code equal the arguments, or
	 * null when none does. For example, on STANDARD_TABLE_B1, findLine(2, 2) returns the line
	 * whose range starts at 16, and findLine(2, 0) returns null.
	 */
	public final HuffmanLine findLine(int aPrefixLength, long aCode)
	{
		for(int i = 0; i < this.lines.length; i++)
		{
			// The mask keeps the low 32 bits, while aPrefixLength is widened with its sign, so a
			// negative argument can never match.
			if((this.lines[i].getPrefixLength() & 0xffffffffl) == aPrefixLength)
			{
				if(this.lines[i].getCode() == aCode)
					return this.lines[i];
			}
		}
		return null;
	}
	
	// assigns canonical prefix codes from the prefix lengths of the lines
	final void assignCodes()
	{
		// Worked example with prefix lengths 1, 2, 3, 3, as in STANDARD_TABLE_B1: LENCOUNT is
		// [0,1,1,2], LENMAX is 3, and FIRSTCODE for lengths 1 to 3 is 0, 2, 6. The lines then get
		// codes 0, 2, 6, 7, the same codes that table lists.
		long i = 0;
		long[] LENCOUNT;
		final long[] PREFLEN = new long[this.lines.length];
		long k = 0;
		long LENMAX = 0;
		
		// Starts all zero, so a line whose prefix length is 0 or negative ends up with code 0.
		final long[] CODES = new long[this.lines.length];
		
		for(i = 0; i < this.lines.length; i++)
		{
			PREFLEN[(int)i] = this.lines[(int)i].getPrefixLength();
		}
		
		long maxPrefixLength = 0;
		for(i = 0; i < PREFLEN.length; i++)
		{
			maxPrefixLength = Math.max(maxPrefixLength, PREFLEN[(int)i]);
		}
		// Sized so LENCOUNT can be indexed by every prefix length. Math.toIntExact throws
		// ArithmeticException when the largest length plus one exceeds the int range. An empty
		// table still gets size 1, and its loops then do nothing.
		final int lenCountSize = Math.toIntExact(Math.max(this.lines.length, maxPrefixLength + 1));
		
		//count how many codes for each prefixlength
		LENCOUNT = new long[lenCountSize];
		for(i = 0; i < PREFLEN.length; i++)
		{
			// Negative prefix lengths are not counted, since they would be invalid indices.
			if(PREFLEN[(int)i] >= 0)
			{
				LENCOUNT[(int)PREFLEN[(int)i]]++;
			}
		}
		
		//compute maximum prefixlength
		for(i = 0; i < LENCOUNT.length; i++)
		{
			// LENMAX ends as the largest length with a nonzero count; if every length is 0 it
			// stays 0 and no codes are assigned.
			if(LENCOUNT[(int)i] > 0)
			{
				LENMAX = i;
			}
		}
		
		final long[] FIRSTCODE = new long[lenCountSize];
		FIRSTCODE[0] = 0;
		// Zero-length lines are dropped from the count so they don't push up the first code of
		// length 1, which therefore always starts at 0.
		LENCOUNT[0] = 0;
		for(i = 1; i <= LENMAX; i++)
		{
			// Each length starts where the previous length's codes end, doubled to add one bit;
			// both terms are masked to their low 32 bits before adding.
			FIRSTCODE[(int)i] = ((FIRSTCODE[(int)(i - 1)] & 0xffffffffl) + (LENCOUNT[(int)(i - 1)] & 0xffffffffl)) << 1;
			long CURRCODE = FIRSTCODE[(int)i];
			// Lines of the current length take consecutive codes in array order, so swapping two
			// lines of equal length swaps their codes.
			for(k = 0; k < PREFLEN.length; k++)
			{
				// A negative length masks to a value above 2^31, which can never equal i, so such
				// lines keep code 0.
				if((PREFLEN[(int)k] & 0xffffffffl) == i)
				{
					CODES[(int)k] = CURRCODE;
					CURRCODE = (CURRCODE & 0xffffffffl) + 1;
				}
			}
		}
		
		//set codes
		for(k = 0; k < lines.length; k++)
		{
			// Writes every line, including those never assigned, which get 0; because lines are
			// held by reference, this also changes any table sharing them.
			this.lines[(int)k].setCode(CODES[(int)k]);
		}
	}
	
	/**
	 * The standard tables are built with their codes written in, so findLine can use them without
	 * assignCodes; here the codes 0, 2, 6, 7 equal what assignCodes derives from lengths 1, 2, 3,
	 * 3.
	 */
	static HuffmanTable STANDARD_TABLE_B1 = new HuffmanTable(new HuffmanLine[]{
		new HuffmanLine(   0, 1,  4,     0),
		new HuffmanLine(  16, 2,  8,   2  ),
		new HuffmanLine( 272, 3, 16,   6  ),
		new HuffmanLine(65808, 3, 32,  7  )
	});
	
	/**
	 * The last line uses the two-argument constructor, giving a kind-2 line with both range fields
	 * -1, prefix length 6 and code 63.
	 */
	static HuffmanTable STANDARD_TABLE_B2 = new HuffmanTable(new HuffmanLine[]{
		new HuffmanLine( 0,   1,  0,   0  ),
		new HuffmanLine( 1,   2,  0,   2  ),
		new HuffmanLine( 2,   3,  0,   6  ),
		new HuffmanLine( 3,   4,  3,  14  ),
		new HuffmanLine(11,   5,  6,  30  ),
		new HuffmanLine(75,   6, 32,  62  ),
		new HuffmanLine( 6,  63)//OOB
	});
	
	/**
	 * Besides its kind-0 range lines, it holds a kind-1 line with range low -257, prefix length 8,
	 * range length 32 and code 255, plus a trailing kind-2 line.
	 */
	static HuffmanTable STANDARD_TABLE_B3 = new HuffmanTable(new HuffmanLine[]{
		new HuffmanLine(-256,   8, 8, 254  ),
		new HuffmanLine(   0,   1, 0,  0   ),
		new HuffmanLine(   1,   2, 0,  2   ),
		new HuffmanLine(   2,   3, 0,  6   ),
		new HuffmanLine(   3,   4, 3, 14   ),
		new HuffmanLine(  11,   5, 6, 30   ),
		new HuffmanLine(   1,-257, 8, 32, 255),
		new HuffmanLine(  75,   7, 32,126  ),
		new HuffmanLine(   6,  62 )//OOB
	});
	
	/**
	 * All lines are kind 0 and none lacks a range, so findLine only returns lines with range
	 * fields set.
	 */
	static HuffmanTable STANDARD_TABLE_B4 = new HuffmanTable(new HuffmanLine[]{
		new HuffmanLine( 1,   1, 0,  0  ),
		new HuffmanLine( 2,   2, 0,  2  ),
		new HuffmanLine( 3,   3, 0,  6  ),
		new HuffmanLine( 4,   4, 3,  14 ),
		new HuffmanLine(12,   5, 6,  30 ),
		new HuffmanLine(76,   5, 32, 31 ),
	});
	
	static HuffmanTable STANDARD_TABLE_B5 = new HuffmanTable(new HuffmanLine[]{
		new HuffmanLine(-255, 7, 8,  126 ),
		new HuffmanLine(   1, 1, 0,  0   ),
		new HuffmanLine(   2, 2, 0,  2   ),
		new HuffmanLine(   3, 3, 0,  6   ),
		new HuffmanLine(   4, 4, 3,  14  ),
		new HuffmanLine(  12, 5, 6,  30  ),
		new HuffmanLine(   1, -256, 7, 32, 127),
		new HuffmanLine(  76, 6, 32, 62  )
	});
	
	/**
	 * Lines are not sorted by code; findLine does not depend on that, since it matches both prefix
	 * length and code.
	 */
	static HuffmanTable STANDARD_TABLE_B6 = new HuffmanTable(new HuffmanLine[]{
		new HuffmanLine(-2048,  5,  10,  28  ),
		new HuffmanLine(-1024,  4,  9,   8   ),
		new HuffmanLine(-512,   4,  8,   9   ),
		new HuffmanLine(-256,   4,  7,   10  ),
		new HuffmanLine(-128,   5,  6,   29  ),
		new HuffmanLine( -64,   5,  5,   30  ),
		new HuffmanLine( -32,   4,  5,   11  ),
		new HuffmanLine(   0,   2,  7,   0   ),
		new HuffmanLine( 128,   3,  7,   2   ),
		new HuffmanLine( 256,   3,  8,   3   ),
		new HuffmanLine( 512,   4,  9,   12  ),
		new HuffmanLine( 1024,   4,  10,  13  ),
		new HuffmanLine(   1, -2049, 6, 32,  62),
		new HuffmanLine( 2048,   6, 32,  63  )
	});
	
	static HuffmanTable STANDARD_TABLE_B7 = new HuffmanTable(new HuffmanLine[]{
		new HuffmanLine(-1024,  4,  9,   8    ),
		new HuffmanLine( -512,  3,  8,   0    ),
		new HuffmanLine( -256,  4,  7,   9    ),
		new HuffmanLine( -128,  5,  6,   26   ),
		new HuffmanLine(  -64,  5,  5,   27   ),
		new HuffmanLine(  -32,  4,  5,   10   ),
		new HuffmanLine(    0,  4,  5,   11   ),
		new HuffmanLine(   32,  5,  5,   28   ),
		new HuffmanLine(   64,  5,  6,   29   ),
		new HuffmanLine(  128,  4,  7,   12   ),
		new HuffmanLine(  256,  3,  8,   1    ),
		new HuffmanLine(  256,  3,  8,   1    ),
		new HuffmanLine(  512,  3,  9,   2    ),
		new HuffmanLine( 1024,  3,  10,  3    ),
		new HuffmanLine(    1,-1025,5,  32, 30),
		new HuffmanLine( 2048,  5,  32,  31   ),
	});
	
	
	/**
	 * The kind-2 line has prefix length 2 and code 1, sharing length 2 with the range-low-0 line
	 * whose code is 0, so findLine tells them apart by code alone.
	 */
	static HuffmanTable STANDARD_TABLE_B8 = new HuffmanTable(new HuffmanLine[]{
		new HuffmanLine( -15, 8,  3,  252   ),
		new HuffmanLine( -7,  9,  1,  508   ),
		new HuffmanLine( -5,  8,  1,  253   ),
		new HuffmanLine( -3,  9,  0,  509   ),
		new HuffmanLine( -2,  7,  0,  124   ),
		new HuffmanLine( -1,  4,  0,  10    ),
		new HuffmanLine(  0,  2,  1,  0     ),
		new HuffmanLine(  2,  5,  0,  26    ),
		new HuffmanLine(  3,  6,  0,  58    ),
		new HuffmanLine(  4,  3,  4,  4     ),
		new HuffmanLine( 20,  6,  1,  59    ),
		new HuffmanLine( 22,  4,  4,  11    ),
		new HuffmanLine( 38,  4,  5,  12    ),
		new HuffmanLine( 70,  5,  6,  27    ),
		new HuffmanLine(134,  5,  7,  28    ),
		new HuffmanLine(262,  6,  7,  60    ),
		new HuffmanLine(390,  7,  8,  125   ),
		new HuffmanLine(646,  6,  10, 61    ),
		new HuffmanLine(  1,-16,  9,  32, 510 ),
		new HuffmanLine( 1670, 9,  32, 511  ),
		new HuffmanLine( 2   , 1 )//OOB
	});
	
	
	static HuffmanTable STANDARD_TABLE_B9 = new HuffmanTable(new HuffmanLine[]{
		new HuffmanLine(-31, 8,  4,  252  ),
		new HuffmanLine(-15, 9,  2,  508  ),
		new HuffmanLine(-11, 8,  2,  253  ),
		new HuffmanLine( -7, 9,  1,  509  ),
		new HuffmanLine( -5, 7,  1,  124  ),
		new HuffmanLine( -3, 4,  1,  10   ),
		new HuffmanLine( -1, 3,  1,  2    ),
		new HuffmanLine(  1, 3,  1,  3    ),
		new HuffmanLine(  3, 5,  1,  26   ),
		new HuffmanLine(  5, 6,  1,  58   ),
		new HuffmanLine(  7, 3,  5,  4    ),
		new HuffmanLine( 39, 6,  2,  59   ),
		new HuffmanLine( 43, 4,  5,  11   ),
		new HuffmanLine( 75, 4,  6,  12   ),
		new HuffmanLine(139, 5,  7,  27   ),
		new HuffmanLine(267, 5,  8,  28   ),
		new HuffmanLine(523, 6,  8,  60   ),
		new HuffmanLine(779, 7,  9,  125  ),
		new HuffmanLine(1291, 6, 11, 61   ),
		new HuffmanLine(  1,-32,  9,  32, 510 ),
		new HuffmanLine(3339, 9,  32, 511),
		new HuffmanLine(  2   , 0 )//OOB
	});
	
	static HuffmanTable STANDARD_TABLE_B10 = new HuffmanTable(new HuffmanLine[]{
		new HuffmanLine(-21, 7, 4,  122),
		new HuffmanLine(-5,  8, 0,  252),
		new HuffmanLine(-4,  7, 0,  123),
		new HuffmanLine(-3,  5, 0,  24 ),
		new HuffmanLine(-2,  2, 2,  0   ),
		new HuffmanLine( 2,  5, 0,  25  ),
		new HuffmanLine( 3,  6, 0,  54  ),
		new HuffmanLine( 4,  7, 0,  124 ),
		new HuffmanLine(5,   8, 0,  253 ),
		new HuffmanLine(6,   2, 6,  1   ),
		new HuffmanLine(70,  5, 5,  26  ),
		new HuffmanLine(102, 6, 5,  55  ),
		new HuffmanLine(134, 6, 6,  56  ),
		new HuffmanLine(198, 6, 7,  57  ),
		new HuffmanLine(326, 6, 8,  58  ),
		new HuffmanLine(582, 6, 9,  59  ),
		new HuffmanLine(1094, 6,  10,  60),
		new HuffmanLine(2118, 7,  11,  125),
		new HuffmanLine(1, -22,   8,  32, 254),
		new HuffmanLine(4166, 8,  32, 255 ),
		new HuffmanLine(2  ,2 )//OOB
	});
	
	/**
	 * Like STANDARD_TABLE_B4 and B12 to B14, it contains only kind-0 lines.
	 */
	static HuffmanTable STANDARD_TABLE_B11 = new HuffmanTable(new HuffmanLine[]{
		new HuffmanLine( 1, 1, 0,   0  ),
		new HuffmanLine( 2, 2, 1,   2  ),
		new HuffmanLine( 4, 4, 0,   12 ),
		new HuffmanLine( 5, 4, 1,   13 ),
		new HuffmanLine( 7, 5, 1,   28 ),
		new HuffmanLine( 9, 5, 2,   29 ),
		new HuffmanLine(13, 6, 2,   60 ),
		new HuffmanLine(17, 7, 2,   122),
		new HuffmanLine(21, 7, 3,   123),
		new HuffmanLine(29, 7, 4,   124),
		new HuffmanLine(45, 7, 5,   125),
		new HuffmanLine(77, 7, 6,   126),
		new HuffmanLine(141,7, 32,  127)
	});
	
	static HuffmanTable STANDARD_TABLE_B12 = new HuffmanTable(new HuffmanLine[]{
		new HuffmanLine( 1, 1, 0,   0  ),
		new HuffmanLine( 2, 2, 0,   2  ),
		new HuffmanLine( 3, 3, 1,   6  ),
		new HuffmanLine( 5, 5, 0,   28 ),
		new HuffmanLine( 6, 5, 1,   29 ),
		new HuffmanLine( 8, 6, 1,   60 ),
		new HuffmanLine(10, 7, 0,   122),
		new HuffmanLine(11, 7, 1,   123),
		new HuffmanLine(13, 7, 2,   124),
		new HuffmanLine(17, 7, 3,   125),
		new HuffmanLine(25, 7, 4,   126),
		new HuffmanLine(41, 8, 5,   254),
		new HuffmanLine(73, 8, 32,  255)
	});
	
	static HuffmanTable STANDARD_TABLE_B13 = new HuffmanTable(new HuffmanLine[]{
		new HuffmanLine( 1, 1, 0,   0  ),
		new HuffmanLine( 2, 3, 0,   4  ),
		new HuffmanLine( 3, 4, 0,   12 ),
		new HuffmanLine( 4, 5, 0,   28 ),
		new HuffmanLine( 5, 4, 1,   13 ),
		new HuffmanLine( 7, 3, 3,   5  ),
		new HuffmanLine(15, 6, 1,   58 ),
		new HuffmanLine(17, 6, 2,   59 ),
		new HuffmanLine(21, 6, 3,   60 ),
		new HuffmanLine(29, 6, 4,   61 ),
		new HuffmanLine(45, 6, 5,   62 ),
		new HuffmanLine(77, 7, 6,   126),
		new HuffmanLine(141,7, 32,  127)
	});
	
	static HuffmanTable STANDARD_TABLE_B14 = new HuffmanTable(new HuffmanLine[]{
		new HuffmanLine(-2,3,0,   4  ),
		new HuffmanLine(-1,3,0,   5  ),
		new HuffmanLine(0,1,0,   0  ),
		new HuffmanLine( 1,3,0,   6  ),
		new HuffmanLine( 2,3,0,   7  )
	});
	
	/**
	 * Its one kind-1 line has range low -25, prefix length 7, range length 32 and code 126.
	 */
	static HuffmanTable STANDARD_TABLE_B15 = new HuffmanTable(new HuffmanLine[]{
		new HuffmanLine(-24, 7, 4,  124),
		new HuffmanLine(-8,  6, 2,  60 ),
		new HuffmanLine(-4,  5, 1,  28 ),
		new HuffmanLine(-2,  4, 0,  12 ),
		new HuffmanLine(-1,  3, 0,  4  ),
		new HuffmanLine(0,  1, 0,  0  ),
		new HuffmanLine( 1,  3, 0,  5  ),
		new HuffmanLine( 2,  4, 0,  13 ),
		new HuffmanLine( 3,  5, 1,  29 ),
		new HuffmanLine( 5,  6, 2,  61 ),
		new HuffmanLine( 9,  7, 4,  125),
		new HuffmanLine(1,-25,  7, 32, 126),
		new HuffmanLine(25,  7, 32, 127)
	});
}
