/*
 * File-not-found exception that can carry the missing file's name. getMessage falls back to a
 * fixed text naming the file when no message was given. toString builds a multi-line report from a
 * type name, that message, the file name, the cause's message and the stack frames.
 */
package app.io4;

import app.calendar.format.CultureInfo;
import app.convert.PlatformInfo;
import app.core.lib.runtime.compat.system.array.StringUtil;
import encoding.unicode.TextBuilder;

public class FileNotFoundException2 extends FileIOException {
    private String fileName;

    public FileNotFoundException2() {
        super("Unable to find the specified file.");
    }

    public FileNotFoundException2(String str) {
        super(str);
    }

    public FileNotFoundException2(String str, String str2) {
        super(str);
        this.fileName = str2;
    }

    public FileNotFoundException2(String str, String str2, Throwable th) {
        super(str, th);
        this.fileName = str2;
    }

    @Override
    public String getMessage() {
        // The fallback applies only when the message is null and a file name is set; an empty
        // message is returned as it is.
        if (super.getMessage() == null && this.fileName != null) {
            return StringUtil.format(StringUtil.concat("Could not load file or assembly '{0}' or one of", " its dependencies. The system cannot find the", " file specified."), this.fileName);
        }
        return super.getMessage();
    }

    @Override
    public String toString() {
        TextBuilder textBuilder = new TextBuilder("com.aspose.pdf.internal.ms.System.IO.FileNotFoundException");
        Object[] objArr = new Object[1];
        objArr[0] = getMessage();
        textBuilder.appendFormat(": {0}", objArr);
        String str = this.fileName;
        // The file name line is skipped for both null and empty names.
        if (str != null && str.length() > 0) {
            textBuilder.append(PlatformInfo.newLine);
            textBuilder.appendFormat("File name: '{0}'", this.fileName);
        }
        // Only the cause's message is appended, not its own report or frames.
        if (getCause() != null) {
            textBuilder.appendFormat(" ---> {0}", getCause().getMessage());
        }
        if (getStackTrace() != null) {
            for (StackTraceElement stackTraceElement : getStackTrace()) {
                textBuilder.append(PlatformInfo.newLine);
                textBuilder.append(stackTraceElement.toString());
            }
        }
        return textBuilder.toString();
    }
}
