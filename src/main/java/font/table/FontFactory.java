/*
 * Base type for loaded fonts, plus the static entry points that build them. The stream and string
 * factories wrap their input in a FontSource2 and a FontNames definition. Every path ends in
 * createFromDefinition, which hands the definition to the ParserFactory for its kind. A failure is
 * logged with a description of the definition and then rethrown unchanged. Instances hold a
 * TokenHolder registry and write themselves through FontWriter2 in save.
 */
package font.table;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.io4.FileNameInfo;
import app.io4.SeekableStream;
import app.stream.SourceCopier;
import encoding.unicode.TextBuilder;
import a.a.a.x5.c.a.regex.Match;
import a.a.a.x5.c.a.regex.RegexPattern;
import java.io.OutputStream;

public abstract class FontFactory implements FontProgram
{
        /**
         * Matches a six-capital-letter tag, a plus sign and the rest of the name, as in
         * ABCDEF+Arial.
         */
        private static RegexPattern SUBSET_PREFIX_PATTERN = new RegexPattern(
                        "([A-Z]{6})\\+(.*)?");

        /**
         * Assigned once in the static initializer at the end of the class, which runs before any
         * static method of the class can run.
         */
        private static Log2 LOGGER;

        private TokenHolder tableRegistry;

        final TokenHolder getTableRegistry()
        {
                return this.tableRegistry;
        }

        @Override
        public abstract FontNames getSource();

        FontFactory()
        {
                super();
                tableRegistry = new TokenHolder();
        }

        public static FontFactory createFromParts(int type,
                        FontFactory extra, Flag options)
        {
                // Only type 0 is supported; any other value raises ParseException4.
                switch (type)
                {
                case 0 /* ttf */:
                        return TrueTypeFont.copyFont(extra, options);
                default:
                        throw new ParseException4();
                }
        }

        public static FontFactory createFromStream(int type, FontSource stream)
        {
                FontSource2 source = new FontSource2(stream);
                FontNames definition = new FontNames(type, source);
                return FontFactory.createFromDefinition(definition);
        }

        public static FontFactory createFromString(int type, String text)
        {
                // The text is treated as a file name through FileNameInfo.
                FontSource2 source = new FontSource2(new FileNameInfo(text));
                FontNames definition = new FontNames(type, source);
                return FontFactory.createFromDefinition(definition);
        }

        public static FontFactory create(FontNames definition)
        {
                return FontFactory.createFromDefinition(definition);
        }

        public static FontFactory createFromDefinition(FontNames definition)
        {
                try
                {
                        ParserFactory factory = ParserFactory.create(definition.getKind());
                        return factory.parse(definition);
                }
                catch (RuntimeException ex)
                {
                        // Builds a multi-line description of the definition for the log message.
                        // It includes each file record's name and path, and whether its source is
                        // a FilePathSource.
                        TextBuilder message = new TextBuilder();
                        message.appendFormat("Font Name: {0}", definition.getFamilyName());
                        message.appendFormat("Font Type: {0}", definition.getKind());

                        if (definition.getRecords() != null
                                        && definition.getRecords().length > 0)
                        {
                                message.appendFormat("Font File Definitions:");
                                for (FontSource2 p : definition.getRecords())
                                {
                                        message.appendFormat("File Name: {0}", p.getName());
                                        message.appendFormat("File Extension: {0}", p.getPath());
                                        message.appendFormat("Stream Source Type: {0}",
                                                        (p.getSource() instanceof FilePathSource) ? "file"
                                                                        : "byte array");
                                }
                        }
                        else
                        {
                                message.appendFormat("Font File Definitions: not present");
                        }
                        LOGGER.logMessage(StringUtil.format(
                                        "Could not create font. \r\nFont definition: \r\n{0}",
                                        message.toString()), ex);
                        // The same exception is rethrown after logging, so callers still see the
                        // original failure.
                        throw ex;
                }
        }

        /**
         * Splits a subset-tagged name into one-element out arrays, so both arrays need at least
         * one slot. ABCDEF+Arial gives prefix ABCDEF and name Arial. A name without the tag comes
         * back unchanged with an empty prefix.
         */
        public static void splitSubsetName(String value, String[] unprefixedName, String[] prefix)
        {
                unprefixedName[0] = value;
                prefix[0] = StringUtil.EMPTY;
                Match match = SUBSET_PREFIX_PATTERN.match(unprefixedName[0]);
                if (match.isMatched())
                {
                	unprefixedName[0] = match.getGroups().getGroup(2).getValue();
                	prefix[0] = match.getGroups().getGroup(1)
                                        .getValue();
                }
        }

    public abstract int getType();

    @Override
    public abstract String getFullName();

	@Override
	public void save(OutputStream output)
	{
		// The font is encoded inside prepare by a FontWriter2 created for this font, on the
		// SeekableStream the copier passes in.
		new SourceCopier(output)
		{
			@Override
			public final void prepare(SeekableStream encodeStream)
			{
				FontWriter2 s = FontWriter2.create(FontFactory.this, encodeStream);
				s.write();
			}
		}.copyTo();
	}


    static
    {
    	FontFactory.LOGGER = ConfigRegistry.getInstance().getPrimary().getState();
    }
}
