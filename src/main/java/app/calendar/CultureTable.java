/*
 * Looks up per-culture calendar objects and loads per-culture date, time and number formatting
 * data, all keyed by integer culture IDs. When the class loads, the static initializers fill four
 * lookup tables once, in textual order: a default calendar per ID, an array of calendars per ID, a
 * parent ID per ID, and a specific ID per neutral ID. The methods here only read those tables
 * afterwards. getCultureInfo fetches "<id>.xml" from a resource bundle, parses it through
 * parseXmlDocument and parseCultureInfo, and keeps the resulting CalendarData in cultureCache
 * under that map's own lock. The private helpers getElementText, getElementTexts and
 * getElementInts share one convention: they resolve a tag name, or a "container/child" pair, with
 * getElementsByTagName under a given element, and getNodeText reads each element's first child
 * node.
 */
package app.calendar;

import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.calendar.BuddhistCalendar;
import a.a.a.x5.b.a.calendar.Calendar2;
import a.a.a.x5.b.a.calendar.ExtendedCalendar;
import a.a.a.x5.b.a.calendar.GregorianBasedCalendar;
import a.a.a.x5.b.a.calendar.HebrewCalendar;
import a.a.a.x5.b.a.calendar.HijriCalendar;
import a.a.a.x5.b.a.calendar.JapaneseCalendar;
import a.a.a.x5.b.a.calendar.StartDateCalendar;
import a.a.a.x5.b.a.calendar.UmAlQuraCalendar;
import app.convert.IOException2;
import app.resources.ResourceFile;
import app.resources.ResourceLoader;
import app.resources.ResourcePath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The class is final, has only static members and declares no constructor, so the compiler
 * supplies a public no-argument constructor, but an instance would carry no state of its own;
 * every table and method is reached through the class. All shared state lives in the five static
 * maps: four are filled during class initialization, and one, cultureCache, grows lazily through
 * getCultureInfo.
 */
public final class CultureTable {
    // Parsed culture data, keyed by LCID
    private static final HashMap<Integer, CalendarData> cultureCache;
    // Default specific culture of a neutral culture
    private static HashMap<Integer, Integer> specificLcids;
    // Default calendar of each culture
    private static final HashMap<Integer, Calendar2> calendars = new HashMap<Integer, Calendar2>();

    static {
        // cultureCache is a blank final, so this assignment in the static block is the only one it
        // may receive. It starts empty, and only getCultureInfo adds to it, one entry per
        // successfully parsed culture ID. The same map object is also the monitor getCultureInfo
        // synchronizes on, so replacing it with another object would split the check and the put
        // across different locks.
        cultureCache = new HashMap<Integer, CalendarData>();
        // Each put builds its own calendar instance, so no two keys share an object even when they
        // hold the same class and constructor argument. getCalendar hands out these stored
        // instances as they are, so every caller asking for the same key gets the very same object
        // for the life of the class. Key 1 gets a HijriCalendar, the same class that heads key 1's
        // array in calendarChains.
        CultureTable.calendars.put(Integer.valueOf(1), (Calendar2)new HijriCalendar());
        // Keys 2 through 22 all receive GregorianBasedCalendar(1). HashMap.put replaces any value
        // already held for a key, so each key must appear only once in this block. Putting key 5
        // twice, for instance, would leave only the second instance reachable, and nothing would
        // report it.
        CultureTable.calendars.put(Integer.valueOf(2), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(3), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(4), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(5), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(6), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(7), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(8), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(9), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(10), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(11), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(12), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(13), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(14), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(15), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(16), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(17), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(18), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(19), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(20), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(21), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(22), (Calendar2)new GregorianBasedCalendar(1));
        // Key 23 is skipped, as are 40, 46, and 48 to 53 further on. A call such as
        // getCalendar(23) therefore finds no entry and falls back to a new GregorianBasedCalendar
        // built with the no-argument constructor. That is a different constructor from the
        // GregorianBasedCalendar(1) stored for the neighbouring keys 22 and 24.
        CultureTable.calendars.put(Integer.valueOf(24), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(25), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(26), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(27), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(28), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(29), (Calendar2)new GregorianBasedCalendar(1));
        // Key 30 gets a BuddhistCalendar as its default. Its calendarChains array likewise lists
        // BuddhistCalendar first and GregorianBasedCalendar(1) second, so the default and the head
        // of the array agree.
        CultureTable.calendars.put(Integer.valueOf(30), (Calendar2)new BuddhistCalendar());
        CultureTable.calendars.put(Integer.valueOf(31), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(32), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(33), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(34), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(35), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(36), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(37), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(38), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(39), (Calendar2)new GregorianBasedCalendar(1));
        // Key 41 is the only key below 1000 whose default is built with the argument 12 instead of
        // 1. The same GregorianBasedCalendar(12) heads key 41's array in calendarChains, followed
        // by arguments 2 and 1, then a HijriCalendar, then argument 11.
        CultureTable.calendars.put(Integer.valueOf(41), (Calendar2)new GregorianBasedCalendar(12));
        CultureTable.calendars.put(Integer.valueOf(42), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(43), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(44), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(45), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(47), (Calendar2)new GregorianBasedCalendar(1));
        // The keys jump from 47 to 54 here, so 48 through 53 fall through to the getCalendar
        // fallback, as 23, 40 and 46 do.
        CultureTable.calendars.put(Integer.valueOf(54), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(55), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(56), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(57), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(62), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(63), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(64), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(65), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(67), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(68), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(70), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(71), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(73), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(74), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(75), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(78), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(79), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(80), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(86), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(87), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(90), (Calendar2)new GregorianBasedCalendar(1));
        // Key 101 gets a HijriCalendar, like key 1. In neutralParents, 101 maps to 127. In
        // specificLcids, 101 maps to 1125, whose default below is also a HijriCalendar.
        CultureTable.calendars.put(Integer.valueOf(101), (Calendar2)new HijriCalendar());
        // Key 127 gets a plain GregorianBasedCalendar(1). In neutralParents, every key from 1 to
        // 101 except 4 points to 127, and 127 points to itself. specificLcids has no entry for
        // 127.
        CultureTable.calendars.put(Integer.valueOf(127), (Calendar2)new GregorianBasedCalendar(1));
        // From here the keys are four- and five-digit IDs. Many of them relate to a smaller key
        // through their low ten bits. For example, 1025 & 0x3FF = 1, and 1025 gets the same
        // default class, HijriCalendar, as key 1; neutralParents records 1 as the parent of 1025.
        CultureTable.calendars.put(Integer.valueOf(1025), (Calendar2)new HijriCalendar());
        CultureTable.calendars.put(Integer.valueOf(1026), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1027), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1028), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1029), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1030), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1031), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1032), (Calendar2)new GregorianBasedCalendar(1));
        // 1033 - 1024 = 9, so key 1033 lines up with key 9, and both defaults are
        // GregorianBasedCalendar(1). Key 1034, between 1033 and 1035, has no entry in this table
        // or in any of the other static tables.
        CultureTable.calendars.put(Integer.valueOf(1033), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1035), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1036), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1037), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1038), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1039), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1040), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1041), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1042), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1043), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1044), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1045), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1046), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1048), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1049), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1050), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1051), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1052), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1053), (Calendar2)new GregorianBasedCalendar(1));
        // 1054 - 1024 = 30. Like key 30, this key gets a BuddhistCalendar as its default instead
        // of the GregorianBasedCalendar(1) used by its neighbours 1053 and 1055.
        CultureTable.calendars.put(Integer.valueOf(1054), (Calendar2)new BuddhistCalendar());
        CultureTable.calendars.put(Integer.valueOf(1055), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1056), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1057), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1058), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1059), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1060), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1061), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1062), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1063), (Calendar2)new GregorianBasedCalendar(1));
        // 1065 - 1024 = 41. Like key 41, this key gets GregorianBasedCalendar(12) rather than
        // argument 1, and its calendarChains array is the same five-element sequence listed for
        // key 41.
        CultureTable.calendars.put(Integer.valueOf(1065), (Calendar2)new GregorianBasedCalendar(12));
        CultureTable.calendars.put(Integer.valueOf(1066), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1067), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1068), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1069), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1071), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1078), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1079), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1080), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1081), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1086), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1087), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1088), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1089), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1091), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1092), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1094), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1095), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1097), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1098), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1099), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1102), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1103), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1104), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1110), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1111), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1114), (Calendar2)new GregorianBasedCalendar(1));
        // 1125 - 1024 = 101, and this key mirrors key 101 with a HijriCalendar default.
        // specificLcids maps 101 to 1125, and neutralParents maps 1125 back to 101.
        CultureTable.calendars.put(Integer.valueOf(1125), (Calendar2)new HijriCalendar());
        // 2049 & 0x3FF = 1, and neutralParents gives 1 as its parent, yet its default is
        // GregorianBasedCalendar(1), not the HijriCalendar of keys 1 and 1025. A default therefore
        // cannot be derived from the parent key. Each ID needs its own entry here, and changing
        // one key's default leaves related keys untouched.
        CultureTable.calendars.put(Integer.valueOf(2049), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(2052), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(2055), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(2057), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(2058), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(2060), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(2064), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(2067), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(2068), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(2070), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(2074), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(2077), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(2092), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(2110), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(2115), (Calendar2)new GregorianBasedCalendar(1));
        // 3073 (3 × 1024 + 1) is another ID whose parent is 1 but whose default is
        // GregorianBasedCalendar(1). Its calendarChains array also starts with
        // GregorianBasedCalendar(1) and lists UmAlQuraCalendar and HijriCalendar after it.
        CultureTable.calendars.put(Integer.valueOf(3073), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(3076), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(3079), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(3081), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(3082), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(3084), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(3098), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(4097), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(4100), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(4103), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(4105), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(4106), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(4108), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(5121), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(5124), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(5127), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(5129), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(5130), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(5132), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(6145), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(6153), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(6154), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(6156), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(7169), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(7177), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(7178), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(8193), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(8201), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(8202), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(9217), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(9225), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(9226), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(10241), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(10249), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(10250), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(11265), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(11273), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(11274), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(12289), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(12297), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(12298), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(13313), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(13321), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(13322), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(14337), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(14346), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(15361), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(15370), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(16385), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(16394), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(17418), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(18442), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(19466), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(20490), (Calendar2)new GregorianBasedCalendar(1));
        // 31748 and 31770 are the two keys above 30000. Both also appear in neutralParents and as
        // keys of specificLcids. In neutralParents, 31748 is its own parent, and several IDs, such
        // as 1028, 3076 and 5124, point to it.
        CultureTable.calendars.put(Integer.valueOf(31748), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(31770), (Calendar2)new GregorianBasedCalendar(1));
        // From here the keys are no longer in ascending order. A HashMap ignores insertion order,
        // so the order of these lines has no effect on lookups. Only a repeated key would matter,
        // because the later put replaces the earlier value for that key.
        CultureTable.calendars.put(Integer.valueOf(6203), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(7194), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1077), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1076), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1122), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1074), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(2107), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(7227), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(4122), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(9275), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(3179), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(3131), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(8251), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1106), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(5146), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(8218), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1124), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(4155), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1146), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(2141), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1153), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(2155), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(2108), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(6170), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1148), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(5179), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1134), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1132), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1131), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1083), (Calendar2)new GregorianBasedCalendar(1));
        CultureTable.calendars.put(Integer.valueOf(1082), (Calendar2)new GregorianBasedCalendar(1));
        // This is the last default put. After this block the map is not written again; getCalendar
        // only reads it with containsKey and get, so lookups take no lock.
        CultureTable.calendars.put(Integer.valueOf(1047), (Calendar2)new GregorianBasedCalendar(1));
    }

    // Calendars each culture can use
    private static final HashMap<Integer, Calendar2[]> calendarChains = new HashMap<Integer, Calendar2[]>();
    // Parent culture LCID of each culture
    private static final HashMap<Integer, Integer> neutralParents;
    
    static {
        // Static initializers and static field initializers run in textual order, so
        // calendarChains, created in its field declaration between the two static blocks, already
        // exists here. If that declaration were moved below this block, the qualified name
        // CultureTable.calendarChains would still compile but would be null at this point, and the
        // first put would throw NullPointerException. Key 1's array holds six calendars:
        // HijriCalendar, then GregorianBasedCalendar with arguments 2, 9, 10, 1 and 12.
        CultureTable.calendarChains.put(Integer.valueOf(1), new Calendar2[] { (Calendar2)new HijriCalendar(), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(9), (Calendar2)new GregorianBasedCalendar(10), (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(12) });
        CultureTable.calendarChains.put(Integer.valueOf(2), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(3), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(4), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(5), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(6), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(7), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(8), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        // Key 9's array has two GregorianBasedCalendar instances, argument 1 then argument 2. The
        // first element, argument 1, matches the default stored for key 9 in calendars. The array
        // keeps exactly the element order written here.
        CultureTable.calendarChains.put(Integer.valueOf(9), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(2) });
        CultureTable.calendarChains.put(Integer.valueOf(10), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(11), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(12), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        // Key 13's array adds a HebrewCalendar after GregorianBasedCalendar(1). Key 1037 (1024 +
        // 13) repeats this two-element array.
        CultureTable.calendarChains.put(Integer.valueOf(13), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new HebrewCalendar() });
        CultureTable.calendarChains.put(Integer.valueOf(14), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(15), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(16), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        // Key 17 lists a JapaneseCalendar between two GregorianBasedCalendar instances with
        // arguments 1 and 2. Key 1041 (1024 + 17) repeats the same three-element sequence.
        CultureTable.calendarChains.put(Integer.valueOf(17), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new JapaneseCalendar(), (Calendar2)new GregorianBasedCalendar(2) });
        // Key 18 has the same shape as key 17 but with an ExtendedCalendar in the middle position.
        // Key 1042 (1024 + 18) repeats it.
        CultureTable.calendarChains.put(Integer.valueOf(18), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new ExtendedCalendar(), (Calendar2)new GregorianBasedCalendar(2) });
        CultureTable.calendarChains.put(Integer.valueOf(19), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(20), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(21), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(22), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(24), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(25), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(26), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(27), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(28), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(29), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        // Key 30 puts BuddhistCalendar first and GregorianBasedCalendar(1) second, matching its
        // default in calendars. Key 1054 repeats this pair.
        CultureTable.calendarChains.put(Integer.valueOf(30), new Calendar2[] { (Calendar2)new BuddhistCalendar(), (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(31), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(32), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(33), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(34), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(35), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(36), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(37), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(38), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(39), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        // Key 41's array has five entries: GregorianBasedCalendar with arguments 12, 2 and 1, then
        // a HijriCalendar, then argument 11. Its first element matches the
        // GregorianBasedCalendar(12) default, and key 1065 repeats the same five entries in the
        // same order.
        CultureTable.calendarChains.put(Integer.valueOf(41), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(12), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new HijriCalendar(), (Calendar2)new GregorianBasedCalendar(11) });
        CultureTable.calendarChains.put(Integer.valueOf(42), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(43), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(44), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(45), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(47), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(54), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(55), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(56), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(57), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(62), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(63), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(64), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(65), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(67), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(68), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(70), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(71), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(73), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(74), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(75), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(78), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(79), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(80), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(86), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(87), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(90), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        // Key 101 lists HijriCalendar before GregorianBasedCalendar(1), and key 1125 repeats this
        // pair.
        CultureTable.calendarChains.put(Integer.valueOf(101), new Calendar2[] { (Calendar2)new HijriCalendar(), (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(127), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        // Key 1025's array is key 1's six-element array with an UmAlQuraCalendar inserted after
        // the leading HijriCalendar. That gives seven entries: HijriCalendar, UmAlQuraCalendar,
        // then GregorianBasedCalendar with arguments 2, 9, 10, 1 and 12.
        CultureTable.calendarChains.put(Integer.valueOf(1025), new Calendar2[] { (Calendar2)new HijriCalendar(), (Calendar2)new UmAlQuraCalendar(), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(9), (Calendar2)new GregorianBasedCalendar(10), (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(12) });
        CultureTable.calendarChains.put(Integer.valueOf(1026), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1027), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        // Key 1028 is the only key given a StartDateCalendar, placed third after
        // GregorianBasedCalendar instances with arguments 1 and 2. Its parent in neutralParents is
        // 31748, whose own array holds only arguments 1 and 2.
        CultureTable.calendarChains.put(Integer.valueOf(1028), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new StartDateCalendar() });
        CultureTable.calendarChains.put(Integer.valueOf(1029), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1030), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1031), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1032), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1033), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(2) });
        CultureTable.calendarChains.put(Integer.valueOf(1035), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1036), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1037), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new HebrewCalendar() });
        CultureTable.calendarChains.put(Integer.valueOf(1038), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1039), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1040), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1041), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new JapaneseCalendar(), (Calendar2)new GregorianBasedCalendar(2) });
        CultureTable.calendarChains.put(Integer.valueOf(1042), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new ExtendedCalendar(), (Calendar2)new GregorianBasedCalendar(2) });
        CultureTable.calendarChains.put(Integer.valueOf(1043), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1044), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1045), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1046), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1048), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1049), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1050), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1051), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1052), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1053), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1054), new Calendar2[] { (Calendar2)new BuddhistCalendar(), (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1055), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        // Key 1056 lists GregorianBasedCalendar(1), GregorianBasedCalendar(2) and then a
        // HijriCalendar. Its parent, 32, has only a single GregorianBasedCalendar(1), so an array
        // here need not match the parent's.
        CultureTable.calendarChains.put(Integer.valueOf(1056), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new HijriCalendar() });
        CultureTable.calendarChains.put(Integer.valueOf(1057), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1058), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1059), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1060), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1061), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1062), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1063), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1065), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(12), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new HijriCalendar(), (Calendar2)new GregorianBasedCalendar(11) });
        CultureTable.calendarChains.put(Integer.valueOf(1066), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1067), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1068), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1069), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1071), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1078), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1079), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1080), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1081), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1086), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1087), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1088), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1089), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1091), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1092), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1094), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1095), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1097), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1098), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1099), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1102), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1103), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1104), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1110), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1111), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1114), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1125), new Calendar2[] { (Calendar2)new HijriCalendar(), (Calendar2)new GregorianBasedCalendar(1) });
        // The IDs from 2049 to 16385 whose low ten bits equal 1 each hold seven calendars, but the
        // order and the tail differ between them. 2049 lists UmAlQuraCalendar before HijriCalendar
        // and ends with arguments 9, 11 and 12, while 3073 ends with 9, 10 and 12. Each array
        // keeps its written order.
        CultureTable.calendarChains.put(Integer.valueOf(2049), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new UmAlQuraCalendar(), (Calendar2)new HijriCalendar(), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(9), (Calendar2)new GregorianBasedCalendar(11), (Calendar2)new GregorianBasedCalendar(12) });
        CultureTable.calendarChains.put(Integer.valueOf(2052), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(2055), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(2057), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(2) });
        CultureTable.calendarChains.put(Integer.valueOf(2058), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(2060), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(2064), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(2067), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(2068), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(2070), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(2074), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(2077), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(2092), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(2110), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(2115), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(3073), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new UmAlQuraCalendar(), (Calendar2)new HijriCalendar(), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(9), (Calendar2)new GregorianBasedCalendar(10), (Calendar2)new GregorianBasedCalendar(12) });
        CultureTable.calendarChains.put(Integer.valueOf(3076), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(3079), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(3081), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(2) });
        CultureTable.calendarChains.put(Integer.valueOf(3082), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(3084), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(3098), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        // 4097 differs from 3073 only by putting HijriCalendar before UmAlQuraCalendar; the other
        // five entries match.
        CultureTable.calendarChains.put(Integer.valueOf(4097), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new HijriCalendar(), (Calendar2)new UmAlQuraCalendar(), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(9), (Calendar2)new GregorianBasedCalendar(10), (Calendar2)new GregorianBasedCalendar(12) });
        CultureTable.calendarChains.put(Integer.valueOf(4100), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(4103), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(4105), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(2) });
        CultureTable.calendarChains.put(Integer.valueOf(4106), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(4108), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        // 5121 keeps 4097's Hijri-then-UmAlQura order but ends with arguments 9, 10 and 11 instead
        // of 9, 10 and 12. Keys 6145 and 7169 repeat this exact array.
        CultureTable.calendarChains.put(Integer.valueOf(5121), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new HijriCalendar(), (Calendar2)new UmAlQuraCalendar(), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(9), (Calendar2)new GregorianBasedCalendar(10), (Calendar2)new GregorianBasedCalendar(11) });
        CultureTable.calendarChains.put(Integer.valueOf(5124), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(5127), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(5129), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(2) });
        CultureTable.calendarChains.put(Integer.valueOf(5130), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(5132), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(6145), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new HijriCalendar(), (Calendar2)new UmAlQuraCalendar(), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(9), (Calendar2)new GregorianBasedCalendar(10), (Calendar2)new GregorianBasedCalendar(11) });
        CultureTable.calendarChains.put(Integer.valueOf(6153), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(2) });
        CultureTable.calendarChains.put(Integer.valueOf(6154), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(6156), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(7169), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new HijriCalendar(), (Calendar2)new UmAlQuraCalendar(), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(9), (Calendar2)new GregorianBasedCalendar(10), (Calendar2)new GregorianBasedCalendar(11) });
        CultureTable.calendarChains.put(Integer.valueOf(7177), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(2) });
        CultureTable.calendarChains.put(Integer.valueOf(7178), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(8193), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new HijriCalendar(), (Calendar2)new UmAlQuraCalendar(), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(9), (Calendar2)new GregorianBasedCalendar(10), (Calendar2)new GregorianBasedCalendar(12) });
        CultureTable.calendarChains.put(Integer.valueOf(8201), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(2) });
        CultureTable.calendarChains.put(Integer.valueOf(8202), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(9217), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new UmAlQuraCalendar(), (Calendar2)new HijriCalendar(), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(9), (Calendar2)new GregorianBasedCalendar(10), (Calendar2)new GregorianBasedCalendar(12) });
        CultureTable.calendarChains.put(Integer.valueOf(9225), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(2) });
        CultureTable.calendarChains.put(Integer.valueOf(9226), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(10241), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new UmAlQuraCalendar(), (Calendar2)new HijriCalendar(), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(9), (Calendar2)new GregorianBasedCalendar(11), (Calendar2)new GregorianBasedCalendar(12) });
        CultureTable.calendarChains.put(Integer.valueOf(10249), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(2) });
        CultureTable.calendarChains.put(Integer.valueOf(10250), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(11265), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new UmAlQuraCalendar(), (Calendar2)new HijriCalendar(), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(9), (Calendar2)new GregorianBasedCalendar(11), (Calendar2)new GregorianBasedCalendar(12) });
        CultureTable.calendarChains.put(Integer.valueOf(11273), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(2) });
        CultureTable.calendarChains.put(Integer.valueOf(11274), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(12289), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new UmAlQuraCalendar(), (Calendar2)new HijriCalendar(), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(9), (Calendar2)new GregorianBasedCalendar(11), (Calendar2)new GregorianBasedCalendar(12) });
        CultureTable.calendarChains.put(Integer.valueOf(12297), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(2) });
        CultureTable.calendarChains.put(Integer.valueOf(12298), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(13313), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new HijriCalendar(), (Calendar2)new UmAlQuraCalendar(), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(9), (Calendar2)new GregorianBasedCalendar(10), (Calendar2)new GregorianBasedCalendar(12) });
        CultureTable.calendarChains.put(Integer.valueOf(13321), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(2) });
        CultureTable.calendarChains.put(Integer.valueOf(13322), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(14337), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new UmAlQuraCalendar(), (Calendar2)new HijriCalendar(), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(9), (Calendar2)new GregorianBasedCalendar(10), (Calendar2)new GregorianBasedCalendar(12) });
        CultureTable.calendarChains.put(Integer.valueOf(14346), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(15361), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new UmAlQuraCalendar(), (Calendar2)new HijriCalendar(), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(9), (Calendar2)new GregorianBasedCalendar(10), (Calendar2)new GregorianBasedCalendar(12) });
        CultureTable.calendarChains.put(Integer.valueOf(15370), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(16385), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new UmAlQuraCalendar(), (Calendar2)new HijriCalendar(), (Calendar2)new GregorianBasedCalendar(2), (Calendar2)new GregorianBasedCalendar(9), (Calendar2)new GregorianBasedCalendar(10), (Calendar2)new GregorianBasedCalendar(12) });
        CultureTable.calendarChains.put(Integer.valueOf(16394), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(17418), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(18442), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(19466), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(20490), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        // 31748's array holds GregorianBasedCalendar(1) and GregorianBasedCalendar(2), while
        // 31770, the other high key, has only argument 1.
        CultureTable.calendarChains.put(Integer.valueOf(31748), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1), (Calendar2)new GregorianBasedCalendar(2) });
        CultureTable.calendarChains.put(Integer.valueOf(31770), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        // The remaining keys are written out of numeric order, as in calendars. Each gets a
        // one-element array holding GregorianBasedCalendar(1), matching its default in calendars.
        CultureTable.calendarChains.put(Integer.valueOf(6203), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(7194), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1077), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1076), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1122), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1074), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(2107), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(7227), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(4122), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(9275), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(3179), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(3131), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(8251), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1106), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(5146), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(8218), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1124), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(4155), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1146), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(2141), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1153), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(2155), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(2108), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(6170), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1148), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(5179), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1134), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1132), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1131), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1083), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        CultureTable.calendarChains.put(Integer.valueOf(1082), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        // This is the last array. Declaring calendarChains final fixes only the map reference: put
        // still works on the map, and elements of any stored array can still be overwritten,
        // because Java arrays cannot be made read-only.
        CultureTable.calendarChains.put(Integer.valueOf(1047), new Calendar2[] { (Calendar2)new GregorianBasedCalendar(1) });
        (neutralParents = new HashMap<Integer, Integer>()).put(Integer.valueOf(1), Integer.valueOf(127));
        // neutralParents is a blank final. The parenthesized assignment in the preceding statement
        // both creates the map and puts key 1, and it is the map's one permitted assignment, so it
        // must stay inside a static initializer. Every key from 1 to 101 except 4 maps to 127.
        CultureTable.neutralParents.put(Integer.valueOf(2), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(3), Integer.valueOf(127));
        // Key 4 maps to itself, as 127 and 31748 do further down. Looking up the parent of 4
        // returns 4 again, so repeating the lookup never leaves that key.
        CultureTable.neutralParents.put(Integer.valueOf(4), Integer.valueOf(4));
        CultureTable.neutralParents.put(Integer.valueOf(5), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(6), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(7), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(8), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(9), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(10), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(11), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(12), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(13), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(14), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(15), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(16), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(17), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(18), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(19), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(20), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(21), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(22), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(24), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(25), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(26), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(27), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(28), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(29), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(30), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(31), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(32), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(33), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(34), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(35), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(36), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(37), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(38), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(39), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(41), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(42), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(43), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(44), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(45), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(47), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(54), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(55), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(56), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(57), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(62), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(63), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(64), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(65), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(67), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(68), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(70), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(71), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(73), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(74), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(75), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(78), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(79), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(80), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(86), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(87), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(90), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(101), Integer.valueOf(127));
        // 127 maps to itself. With the entries above, one lookup takes any key from 1 to 101 other
        // than 4 to 127, and further lookups stay at 127.
        CultureTable.neutralParents.put(Integer.valueOf(127), Integer.valueOf(127));
        // In this run each four-digit key maps to its low ten bits: 1025 & 0x3FF = 1, 1026 & 0x3FF
        // = 2, and 1033 - 1024 = 9. The run's one exception is 1028, which maps to 31748 instead
        // of 4.
        CultureTable.neutralParents.put(Integer.valueOf(1025), Integer.valueOf(1));
        CultureTable.neutralParents.put(Integer.valueOf(1026), Integer.valueOf(2));
        CultureTable.neutralParents.put(Integer.valueOf(1027), Integer.valueOf(3));
        // 3076 and 5124 also map to 31748, while 2052 and 4100 map to 4. IDs whose low ten bits
        // are 4 are therefore split between two parents, and the parent of such an ID has to be
        // read from its own entry.
        CultureTable.neutralParents.put(Integer.valueOf(1028), Integer.valueOf(31748));
        CultureTable.neutralParents.put(Integer.valueOf(1029), Integer.valueOf(5));
        CultureTable.neutralParents.put(Integer.valueOf(1030), Integer.valueOf(6));
        CultureTable.neutralParents.put(Integer.valueOf(1031), Integer.valueOf(7));
        CultureTable.neutralParents.put(Integer.valueOf(1032), Integer.valueOf(8));
        CultureTable.neutralParents.put(Integer.valueOf(1033), Integer.valueOf(9));
        CultureTable.neutralParents.put(Integer.valueOf(1035), Integer.valueOf(11));
        CultureTable.neutralParents.put(Integer.valueOf(1036), Integer.valueOf(12));
        CultureTable.neutralParents.put(Integer.valueOf(1037), Integer.valueOf(13));
        CultureTable.neutralParents.put(Integer.valueOf(1038), Integer.valueOf(14));
        CultureTable.neutralParents.put(Integer.valueOf(1039), Integer.valueOf(15));
        CultureTable.neutralParents.put(Integer.valueOf(1040), Integer.valueOf(16));
        CultureTable.neutralParents.put(Integer.valueOf(1041), Integer.valueOf(17));
        CultureTable.neutralParents.put(Integer.valueOf(1042), Integer.valueOf(18));
        CultureTable.neutralParents.put(Integer.valueOf(1043), Integer.valueOf(19));
        CultureTable.neutralParents.put(Integer.valueOf(1044), Integer.valueOf(20));
        CultureTable.neutralParents.put(Integer.valueOf(1045), Integer.valueOf(21));
        CultureTable.neutralParents.put(Integer.valueOf(1046), Integer.valueOf(22));
        CultureTable.neutralParents.put(Integer.valueOf(1048), Integer.valueOf(24));
        CultureTable.neutralParents.put(Integer.valueOf(1049), Integer.valueOf(25));
        CultureTable.neutralParents.put(Integer.valueOf(1050), Integer.valueOf(26));
        CultureTable.neutralParents.put(Integer.valueOf(1051), Integer.valueOf(27));
        CultureTable.neutralParents.put(Integer.valueOf(1052), Integer.valueOf(28));
        CultureTable.neutralParents.put(Integer.valueOf(1053), Integer.valueOf(29));
        CultureTable.neutralParents.put(Integer.valueOf(1054), Integer.valueOf(30));
        CultureTable.neutralParents.put(Integer.valueOf(1055), Integer.valueOf(31));
        CultureTable.neutralParents.put(Integer.valueOf(1056), Integer.valueOf(32));
        CultureTable.neutralParents.put(Integer.valueOf(1057), Integer.valueOf(33));
        CultureTable.neutralParents.put(Integer.valueOf(1058), Integer.valueOf(34));
        CultureTable.neutralParents.put(Integer.valueOf(1059), Integer.valueOf(35));
        CultureTable.neutralParents.put(Integer.valueOf(1060), Integer.valueOf(36));
        CultureTable.neutralParents.put(Integer.valueOf(1061), Integer.valueOf(37));
        CultureTable.neutralParents.put(Integer.valueOf(1062), Integer.valueOf(38));
        CultureTable.neutralParents.put(Integer.valueOf(1063), Integer.valueOf(39));
        CultureTable.neutralParents.put(Integer.valueOf(1065), Integer.valueOf(41));
        CultureTable.neutralParents.put(Integer.valueOf(1066), Integer.valueOf(42));
        CultureTable.neutralParents.put(Integer.valueOf(1067), Integer.valueOf(43));
        CultureTable.neutralParents.put(Integer.valueOf(1068), Integer.valueOf(44));
        CultureTable.neutralParents.put(Integer.valueOf(1069), Integer.valueOf(45));
        CultureTable.neutralParents.put(Integer.valueOf(1071), Integer.valueOf(47));
        CultureTable.neutralParents.put(Integer.valueOf(1078), Integer.valueOf(54));
        CultureTable.neutralParents.put(Integer.valueOf(1079), Integer.valueOf(55));
        CultureTable.neutralParents.put(Integer.valueOf(1080), Integer.valueOf(56));
        CultureTable.neutralParents.put(Integer.valueOf(1081), Integer.valueOf(57));
        CultureTable.neutralParents.put(Integer.valueOf(1086), Integer.valueOf(62));
        CultureTable.neutralParents.put(Integer.valueOf(1087), Integer.valueOf(63));
        CultureTable.neutralParents.put(Integer.valueOf(1088), Integer.valueOf(64));
        CultureTable.neutralParents.put(Integer.valueOf(1089), Integer.valueOf(65));
        CultureTable.neutralParents.put(Integer.valueOf(1091), Integer.valueOf(67));
        CultureTable.neutralParents.put(Integer.valueOf(1092), Integer.valueOf(68));
        CultureTable.neutralParents.put(Integer.valueOf(1094), Integer.valueOf(70));
        CultureTable.neutralParents.put(Integer.valueOf(1095), Integer.valueOf(71));
        CultureTable.neutralParents.put(Integer.valueOf(1097), Integer.valueOf(73));
        CultureTable.neutralParents.put(Integer.valueOf(1098), Integer.valueOf(74));
        CultureTable.neutralParents.put(Integer.valueOf(1099), Integer.valueOf(75));
        CultureTable.neutralParents.put(Integer.valueOf(1102), Integer.valueOf(78));
        CultureTable.neutralParents.put(Integer.valueOf(1103), Integer.valueOf(79));
        CultureTable.neutralParents.put(Integer.valueOf(1104), Integer.valueOf(80));
        CultureTable.neutralParents.put(Integer.valueOf(1110), Integer.valueOf(86));
        CultureTable.neutralParents.put(Integer.valueOf(1111), Integer.valueOf(87));
        CultureTable.neutralParents.put(Integer.valueOf(1114), Integer.valueOf(90));
        CultureTable.neutralParents.put(Integer.valueOf(1125), Integer.valueOf(101));
        // The run from 2048 up follows the same rule, subtracting a multiple of 1024: 2049 - 2048
        // = 1, 2057 - 2048 = 9, and 3082 - 3072 = 10.
        CultureTable.neutralParents.put(Integer.valueOf(2049), Integer.valueOf(1));
        CultureTable.neutralParents.put(Integer.valueOf(2052), Integer.valueOf(4));
        CultureTable.neutralParents.put(Integer.valueOf(2055), Integer.valueOf(7));
        CultureTable.neutralParents.put(Integer.valueOf(2057), Integer.valueOf(9));
        CultureTable.neutralParents.put(Integer.valueOf(2058), Integer.valueOf(10));
        CultureTable.neutralParents.put(Integer.valueOf(2060), Integer.valueOf(12));
        CultureTable.neutralParents.put(Integer.valueOf(2064), Integer.valueOf(16));
        CultureTable.neutralParents.put(Integer.valueOf(2067), Integer.valueOf(19));
        CultureTable.neutralParents.put(Integer.valueOf(2068), Integer.valueOf(20));
        CultureTable.neutralParents.put(Integer.valueOf(2070), Integer.valueOf(22));
        // 2074 maps to 31770 rather than to 2074 & 0x3FF = 26, and 3098 (3072 + 26) does the same.
        // But 4122 (4096 + 26) further down maps to 26, so the low-bits rule does not cover every
        // entry, and each entry must be read as written.
        CultureTable.neutralParents.put(Integer.valueOf(2074), Integer.valueOf(31770));
        CultureTable.neutralParents.put(Integer.valueOf(2077), Integer.valueOf(29));
        CultureTable.neutralParents.put(Integer.valueOf(2092), Integer.valueOf(44));
        CultureTable.neutralParents.put(Integer.valueOf(2110), Integer.valueOf(62));
        CultureTable.neutralParents.put(Integer.valueOf(2115), Integer.valueOf(67));
        CultureTable.neutralParents.put(Integer.valueOf(3073), Integer.valueOf(1));
        CultureTable.neutralParents.put(Integer.valueOf(3076), Integer.valueOf(31748));
        CultureTable.neutralParents.put(Integer.valueOf(3079), Integer.valueOf(7));
        CultureTable.neutralParents.put(Integer.valueOf(3081), Integer.valueOf(9));
        CultureTable.neutralParents.put(Integer.valueOf(3082), Integer.valueOf(10));
        CultureTable.neutralParents.put(Integer.valueOf(3084), Integer.valueOf(12));
        CultureTable.neutralParents.put(Integer.valueOf(3098), Integer.valueOf(31770));
        CultureTable.neutralParents.put(Integer.valueOf(4097), Integer.valueOf(1));
        CultureTable.neutralParents.put(Integer.valueOf(4100), Integer.valueOf(4));
        CultureTable.neutralParents.put(Integer.valueOf(4103), Integer.valueOf(7));
        CultureTable.neutralParents.put(Integer.valueOf(4105), Integer.valueOf(9));
        CultureTable.neutralParents.put(Integer.valueOf(4106), Integer.valueOf(10));
        CultureTable.neutralParents.put(Integer.valueOf(4108), Integer.valueOf(12));
        CultureTable.neutralParents.put(Integer.valueOf(5121), Integer.valueOf(1));
        CultureTable.neutralParents.put(Integer.valueOf(5124), Integer.valueOf(31748));
        CultureTable.neutralParents.put(Integer.valueOf(5127), Integer.valueOf(7));
        CultureTable.neutralParents.put(Integer.valueOf(5129), Integer.valueOf(9));
        CultureTable.neutralParents.put(Integer.valueOf(5130), Integer.valueOf(10));
        CultureTable.neutralParents.put(Integer.valueOf(5132), Integer.valueOf(12));
        CultureTable.neutralParents.put(Integer.valueOf(6145), Integer.valueOf(1));
        CultureTable.neutralParents.put(Integer.valueOf(6153), Integer.valueOf(9));
        CultureTable.neutralParents.put(Integer.valueOf(6154), Integer.valueOf(10));
        CultureTable.neutralParents.put(Integer.valueOf(6156), Integer.valueOf(12));
        CultureTable.neutralParents.put(Integer.valueOf(7169), Integer.valueOf(1));
        CultureTable.neutralParents.put(Integer.valueOf(7177), Integer.valueOf(9));
        CultureTable.neutralParents.put(Integer.valueOf(7178), Integer.valueOf(10));
        CultureTable.neutralParents.put(Integer.valueOf(8193), Integer.valueOf(1));
        CultureTable.neutralParents.put(Integer.valueOf(8201), Integer.valueOf(9));
        CultureTable.neutralParents.put(Integer.valueOf(8202), Integer.valueOf(10));
        CultureTable.neutralParents.put(Integer.valueOf(9217), Integer.valueOf(1));
        CultureTable.neutralParents.put(Integer.valueOf(9225), Integer.valueOf(9));
        CultureTable.neutralParents.put(Integer.valueOf(9226), Integer.valueOf(10));
        CultureTable.neutralParents.put(Integer.valueOf(10241), Integer.valueOf(1));
        CultureTable.neutralParents.put(Integer.valueOf(10249), Integer.valueOf(9));
        CultureTable.neutralParents.put(Integer.valueOf(10250), Integer.valueOf(10));
        CultureTable.neutralParents.put(Integer.valueOf(11265), Integer.valueOf(1));
        CultureTable.neutralParents.put(Integer.valueOf(11273), Integer.valueOf(9));
        CultureTable.neutralParents.put(Integer.valueOf(11274), Integer.valueOf(10));
        CultureTable.neutralParents.put(Integer.valueOf(12289), Integer.valueOf(1));
        CultureTable.neutralParents.put(Integer.valueOf(12297), Integer.valueOf(9));
        CultureTable.neutralParents.put(Integer.valueOf(12298), Integer.valueOf(10));
        CultureTable.neutralParents.put(Integer.valueOf(13313), Integer.valueOf(1));
        CultureTable.neutralParents.put(Integer.valueOf(13321), Integer.valueOf(9));
        CultureTable.neutralParents.put(Integer.valueOf(13322), Integer.valueOf(10));
        // The larger IDs keep the rule with bigger multiples: 14346 = 14 × 1024 + 10 maps to 10,
        // and 16385 = 16 × 1024 + 1 maps to 1.
        CultureTable.neutralParents.put(Integer.valueOf(14337), Integer.valueOf(1));
        CultureTable.neutralParents.put(Integer.valueOf(14346), Integer.valueOf(10));
        CultureTable.neutralParents.put(Integer.valueOf(15361), Integer.valueOf(1));
        CultureTable.neutralParents.put(Integer.valueOf(15370), Integer.valueOf(10));
        CultureTable.neutralParents.put(Integer.valueOf(16385), Integer.valueOf(1));
        CultureTable.neutralParents.put(Integer.valueOf(16394), Integer.valueOf(10));
        CultureTable.neutralParents.put(Integer.valueOf(17418), Integer.valueOf(10));
        CultureTable.neutralParents.put(Integer.valueOf(18442), Integer.valueOf(10));
        CultureTable.neutralParents.put(Integer.valueOf(19466), Integer.valueOf(10));
        CultureTable.neutralParents.put(Integer.valueOf(20490), Integer.valueOf(10));
        // 31748 is its own parent, while 31770 maps to 127. specificLcids sends 31748 to 3076 and
        // 31770 to 2074, and this map sends those two IDs back.
        CultureTable.neutralParents.put(Integer.valueOf(31748), Integer.valueOf(31748));
        CultureTable.neutralParents.put(Integer.valueOf(31770), Integer.valueOf(127));
        // The keys below are not in ascending order, and most map to 127. Some of them, such as
        // 1118 and 2143, have no entry in calendars or calendarChains, so getCalendar falls back
        // for them even though this table knows their parent.
        CultureTable.neutralParents.put(Integer.valueOf(1118), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(2143), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(2141), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(6203), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(2128), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1169), Integer.valueOf(127));
        // 17417 = 17 × 1024 + 9, so this entry follows the low-bits rule and maps to 9 instead of
        // 127. 16393 (16 × 1024 + 9) below does the same.
        CultureTable.neutralParents.put(Integer.valueOf(17417), Integer.valueOf(9));
        CultureTable.neutralParents.put(Integer.valueOf(1164), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(2117), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1160), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1159), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1158), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1157), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1156), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1155), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1154), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1153), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(2108), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(2107), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1150), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(9275), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1148), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1146), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1144), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(2094), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1136), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1135), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1134), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1133), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1132), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1131), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1130), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1128), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1124), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1123), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1122), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1121), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1083), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1117), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(9242), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1115), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(10266), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1108), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1107), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1106), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1105), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(8251), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1101), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1100), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(16393), Integer.valueOf(9));
        CultureTable.neutralParents.put(Integer.valueOf(1096), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1093), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1090), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(5146), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1082), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(12314), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(3131), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1077), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1076), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1074), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1070), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(8218), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1064), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(6170), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(4155), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(1047), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(5179), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(2155), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(3179), Integer.valueOf(127));
        // 4122 = 4096 + 26 maps to 26 under the low-bits rule, unlike 2074 and 3098, which map to
        // 31770.
        CultureTable.neutralParents.put(Integer.valueOf(4122), Integer.valueOf(26));
        CultureTable.neutralParents.put(Integer.valueOf(11290), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(7227), Integer.valueOf(127));
        // 18441 = 18 × 1024 + 9 maps to 9, and 21514 = 21 × 1024 + 10 below maps to 10.
        CultureTable.neutralParents.put(Integer.valueOf(18441), Integer.valueOf(9));
        CultureTable.neutralParents.put(Integer.valueOf(1152), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(7194), Integer.valueOf(127));
        CultureTable.neutralParents.put(Integer.valueOf(21514), Integer.valueOf(10));
        (CultureTable.specificLcids = new HashMap<Integer, Integer>()).put(Integer.valueOf(1), Integer.valueOf(1025));
        // specificLcids was created and seeded with 1 → 1025 in the preceding statement. It runs
        // the other way from neutralParents, mapping a key to one chosen ID. Its keys are the IDs
        // from 1 to 101 that appear in the other tables, plus 31748 and 31770. Feeding a result
        // back through neutralParents returns the key, as in 9 → 1033 → 9.
        CultureTable.specificLcids.put(Integer.valueOf(2), Integer.valueOf(1026));
        CultureTable.specificLcids.put(Integer.valueOf(3), Integer.valueOf(1027));
        // 4 maps to 2052 rather than to 1028, whose parent is 31748. neutralParents takes 2052
        // back to 4.
        CultureTable.specificLcids.put(Integer.valueOf(4), Integer.valueOf(2052));
        CultureTable.specificLcids.put(Integer.valueOf(5), Integer.valueOf(1029));
        CultureTable.specificLcids.put(Integer.valueOf(6), Integer.valueOf(1030));
        CultureTable.specificLcids.put(Integer.valueOf(7), Integer.valueOf(1031));
        CultureTable.specificLcids.put(Integer.valueOf(8), Integer.valueOf(1032));
        CultureTable.specificLcids.put(Integer.valueOf(9), Integer.valueOf(1033));
        // 10 maps to 3082, not to 1034, which has no entry in any table here. 3082 - 3072 = 10,
        // and neutralParents gives 10 as its parent.
        CultureTable.specificLcids.put(Integer.valueOf(10), Integer.valueOf(3082));
        CultureTable.specificLcids.put(Integer.valueOf(11), Integer.valueOf(1035));
        CultureTable.specificLcids.put(Integer.valueOf(12), Integer.valueOf(1036));
        CultureTable.specificLcids.put(Integer.valueOf(13), Integer.valueOf(1037));
        CultureTable.specificLcids.put(Integer.valueOf(14), Integer.valueOf(1038));
        CultureTable.specificLcids.put(Integer.valueOf(15), Integer.valueOf(1039));
        CultureTable.specificLcids.put(Integer.valueOf(16), Integer.valueOf(1040));
        CultureTable.specificLcids.put(Integer.valueOf(17), Integer.valueOf(1041));
        CultureTable.specificLcids.put(Integer.valueOf(18), Integer.valueOf(1042));
        CultureTable.specificLcids.put(Integer.valueOf(19), Integer.valueOf(1043));
        CultureTable.specificLcids.put(Integer.valueOf(20), Integer.valueOf(1044));
        CultureTable.specificLcids.put(Integer.valueOf(21), Integer.valueOf(1045));
        CultureTable.specificLcids.put(Integer.valueOf(22), Integer.valueOf(1046));
        CultureTable.specificLcids.put(Integer.valueOf(24), Integer.valueOf(1048));
        CultureTable.specificLcids.put(Integer.valueOf(25), Integer.valueOf(1049));
        CultureTable.specificLcids.put(Integer.valueOf(26), Integer.valueOf(1050));
        CultureTable.specificLcids.put(Integer.valueOf(27), Integer.valueOf(1051));
        CultureTable.specificLcids.put(Integer.valueOf(28), Integer.valueOf(1052));
        CultureTable.specificLcids.put(Integer.valueOf(29), Integer.valueOf(1053));
        CultureTable.specificLcids.put(Integer.valueOf(30), Integer.valueOf(1054));
        CultureTable.specificLcids.put(Integer.valueOf(31), Integer.valueOf(1055));
        CultureTable.specificLcids.put(Integer.valueOf(32), Integer.valueOf(1056));
        CultureTable.specificLcids.put(Integer.valueOf(33), Integer.valueOf(1057));
        CultureTable.specificLcids.put(Integer.valueOf(34), Integer.valueOf(1058));
        CultureTable.specificLcids.put(Integer.valueOf(35), Integer.valueOf(1059));
        CultureTable.specificLcids.put(Integer.valueOf(36), Integer.valueOf(1060));
        CultureTable.specificLcids.put(Integer.valueOf(37), Integer.valueOf(1061));
        CultureTable.specificLcids.put(Integer.valueOf(38), Integer.valueOf(1062));
        CultureTable.specificLcids.put(Integer.valueOf(39), Integer.valueOf(1063));
        CultureTable.specificLcids.put(Integer.valueOf(41), Integer.valueOf(1065));
        CultureTable.specificLcids.put(Integer.valueOf(42), Integer.valueOf(1066));
        CultureTable.specificLcids.put(Integer.valueOf(43), Integer.valueOf(1067));
        CultureTable.specificLcids.put(Integer.valueOf(44), Integer.valueOf(1068));
        CultureTable.specificLcids.put(Integer.valueOf(45), Integer.valueOf(1069));
        CultureTable.specificLcids.put(Integer.valueOf(47), Integer.valueOf(1071));
        CultureTable.specificLcids.put(Integer.valueOf(54), Integer.valueOf(1078));
        CultureTable.specificLcids.put(Integer.valueOf(55), Integer.valueOf(1079));
        CultureTable.specificLcids.put(Integer.valueOf(56), Integer.valueOf(1080));
        CultureTable.specificLcids.put(Integer.valueOf(57), Integer.valueOf(1081));
        CultureTable.specificLcids.put(Integer.valueOf(62), Integer.valueOf(1086));
        CultureTable.specificLcids.put(Integer.valueOf(63), Integer.valueOf(1087));
        CultureTable.specificLcids.put(Integer.valueOf(64), Integer.valueOf(1088));
        CultureTable.specificLcids.put(Integer.valueOf(65), Integer.valueOf(1089));
        CultureTable.specificLcids.put(Integer.valueOf(67), Integer.valueOf(1091));
        CultureTable.specificLcids.put(Integer.valueOf(68), Integer.valueOf(1092));
        CultureTable.specificLcids.put(Integer.valueOf(70), Integer.valueOf(1094));
        CultureTable.specificLcids.put(Integer.valueOf(71), Integer.valueOf(1095));
        CultureTable.specificLcids.put(Integer.valueOf(73), Integer.valueOf(1097));
        CultureTable.specificLcids.put(Integer.valueOf(74), Integer.valueOf(1098));
        CultureTable.specificLcids.put(Integer.valueOf(75), Integer.valueOf(1099));
        CultureTable.specificLcids.put(Integer.valueOf(78), Integer.valueOf(1102));
        CultureTable.specificLcids.put(Integer.valueOf(79), Integer.valueOf(1103));
        CultureTable.specificLcids.put(Integer.valueOf(80), Integer.valueOf(1104));
        CultureTable.specificLcids.put(Integer.valueOf(86), Integer.valueOf(1110));
        CultureTable.specificLcids.put(Integer.valueOf(87), Integer.valueOf(1111));
        CultureTable.specificLcids.put(Integer.valueOf(90), Integer.valueOf(1114));
        CultureTable.specificLcids.put(Integer.valueOf(101), Integer.valueOf(1125));
        // The two high keys map to 3076 and 2074, and neutralParents gives each of those two IDs
        // its own high key as parent.
        CultureTable.specificLcids.put(Integer.valueOf(31748), Integer.valueOf(3076));
        CultureTable.specificLcids.put(Integer.valueOf(31770), Integer.valueOf(2074));
    }
    
    /**
     * Turns one root element into a CalendarData, or returns null when the element's tag is not
     * exactly "CultureInfo"; the comparison is case-sensitive. Attributes supply the name, ID and
     * flag. When the flag parses as false, the DateTimeFormat and NumberFormat child elements are
     * read into separate objects and attached to the result. Bad numeric text surfaces as
     * NumberFormatException, and a missing required tag as NullPointerException from the helpers,
     * so a malformed file aborts the whole call instead of yielding partial data.
     */
    private static CalendarData parseCultureInfo(final Element element) {
        if (element.getTagName().equals("CultureInfo")) {
            final CalendarData data = new CalendarData();
            // Under DOM rules, getAttribute returns an empty string, not null, for an absent
            // attribute, so displayName is never null. A missing or non-numeric LCID makes
            // Integer.parseInt throw NumberFormatException before anything is returned.
            data.displayName = element.getAttribute("Name");
            data.calendarId = Integer.parseInt(element.getAttribute("LCID"));
            // Boolean.parseBoolean yields true only for the text "true" in any letter case; an
            // absent attribute, "1" or "yes" all give false. enabled thus holds the parsed
            // IsNeutralCulture value, and only a false value lets the child elements below be
            // read.
            data.enabled = Boolean.parseBoolean(element.getAttribute("IsNeutralCulture"));
            // Only specific cultures carry date and number formats
            if (!data.enabled) {
                // getChildNodes lists only the direct children of the root, including whitespace
                // text nodes between elements, so DateTimeFormat and NumberFormat must sit
                // directly under CultureInfo to be found.
                final NodeList nodes = element.getChildNodes();
                for (int i = 0; i < nodes.getLength(); ++i) {
                    final Node node = nodes.item(i);
                    // The value 1 is Node.ELEMENT_NODE. Text, comment and processing-instruction
                    // nodes are skipped before the cast to Element, which would otherwise throw
                    // ClassCastException.
                    if (node.getNodeType() == (short) 1) {
                        final Element child = (Element)node;
                        // Only two child tags are acted on, and any other child is ignored. If
                        // DateTimeFormat appears twice, both are parsed, and the second object
                        // replaces the first in data.eraData.
                        if (child.getTagName().equals("DateTimeFormat")) {
                            // The EraData filled here comes from a separate, newly built
                            // CalendarData rather than from data. It is attached to data only
                            // after all its fields have been set.
                            final EraData eraData = new CalendarData().eraData;
                            // getElementText searches all descendants of this DateTimeFormat
                            // element and uses the first match in document order, so a
                            // FirstDayOfWeek nested deeper would still be picked up if it came
                            // first. The text must parse as a decimal int.
                            eraData.firstDayOfWeek = Integer.parseInt(getElementText(child, "FirstDayOfWeek"));
                            eraData.calendarWeekRule = Integer.parseInt(getElementText(child, "CalendarWeekRule"));
                            // Each list field is read with a "Container/Item" path: the first
                            // Container element below this one is located, and the text of each
                            // direct Item child is collected in document order. For an EraNames
                            // element holding two EraName children, the field becomes a
                            // two-element array.
                            eraData.eraNames = getElementTexts(child, "EraNames/EraName");
                            eraData.abbreviatedEraNames = getElementTexts(child, "AbbreviatedEraNames/AbbreviatedEraName");
                            eraData.abbreviatedDayNames = getElementTexts(child, "AbbreviatedDayNames/AbbreviatedDayName");
                            eraData.abbreviatedMonthGenitiveNames = getElementTexts(child, "AbbreviatedMonthGenitiveNames/AbbreviatedMonthGenitiveName");
                            eraData.abbreviatedMonthNames = getElementTexts(child, "AbbreviatedMonthNames/AbbreviatedMonthName");
                            eraData.dayNames = getElementTexts(child, "DayNames/DayName");
                            eraData.monthGenitiveNames = getElementTexts(child, "MonthGenitiveNames/MonthGenitiveName");
                            eraData.monthNames = getElementTexts(child, "MonthNames/MonthName");
                            eraData.shortestDayNames = getElementTexts(child, "ShortestDayNames/ShortestDayName");
                            // The designators, separators and patterns below are stored exactly as
                            // their first child node reads, with no trimming. An empty element
                            // yields StringUtil.EMPTY instead of null.
                            eraData.amDesignator = getElementText(child, "AMDesignator");
                            eraData.pmDesignator = getElementText(child, "PMDesignator");
                            eraData.dateSeparator = getElementText(child, "DateSeparator");
                            eraData.timeSeparator = getElementText(child, "TimeSeparator");
                            eraData.fullDateTimePattern = getElementText(child, "FullDateTimePattern");
                            eraData.longDatePattern = getElementText(child, "LongDatePattern");
                            eraData.longTimePattern = getElementText(child, "LongTimePattern");
                            eraData.shortDatePattern = getElementText(child, "ShortDatePattern");
                            eraData.shortTimePattern = getElementText(child, "ShortTimePattern");
                            eraData.rfc1123Pattern = getElementText(child, "RFC1123Pattern");
                            eraData.sortableDateTimePattern = getElementText(child, "SortableDateTimePattern");
                            eraData.universalSortableDateTimePattern = getElementText(child, "UniversalSortableDateTimePattern");
                            eraData.monthDayPattern = getElementText(child, "MonthDayPattern");
                            eraData.yearMonthPattern = getElementText(child, "YearMonthPattern");
                            // AllDateTimePatterns is collected into a flat array, while the
                            // standard patterns that follow are grouped by a format character into
                            // a map.
                            eraData.allDateTimePatterns = getElementTexts(child, "AllDateTimePatterns/DateTimePattern");
                            final HashMap<Character, String[]> standardDateTimePatterns = new HashMap<Character, String[]>();
                            // splitOnChar is given this fixed three-part path and the '/'
                            // separator. Its pieces serve as tag names: parts[0] for the
                            // container, parts[1] for each group, and parts[2] for each pattern
                            // inside a group.
                            final String[] parts = StringUtil.splitOnChar("AllStandardDateTimePatterns/StandardDateTimePattern/DateTimePattern", '/');
                            // The container is the first AllStandardDateTimePatterns element
                            // anywhere below this DateTimeFormat. If there is none, item(0)
                            // returns null, and the next call throws NullPointerException,
                            // aborting the parse.
                            final Element elementPatterns = (Element)child.getElementsByTagName(parts[0]).item(0);
                            final NodeList nodePatterns = elementPatterns.getChildNodes();
                            // Only direct children of the container are examined, so a group
                            // nested one level deeper is not read.
                            for (int j = 0; j < nodePatterns.getLength(); ++j) {
                                final Node nodePattern = nodePatterns.item(j);
                                if (nodePattern.getNodeType() == (short) 1) {
                                    final Element elementPattern = (Element)nodePattern;
                                    if (elementPattern.getTagName().equals(parts[1]) && elementPattern.getAttribute("Format") != null) {
                                        final List<String> patternList = new ArrayList<String>();
                                        // Only the first character of the Format attribute becomes
                                        // the map key. A Format of "d" and one of "dd" would share
                                        // the key 'd', and because HashMap.put replaces, the group
                                        // read later wins. The attribute must be non-empty for
                                        // charAt(0) to succeed.
                                        final Character formatType = elementPattern.getAttribute("Format").charAt(0);
                                        // nodePattern and elementPattern are the same node, so
                                        // these are the direct children of the current group, and
                                        // deeper patterns are skipped.
                                        final NodeList patternNodes = nodePattern.getChildNodes();
                                        for (int k = 0; k < patternNodes.getLength(); ++k) {
                                            final Node patternNode = patternNodes.item(k);
                                            if (patternNode.getNodeType() == (short) 1 && ((Element)patternNode).getTagName().equals(parts[2])) {
                                                // Only the first child node of each pattern element
                                                // is read. An empty pattern element still adds
                                                // StringUtil.EMPTY, so it counts toward the array
                                                // length.
                                                patternList.add(getNodeText(patternNode));
                                            }
                                        }
                                        // toArray(new String[0]) returns a new array sized to the
                                        // list, so a group with no pattern children still gets an
                                        // entry, mapped to a zero-length array.
                                        standardDateTimePatterns.put(formatType, patternList.toArray(new String[0]));
                                    }
                                }
                            }
                            // The map is stored only after every group has been read. With no
                            // groups at all, the stored map is empty rather than null.
                            eraData.standardDateTimePatterns = standardDateTimePatterns;
                            data.eraData = eraData;
                        }
                        else if (child.getTagName().equals("NumberFormat")) {
                            // As in the date branch, the CultureData comes from a separate new
                            // CalendarData and is attached to data only after every field has been
                            // set. Each tag is read with getElementText from anywhere below this
                            // NumberFormat element and stored into the field named on its line.
                            final CultureData cultureData = new CalendarData().cultureData;
                            // Integer-valued tags go through Integer.parseInt, which accepts an
                            // optional leading sign. A value of "2" becomes 2, while any
                            // surrounding whitespace, as in " 2", makes it throw
                            // NumberFormatException.
                            cultureData.calendarType = Integer.parseInt(getElementText(child, "CurrencyDecimalDigits"));
                            cultureData.englishName = getElementText(child, "CurrencyDecimalSeparator");
                            cultureData.nativeName = getElementText(child, "CurrencyGroupSeparator");
                            cultureData.twoDigitYearMax = Integer.parseInt(getElementText(child, "CurrencyNegativePattern"));
                            cultureData.firstDayOfWeek = Integer.parseInt(getElementText(child, "CurrencyPositivePattern"));
                            cultureData.shortDatePattern = getElementText(child, "CurrencySymbol");
                            cultureData.eraCount = Integer.parseInt(getElementText(child, "NumberDecimalDigits"));
                            cultureData.yearPattern = getElementText(child, "NumberDecimalSeparator");
                            cultureData.dayNamePattern = getElementText(child, "NumberGroupSeparator");
                            cultureData.decimalDigits = Integer.parseInt(getElementText(child, "NumberNegativePattern"));
                            cultureData.lcidAlt = Integer.parseInt(getElementText(child, "PercentDecimalDigits"));
                            cultureData.amDesignator = getElementText(child, "PercentDecimalSeparator");
                            cultureData.pmDesignator = getElementText(child, "PercentGroupSeparator");
                            cultureData.firstWeekRule = Integer.parseInt(getElementText(child, "PercentNegativePattern"));
                            cultureData.minimalDays = Integer.parseInt(getElementText(child, "PercentPositivePattern"));
                            cultureData.timePattern = getElementText(child, "PercentSymbol");
                            // Symbol tags are kept as raw strings, again taken only from the first
                            // child node of each element.
                            cultureData.longDatePattern = getElementText(child, "NaNSymbol");
                            cultureData.monthGenitiveName = getElementText(child, "NegativeInfinitySymbol");
                            cultureData.yearMonthPattern = getElementText(child, "PositiveInfinitySymbol");
                            cultureData.monthShortName = getElementText(child, "NegativeSign");
                            cultureData.monthDayPattern = getElementText(child, "PositiveSign");
                            cultureData.dateFormat = getElementText(child, "PerMilleSymbol");
                            // NativeDigits is a list tag and is read as a String array in document
                            // order, so ten NativeDigit children give a ten-element array.
                            cultureData.monthNames = getElementTexts(child, "NativeDigits/NativeDigit");
                            cultureData.groupingSizes = getElementInts(child, "NumberGroupSizes/NumberGroupSize");
                            cultureData.groupingSizes = getElementInts(child, "NumberGroupSizes/NumberGroupSize");
                            // The group-size lists are parsed item by item into int arrays;
                            // children "3" and "2" under PercentGroupSizes would give {3, 2}.
                            cultureData.timeSlots = getElementInts(child, "PercentGroupSizes/PercentGroupSize");
                            cultureData.optionalCalendars = getElementInts(child, "CurrencyGroupSizes/CurrencyGroupSize");
                            data.cultureData = cultureData;
                        }
                    }
                }
            }
            // The same object is returned whether or not the child elements were read. When the
            // flag parsed as true, only displayName, calendarId and enabled have been set here,
            // and every other field keeps whatever the CalendarData constructor gave it.
            return data;
        }
        // A null here makes getCultureInfo throw FileNotFoundError, so a file whose root tag is
        // not "CultureInfo" is reported the same way as an absent file.
        return null;
    }
    
    /**
     * Builds a DOM parser, tries to switch off external entity and DTD loading, parses the
     * resource at the entry's URI and returns the root element. Failure of any kind surfaces as an
     * unchecked RuntimeException with the original exception as its cause.
     */
    private static Element parseXmlDocument(final ResourceFile file) {
        try {
            // newInstance picks the parser implementation through the standard JAXP lookup.
            // Different implementations recognize different feature names, which is why each
            // feature below is attempted separately.
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Keep external entities and DTDs out where the parser allows it
            for (final String feature : new String[] {
                    "http://xml.org/sax/features/external-general-entities",
                    "http://xml.org/sax/features/external-parameter-entities",
                    "http://apache.org/xml/features/nonvalidating/load-external-dtd" }) {
                // setFeature throws ParserConfigurationException for a feature the factory cannot
                // support. Catching it inside the loop lets the remaining features still be
                // attempted instead of stopping at the first unsupported one.
                try {
                    factory.setFeature(feature, false);
                }
                catch (ParserConfigurationException ignored) {
                    // not supported by this parser
                }
            }
            // The builder takes the factory's configuration when it is created, so the features
            // must be set before this call; setting them afterwards would not affect this parser.
            final DocumentBuilder parser = factory.newDocumentBuilder();
            // The factory keeps its defaults otherwise: it is not namespace-aware, and it does not
            // coalesce CDATA into text. getTagName later returns names exactly as written,
            // including any prefix. The whole document is read into memory before the root is
            // returned.
            final Document document = parser.parse(file.getEntry().getUri());
            return document.getDocumentElement();
        }
        catch (Exception ex) {
            // The wrapping covers IOException, SAXException and ParserConfigurationException
            // alike, so callers need no throws clause. getCultureInfo does not catch the
            // exception, so it leaves that method before anything is put in the cache.
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Returns the ID stored for culture in specificLcids, for example 10 → 3082 or 31748 → 3076.
     * The argument must be a key of that map. For an absent key such as 127 or 1033, get returns
     * null, and the automatic unboxing to int throws NullPointerException.
     */
    public static int getSpecificLcid(final int culture) {
        return CultureTable.specificLcids.get(Integer.valueOf(culture));
    }
    /**
     * Reads only the first child of node. Text split over several children, such as a text run
     * followed by a CDATA section, is cut after the first piece. An element whose first child is
     * another element gives null, because the DOM node value of an element is null. node itself
     * must be non-null: callers pass item(0), which is null when no tag matched, and that case
     * throws NullPointerException here.
     */
    private static String getNodeText(final Node node) {
        final Node firstChild = node.getFirstChild();
        if (firstChild == null) {
            return StringUtil.EMPTY;
        }
        return firstChild.getNodeValue();
    }
    
    /**
     * Returns the CalendarData for lcid, loading and parsing it on the first request and serving
     * the cached object afterwards. The check, load and put all happen while holding the
     * cultureCache monitor, so two threads asking for the same ID parse it only once. The cost is
     * that a slow load for one ID also blocks callers whose IDs are already cached.
     */
    public static CalendarData getCultureInfo(final int lcid) {
        synchronized (CultureTable.cultureCache) {
            if (!CultureTable.cultureCache.containsKey(Integer.valueOf(lcid))) {
                // The resource path is built from the same two literals on every call; only the
                // entry name inside it varies with lcid.
                final ResourcePath patternsPath = ResourcePath.of("System.Globalization", "patterns.dat");
                // The entry name is the decimal ID followed by ".xml", so lcid 1033 asks for
                // "1033.xml" and a negative ID such as -5 asks for "-5.xml".
                final ResourceFile patternFile = ResourceLoader.load(patternsPath, lcid + ".xml");
                CalendarData data = null;
                // A null file skips parsing and leaves data null, so the check below reports the
                // missing entry.
                if (!(patternFile == null)) {
                    final Element xmlElement = parseXmlDocument(patternFile);
                    data = parseCultureInfo(xmlElement);
                }
                // Both an absent file and a root tag other than CultureInfo arrive here with data
                // null. The error names the entry that was requested, and nothing is cached, so a
                // later call for the same ID tries the load again.
                if (data == null) {
                    throw new IOException2.FileNotFoundError(lcid + ".xml");
                }
                // Only a successfully parsed result is stored. Every later call for this ID
                // returns this same CalendarData object, so changes one caller makes to it are
                // seen by all other callers.
                CultureTable.cultureCache.put(Integer.valueOf(lcid), data);
            }
            // Reading back from the map, instead of returning data directly, lets the cached path
            // and the freshly loaded path share one return while the lock is still held.
            return CultureTable.cultureCache.get(Integer.valueOf(lcid));
        }
    }
    
    /**
     * Returns the stored default calendar for id: for example, 30 gives the shared
     * BuddhistCalendar and 41 the shared GregorianBasedCalendar(12). A hit returns the one
     * instance created in the static block, which every caller shares.
     */
    public static Calendar2 getCalendar(final int id) {
        if (CultureTable.calendars.containsKey(Integer.valueOf(id))) {
            return CultureTable.calendars.get(Integer.valueOf(id));
        }
        // A miss, such as 23, 1118 or a negative id, builds a fresh GregorianBasedCalendar with
        // the no-argument constructor on each call, so two misses never return the same object.
        return new GregorianBasedCalendar();
    }
    
    /**
     * Returns the text of the first element named pathString anywhere below parent, in document
     * order. The name is used whole and is not split at '/'. Passing a "Container/Item" path here
     * would look for a tag with that literal name, find none, and end in NullPointerException
     * inside getNodeText.
     */
    private static String getElementText(final Element parent, final String pathString) {
        return getNodeText(parent.getElementsByTagName(pathString).item(0));
    }
    
    private static String[] getElementTexts(final Element parent, final String pathString) {
        // path[0] names the container and path[1] the item tag; any further pieces are not read.
        final String[] path = StringUtil.splitOnChar(pathString, '/');
        final List<String> result = new ArrayList<String>();
        // The container is searched among all descendants, and the first match wins, but items are
        // taken only from its direct children. A missing container makes item(0) null, and the
        // call on it throws NullPointerException.
        final NodeList children = ((Element)parent.getElementsByTagName(path[0]).item(0)).getChildNodes();
        for (int i = 0; i < children.getLength(); ++i) {
            final Node child = children.item(i);
            // The cast to Element happens only after the node type has been checked against
            // Node.ELEMENT_NODE, so whitespace text between items is skipped instead of failing
            // the cast; items with another tag are skipped too.
            if (child.getNodeType() == (short) 1 && ((Element)child).getTagName().equals(path[1])) {
                result.add(getNodeText(child));
            }
        }
        // The result keeps document order, and a container with no matching items gives a
        // zero-length array, never null.
        return result.toArray(new String[0]);
    }
    
    /**
     * Follows the same container/item lookup as getElementTexts but parses each item's text with
     * Integer.parseInt. A non-numeric or empty item throws NumberFormatException, and no partial
     * array is returned.
     */
    private static int[] getElementInts(final Element parent, final String pathString) {
        final String[] path = StringUtil.splitOnChar(pathString, '/');
        final List<Integer> result = new ArrayList<Integer>();
        final NodeList children = ((Element)parent.getElementsByTagName(path[0]).item(0)).getChildNodes();
        for (int i = 0; i < children.getLength(); ++i) {
            final Node child = children.item(i);
            if (child.getNodeType() == (short) 1 && ((Element)child).getTagName().equals(path[1])) {
                result.add(Integer.parseInt(getNodeText(child)));
            }
        }
        // The boxed values are copied one by one into a primitive array of exactly result.size()
        // elements. The counter j advances in step with the iterator, so items "3", "3", "2" end
        // up as {3, 3, 2}.
        int j = 0;
        final int[] array = new int[result.size()];
        for (final Integer integer : result) {
            array[j] = integer;
            ++j;
        }
        // An empty container gives a zero-length int[], never null.
        return array;
    }
}
