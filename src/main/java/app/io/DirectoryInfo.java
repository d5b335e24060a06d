package app.io;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.UserDirectories;
import app.convert.IOException2.DirectoryNotFoundError;
import app.convert.NullArgumentException;
import app.fax.tasks.Annotation2;

import java.io.File;

/**
 * DirectoryInfo object
 */
@Annotation2
public final class DirectoryInfo extends FilePath {
	private String name;
	private String parent;

	public DirectoryInfo(String path) {
		this(path, false);
	}

	/**
	 * With nameOnly, fileName keeps just the last component; otherwise it keeps the path as given,
	 * which toString returns.
	 */
	DirectoryInfo(String path, boolean nameOnly) {
		super();
		FilePath.validatePath(path);
		this.absolutePath = PathUtils.normalize(path);
		if (nameOnly) {
			this.fileName = PathUtils.getFileName(path);
		} else {
			this.fileName = path;
		}
		// A trailing separator is skipped unless the path is 2 chars or shorter. For "/a/b/", l
		// ends at 'b' (3) and i becomes 2.
		int l = this.absolutePath.length() - 1;
		if (l > 1 && this.absolutePath.charAt(l) == PathUtils.separatorChar) {
			--l;
		}
		final int i = StringUtils2.lastIndexOf(this.absolutePath, PathUtils.separatorChar, l);
		// i == 0 with l == 0 means the path is just the separator, which has no name or parent.
		if (i != -1 && (i != 0 || l != 0)) {
			this.name = StringUtils2.substring(this.absolutePath, i + 1, l - i);
			// On non-Windows, a separator at index 0 makes the parent the root.
			if (i == 0 && !UserDirectories.isWindows) {
				this.parent = StringUtils2.valueOf(Character.valueOf(PathUtils.separatorChar));
			} else {
				this.parent = StringUtils2.substring(this.absolutePath, 0, i);
			}
			// A bare drive such as "C:" gets a separator appended so the parent names the drive
			// root.
			if (UserDirectories.isWindows && this.parent.length() == 2 && this.parent.charAt(1) == ':'
					&& Character.isLetter(this.parent.charAt(0))) {
				this.parent = StringUtils2.concat(this.parent, PathUtils.separatorChar);
			}
		} else {
			// With no separator, the whole path is the name and there is no parent.
			this.name = this.absolutePath;
			this.parent = null;
		}
	}

	/**
	 * @return Name of directory
	 */
	@Override
	public final String getName() {
		return this.name;
	}

	/**
	 * Deletes directory
	 * @param recursively
	 *            Delete subdirectories recursively
	 * @throws DirectoryNotFoundError
	 */
	public final void delete(boolean recursively) {
		DirectoryUtil.delete(this.absolutePath, recursively);
	}

	/**
	 * Tells wether the directory exists
	 * @return TRUE if the directory exits
	 */
	public final boolean exists() {
		final File dir = new File(this.absolutePath);
		return dir.exists();
	}
	
	/**
	 * @param searchPattern
	 *            Wildcard string, like "*.txt", "*a*.*"
	 * @return NamedFile[] Array of files matchingthe searchPattern
	 * @throws NullArgumentException
	 * @throws DirectoryNotFoundError
	 */
	public final NamedFile[] getFiles(final String searchPattern) {
		if (searchPattern == null) {
			throw new NullArgumentException("searchPattern");
		}
		// Checked first so a missing directory throws instead of giving an empty array.
		if (!this.exists()) {
			throw new DirectoryNotFoundError(this.absolutePath);
		}
		final String[] names = DirectoryUtil.listFilePaths(this.absolutePath, searchPattern);
		final NamedFile[] nFiles = new NamedFile[names.length];
		int i = 0;
		for (final String name : names) {
			nFiles[i] = new NamedFile(name);
			++i;
		}
		return nFiles;
	}

	/**
	 * @param searchPattern
	 *            Wildcard string, like "*a*", "c*"
	 * @return DirectoryInfo[] Array of directories matching the searchPattern
	 */
	public final DirectoryInfo[] getDirectories(String searchPattern) {
		if (searchPattern == null) {
			throw new NullArgumentException("searchPattern");
		}
		if (!exists()) {
			throw new DirectoryNotFoundError(this.absolutePath);
		}
		final String[] names = DirectoryUtil.listDirectoryPaths(this.absolutePath, searchPattern);
		final DirectoryInfo[] subDirs = new DirectoryInfo[names.length];
		int i = 0;
		for (final String name : names) {
			subDirs[i] = new DirectoryInfo(name);
			++i;
		}
		return subDirs;
	}

	@Override
	public final String toString() {
		return this.fileName;
	}

	/**
	 * Creates this directory
	 */
	public final void create() {
		DirectoryUtil.createDirectory(this.absolutePath);
	}

	/**
	 * @return NamedFile[] All the files in the directory
	 */
	public final NamedFile[] getFiles() {
		// "*" matches every file name, including names without a dot.
		return this.getFiles("*");
	}

	/**
	 * @return DirectoryInfo[] Subdirectories of this directory
	 */
	public final DirectoryInfo[] getDirectories() {
		return this.getDirectories("*");
	}
}
