/*
 * Holds a platform id, a version and optional extra text, and builds one display string from them
 * that describe and toString share. The id chooses an operating-system label. The verbose flag,
 * set through the protected setVerbose, chooses between a V/R version style and the version's own
 * text. getValue2 builds a new instance with the same id, version and extra text.
 */
package app.convert;
import app.core.lib.runtime.compat.system.array.StringUtil;

public class PlatformName implements ValueSupplier
{
	/**
	 * Null until describe first runs, after which it is returned as it stands. A setVerbose call
	 * made after that point does not change a string already built.
	 */
	private String cachedName;
	private boolean verbose;
	private int platformId;
	private Version version;
	private String extra;


	public PlatformName(final int platformId, final Version version, final String extra)
	{
		// Only ids 0 through 9 are accepted.
		if (platformId < 0 || platformId > 9)
		{
			throw new ArgumentException("Illegal platform Id");
		}

		if (version == null)
		{
			throw new ArgumentNullException("version");
		}

		this.platformId = platformId;
		this.version = (Version) version.getValue2();
		this.extra = extra;
	}

	/** A copy (ICloneable.Clone under the ValueSupplier name): same id, version and extra text. */
	@Override
	public Object getValue2()
	{
		return new PlatformName(this.platformId, this.version, this.extra);
	}

	public int getPlatformId()
	{
		return this.platformId;
	}

	public String describe()
	{
		if (this.cachedName == null)
		{
			String result = null;
			switch (this.platformId)
			{
				case 0:
					result = "Microsoft Win32S ";
					break;

				case 1:
					// Id 1 picks its label by version. Anything above 4.0, such as 4.10, takes the
					// first label, while 4.0 and below take the second.
					result = version.getMajor() > 4 || (version.getMajor() == 4 && version.getMinor() > 0) ? "Microsoft Windows 98 " : "Microsoft Windows 95 ";
					break;

				case 2:
					result = "Microsoft Windows NT ";
					break;

				case 3:
					result = "Microsoft Windows CE ";
					break;

				case 4:
					result = "Unix ";
					break;

				case 5:
					result = "XBox ";
					break;

				case 6:
					result = "Mac OS X ";
					break;

				case 7:
					result = "Mac OS ";
					break;

				case 8:
					result = "OS/2 ";
					break;

				case 9:
					result = "IBM i ";
					break;

				case 128:
					result = "Unix ";
					break;
				default:
					result = "<unknown> ";
					break;
			}

			// Verbose output appends V<major>R<minor>, so version 7.3 gives V7R3. A space and the
			// extra text follow when the text is non-empty.
			if (this.verbose)
			{
				result += StringUtil.format("V{0}R{1}", version.getMajor(), version.getMinor());
				if (!StringUtil.isNullOrEmpty(this.extra))
				{
					result += " " + this.extra;
				}
			}
			else
			{
				// Without extra text, the version's toString follows the label. With extra text,
				// version.format(2) is used and the text is added after a space.
				if (StringUtil.isNullOrEmpty(this.extra))
				{
					result += version.toString();
				}
				else
				{
					result += version.format(2) + " " + this.extra;
				}
			}

			this.cachedName = result;
		}

		return this.cachedName;
	}

	protected final void setVerbose(final boolean value)
	{
		this.verbose = value;
	}

	@Override
	public String toString()
	{
		return this.describe();
	}
}
