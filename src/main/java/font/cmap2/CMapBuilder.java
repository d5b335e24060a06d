/*
 * Builds and parses maps from character codes to hex text strings in the CMap text format.
 * parseCMap reads a stream one word at a time, and its bfchar, bfrange, cidchar and cidrange
 * sections feed each entry into addMapping, which keeps the shared dictionaries codeToText and
 * textToCode in step. A usecmap entry parses a bundled resource into the same builder, with
 * inUseCMap set so /WMode is ignored meanwhile. When an output stream is attached, every
 * addMapping call re-encodes the whole map through encodeCMap and encodeBfRanges and reloads the
 * output with it. Code width and text length are tracked as mappings arrive.
 */
package font.cmap2;

import a.a.a.v5.pdfobject.PdfStream;
import a.a.a.x5.c.a.reflect.TypeLoader;
import app.collections4.HashDictionary;
import app.collections4.ObjectList;
import app.convert.ArgumentException;
import app.convert.Disposable2;
import app.convert.IntegerOps;
import app.convert.MathUtils;
import app.convert.NotImplementedException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.filter.FilterChain;
import app.io4.EndOfStreamException;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import app.io4.StreamReader;
import app.io4.StreamWriter;
import app.pdf.graph.SignatureUtil;
import app.value.StringIndex;
import app.value.ValueConverter;
import encoding.unicode.TextBuilder;
import pdf.structure.ParserUtil;

import java.util.Iterator;

public class CMapBuilder
{
	/**
	 * Characters isWhitespace treats as token separators; backslash and backspace count as
	 * separators here too.
	 */
	private static String WHITESPACE = "\n\r\b\\\t\f ";

	private PdfStream output;
	/**
	 * horizontal becomes /WMode 0 on output and 1 otherwise; useCodeWidth gates the width tracking
	 * in addMapping; inUseCMap is true only while a usecmap resource is being parsed.
	 */
	private boolean horizontal, useCodeWidth = true, inUseCMap = false;
	private String cMapName, registry, ordering;
	/**
	 * codeWidth is the source code length in bytes and maxCodeLength the largest text length in
	 * bytes; after the first mapping, addMapping only raises either of them to values of at most
	 * 2.
	 */
	private int supplement, codeWidth = 1, maxCodeLength = 1;
	/**
	 * Lets the first mapping with a positive length set codeWidth outright, even to a value above
	 * 2.
	 */
	private boolean codeWidthSet = false;

	/**
	 * Each code maps to a list of upper-cased hex texts; item 0 is what lookupText returns.
	 */
	public HashDictionary<Integer, ObjectList < String >> codeToText = new HashDictionary<Integer, ObjectList < String >>();
	/**
	 * Reverse index from upper-cased text to every code that maps to it, so one text can list
	 * several codes.
	 */
	private HashDictionary<String, ObjectList < Integer >> textToCode = new HashDictionary<String, ObjectList < Integer >>();

	/**
	 * The order matters: parseCMap switches on these positions 1 to 7, and begincodespacerange at
	 * 0 has no case, so that section's words are read and ignored.
	 */
	private static final StringIndex CMAP_KEYWORDS =
			new StringIndex ("begincodespacerange", "beginbfchar", "beginbfrange", "begincidchar", "begincidrange", "usecmap", "/WMode", "%%BeginResource:");

	public CMapBuilder()
	{
		this.cMapName = "Adobe-USC-H";
		this.horizontal = true;
		this.registry = "Adobe";
		this.ordering = "USC";
		this.supplement = 0;
	}

	/**
	 * Merges mapped codes into bfrange lines and returns their bytes; chunkCount[0] receives the
	 * number of beginbfrange blocks written. It is only reached from addMapping after an insert,
	 * so codeToText has at least one key here.
	 */
	private byte [] encodeBfRanges(int [] chunkCount)
	{
		byte [] buf;
		MemoryStream stream = new MemoryStream();
		try
		{
			StreamWriter writer = new StreamWriter (stream);
			try
			{
				int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
				
				for (int key: codeToText.getKeys ())
				{
					if (key < min)
						min = key;
					if (key > max)
						max = key;
				}

				ObjectList < CodeRange > rs = new ObjectList < CodeRange >();
				// The current range starts as the single lowest code; each later mapped code
				// either extends it or closes it.
				CodeRange r = new CodeRange (min, min, lookupText (min));
				
				for (int i = min + 1; i <= max; ++ i)
				{
					// Unmapped codes are skipped, so the loop's cost follows the numeric span from
					// min to max rather than the number of mappings.
					if (!codeToText.containsKey (i))
						continue;

					String text = lookupText (i);

					// A text longer than four characters is never merged, so the range holding it
					// is always closed after one code.
					if (r.text.length () > 4)
					{
						rs.addItem (r.copy ());
						r = new CodeRange (i, i, text);
						continue;
					}

					// extend the range while both codes and texts stay consecutive
					int iText = IntegerOps.parseIntRadix (text, 515);
					// Besides adjacent codes, the start text plus the range's current length must
					// equal this code's text value, so every code in a range maps to the start
					// text plus its offset; the 0xFF test caps a range at 256 codes.
					if (r.end + 1 == i && (r.text.length () <= 4 ? IntegerOps.parseIntRadix (r.text, 515) : 0) + (r.end - r.start + 1) == iText && r.end - r.start != 0xFF)
						++ r.end;
					else
					{
						rs.addItem (r.copy ());
						r = new CodeRange (i, i, text);
					}
				}
				
				// The loop only stores a range when the next one begins, so the last open range is
				// added here.
				rs.addItem (r.copy ());

				CodeRange [] rAll = rs.toArray (new CodeRange [0]);
				// Ranges are written in blocks of at most 100; for 250 ranges this gives 250 / 100
				// + 1 = 3 blocks, the last holding 250 % 100 = 50.
				chunkCount [0] = rAll.length / 100 + 1;

				int last = rAll.length % 100;
				for (int chunk = 0, i = 0; chunk < chunkCount [0]; ++ chunk)
				{
					int len = chunk == chunkCount [0] - 1 ? last : 100;					
					// The entry count precedes the keyword, giving lines such as "100
					// beginbfrange".
					writer.write (len);
					writer.write (" ");
					writer.writeLine ("beginbfrange");
					for (int j = 0; j < len; ++ i, ++ j)
						writer.writeLine (StringUtil.format ("<{0}> <{1}> <{2}>"
							, IntegerOps.formatIntFormat (rAll [i].start, "X4"), IntegerOps.formatIntFormat (rAll [i].end, "X4")
							, rAll [i].text));
						writer.writeLine ("endbfrange");
				}
				
				writer.flush ();
				stream.seek (0, 0);
				buf = stream.toArray ();
			}
			finally
			{
				writer.dispose ();
			}
		}
		finally
		{
			stream.dispose ();
		}

		return buf;
	}
	
	/**
	 * Reads one token and also skips the whitespace after it, so the next peek lands on the
	 * following token. A token starting with '<' runs up to whitespace and keeps its '>', while
	 * any other token also stops at '<', so "/Name<01>" gives "/Name" first. It returns an empty
	 * string at end of stream.
	 */
	private String readWord(StreamReader stream)
	{
		TextBuilder word = new TextBuilder();
		skipWhitespace (stream);
		
		if (!isHexStart (stream))
		{
			while (!ParserUtil.isEndOfStream (stream) && !isWhitespace (stream) && !isHexStart (stream))
				word.append ((char)stream.read ());
		}
		else
		{
			while (!ParserUtil.isEndOfStream (stream) && !isWhitespace (stream))
				word.append ((char)stream.read ());
		}
		
		skipWhitespace (stream);
		return word.toString ();
	}
	
	/**
	 * Skips any characters up to the next '<', then returns the characters read up to whitespace
	 * or '>', without the delimiters. After that it consumes following whitespace and one more
	 * character as the closing '>'.
	 */
	private String readHexString (StreamReader stream, char startChar, char endChar)
	{
		while (stream.peek () != '<' && !ParserUtil.isEndOfStream (stream))
			stream.read ();
		
		stream.read (); // skip <
		
		skipWhitespace (stream);
		TextBuilder word = new TextBuilder ();
		
		while (!ParserUtil.isEndOfStream (stream) && !isWhitespace (stream) && stream.peek () != '>')
			word.append ((char)stream.read ());
		
		if (!ParserUtil.isEndOfStream (stream))
		{
			skipWhitespace (stream);
			
			if (!ParserUtil.isEndOfStream (stream))
				stream.read (); // skip >
		}
		
		return word.toString ();
	}
	
	/**
	 * Writes the complete CMap program: the ProcSet and dictionary header, CIDSystemInfo, name,
	 * type and WMode, one code space range, the bfrange blocks and the closing resource
	 * definition.
	 */
	private byte [] encodeCMap(String name, boolean horizontal, String registry, String ordering, int supplement)
	{
		byte [] buf;
		MemoryStream stream = new MemoryStream();
		try
		{
			StreamWriter writer = new StreamWriter (stream);
			try
			{
				int [] chunkCount = new int []{0};
				// The bfrange blocks go into a separate buffer first and are copied into this
				// stream after the header.
				byte [] bfBuf = encodeBfRanges (chunkCount);
				
				writer.writeLine ("/CIDInit /ProcSet findresource begin");
				writer.writeLine (StringUtil.EMPTY);
				writer.writeLine ("12 dict begin");
				writer.writeLine (StringUtil.EMPTY);
	
				writer.writeLine ("begincmap");
				writer.writeLine (StringUtil.EMPTY);
	
				writer.writeLine ("/CIDSystemInfo 3 dict dup begin");
	
				writer.writeLine (StringUtil.format ("/Registry ({0}) def", registry));
				writer.writeLine (StringUtil.format ("/Ordering ({0}) def", ordering));
				writer.writeLine (StringUtil.format ("/Supplement {0} def", supplement));
	
				writer.writeLine ("end def");
				writer.writeLine (StringUtil.EMPTY);
				
				writer.writeLine (StringUtil.format ("/CMapName /{0} def", name));
				writer.writeLine ("/CMapType 2 def");
				writer.writeLine (StringUtil.format ("/WMode {0} def", horizontal ? 0 : 1));
	
				// The code space spans only codes whose text has at most four characters;
				// longer-text codes still appear in the bfrange blocks.
				int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
				
				for (int key: codeToText.getKeys ())
				{
					if (lookupText (key).length () > 4)
						continue;
					if (key < min)
						min = key;
					if (key > max)
						max = key;
				}

				writer.writeLine (StringUtil.concat ("1 ", "begincodespacerange"));
				writer.writeLine (StringUtil.format ("<{0}> <{1}>", IntegerOps.formatIntFormat (min, "X4"), IntegerOps.formatIntFormat (max, "X4")));
				writer.writeLine ("endcodespacerange");

				// The writer is flushed first so its buffered header text lands in the stream
				// before the raw bfrange bytes copied in directly.
				writer.flush ();
				stream.write (bfBuf, 0, bfBuf.length);

				writer.writeLine ("endcmap");
	
				writer.writeLine ("CMapName currentdict /CMap defineresource pop");
	
				writer.writeLine ("end");
				writer.writeLine ("end");
				
				writer.flush ();
				stream.seek (0, 0);
				buf = stream.toArray ();
			}
			finally
			{
				writer.dispose ();
			}
		}
		finally
		{
			stream.dispose ();
		}

		return buf;
	}

	private void skipWhitespace(StreamReader stream)
	{
		while (!ParserUtil.isEndOfStream (stream) && isWhitespace (stream))
			stream.read ();
	}

	/**
	 * Checks for a name by loading the resource and disposing it straight away.
	 */
	public static boolean isPredefinedCMap(String name)
	{
		Disposable2 stream = loadPredefinedCMap (name);
		boolean res = stream != null;

		if (stream != null)
			stream.dispose ();

		return res;
	}

	/**
	 * The name is upper-cased before it is joined to the bundled resource directory;
	 * isPredefinedCMap takes a null result to mean the name is unknown.
	 */
	public static SeekableStream loadPredefinedCMap(String name)
	{
		String path = StringUtil.format ("com/aspose/pdf/engine/commondata/text/cmaps/PredefinedCMaps/{0}", name.toUpperCase ());
		return TypeLoader.getInstance ().getResource (path);
	}

	/**
	 * Parses the named resource into this builder on top of any mappings it already holds, and
	 * throws ArgumentException when no resource has that name.
	 */
	private void applyPredefinedCMap(String name)
	{
		SeekableStream stream = loadPredefinedCMap (name);
		try
		{
		if (stream == null)
			throw new ArgumentException (StringUtil.format ("Unknown name of predefied CMap: {0}", name));
		parseCMap (stream);
		}
		finally
		{
			if (stream != null)
				stream.dispose ();
		}
	}

	/**
	 * Only peeks, so the character is left in the stream.
	 */
	private static boolean isWhitespace(StreamReader stream)
	{
		return ParserUtil.contains (WHITESPACE, StringUtil.repeat ((char) stream.peek (), 1));
	}
		
	private static boolean isHexStart(StreamReader stream)
	{
		return ParserUtil.contains ("<", StringUtil.repeat ((char) stream.peek (), 1));
	}
	
	/**
	 * lastValue holds the word read before the current one: for the begin sections it is the entry
	 * count, and for usecmap it is the CMap name.
	 */
	private void parseCMap(SeekableStream data)
	{
		String lastValue = StringUtil.EMPTY;
		StreamReader stream = new StreamReader(data);
		try
		{
			while (!ParserUtil.isEndOfStream (stream))
			{
				String value = readWord(stream);
				String sValue = value;
	
				switch (CMAP_KEYWORDS.indexOf (sValue))
				{
					// Each entry is a hex source code followed by either a decimal number, written
					// back out in hex, or a hex text that is split into four-character pieces. The
					// first piece goes to the front of the code's list. The last addMapping
					// argument is the source length in bytes, e.g. "0041" has 4 characters and
					// gives 2.
					case 1: // beginbfchar
					{
						int count = IntegerOps.parseInt (lastValue);
						for (int i = 0; i < count; ++ i)
						{
							String hexIndex = readHexString (stream, '<', '>');
							skipWhitespace (stream);
							
							String hexCode = StringUtil.EMPTY;
							int code = IntegerOps.parseIntRadix (hexIndex, 515);
	
							if (stream.peek () != '<')
							{
								int index = IntegerOps.parseInt (readWord (stream));
								
								hexCode = IntegerOps.formatIntFormat (index, "X");
								addMapping (code, hexCode, true, hexIndex.length () / 2);
							}
							else
							{
								hexCode = readHexString(stream, '<', '>');
								
								boolean first = true;
								for (int pos = 0; pos < hexCode.length (); pos += 4)
								{
									addMapping (code, StringUtil.substring (hexCode, pos, MathUtils.minInt (4, hexCode.length () - pos)), first, hexIndex.length () / 2);
									first = false;
								}
							}
						}
	
						// Skips any leftover words up to the end keyword or the end of the stream.
						while (!StringUtil.areEqual (readWord(stream), "endbfchar") && !ParserUtil.isEndOfStream (stream))
							;
						
						break;
					}
					case 2: // beginbfrange
					{
						int count = IntegerOps.parseInt (lastValue);
						for (int i = 0; i < count; ++ i)
						{
							String hexMinCode = readHexString (stream, '<', '>');
							String hexMaxCode = readHexString (stream, '<', '>');
							int minCode = IntegerOps.parseIntRadix (hexMinCode, 515), maxCode = IntegerOps.parseIntRadix (hexMaxCode, 515);
	
							skipWhitespace (stream);
								
							switch (stream.peek ()) {
	                            case '<':
	                                String hexText = readHexString(stream, '<', '>');
	
	                                int length = hexText.length();
	                                // A text of up to 8 hex characters is treated as a number and
	                                // offset per code, then padded to its original width; with a
	                                // 4-character text, code minCode + 3 gets text + 3 written in
	                                // 4 digits.
	                                if (length <= 8) {
	                                    int text = IntegerOps.parseIntRadix(hexText, 515);
	
	                                    for (int code = minCode; code <= maxCode; code++) {
	                                        String mappedText = IntegerOps.formatIntFormat(text + (code - minCode), StringUtil.format("X{0}", ValueConverter.unwrap(length)));
	                                        boolean first = true;
	                                        for (int index1 = 0; index1 < hexText.length(); index1 += 4) {
	                                            addMapping(code, StringUtil.substring(mappedText, index1, MathUtils.minInt(4, hexText.length() - index1)), first, hexMinCode.length() / 2);
	                                            first = false;
	                                        }
	                                    }
	                                } else {
	                                    // Longer texts cannot be incremented, so they are accepted
	                                    // only for a range of one code.
	                                    if (minCode != maxCode) {
	                                        throw new NotImplementedException("Not expected value");
	                                    }
	
	                                    boolean first = true;
	                                    for (int index1 = 0; index1 < hexText.length(); index1 += 4) {
	                                        addMapping(minCode, StringUtil.substring(hexText, index1, MathUtils.minInt(4, hexText.length() - index1)), first, hexMinCode.length() / 2);
	                                        first = false;
	                                    }
	                                }
	
	                                break;
	                            // An array gives one hex text per code; the closing ']' is not
	                            // read here and is passed over by the end-keyword loop.
	                            case '[':
	                                stream.read();
	
	                                for (int code = minCode; code <= maxCode; code++) {
	                                    String texts = readHexString(stream, '<', '>');
	
	                                    boolean first = true;
	                                    for (int index1 = 0; index1 < texts.length(); index1 += 4) {
	                                        addMapping(code, StringUtil.substring(texts, index1, MathUtils.minInt(4, texts.length() - index1)), first, hexMinCode.length() / 2);
	                                        first = false;
	                                    }
	                                }
	
	                                break;
	                            // A decimal base value, offset per code and written as four hex
	                            // digits.
	                            default:
	                            	int baseText = IntegerOps.parseInt(readWord(stream));
	                            	for (int code = minCode; code <= maxCode; code++) {
	                            		addMapping(code, IntegerOps.formatIntFormat(baseText + (code - minCode), "X4"), true, hexMinCode.length() / 2);
	                            	}
	                            	break;
								}
						}
						
						while (!StringUtil.areEqual(readWord(stream), "endbfrange") && !ParserUtil.isEndOfStream(stream))
								;

	                     break;
	
					}
					// Unlike bfchar, a hex text here is stored whole as one mapping rather than
					// split into four-character pieces.
					case 3: // begincidchar
					{
						int count = IntegerOps.parseInt (lastValue);
						for (int i = 0; i < count; ++ i)
						{
							String hexIndex = readHexString (stream, '<', '>');
							skipWhitespace (stream);
							
							String hexCode = StringUtil.EMPTY;
	
							if (stream.peek () != '<')
							{
								int index = IntegerOps.parseInt (readWord (stream));
								
								hexCode = IntegerOps.formatIntFormat (index, "X");
								addMapping (IntegerOps.parseIntRadix (hexIndex, 515), hexCode, true, hexIndex.length () / 2);
							}
							else
							{
								hexCode = readHexString(stream, '<', '>');
								
								addMapping (IntegerOps.parseIntRadix (hexIndex, 515), hexCode, true, hexIndex.length () / 2);								
							}
						}
	
						while (!StringUtil.areEqual (readWord(stream), "endcidchar") && !ParserUtil.isEndOfStream (stream))
							;
						break;
					}
					case 4: // begincidrange
					{
						int count = IntegerOps.parseInt (lastValue);
						for (int i = 0; i < count; ++ i)
						{
							String hexMinCode = readHexString (stream, '<', '>');
							String hexMaxCode = readHexString (stream, '<', '>');
							int minCode = IntegerOps.parseIntRadix (hexMinCode, 515), maxCode = IntegerOps.parseIntRadix (hexMaxCode, 515);
	
							skipWhitespace (stream);
	
							switch (stream.peek ()) {
	                        case '<':
	                            String hexText = readHexString(stream, '<', '>');
	
	                            int length = hexText.length();
	                            if (length <= 8) {
	                                int text = IntegerOps.parseIntRadix(hexText, 515);
	
	                                for (int code = minCode; code <= maxCode; code++) {
	                                    addMapping(code, IntegerOps.formatIntFormat(text + (code - minCode), StringUtil.format("X{0}", ValueConverter.unwrap(length))), true, hexMinCode.length() / 2);
	                                }
	                            } else {
	                                if (minCode != maxCode) {
	                                    throw new NotImplementedException("Not expected value");
	                                }
	
	                                addMapping(minCode, hexText, true, hexMinCode.length() / 2);
	                            }
	                            break;
	                        case '[':
	                            stream.read();
	
	                            for (int code = minCode; code <= maxCode; code++) {
	                                String hexCode = readHexString(stream, '<', '>');
	                                addMapping(code, hexCode, true, hexMinCode.length() / 2);
	                            }
	                            break;
	                        default:
	                            // The output width comes from the length of the upper source code.
	                            int length1 = hexMaxCode.length();
	                            int text = IntegerOps.parseInt(readWord(stream));
	
	                            for (int code = minCode; code <= maxCode; code++) {
	                                addMapping(code, IntegerOps.formatIntFormat(text + (code - minCode), StringUtil.format("X{0}", ValueConverter.unwrap(length1))), true, hexMinCode.length() / 2);
	                            }
	
	                            break;
	                        }
						}
						
						while (!StringUtil.areEqual(readWord(stream), "endcidrange") && !ParserUtil.isEndOfStream(stream))
								;
						break;
					}
					// The name to load is the previous word with its leading '/' removed.
					case 5: // usecmap
					{
						inUseCMap = true;
						try
						{
							applyPredefinedCMap (StringUtil.trimStartChars (StringUtil.trim (lastValue), '/'));
						}
						finally
						{
							inUseCMap = false;
						}
						break;
					}
					case 6: // /WMode
					{
						// The word after /WMode is its value; 0 means horizontal and any other
						// integer means vertical.
						String wMode = readWord(stream);
						
						if (wMode != null && !StringUtil.areEqual (wMode, StringUtil.EMPTY) 
							// while a usecmap is applied, /WMode commands are ignored
							&& !inUseCMap)
						{
							boolean newHorizontal = (IntegerOps.parseInt (wMode) == 0);
							horizontal = newHorizontal;
						}
						
						break;
					}
					case 7: // %%BeginResource:
					{
						// Only a "%%BeginResource: CMap (name)" header sets the name, with the
						// parentheses trimmed.
						if ("CMap".equals (readWord (stream)))
							cMapName = StringUtil.trimChars (readWord (stream), '(', ')');
						break;
					}
				}
	
				// Every word becomes lastValue, so a count must come directly before its begin
				// keyword.
				lastValue = value;
			}
		}
		catch (RuntimeException ex)
		{
			// A runtime failure in the middle of the stream ends parsing and keeps the mappings
			// added so far; one that happens at end of stream is rethrown as EndOfStreamException.
			if (ParserUtil.isEndOfStream (stream))
				throw new EndOfStreamException ("Unexpected end of CMap stream", ex);
		}
		finally
		{
			stream.dispose ();
		}
	}

	public final boolean isHorizontal()
	{
		return this.horizontal;
	}

	protected final void setHorizontal(boolean value)
	{
		this.horizontal = value;
	}

	public final PdfStream getOutput()
	{
		return this.output;
	}

	public final void setOutput(PdfStream value)
	{
		this.output = value;
	}

	public final int getCodeWidth()
	{
		return this.codeWidth;
	}
	
	public final int getMaxCodeLength()
	{
		return this.maxCodeLength;
	}

	protected final void setCodeWidthTwo(int value)
	{
		this.codeWidth = 2;
	}

	protected final void setCMapName(String value)
	{
		this.cMapName = value;
	}

	protected final void setRegistry(String value)
	{
		this.registry = value;
	}

	protected final void setOrdering(String value)
	{
		this.ordering = value;
	}

	protected final void resetSupplement(int value)
	{
		this.supplement = 0;
	}

	/**
	 * text is a hex string and length is the source code length in bytes. With isFirst, an entry
	 * goes to the front of both lists; otherwise it is appended. Pieces "0066" then "0069" for one
	 * code therefore give ["0066", "0069"] when the code had no texts before.
	 */
	public final void addMapping(int code, String text, boolean isFirst, int length)
	{
		// With lengths 1, 2, 3 arriving in that order, codeWidth becomes 1, then 2, and the 3 is
		// ignored.
		if (useCodeWidth && length > 0)
		{
			if (!codeWidthSet)
			{
				codeWidth = length;
				codeWidthSet = true;
			}
			else if (length > codeWidth && length <= 2)
				codeWidth = length;
			
			int nTextSize = text.length () / 2;			
			if (nTextSize > maxCodeLength && nTextSize <= 2)
				maxCodeLength = nTextSize;
		}
		
		// Upper-casing here and in lookupCodes means text lookups do not depend on case.
		text = StringUtil.toUpperInvariant(text);
		ObjectList < String> texts;

		if (!codeToText.containsKey (code))
			codeToText.set (code, new ObjectList < String >());
		
		texts = codeToText.getValue (code);
		if (!isFirst)
			texts.addItem (text);
		else
			texts.insertItem (0, text);

		if (!textToCode.containsKey (text))
			textToCode.set (text, new ObjectList < Integer >());
		
		if (!isFirst)
			textToCode.getValue (text).addItem (code);
		else
			textToCode.getValue (text).insertItem (0, code);

		// Without an output stream, only the dictionaries are updated.
		if (output == null)
			return;

		// The whole map is re-encoded on every call, so adding n mappings with an output attached
		// does n full encodes.
		byte [] buf = SignatureUtil.createDigest (0).decode (encodeCMap (cMapName, this.horizontal, registry, ordering, supplement));
		
		// Replaces the output stream's content with the newly encoded bytes.
		output.getAccessor ().initialize (FilterChain.byCode (0), this.output, new MemoryStream (buf));
	}

	/**
	 * Returns the first text for a code, or an empty string when it is unmapped. encodeBfRanges
	 * and encodeCMap also read texts through this method, so an override changes what they write.
	 */
	public String lookupText(int code)
	{
		Object [] holder = new Object [] { null };
		ObjectList < String> texts = null;
		boolean hasTexts = codeToText.tryGetValue (code, holder);
		if (hasTexts)
			texts = (ObjectList < String >) holder [0];

		if (texts != null && texts.size () > 0)
			return texts.getItem (0);

		return StringUtil.EMPTY;
	}

	/**
	 * An unmapped code gives a one-element array holding an empty string, never an empty array.
	 */
	public String [] lookupTexts(int code)
	{
		Object [] holder = new Object [] { null };
		ObjectList < String > texts = null;
		boolean hasTexts = codeToText.tryGetValue (code, holder);
		if (hasTexts)
			texts = (ObjectList < String >) holder [0];

		if (texts != null && texts.size () > 0)
			return texts.toArray (new String [0]);

		return new String [] { StringUtil.EMPTY };
	}

	/**
	 * An unknown text gives {0}, which looks the same as a text mapped only to code 0.
	 */
	public int[] lookupCodes(String text)
	{
		text = StringUtil.toUpperInvariant(text);
		Object [] holder = new Object [] { null };
		boolean hasCodes = textToCode.tryGetValue (text, holder);
		ObjectList < Integer> codes = (ObjectList < Integer >) holder [0];

		if (hasCodes)
		{
			int [] res = new int [codes.size ()];
			int i = 0;
			for (int code: codes)
				res [i ++] = code;
			
			return res;
		}

		return new int [] { 0 };
	}

	/**
	 * Codes come out in the dictionary's key iteration order.
	 */
	public final int [] getAllCodes()
	{
		int [] all = new int [codeToText.getKeys ().size ()];
		
		Iterator keys = codeToText.getKeys ().toIterator ();
		int i = 0;
		while (keys.hasNext ())
			all [i ++] = (Integer) keys.next ();

		return all;
	}
	
	/**
	 * Only fields the parse sets are filled, so registry and ordering stay null. A stream that
	 * ends early keeps the mappings read before it ended.
	 */
	public CMapBuilder(SeekableStream stream)
	{
		this.horizontal = true;
		try
		{
			parseCMap (stream);
		}
		catch (EndOfStreamException ex)
		{
			// a truncated stream keeps the mappings parsed so far
		}
	}
	
	/**
	 * The int argument only selects this overload. The parse in this(stream) runs with width
	 * tracking on; codeWidth is then forced to 1 and tracking is turned off for later addMapping
	 * calls, while maxCodeLength keeps its parsed value.
	 */
	public CMapBuilder(SeekableStream stream, int dummy)
	{
		this(stream);
		this.codeWidth = 1;
		this.useCodeWidth = false;
	}

	public CMapBuilder(String predefiedName)
	{
		// Throws ArgumentException when no bundled resource has this name.
		applyPredefinedCMap (predefiedName);
	}

	/**
	 * Sets the system info written by encodeCMap and starts with no mappings.
	 */
	public CMapBuilder(String name, boolean horizontal, String registry, String ordering, int supplement)
	{
		this.cMapName = name;
		this.horizontal = horizontal;
		this.registry = registry;
		this.ordering = ordering;
		this.supplement = supplement;
	}
}
