/*
 * Maps file extensions to a numeric type code and a MIME type. A static table, built once when the
 * class loads, links each upper-case extension to a MediaFileType. getFileType looks a path's
 * extension up in that table. isVideoFileType and isImageFileType then classify the returned code
 * by range.
 */
package com.alroren.transmissiontwo.utils;

import java.util.HashMap;
import java.util.Locale;

/**
 * Tells a video or image file's type from its extension.
 */
public class MediaFile {

    /**
     * Video codes run from 21 to 30 without gaps, and image codes from 31 to 37. The range checks
     * below rely on that, so a new type must go inside its block, and the FIRST/LAST bounds must
     * move with it.
     */
    public static final int FILE_TYPE_MP4 = 21;
    public static final int FILE_TYPE_M4V = 22;
    public static final int FILE_TYPE_3GPP = 23;
    public static final int FILE_TYPE_3GPP2 = 24;
    public static final int FILE_TYPE_WMV = 25;
    public static final int FILE_TYPE_MKV = 26;
    public static final int FILE_TYPE_AVI = 27;
    public static final int FILE_TYPE_MOV = 28;
    public static final int FILE_TYPE_WEBM = 29;
    public static final int FILE_TYPE_TS = 30;
    /**
     * Bounds of the video range tested by isVideoFileType; the image bounds below play the same
     * part for isImageFileType.
     */
    private static final int FIRST_VIDEO_FILE_TYPE = FILE_TYPE_MP4;
    private static final int LAST_VIDEO_FILE_TYPE = FILE_TYPE_TS;

    public static final int FILE_TYPE_JPEG = 31;
    public static final int FILE_TYPE_GIF = 32;
    public static final int FILE_TYPE_PNG = 33;
    public static final int FILE_TYPE_BMP = 34;
    public static final int FILE_TYPE_WBMP = 35;
    public static final int FILE_TYPE_WEBP = 36;
    public static final int FILE_TYPE_HEIF = 37;
    private static final int FIRST_IMAGE_FILE_TYPE = FILE_TYPE_JPEG;
    private static final int LAST_IMAGE_FILE_TYPE = FILE_TYPE_HEIF;

    /**
     * The pair returned by getFileType; its package-private constructor means only this class
     * creates them.
     */
    public static class MediaFileType {
        public final int fileType;
        public final String mimeType;

        MediaFileType(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }

    /**
     * Keys are upper-case extensions without the dot, and the map is only written in the static
     * block below.
     */
    private static final HashMap<String, MediaFileType> sFileTypeMap = new HashMap<>();

    private static void addFileType(String extension, int fileType, String mimeType) {
        sFileTypeMap.put(extension, new MediaFileType(fileType, mimeType));
    }

    static {
        addFileType("MP4", FILE_TYPE_MP4, "video/mp4");
        // Several extensions share one code and MIME type: M4V reports video/mp4, and 3GP/3GPP,
        // 3G2/3GPP2, JPG/JPEG and HEIC/HEIF are pairs.
        addFileType("M4V", FILE_TYPE_M4V, "video/mp4");
        addFileType("3GP", FILE_TYPE_3GPP, "video/3gpp");
        addFileType("3GPP", FILE_TYPE_3GPP, "video/3gpp");
        addFileType("3G2", FILE_TYPE_3GPP2, "video/3gpp2");
        addFileType("3GPP2", FILE_TYPE_3GPP2, "video/3gpp2");
        addFileType("WMV", FILE_TYPE_WMV, "video/x-ms-wmv");
        addFileType("MKV", FILE_TYPE_MKV, "video/x-matroska");
        addFileType("AVI", FILE_TYPE_AVI, "video/avi");
        addFileType("MOV", FILE_TYPE_MOV, "video/quicktime");
        addFileType("WEBM", FILE_TYPE_WEBM, "video/webm");
        addFileType("TS", FILE_TYPE_TS, "video/mp2ts");

        addFileType("JPG", FILE_TYPE_JPEG, "image/jpeg");
        addFileType("JPEG", FILE_TYPE_JPEG, "image/jpeg");
        addFileType("GIF", FILE_TYPE_GIF, "image/gif");
        addFileType("PNG", FILE_TYPE_PNG, "image/png");
        addFileType("BMP", FILE_TYPE_BMP, "image/x-ms-bmp");
        addFileType("WBMP", FILE_TYPE_WBMP, "image/vnd.wap.wbmp");
        addFileType("WEBP", FILE_TYPE_WEBP, "image/webp");
        addFileType("HEIC", FILE_TYPE_HEIF, "image/heif");
        addFileType("HEIF", FILE_TYPE_HEIF, "image/heif");
    }

    /**
     * Example: FILE_TYPE_TS is 30, inside 21–30, so true; FILE_TYPE_JPEG is 31, so false.
     */
    public static boolean isVideoFileType(int fileType) {
        return fileType >= FIRST_VIDEO_FILE_TYPE && fileType <= LAST_VIDEO_FILE_TYPE;
    }

    public static boolean isImageFileType(int fileType) {
        return fileType >= FIRST_IMAGE_FILE_TYPE && fileType <= LAST_IMAGE_FILE_TYPE;
    }

    /**
     * The type for the path's extension, or null when the path has none or it is not known.
     */
    public static MediaFileType getFileType(String path) {
        // The path must be non-null. Only the text after the last dot counts, so photo.backup.JPG
        // yields JPG. A dot in a directory name, as in /dir.v2/file, yields v2/file, which is not
        // in the table, so the result is null.
        int lastDot = path.lastIndexOf('.');
        if (lastDot < 0) {
            return null;
        }
        // Upper-casing with the root locale makes the lookup case-insensitive whatever the device
        // language.
        return sFileTypeMap.get(path.substring(lastDot + 1).toUpperCase(Locale.ROOT));
    }
}
