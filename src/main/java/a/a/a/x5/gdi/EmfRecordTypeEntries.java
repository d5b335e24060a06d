/*
 * Name table for EmfRecordType, built in the constructor. Each record name is added with its
 * number as a long, in ascending order from 1 to 122. The constructor passes the owning class and
 * the value type unchanged to the WideFlags base. The values 69, 107 and 117 are never added, so
 * those numbers have no name here.
 */
package a.a.a.x5.gdi;

import app.fax.tasks.BitFlags;

final class EmfRecordTypeEntries extends BitFlags.WideFlags {
  EmfRecordTypeEntries(Class cls, Class cls1) {
    super(cls, cls1);
    // Values start at 1 and rise by one per call until the gap after 68.
    addEntry("EMR_HEADER", 1L);
    addEntry("EMR_POLYBEZIER", 2L);
    addEntry("EMR_POLYGON", 3L);
    addEntry("EMR_POLYLINE", 4L);
    addEntry("EMR_POLYBEZIERTO", 5L);
    addEntry("EMR_POLYLINETO", 6L);
    addEntry("EMR_POLYPOLYLINE", 7L);
    addEntry("EMR_POLYPOLYGON", 8L);
    addEntry("EMR_SETWINDOWEXTEX", 9L);
    addEntry("EMR_SETWINDOWORGEX", 10L);
    addEntry("EMR_SETVIEWPORTEXTEX", 11L);
    addEntry("EMR_SETVIEWPORTORGEX", 12L);
    addEntry("EMR_SETBRUSHORGEX", 13L);
    addEntry("EMR_EOF", 14L);
    addEntry("EMR_SETPIXELV", 15L);
    addEntry("EMR_SETMAPPERFLAGS", 16L);
    addEntry("EMR_SETMAPMODE", 17L);
    addEntry("EMR_SETBKMODE", 18L);
    addEntry("EMR_SETPOLYFILLMODE", 19L);
    addEntry("EMR_SETROP2", 20L);
    addEntry("EMR_SETSTRETCHBLTMODE", 21L);
    addEntry("EMR_SETTEXTALIGN", 22L);
    addEntry("EMR_SETCOLORADJUSTMENT", 23L);
    addEntry("EMR_SETTEXTCOLOR", 24L);
    addEntry("EMR_SETBKCOLOR", 25L);
    addEntry("EMR_OFFSETCLIPRGN", 26L);
    addEntry("EMR_MOVETOEX", 27L);
    addEntry("EMR_SETMETARGN", 28L);
    addEntry("EMR_EXCLUDECLIPRECT", 29L);
    addEntry("EMR_INTERSECTCLIPRECT", 30L);
    addEntry("EMR_SCALEVIEWPORTEXTEX", 31L);
    addEntry("EMR_SCALEWINDOWEXTEX", 32L);
    addEntry("EMR_SAVEDC", 33L);
    addEntry("EMR_RESTOREDC", 34L);
    addEntry("EMR_SETWORLDTRANSFORM", 35L);
    addEntry("EMR_MODIFYWORLDTRANSFORM", 36L);
    addEntry("EMR_SELECTOBJECT", 37L);
    addEntry("EMR_CREATEPEN", 38L);
    addEntry("EMR_CREATEBRUSHINDIRECT", 39L);
    addEntry("EMR_DELETEOBJECT", 40L);
    addEntry("EMR_ANGLEARC", 41L);
    addEntry("EMR_ELLIPSE", 42L);
    addEntry("EMR_RECTANGLE", 43L);
    addEntry("EMR_ROUNDRECT", 44L);
    addEntry("EMR_ARC", 45L);
    addEntry("EMR_CHORD", 46L);
    addEntry("EMR_PIE", 47L);
    addEntry("EMR_SELECTPALETTE", 48L);
    addEntry("EMR_CREATEPALETTE", 49L);
    addEntry("EMR_SETPALETTEENTRIES", 50L);
    addEntry("EMR_RESIZEPALETTE", 51L);
    addEntry("EMR_REALIZEPALETTE", 52L);
    addEntry("EMR_EXTFLOODFILL", 53L);
    addEntry("EMR_LINETO", 54L);
    addEntry("EMR_ARCTO", 55L);
    addEntry("EMR_POLYDRAW", 56L);
    addEntry("EMR_SETARCDIRECTION", 57L);
    addEntry("EMR_SETMITERLIMIT", 58L);
    addEntry("EMR_BEGINPATH", 59L);
    addEntry("EMR_ENDPATH", 60L);
    addEntry("EMR_CLOSEFIGURE", 61L);
    addEntry("EMR_FILLPATH", 62L);
    addEntry("EMR_STROKEANDFILLPATH", 63L);
    addEntry("EMR_STROKEPATH", 64L);
    addEntry("EMR_FLATTENPATH", 65L);
    addEntry("EMR_WIDENPATH", 66L);
    addEntry("EMR_SELECTCLIPPATH", 67L);
    addEntry("EMR_ABORTPATH", 68L);
    // No entry is added for 69, so numbering resumes at 70.
    addEntry("EMR_COMMENT", 70L);
    addEntry("EMR_FILLRGN", 71L);
    addEntry("EMR_FRAMERGN", 72L);
    addEntry("EMR_INVERTRGN", 73L);
    addEntry("EMR_PAINTRGN", 74L);
    addEntry("EMR_EXTSELECTCLIPRGN", 75L);
    addEntry("EMR_BITBLT", 76L);
    addEntry("EMR_STRETCHBLT", 77L);
    addEntry("EMR_MASKBLT", 78L);
    addEntry("EMR_PLGBLT", 79L);
    addEntry("EMR_SETDIBITSTODEVICE", 80L);
    addEntry("EMR_STRETCHDIBITS", 81L);
    addEntry("EMR_EXTCREATEFONTINDIRECTW", 82L);
    // Names ending in A and W take adjacent values here (83 and 84), and again at 96 and 97 and at
    // 112 and 113.
    addEntry("EMR_EXTTEXTOUTA", 83L);
    addEntry("EMR_EXTTEXTOUTW", 84L);
    // Values 85 to 91 reuse the names valued 2 to 8, in the same order, with a 16 suffix;
    // POLYDRAW16 at 92 pairs with POLYDRAW at 56.
    addEntry("EMR_POLYBEZIER16", 85L);
    addEntry("EMR_POLYGON16", 86L);
    addEntry("EMR_POLYLINE16", 87L);
    addEntry("EMR_POLYBEZIERTO16", 88L);
    addEntry("EMR_POLYLINETO16", 89L);
    addEntry("EMR_POLYPOLYLINE16", 90L);
    addEntry("EMR_POLYPOLYGON16", 91L);
    addEntry("EMR_POLYDRAW16", 92L);
    addEntry("EMR_CREATEMONOBRUSH", 93L);
    addEntry("EMR_CREATEDIBPATTERNBRUSHPT", 94L);
    addEntry("EMR_EXTCREATEPEN", 95L);
    addEntry("EMR_POLYTEXTOUTA", 96L);
    addEntry("EMR_POLYTEXTOUTW", 97L);
    addEntry("EMR_SETICMMODE", 98L);
    addEntry("EMR_CREATECOLORSPACE", 99L);
    addEntry("EMR_SETCOLORSPACE", 100L);
    addEntry("EMR_DELETECOLORSPACE", 101L);
    addEntry("EMR_GLSRECORD", 102L);
    addEntry("EMR_GLSBOUNDEDRECORD", 103L);
    addEntry("EMR_PIXELFORMAT", 104L);
    addEntry("EMR_DRAWESCAPE", 105L);
    addEntry("EMR_EXTESCAPE", 106L);
    // There is no entry for 107, so this one follows 106 with 108.
    addEntry("EMR_SMALLTEXTOUT", 108L);
    addEntry("EMR_FORCEUFIMAPPING", 109L);
    addEntry("EMR_NAMEDESCAPE", 110L);
    addEntry("EMR_COLORCORRECTPALETTE", 111L);
    addEntry("EMR_SETICMPROFILEA", 112L);
    addEntry("EMR_SETICMPROFILEW", 113L);
    addEntry("EMR_ALPHABLEND", 114L);
    addEntry("EMR_SETLAYOUT", 115L);
    addEntry("EMR_TRANSPARENTBLT", 116L);
    // 117 is skipped between EMR_TRANSPARENTBLT at 116 and this entry.
    addEntry("EMR_GRADIENTFILL", 118L);
    addEntry("EMR_SETLINKEDUFIS", 119L);
    addEntry("EMR_SETTEXTJUSTIFICATION", 120L);
    addEntry("EMR_COLORMATCHTOTARGETW", 121L);
    // 122 is the highest value, and its name adds W to EMR_CREATECOLORSPACE at 99.
    addEntry("EMR_CREATECOLORSPACEW", 122L);
  }
}
