/*
 * Builds font name records for every font file in a directory. Each file's extension picks the
 * parser. NameTableParser handles otf and ttf, TtcFontSource handles ttc collections, and
 * FontNameReader handles pfa and pfb. Files with any other extension are skipped, and null results
 * are dropped. The error mode decides whether a failing file is skipped or aborts the whole scan.
 */
package font.table;

import app.collections4.ObjectList;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.io4.Directory;

public class FontFileLoader implements RecordSource
{
	private String path;

	public FontFileLoader(String path) {
		this.path = path;
	}

	@Override
	public FontNames[] getRecords() {
		try {

			String[] files = Directory.getFileNames(path);

			// An empty directory yields an empty array rather than null.
			if (files.length <= 0) {
				return new FontNames[0];
			}

			ObjectList<FontNames> result = new ObjectList<FontNames>(
					files.length);

			int i = 0;
			while (i < files.length) {
				try {
					String ext = "";
					// The extension is the text after the last dot; for "a.ttf", with length 5 and
					// the dot at 1, this takes 3 characters from index 2. A trailing dot leaves
					// ext empty.
					int ext_start = StringUtil.lastIndexOf(files[i], '.');

					if (ext_start < files[i].length() - 1) {
						ext = StringUtil.substring(files[i], ext_start + 1,
								(files[i].length() - ext_start) - 1);
					}

					if (StringUtil.compareIgnoreCase(ext, "otf", true) == 0
							|| StringUtil.compareIgnoreCase(ext, "ttf", true) == 0) {
						FilePathSource src = new FilePathSource(files[i]);
						NameTableParser p = new NameTableParser();

						FontNames rec = p.parse(src);
						if (rec != null) {
							result.add2(rec);
						}
					} else {
						// A collection file can contribute several records, and all of them are
						// appended.
						if (StringUtil.compareIgnoreCase(ext, "ttc", true) == 0) {
							TtcFontSource cf = new TtcFontSource(files[i]);
							FontNames[] colRes = cf.getRecords();

							for (FontNames item : colRes) {
								result.add2(item);
							}
						} else {
							if (StringUtil.compareIgnoreCase(ext, "pfa", true) == 0
									|| StringUtil.compareIgnoreCase(ext, "pfb",
											true) == 0) {

								FilePathSource src = new FilePathSource(
										files[i]);
								FontNameReader reader = new FontNameReader();
								FontNames recs = reader.load(src);

								if (recs != null) {
									result.add2(recs);
								}
							}
						}
					}
				} catch (RuntimeException rex) {
					// A failure is swallowed only in error mode 1, so one bad file does not lose
					// the records already gathered; in any other mode it propagates.
					if (LoadOptions.getInstance().getErrorMode() != 1) {
						throw rex;
					}
				}

				++i;
			}

			return result.toArray(new FontNames[0]);
		} catch (TableException tex) {
			throw tex;
		} catch (RuntimeException e) {
			// TableException passes through unchanged, while other runtime failures are wrapped
			// with the original as cause.
			throw new TableException("Unexpected font parsing exception", e);
		}
	}
}
