/*
 * Builds a font object from Type 1 resource records. createFont picks the program record (pfb or
 * pfa) and the metrics record (afm or pfm), and creates a FontProgram2 or a MetricFont in
 * currentFont. It then reads each file into the shared stream and runs parsers with this object as
 * listener. Each parser calls back into accept, which dispatches parsed entries by keyword
 * position to handleCommand or to the metrics setters. Order matters: currentFont must exist
 * before any parser runs. The Stack2Builder pass stores data that the Stack1Builder pass then
 * reads, and the metrics file is applied last.
 */
package font.table;

import app.calendar.format.CultureInfo;
import app.collections4.HashDictionary;
import app.convert.BooleanCodec;
import app.convert.DoubleUtils;
import app.convert.FormatException;
import app.convert.IntegerOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.c.a.regex.Match;
import a.a.a.x5.c.a.regex.RegexPattern;
import app.io4.SeekableStream;
import app.value.StringIndex;
import encoding.unicode.TextEncoding;

final class Type1FontParser extends ParserFactory implements Callback
{
	/**
	 * Capture groups read by accept: group 4 holds the number after WX, group 6 the name after N,
	 * and group 8 the text after B up to a semicolon or line break.
	 */
	private static RegexPattern encodingPattern = new RegexPattern("(^\\W*(-?[0-9a-fA-F]*))|(WX\\W+(-?[\\d]+))|(N\\W+([^;\\W\r\n]+))|(B\\W+([^;\r\n]+))", 
			70);
	/**
	 * Groups 1 and 2 take two word tokens and group 3 an optional signed integer. For "A V -80"
	 * this gives A, V and -80.
	 */
	private static RegexPattern metricsPattern = new RegexPattern("^\\W*([^\\W\r\n]*)\\W*([^\\W\r\n]*)\\W*(-?[\\d]*)", 
			70);
	
	/**
	 * indexOf positions are the case labels used in handleCommand and accept, so inserting or
	 * reordering a keyword shifts every later label.
	 */
	private static final StringIndex keywords = new StringIndex(
			"EncodingScheme",  // 0
			"FontName",
			"FamilyName",
			"Weight",
			"ItalicAngle",
			"UnderlinePosition",
			"UnderlineThickness",
			"CapHeight",
			"XHeight", 
			"Ascender",
			"Descender",
			"StdHW",  // 11
			"StdVW",	// 12
			"IsFixedPitch", // 13 bool
			"FontBBox",
			"StartCharMetrics",// 15 metrics by code
			"StartComposites",
			"StartKernPairs",
			"StartTrackKern",
			"AdobeStandardEncoding", // 19
			"FontSpecific",
			"JIS12-88-CFEncoding",
			"CharStrings",
			"version",
	// Here come the keywords of a PFB file.
			"Notice",
			"FullName",
			"isFixedPitch",
			"Encoding",
			"PaintType",
			"FontType", // 29 number
			"FontMatrix", // 30
			"UniqueID",
			"Metrics",
			"StrokeWidth",  
			"RD",
			"ND",
			"NP",
			"Subrs", // 37 subroutines
			"OtherSubrs",
			"BlueValues",
			"OtherBlues",
			"FamilyBlues",
			"FamilyOtherBlues", // 42
			"BlueScale", // 43 number
			"BlueShift", // 44
			"BlueFuzz", "StemSnapH", "StemSnapV", // 47 
			"ForceBold", // 48
			"LanguageGroup",
			"password",
			"lenIV",
			"MinFeature",
			"RndStemUp"); 
	
	private FontSource2 pfbFile;
	private FontSource2 pfaFile;
	private FontSource2 afmFile;
	private FontSource2 pfmFile;
	private FontProgram2 currentFont;
	/**
	 * One buffer is reused for every parse pass. createFont sets its ready flag to true when a pfa
	 * record is chosen and reads it back to pick the source. The lenIV entry sets its entry size.
	 */
	private DataBlock stream = new DataBlock();

	public Type1FontParser()
	{
	}
	
	/**
	 * Accepts only holders with index 5 whose string is non-empty. The string is trimmed and split
	 * on spaces and tabs, and each non-empty token is parsed. For "0 -250  1000 900" the empty
	 * token from the double space is skipped, giving four values. Any other input, or a
	 * FormatException, yields an empty array.
	 */
	private static double[] getDoubleArray(NamedValueHolder entry)
	{
		try
		{
			if (entry.getIndex() == 5)
			{
				String value = (String)entry.getValue();
				if (value.length() > 0)
				{
					String[] tokens = StringUtil.split(StringUtil.trim(value), ' ', (char)9);
					
					// A first pass counts non-empty tokens so the result array has exactly that
					// size before the second pass fills it.
					int length = 0;
					for (int i = 0, len = tokens.length; i < len; ++i)
					{
						if (!StringUtil.equals(tokens[i], StringUtil.EMPTY))
							++length;
					}
					double[] result = new double[length];

					length = 0;
					for (int i = 0, len = tokens.length; i < len; ++i)
					{
						String token = tokens[i];
						if (!StringUtil.equals(token, StringUtil.EMPTY))
						{
							result[length] = DeltaDecoder.parseNumber(token);
							++length;
						}
					}
					return result;
				}
			}
		}
		catch (FormatException ex)
		{
			StringUtil.format("Error happened during parsing array: {0}", (String)entry.getValue());
		}
		return new double[0];
	}
	
	/**
	 * Index 0 holds string values; anything else gives an empty string.
	 */
	private static String getString(NamedValueHolder entry)
	{
		if (entry.getIndex() == 0)
			return (String)entry.getValue();
		else
			return StringUtil.EMPTY;
	}
	
	/**
	 * Indexes 1 and 2 hold numbers. A Double is truncated toward zero, so 12.7 gives 12.
	 * Integer.MIN_VALUE marks a missing or non-numeric value.
	 */
	private static int getInt(NamedValueHolder entry)
	{
		if (entry.getIndex() == 2 || entry.getIndex() == 1)
		{
			if (entry.getValue() instanceof Double)
				return (int)(double)((Double)entry.getValue());
			else if (entry.getValue() instanceof Integer)
				return (int)entry.getValue();
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * -Double.MAX_VALUE marks a missing value. Integer values do not count here, unlike in getInt.
	 */
	private static double getDouble(NamedValueHolder entry)
	{
		if (entry.getIndex() == 2 && entry.getValue() instanceof Double)
			return ((Double)entry.getValue()).doubleValue();
		else
			return -Double.MAX_VALUE;
	}
	
	/**
	 * Like getDouble, but it also parses index 0 strings after normalizeSeparators, using the
	 * invariant culture.
	 */
	private static double getNumber(NamedValueHolder entry)
	{
		if (entry.getIndex() == 2 && entry.getValue() instanceof Double)
			return ((Double)entry.getValue()).doubleValue();
		else if (entry.getIndex() == 0 && entry.getValue() instanceof String)
		{
			// The slot starts with the sentinel, which is returned unless the parse writes a
			// value.
			double[] value = { -Double.MAX_VALUE };
			DoubleUtils.tryParseAt(DeltaDecoder.normalizeSeparators((String)entry.getValue()), 167, CultureInfo.getInvariant(), value);
			return value[0];
		}
		else
			return -Double.MAX_VALUE;
	}
	
	/**
	 * Non-string entries and text that BooleanCodec rejects both give false.
	 */
	private static boolean getBoolean(NamedValueHolder entry)
	{
		if (entry.getIndex() == 0 && entry.getValue() instanceof String)
		{
			try
			{
				return BooleanCodec.parseBoolean((String)entry.getValue());
			}
			catch (FormatException ex)
			{
				return false;
			}
		}
		else
			return false;
	}
	
	/**
	 * Places the byte blocks of a ParseState into an array indexed by each block's mark. The array
	 * size is offset + 1, so the offset acts as the highest mark: offset 2 with marks 0, 1 and 2
	 * fills three slots. Marks outside the array are dropped, and blocks whose data is not a
	 * byte[] still get a slot, holding an empty holder.
	 */
	private static void buildCharStrings(FontProgram2 font, ParseState state)
	{
		font.getFontData().getCharset().setStyle(new EntryList());
		final int length = (state.getBuffer().size() == 0 ? 0 : state.getOffset() + 1);
		font.getFontData().getCharset().getStyle().items = new ByteHolder[length];

		for (int i = 0; i < state.getBuffer().size(); ++i)
		{
			BufferState s = state.getBuffer().get(i);
			ByteHolder holder = new ByteHolder();
			if (s.getData() != null && s.getData() instanceof byte[])
			{
				holder.setData(s.getData());
			}
			if (s.getMark() >= 0 && s.getMark() < font.getFontData().getCharset().getStyle().items.length)
				font.getFontData().getCharset().getStyle().items[s.getMark()] = holder;
		}
	}
	
	/**
	 * Applies one parsed entry to the font. The entry's index tells the value kind: 3 is a nested
	 * MetricList, 4 a ParseState, 8 a byte[], and the scalar kinds follow the getter helpers.
	 */
	private void handleCommand(FontProgram2 font, NamedValueHolder entry)
	{
		// Nested lists are either the CharStrings dictionary or a group whose items are applied
		// recursively with the same font.
		if (entry.getIndex() == 3)
		{
			switch (keywords.indexOf(entry.getName()))
			{
			// Builds the glyph table in list order and a name-to-position dictionary, both on
			// currentFont. Only items with index 8 receive their byte data. When a name repeats,
			// the later position overwrites the dictionary value.
			case 22: // CharStrings
			{
				FontProgram2 s = this.currentFont;
				MetricList list = (MetricList)entry.getValue();

				s.getFontData().getResources().tables = new NameData[list.getEntries().size()];
				s.getFontData().getResources().nameIndex = new HashDictionary<String, Integer>();
				for (int i = 0; i < list.getEntries().size(); ++i)
				{
					NamedValueHolder item = list.getEntries().get(i);
					NameData ch = new NameData();
					ch.setName(item.getName());
					if (item.getIndex() == 8)
						ch.setData((byte[])item.getValue());
					
					s.getFontData().getResources().tables[i] = ch;
					s.getFontData().getResources().nameIndex.set(ch.getName(), i);
				}
				break;
			}
			default:
			{
				MetricList list = (MetricList)entry.getValue();
				for (NamedValueHolder item : list.getEntries())
					handleCommand(font, item);
				break;
			}
			}
			return;
		}
		// Labels are keyword positions, for example 30 is FontMatrix and 51 is lenIV. Positions
		// without a case are ignored.
		switch (keywords.indexOf(entry.getName()))
		{
		case 1:
			font.getFontData().setName(getString(entry));
			break;
		case 2:
			font.getFontData().getMetrics().setTitle(getString(entry));
			break;
		case 3:
			font.getFontData().getMetrics().setStyle(getString(entry));
			break;
		case 4:
			font.getFontData().getMetrics().setSize(getDouble(entry));
			break;
		case 5:
		case 6:
			font.getFontData().getMetrics();
			getDouble(entry);
			break;
		case 11:
		case 12:
			font.getFontData().getCharset();
			getString(entry);
			break;
		case 14:
			font.getFontData().getBounds().setValues(getDoubleArray(entry));
			break;
		case 23:
		case 24:
		case 25:
			font.getFontData().getMetrics();
			getString(entry);
			break;
		case 26:
			font.getFontData().getMetrics();
			getBoolean(entry);
			break;
		// A named encoding must be StandardEncoding. Any other name throws
		// UnsupportedOperationException, which createFont wraps as FontParseException.
		case 27:
			if (entry.getIndex() == 0)
			{
				String s = getString(entry);
				if (!"StandardEncoding".equals(s))
					throw new UnsupportedOperationException(StringUtil.format("The encoding named '{0}' is not supporded", s));
				((GlyphNameMapping)font.getCharMap()).getCharMap().initStandard();
			}
			else if (entry.getIndex() == 4)
			{
				// Blocks with offset 1 carry a "first step last" triple that fills a range of
				// codes with .notdef. Blocks with offset 2 map the code in their mark to the
				// decoded glyph name.
				for (BufferState ptr : ((ParseState)entry.getValue()).getBuffer())
				{
					if (ptr.getOffset() == 1)
					{
						Match match = new RegexPattern("(\\d+)\\s(\\d+)\\s(\\d+)").matcher(TextEncoding.getDefault().decode(ptr.getData()));
						if (match.groups().get(1).isMatched() && match.groups().get(2).isMatched() && match.groups().get(3).isMatched())
						{
							int first = IntegerOps.parseInt(match.groups().get(1).value());
							int step = IntegerOps.parseInt(match.groups().get(2).value());
							int last = IntegerOps.parseInt(match.groups().get(3).value());

							// The step must be positive or the loop would not advance. The long
							// counter keeps j += step from wrapping when last is near
							// Integer.MAX_VALUE. For "0 1 255", codes 0 through 255 become
							// .notdef.
							if (step > 0)
							{
								for (long j = first; j <= last; j += step)
									((GlyphNameMapping)font.getCharMap()).getCharMap().putCode((int)j, ".notdef");
							}
						}
					}
					else if (ptr.getOffset() == 2)
					{
						((GlyphNameMapping)font.getCharMap()).getCharMap().putCodeAt(ptr.getMark(), 
							TextEncoding.getDefault().decode(ptr.getData()));
					}
				}
			}
			break;
		case 28:
		case 29:
			font.getFontData();
			getInt(entry);
			break;
		case 30:
			font.getFontData().getTransform().setValues(getDoubleArray(entry));
			break;
		case 31:
			font.getFontData();
			getInt(entry);
			break;
		case 32:
			font.getFontData().getFontMap();
			getString(entry);
			break;
		case 33:
			font.getFontData();
			getInt(entry);
			break;
		case 34:
		case 35:
		case 36:
			font.getFontData().getCharset();
			getString(entry);
			break;
		case 37: // Subrs
			// Builds the Subrs array on currentFont from the entry's ParseState.
			buildCharStrings(this.currentFont, entry.getIndex() == 4 ? (ParseState)entry.getValue() : null);
			break;
		case 38:
			font.getFontData().getCharset();
			entry.getValue().toString();
			break;
		case 39:
			font.getFontData().getCharset().setXs(getDoubleArray(entry));
			break;
		case 40:
			font.getFontData().getCharset().setYs(getDoubleArray(entry));
			break;
		case 41:
		case 42:
			font.getFontData().getCharset();
			getDoubleArray(entry);
			break;
		case 43:
			font.getFontData().getCharset().setScale(getDouble(entry));
			break;
		case 44:
			font.getFontData().getCharset().setStart(getInt(entry));
			break;
		case 45:
			font.getFontData().getCharset();
			getInt(entry);
			break;
		case 46:
		case 47:
			font.getFontData().getCharset();
			getString(entry);
			break;
		case 48:
			font.getFontData().getCharset();
			getBoolean(entry);
			break;
		case 49:
		case 50:
			font.getFontData().getCharset();
			getInt(entry);
			break;
		// The value is stored on the charset and then read back into the shared stream, so both
		// hold the same entry size.
		case 51: // lenIV
			font.getFontData().getCharset().setEnd(getInt(entry));
			this.stream.setEntrySize(font.getFontData().getCharset().getEnd());
			break;
		case 52:
			font.getFontData().getCharset();
			getString(entry);
			break;
		case 53:
			font.getFontData().getCharset();
			getBoolean(entry);
			break;
		}
	}
	
	/**
	 * Dispatches by parser type. Metrics entries go to the font's metrics, while program entries
	 * from either stack parser go through handleCommand on currentFont.
	 */
	@Override
	public final void accept(Object current)
	{
		if (current instanceof FontMetricsWriter)
		{
			FontMetricsWriter arg = (FontMetricsWriter)current;
			
			for (NamedValueHolder entry : arg.getMetrics().getEntries())
			{
				switch (keywords.indexOf(entry.getName()))
				{
				// The encoding scheme applies only to metric-only fonts. AdobeStandardEncoding
				// loads the standard map. FontSpecific clears the map and refills it from the
				// registry table found by the font's full name, leaving it empty when no table
				// exists. Other schemes leave the map unchanged.
				case 0:
					if (this.currentFont instanceof MetricFont)
					{
						int index = keywords.indexOf((String)entry.getValue());
						switch (index)
						{
						case 19:
							((GlyphNameMapping)this.currentFont.getCharMap()).getCharMap().initStandard();
							break;
						case 20:
						{
							((GlyphNameMapping)this.currentFont.getCharMap()).getCharMap().clear();
							EncodingRegistry.initialize();
							StandardEncoding table = EncodingRegistry.getInstance().lookup(this.currentFont.getFullName());
							if (table != null)
							{
								for (int code : table.getKeys())
									((GlyphNameMapping)this.currentFont.getCharMap()).getCharMap().putCode(code, table.getGlyphName(code));
							}
							break;
						}
						}
					}
					break;
				case 1:
					((FontInfo)this.currentFont.getMetrics()).setFullName((String)entry.getValue());
					break;
				case 2:
					((FontInfo)this.currentFont.getMetrics()).setStyleName((String)entry.getValue());
					break;
				case 3:
					((FontInfo)this.currentFont.getMetrics()).setPostScriptName((String)entry.getValue());
					break;
				case 4:
					((FontInfo)this.currentFont.getMetrics()).setLineGap(getNumber(entry));
					break;
				case 5:
					((FontInfo)this.currentFont.getMetrics()).setXHeight(getNumber(entry));
					break;
				case 6:
					((FontInfo)this.currentFont.getMetrics()).setCapHeight(getNumber(entry));
					break;
				case 7:
					((FontInfo)this.currentFont.getMetrics()).setWeight(getNumber(entry));
					break;
				case 8:
					((FontInfo)this.currentFont.getMetrics()).setSlant(getNumber(entry));
					break;
				case 9:
					((FontInfo)this.currentFont.getMetrics()).ascent = getNumber(entry);
					break;
				case 10:
					((FontInfo)this.currentFont.getMetrics()).descent = getNumber(entry);
					break;
				case 11:
					((FontInfo)this.currentFont.getMetrics()).setTracking(getNumber(entry));
					break;
				case 12:
					((FontInfo)this.currentFont.getMetrics()).setRightBearing(getNumber(entry));
					break;
				case 13:
					((FontInfo)this.currentFont.getMetrics()).setFlag(getBoolean(entry));
					break;
				// Needs exactly four space- or tab-separated numbers. With any other count, or a
				// parse failure, the bounding box stays unset.
				case 14:
				{
					String[] tokens = StringUtil.split((String)entry.getValue(), ' ', (char)9);
					if (tokens.length == 4)
					{
						try
						{
							((FontInfo)this.currentFont.getMetrics()).setBoundingBox(new BoundingBox(
									DeltaDecoder.parseNumber(tokens[0]),
									DeltaDecoder.parseNumber(tokens[1]),
									DeltaDecoder.parseNumber(tokens[2]),
									DeltaDecoder.parseNumber(tokens[3])
									));
						}
						catch (FormatException ex)
						{
						}
					}
					break;
				}
				// Each string line is scanned with encodingPattern, and for each field the last
				// match wins. For "C 32 ; WX 250 ; N space ; B 0 0 0 0 ;" this gives width 250,
				// name space and box 0 0 0 0.
				case 15:
				{
					for (NamedValueHolder kv : ((MetricList)entry.getValue()).getEntries())
					{
						if (kv.getIndex() == 0)
						{
							String s = (String)kv.getValue();
							Iterable<Match> matches = encodingPattern.findAll(s);
							String box = StringUtil.EMPTY;
							BoundingBox seg = null;
							String str = StringUtil.EMPTY;
							String glyphName = StringUtil.EMPTY;
							for (Match m : matches)
							{
								if (m.groups().get(4).isMatched())
									str = m.groups().get(4).value(); 
								if (m.groups().get(6).isMatched())
									glyphName = m.groups().get(6).value(); 
								if (m.groups().get(8).isMatched())
									box = StringUtil.trim(m.groups().get(8).value());
							}
							if (!StringUtil.equals(box, StringUtil.EMPTY))
							{
								String[] tokens = StringUtil.split(box, ' ', (char)9);
								if (tokens.length == 4)
								{
									try
									{
										seg = new BoundingBox(
												DeltaDecoder.parseNumber(tokens[0]),
												DeltaDecoder.parseNumber(tokens[1]),
												DeltaDecoder.parseNumber(tokens[2]),
												DeltaDecoder.parseNumber(tokens[3])
												);
									}
									catch (FormatException ex)
									{
									}
								}
							}
							try
							{
								ScaledMetrics y = (FontInfo)this.currentFont.getMetrics();
								GlyphId name = new GlyphName(glyphName);
								// The width goes through parseInt. A FormatException from it skips
								// the glyph's entry, while an unparsable box only leaves the
								// segment null.
								double kern = IntegerOps.parseInt(str);
								
								Sample kw = new Sample();
								kw.value = kern;
								kw.segment = seg;
								// Entries are keyed by the hash code of the glyph name, not by its
								// character code.
								y.entries.set(name.hashCode(), kw);
							}
							catch (FormatException ex)
							{
								StringUtil.format("Error happened during parsing glyph {0} metrics", glyphName);
							}
						}
					}
					break;
				}
				// Kern pairs: "A V -80" adds a pair from A to V with value -80. Lines the pattern
				// does not match are skipped.
				case 17:
				{
					for (NamedValueHolder kv : ((MetricList)entry.getValue()).getEntries())
					{
						if (kv.getIndex() == 0)
						{
							String s = (String)kv.getValue();
							Match match = metricsPattern.matcher(s);
							if (match.isMatched())
							{
								String lft = match.groups().get(1).value();
								String rgt = match.groups().get(2).value();
								String val = match.groups().get(3).value();
								try
								{
									((FontInfo)this.currentFont.getMetrics()).addEntry(
										new GlyphName(lft),
										new GlyphName(rgt),
										DeltaDecoder.parseNumber(val));
								}
								catch (FormatException ex)
								{
									StringUtil.format("Error happened during parsing kerning pair glyph1: {0}; glyph2: {0}", lft, rgt);
								}
							}
						}
					}
					break;
				}
				}
			}
		}
		else if (current instanceof Stack1Builder)
		{
			Stack1Builder arg = (Stack1Builder)current;
			for (NamedValueHolder t : arg.getItems())
				handleCommand(this.currentFont, t);
		}
		else if (current instanceof Stack2Builder)
		{
			Stack2Builder arg = (Stack2Builder)current;
			for (NamedValueHolder t : arg.getItems())
				handleCommand(this.currentFont, t);
			// The stored data is what createFont passes next to Stack1Builder.
			this.currentFont.getFontData().setData(arg.getData());
		}
	}

	@Override
	public FontFactory parse(FontNames names)
	{
		return createFont(names);
	}

	/**
	 * Null names throw ParseException3. FontException subtypes are rethrown unchanged and other
	 * runtime exceptions are wrapped in FontParseException.
	 */
	public final FontFactory createFont(FontNames u)
	{
		try
		{
			if (u == null)
				throw new ParseException3("Font creation error. Could not find the font.");
			// A single record without a path is a raw stream and is treated as pfb.
			if (u.getRecords().length == 1 && u.getRecords()[0].getPath() == null) //raw font stream
			{
				this.pfbFile = u.getRecords()[0];
				this.stream.setReady(false);
			}
			else
			{
				// The loop walks backward, so when several records share a path the lowest-index
				// one is assigned last and wins. That is also the record whose pfa or pfb type
				// sets the ready flag.
				for (int i = u.getRecords().length - 1; i >= 0; --i)
				{
					if (StringUtil.equals(u.getRecords()[i].getPath(), "pfb"))
					{
						this.pfbFile = u.getRecords()[i];
						this.stream.setReady(false);
					}
					if (StringUtil.equals(u.getRecords()[i].getPath(), "pfa"))
					{
						this.pfaFile = u.getRecords()[i];
						this.stream.setReady(true);
					}
					else if (StringUtil.equals(u.getRecords()[i].getPath(), "afm"))
						this.afmFile = u.getRecords()[i];
					else if (StringUtil.equals(u.getRecords()[i].getPath(), "pfm"))
						this.pfmFile = u.getRecords()[i];
				}
			}
			// A program record makes a full FontProgram2. Metrics alone make a MetricFont.
			if (this.pfaFile != null || this.pfbFile != null)
			{
				FontProgram2 item = new FontProgram2(u);
				this.currentFont = item;
			}
			else if (this.pfmFile != null || this.afmFile != null)
			{
				FontProgram2 item = new MetricFont(u);
				this.currentFont = item;
			}
			
			// MetricFont is itself a FontProgram2, so it is excluded explicitly, and only program
			// fonts get the two program passes.
			if (this.currentFont instanceof FontProgram2 && !(this.currentFont instanceof MetricFont))
			{
				FontSource src = ((this.stream.getReady()) ? this.pfaFile.getSource() : this.pfbFile.getSource());
				SeekableStream s = src.openFontData();
				try
				{
					// The whole stream is read from position 0 into one buffer whose size is the
					// length cast to int.
					s.seek(0, 0);
					byte[] buffer = new byte[(int)s.length()];
					s.read(buffer, 0, (int)s.length());
					this.stream.setData(buffer);
					Stack2Builder parser = new Stack2Builder(this.stream);
					parser.setListener(this);
					try
					{
						parser.parseOnce();
					}
					finally
					{
						// The listener is cleared in finally, so the parser keeps no reference to
						// this object after the pass, even when it fails.
						parser.setListener(null);
					}
					// The second pass runs over the data the first pass stored on the font, not
					// over the raw file.
					this.stream.setData(this.currentFont.getFontData().getData());
					Stack1Builder parser2 = new Stack1Builder(this.stream);
					parser2.setListener(this);
					try
					{
						parser2.scan(0, new int[] { 0 });
					}
					finally
					{
						parser2.setListener(null);
					}
				}
				finally
				{
					if (src.isCacheable())
						s.close();
				}
			}
			{
				// When both metrics records exist, pfm is used and afm is ignored.
				FontSource src = (this.pfmFile != null) ? this.pfmFile.getSource() : ((this.afmFile != null) ? this.afmFile.getSource() : null);
				if (src != null)
				{
					SeekableStream s = src.openFontData();
					try
					{
						s.seek(0, 0);
						byte[] buffer = new byte[(int)s.length()];
						s.read(buffer, 0, (int)s.length());
						this.stream.setData(buffer);
						FontMetricsWriter parser = new FontMetricsWriter(this.stream);
						parser.setListener(this);
						try
						{
							parser.readEntries();
						}
						finally
						{
							parser.setListener(null);
						}
					}
					finally
					{
						if (src.isCacheable())
							s.close();
					}
				}
			}
			// This runs after all parsing, so the ZapfDingbats name table overrides any encoding
			// set by the passes above.
			if ("ZapfDingbats".equals(this.currentFont.getFullName()))
			{
				((GlyphNameMapping)this.currentFont.getCharMap()).setNameTable(ZapfDingbatsEncoding.getInstance());
			}
			return this.currentFont;
		}
		catch (FontException ex)
		{
			throw ex;
		}
		catch (RuntimeException ex)
		{
			throw new FontParseException("Unexpected font parsing exception", ex);
		}
	}

}
