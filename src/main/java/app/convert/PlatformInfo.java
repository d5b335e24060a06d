/*
 * Supplies platform facts: the line separator, a PlatformName that describes the running OS and
 * runtime, and environment-variable lookup. detectPlatform checks PlatformConstants flags and
 * turns OS version strings into Version objects through parseVersion or parseOsVersion.
 * Environment values come from a table that getEnvironment fills on the first lookup, by running a
 * shell listing command and parsing its NAME=value lines. Keys pass through StringUtil.toKey both
 * when stored and when looked up, so the two forms match.
 */
package app.convert;
import app.core.lib.runtime.compat.system.array.StringUtil;

import app.calendar.format.CultureInfo;
import app.collections3.DoubleHashTable;
import app.collections4.ObjectList;
import app.io4.FileIOException;
import app.util.support.PlatformConstants;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PlatformInfo
{
	/**
	 * Null until the first lookup; getEnvironment then fills it and reuses it for the rest of the
	 * process.
	 */
	private static DoubleHashTable environment;
	private static DoubleHashTable sharedEnvironment = new DoubleHashTable();

	/**
	 * Line separator that SystemException2.toString places between lines.
	 */
	public static String newLine = PlatformConstants.lineSeparator;

	public static boolean isNet = PlatformConstants.isNet;

	/**
	 * Returns -1 for any text that is not an int; parseVersionPart treats -1 as no value.
	 */
	private static int parseInt(String s)
	{
		try
		{
			return Integer.parseInt(s);
		}
		catch (Exception _ex)
		{
			return -1;
		}
	}

	/**
	 * Normalizes the name with StringUtil.toKey, the same way getEnvironment stored the keys; the
	 * first call runs the shell command.
	 */
	public static String expandVariable(String s)
	{
		return (String)getEnvironment().get(StringUtil.toKey(s, CultureInfo.getProvider()));
	}

	public static String getNewLine()
	{
		return newLine;
	}

	/**
	 * Runtime flags are tested in the listed order and the first true one decides. A runtime that
	 * matches none of them falls back to parsing the OS version with code 2. Otherwise platform
	 * codes 6, 4, 7, 8 and 9 are tried in turn, and when none matches it throws
	 * InvalidOperationException naming the three OS values.
	 */
	public static PlatformName detectPlatform()
	{
		String s = PlatformConstants.osName;
		String s1 = PlatformConstants.osVersion;
		String s2 = PlatformConstants.osExtra;
		if (PlatformConstants.isNet)
		{
			if (PlatformConstants.isRuntime1_4_0)
				return createVersionedPlatform(1, 4, 0, s2);
			if (PlatformConstants.isRuntime1_4_10)
				return createVersionedPlatform(1, 4, 10, s2);
			if (PlatformConstants.isRuntime1_4_90)
				return createVersionedPlatform(1, 4, 90, s2);
			if (PlatformConstants.isRuntime3_3_0)
				return createVersionedPlatform(3, 3, 0, s2);
			if (PlatformConstants.isRuntime2_3_51)
			{
				// This runtime reports 2 with version 4.0 when the OS version is exactly "4.0",
				// and 2 with version 3.51 otherwise.
				if (s1.equals("4.0"))
					return createVersionedPlatform(2, 4, 0, s2);
				else
					return createVersionedPlatform(2, 3, 51, s2);
			}
			if (PlatformConstants.isRuntime2_5_1)
				return createVersionedPlatform(2, 5, 1, s2);
			if (PlatformConstants.isRuntime2_6_0)
				return createVersionedPlatform(2, 6, 0, s2);
			if (PlatformConstants.isRuntime2_6_1)
				return createVersionedPlatform(2, 6, 1, s2);
			if (PlatformConstants.isRuntime2_6_2)
				return createVersionedPlatform(2, 6, 2, s2);
			if (PlatformConstants.isRuntime2_6_3)
				return createVersionedPlatform(2, 6, 3, s2);
			if (PlatformConstants.isRuntime2_5_0)
				return createVersionedPlatform(2, 5, 0, s2);
			if (PlatformConstants.isRuntime2_5_2)
				return createVersionedPlatform(2, 5, 2, s2);

			if (PlatformConstants.isRuntime2_6_0Legacy)
				return createVersionedPlatform(2, 6, 0, s2);
			if (PlatformConstants.isRuntime2_6_1Legacy)
				return createVersionedPlatform(2, 6, 1, s2);
			if (PlatformConstants.isRuntime2_6_2Legacy)
				return createVersionedPlatform(2, 6, 2, s2);

			return createPlatform(2, parseVersion(s1), s2);
		}
		if (PlatformConstants.isPlatform6)
			return createPlatform(6, parseVersion(s1), s2);
		if (PlatformConstants.isPlatform4)
			return createPlatform(4, parseVersion(s1), s2);
		if (PlatformConstants.isPlatform7)
			return createPlatform(7, parseVersion(s1), s2);
		if (PlatformConstants.isPlatform8)
			return createPlatform(8, parseVersion(s1), s2);
		// Only this branch uses parseOsVersion; setVerbose receives whether the V/R form was
		// found.
		if (PlatformConstants.isPlatform9)
		{
			boolean[] flag1 = new boolean[1];
			PlatformName platformname = new PlatformName(9, parseOsVersion(s1, flag1), s2);
			platformname.setVerbose(flag1[0]);
			return platformname;
		}
		else
		{
			throw new InvalidOperationException(StringUtil.format("Unrecognized OS: {0}, {1}, {2}", s, s1, s2));
		}
	}

	private static PlatformName createPlatform(int i, Version version, String s)
	{
		return new PlatformName(i, version, s);
	}

	private static PlatformName createVersionedPlatform(int i, int j, int k, String s)
	{
		return createPlatform(i, new Version(j, k), s);
	}

	// Reads the process environment once by running the shell's variable listing command.
	private static DoubleHashTable getEnvironment()
	{
		if (environment == null)
		{
			Runtime runtime = Runtime.getRuntime();
			String s = System.getProperty("os.name").toLowerCase();
			environment = new DoubleHashTable();
			try
			{
				// Uses "env" by default, command.com for Windows 9x names, and cmd.exe for other
				// names that contain "nt" or "windows".
				String s1 = "env";
				if (s.contains("windows 9"))
				{
					s1 = "command.com /c set";
				}
				else if (s.contains("nt") || s.contains("windows"))
				{
					s1 = "cmd.exe /c set";
				}
				java.lang.Process process = runtime.exec(s1);
				BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String s2;
				while ((s2 = bufferedreader.readLine()) != null)
					if (!s2.isEmpty() && s2.contains("="))
					{
						int i = s2.indexOf('=');
						String s3 = s2.substring(0, i);
						int j = i + 1;
						String s4 = "";
						if (j < s2.length())
							s4 = s2.substring(j);
						environment.addOrReplace(StringUtil.toKey(s3, CultureInfo.getProvider()), s4);
					}
			}
			catch (IOException ex)
			{
				// environment was assigned before the read, so after this failure later calls
				// return the partly filled table without running the command again.
				throw new FileIOException(ex.getMessage(), ex);
			}
		}
		return environment;
	}

	/**
	 * Splits the text into at most four numeric parts and builds a Version from them; when no part
	 * is collected the result is 0.0.
	 */
	private static Version parseVersion(String s)
	{
		// The trailing '.' closes the last segment by the same rule as the others.
		s = s.trim() + ".";
		ObjectList objectlist = new ObjectList();
		String s1 = StringUtil.empty;
		char ac[] = s.toCharArray();
		char ac1[] = ac;
		int i = ac1.length;
		for (int j = 0; j < i; j++)
		{
			char c = ac1[j];
			// A space ends the scan. A segment is closed at '.' or '-' only when
			// StringUtil.isNumeric rejects it, and before the first closed segment only digits are
			// kept.
			if (c == ' ')
				break;
			if ((c == '.' || c == '-') && !StringUtil.isNumeric(s1))
			{
				objectlist.add(s1);
				s1 = StringUtil.empty;
			}
			else if (objectlist.size() != 0 || Character.isDigit(c))
				s1 = s1 + c;
		}

		// Parts beyond the fourth are ignored, and absent parts stay 0.
		int ai[] = {
			0, 0, 0, 0
		};
		int k = objectlist.size();
		if (k > 4)
			k = 4;
		for (int l = 0; l < k; l++)
		{
			String s2 = (String)objectlist.get(l);
			int ai1[] = new int[1];
			IntegerOps.tryParseIntDefault(s2, ai1);
			ai[l] = ai1[0];
		}

		switch (k)
		{
		// One part and two parts both become major.minor, with a missing minor left at 0.
		case 1:
		case 2:
			return new Version(ai[0], ai[1]);

		case 3:
			return new Version(ai[0], ai[1], ai[2]);

		case 4:
			return new Version(ai[0], ai[1], ai[2], ai[3]);
		}
		return new Version(0, 0);
	}

	/**
	 * Reads the text strictly between positions i and j; an empty span or text that cannot be
	 * parsed gives 0. For "V5R4M0" with i=0 and j=2 the span is "5".
	 */
	private static int parseVersionPart(String s, int i, int j)
	{
		String s1 = s.substring(i + 1, j);
		int k = -1;
		if (i + 1 < j)
		{
			k = parseInt(s1);
			if (k == -1)
			{
				// Falls back to the text before the first '.', or to just the first character when
				// there is no '.': "4.1" gives 4.
				k = parseInt(s1.substring(0, Math.max(1, s1.indexOf('.'))));
			}
		}
		if (k == -1)
			k = 0;
		return k;
	}

	// Accepts versions written as V<major>R<minor>, optionally followed by M, or dotted versions.
	public static Version parseOsVersion(String s, boolean aflag[])
	{
		try
		{
			// Cleared first, so every path other than the V/R form leaves it false.
			aflag[0] = false;
			s = s.toUpperCase();
			// 86, 82 and 77 are the codes of 'V', 'R' and 'M'. Example: "v5r4m0" is upper-cased to
			// "V5R4M0", which puts V at 0, R at 2 and M at 4 and gives Version 5.4.
			int i = s.indexOf(86);
			int j = s.indexOf(82);
			if (i != -1 && j != -1)
			{
				int k = s.indexOf(77);
				if (k == -1)
					k = s.length();
				else
					k = s.indexOf(77);
				int l = parseVersionPart(s, i, j);
				int i1 = parseVersionPart(s, j, k);
				Version version = new Version(l, i1);
				aflag[0] = true;
				return version;
			}
			// Dotted text goes to parseVersion; text in neither form gives 0.0.
			if (s.contains("."))
				return parseVersion(s);
		}
		catch (Exception exception)
		{
			// Any exception yields 0.0, for example the substring failure for "R1V2", where R
			// comes before V.
			return new Version(0, 0);
		}
		return new Version(0, 0);
	}
}
