/*
 * Hands out unique temporary file paths and deletes only files it handed out, tracking them in a
 * shared list guarded by LOCK.
 */
package app.forms;

import app.io4.TempPath;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TempFiles
{
    private static List<String> tempFiles;

    private static final Logger LOGGER = Logger.getLogger(TempFiles.class.getName());
    static {
        LOGGER.setUseParentHandlers(false);
    }


    /**
     * Returns a path string only; no file is created here. The list is created on the first call.
     */
    static String createTempPath(String ext)
    {
        synchronized (LOCK)
        {
            if (tempFiles == null)
            {
                tempFiles = new ArrayList<String>();
            }
            String path = TempPath.getDirectory() + "examplesoft_temp_" + TempPath.newUniqueName() + ext;
            tempFiles.add(path);
            return path;
        }
    }

    static void deleteTempFile(String path)
    {
        synchronized (LOCK)
        {
            // Unregistered paths are ignored. A registered path is dropped from the list even when
            // the file cannot be deleted, which is only logged at INFO.
            if (tempFiles != null && tempFiles.contains(path))
            {
                File f = new File(path);

                if (f.exists() && f.isFile() && !f.delete())
                    LOGGER.log(Level.INFO, "Temp file can't be deleted.");

                tempFiles.remove(path);
            }
        }
    }

    private static boolean ready = false;

    private static final Object LOCK = new Object();

    private static boolean enabled = false;

    private static ThreadLocal<Boolean> threadFlags = new ThreadLocal<Boolean>();

    private static ThreadLocal<?> threadState = new ThreadLocal<Object>();
}
