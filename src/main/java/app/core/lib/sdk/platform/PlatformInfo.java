/*
 * Classifies the host OS from os.name and locates the Windows font folder from the environment.
 */
package app.core.lib.sdk.platform;

/**
 * The operating system family, as the font folder lookup numbers it: 0 Windows, 1 Unix-like
 * (Linux, Android, BSD), 2 macOS, 3 OS/400.
 */
public final class PlatformInfo
{
	private PlatformInfo()
	{
	}

	public static int platformId()
	{
		// Lowercased first, so "Mac OS X" gives 2; any unmatched name, such as "Linux" or
		// "FreeBSD", falls through to 1.
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.startsWith("windows"))
			return 0;
		if (os.startsWith("mac"))
			return 2;
		if (os.contains("os/400"))
			return 3;
		return 1;
	}

	/** The Fonts folder under the Windows directory (%WINDIR%, else C:\Windows). */
	public static String windowsFontsDir()
	{
		String windows = System.getenv("WINDIR");
		return (windows == null ? "C:\\Windows" : windows) + "\\Fonts";
	}
}
