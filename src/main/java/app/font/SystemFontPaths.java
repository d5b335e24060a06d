/*
 * Lists the folders to search for font files by platform id. Id 0 gives one Windows fonts folder,
 * id 1 gives those of four fixed paths that exist as folders after passing through
 * FolderLists.expand, and id 2 gives a single fixed path; any other id throws. getPostScriptName
 * always returns a fixed font name.
 */
package app.font;

import a.a.a.x5.collections.GrowableList;
import app.convert.InvalidStateException;
import app.io.DirectoryUtil;
import app.folders.FolderLists;
import app.core.lib.sdk.platform.PlatformInfo;

final class SystemFontPaths implements FontNames {
	private static final String[] FONT_PATHS = {
			"/usr/share/fonts", "~/.fonts",
			"/usr/local/share/fonts",
			"/usr/X11R6/lib/X11/fonts"
	};
	
	// Expands a leading "~" to the user's home folder.
	static {
		String path = FONT_PATHS[1];
		expand: {
			if (!path.isEmpty() && path.charAt(0) == '~') {
				String home = System.getProperty("user.home");
				// Falls back from the user.home property to the HOME variable; with neither, the
				// entry keeps its leading ~.
				if (home == null || home.isEmpty()) {
					home = System.getenv("HOME");
					if (home == null || home.isEmpty()) {
						break expand;
					}
				}
				path = home + path.substring(1);
			}
		}
		FONT_PATHS[1] = path;
	}
	
	@Override
	public final String[] getNames() {
		switch (PlatformInfo.platformId()) {
			case 0 :
				return new String[] { PlatformInfo.windowsFontsDir() };
			
			case 1 :
				GrowableList<String> paths = new GrowableList<String>();
				for (String path : FONT_PATHS) {
					if (DirectoryUtil.isDirectory(path)) {
						paths.add(path);
					}
				}
				
				FolderLists.expand(FONT_PATHS, paths);
				
				return paths.toArray(new String[0]);
			
			case 2 :
				return new String[] { "/Library/Fonts" };
		}
		throw new InvalidStateException("Unknown operating system.");
	}
	
	@Override
	public final String getPostScriptName() {
		return "Times New Roman";
	}
}
