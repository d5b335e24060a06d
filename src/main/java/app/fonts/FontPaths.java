package app.fonts;

import app.calendar.format.CultureInfo;
import app.io.PathUtils;
import app.convert.PlatformInfo;
import app.threading.WorkerThread;

public final class FontPaths {

  public FontPaths() {
	  
  }
  
  static {
    WorkerThread.current().getCurrentCulture();
    new CultureInfo("en-nz");
  }
  /**
   * Returns Windows Fonts folder.
   * 
   * @return Physical path for Windows Fonts folder, or an empty string if
   *   it cannot be resolved
   */
  public static String windowsFontsDir() {
    // The result stays an empty string when reading WINDIR throws SecurityException, so callers
    // must check for an empty string rather than catch an exception.
    String folder = "";
    try {
      String windir = PlatformInfo.expandVariable("WINDIR");
      folder = PathUtils.joinPaths(windir, "Fonts");
    }
    catch (SecurityException ex) {
    }
    return folder;
  }

  /**
   * Maps the detected platform id to a value from 0 to 3.
   * 
   * @return Platform Id
   */
  public static int getPid() {
    int id = PlatformInfo.detectPlatform().getPlatformId();
    // Ids 0 to 3 all map to 0. Ids 5, 7 and 8, and any id not listed, fall through to the
    // exception.
    switch (id) {
      case 0:
      case 1:
      case 2:
      case 3:
        return 0;
  
      case 4:
        return 1;
  
      case 6:
        return 2;
  
      case 9:
        return 3;
    }
    throw new UnsupportedOperationException("Unsupported Platform, pid: "
      + id);
  }
}
