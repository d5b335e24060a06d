/*
 * Reduces the platform id from UserDirectories.detectPlatform() to one of three operating-system
 * codes, which are used when choosing font directories.
 */
package app.font.util;

import a.a.a.x5.b.a.array.UserDirectories;
import a.a.a.x5.b.a.calendar.Locale2;
import app.util.thread.ManagedThread;

public class FontEnvironment {

    private static final Locale2 DEFAULT_LOCALE = ManagedThread.current().getCulture();
    private static final Locale2 NZ_LOCALE = new Locale2("en-nz");

    // 0 = Windows, 1 = Unix-like, 2 = macOS
    public static int getOsType() {
		int platform = UserDirectories.detectPlatform().getPlatformId();
        // Ids 0 through 3 share code 0 and id 6 gives 2. Any other id, including unknown ones,
        // falls through to 1.
        switch (platform) {
            case 1:
            case 2:
            case 3:
            case 0: {
                return 0;
            }
            case 6: {
                return 2;
            }
            default: {
                return 1;
            }
        }
    }
}
