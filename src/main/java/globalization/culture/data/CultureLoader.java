/*
 * Builds culture formatting data and calendar lookups keyed by integer culture ids. A static
 * initializer fills four lookup tables once, when the class is initialized: a default calendar per
 * id, a list of available calendars per id, a parent id per id, and a specific id for each neutral
 * id. loadCulture finds the file '<id>.xml' in a packaged resource store, parses it with the JDK
 * DOM parser through parseXml and parseCulture, and caches the resulting CultureEntry per id. The
 * private helpers pull element text, string lists and integer lists out of the DOM for
 * parseCulture, and every one of them ends in getNodeText.
 */
package globalization.culture.data;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.calendar.format.CalendarBase;
import app.calendar.format.CalendarHandler;
import app.calendar.format.HebrewCalendar;
import app.calendar.format.HijriCalendar;
import app.calendar.format.JapaneseCalendar;
import app.calendar.format.KoreanCalendar;
import app.calendar.format.TaiwanCalendar;
import app.calendar.format.ThaiBuddhistCalendar;
import app.calendar.format.YearRangedCalendar;
import app.io4.FileNotFoundException2;
import app.resources.ResourceEntry;
import app.resources.ResourcePath;
import app.resources.ResourceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Has only static state and static methods. Every map is a plain HashMap shared by all callers.
 * The static initializer completes during class initialization, so the maps are filled before any
 * method here can run.
 */
public final class CultureLoader {

    /**
     * Parsed cultures keyed by the id passed to loadCulture. An entry is added only after a
     * successful parse and nothing here removes one, so later calls for the same id get the same
     * object back without reading the resource again.
     */
    private static HashMap<Integer, CultureEntry> cultureCache = new HashMap<Integer, CultureEntry>();
    // default calendar of each culture id
    private static HashMap<Integer, CalendarBase> handlers = new HashMap<Integer, CalendarBase>();
    // calendars available to each culture id
    private static HashMap<Integer, CalendarBase[]> handlerChains = new HashMap<Integer, CalendarBase[]>();
    // parent culture id of each culture id
    private static HashMap<Integer, Integer> parentIds = new HashMap<Integer, Integer>();
    // specific culture id chosen for each neutral culture id
    private static HashMap<Integer, Integer> lcidMap = new HashMap<Integer, Integer>();
    static {
        // Each put gives one id its default calendar. getHandler returns the stored instance
        // itself, so every caller that asks for the same id shares one object. An id with no row
        // here falls back to a new no-argument YearRangedCalendar inside getHandler.
        handlers.put(1, new HijriCalendar());
        // Rows differ only in the calendar class or in the integer passed to YearRangedCalendar.
        // That integer goes to the constructor unchanged, and editing it changes what getHandler
        // returns for that exact id only.
        handlers.put(2, new YearRangedCalendar(1));
        handlers.put(0x00000003, new YearRangedCalendar(1));
        handlers.put(0x00000004, new YearRangedCalendar(1));
        handlers.put(0x00000005, new YearRangedCalendar(1));
        handlers.put(0x00000006, new YearRangedCalendar(1));
        handlers.put(0x00000007, new YearRangedCalendar(1));
        handlers.put(0x00000008, new YearRangedCalendar(1));
        handlers.put(0x00000009, new YearRangedCalendar(1));
        handlers.put(0x0000000a, new YearRangedCalendar(1));
        handlers.put(0x0000000b, new YearRangedCalendar(1));
        handlers.put(0x0000000c, new YearRangedCalendar(1));
        handlers.put(0x0000000d, new YearRangedCalendar(1));
        handlers.put(0x0000000e, new YearRangedCalendar(1));
        handlers.put(0x0000000f, new YearRangedCalendar(1));
        handlers.put(0x00000010, new YearRangedCalendar(1));
        handlers.put(0x00000011, new YearRangedCalendar(1));
        handlers.put(0x00000012, new YearRangedCalendar(1));
        handlers.put(0x00000013, new YearRangedCalendar(1));
        handlers.put(0x00000014, new YearRangedCalendar(1));
        handlers.put(0x00000015, new YearRangedCalendar(1));
        handlers.put(0x00000016, new YearRangedCalendar(1));
        handlers.put(0x00000018, new YearRangedCalendar(1));
        handlers.put(0x00000019, new YearRangedCalendar(1));
        handlers.put(0x0000001a, new YearRangedCalendar(1));
        handlers.put(0x0000001b, new YearRangedCalendar(1));
        handlers.put(0x0000001c, new YearRangedCalendar(1));
        handlers.put(0x0000001d, new YearRangedCalendar(1));
        // 0x1e here and 0x41e below default to ThaiBuddhistCalendar, the same class that heads
        // their handlerChains rows.
        handlers.put(0x0000001e, new ThaiBuddhistCalendar());
        handlers.put(0x0000001f, new YearRangedCalendar(1));
        handlers.put(0x00000020, new YearRangedCalendar(1));
        handlers.put(0x00000021, new YearRangedCalendar(1));
        handlers.put(0x00000022, new YearRangedCalendar(1));
        handlers.put(0x00000023, new YearRangedCalendar(1));
        handlers.put(0x00000024, new YearRangedCalendar(1));
        handlers.put(0x00000025, new YearRangedCalendar(1));
        handlers.put(0x00000026, new YearRangedCalendar(1));
        handlers.put(0x00000027, new YearRangedCalendar(1));
        // The decimal keys 41, 42 and 43 equal 0x29, 0x2a and 0x2b, so they are the same map keys
        // that parentIds and lcidMap write in hex. For example, lcidMap maps 0x29 to 0x429. Id 41
        // and 0x429 are built with 12 rather than 1.
        handlers.put(41, new YearRangedCalendar(12));
        handlers.put(42, new YearRangedCalendar(1));
        handlers.put(43, new YearRangedCalendar(1));
        handlers.put(0x0000002c, new YearRangedCalendar(1));
        handlers.put(0x0000002d, new YearRangedCalendar(1));
        handlers.put(0x0000002f, new YearRangedCalendar(1));
        handlers.put(0x00000036, new YearRangedCalendar(1));
        handlers.put(0x00000037, new YearRangedCalendar(1));
        handlers.put(0x00000038, new YearRangedCalendar(1));
        handlers.put(0x00000039, new YearRangedCalendar(1));
        handlers.put(0x0000003e, new YearRangedCalendar(1));
        handlers.put(0x0000003f, new YearRangedCalendar(1));
        handlers.put(0x00000040, new YearRangedCalendar(1));
        handlers.put(0x00000041, new YearRangedCalendar(1));
        handlers.put(0x00000043, new YearRangedCalendar(1));
        handlers.put(0x00000044, new YearRangedCalendar(1));
        handlers.put(0x00000046, new YearRangedCalendar(1));
        handlers.put(0x00000047, new YearRangedCalendar(1));
        handlers.put(0x00000049, new YearRangedCalendar(1));
        handlers.put(0x0000004a, new YearRangedCalendar(1));
        handlers.put(0x0000004b, new YearRangedCalendar(1));
        handlers.put(0x0000004e, new YearRangedCalendar(1));
        handlers.put(0x0000004f, new YearRangedCalendar(1));
        handlers.put(0x00000050, new YearRangedCalendar(1));
        handlers.put(0x00000056, new YearRangedCalendar(1));
        handlers.put(0x00000057, new YearRangedCalendar(1));
        handlers.put(0x0000005a, new YearRangedCalendar(1));
        // HijriCalendar is the default for 1, 0x65, 0x401 and 0x465.
        handlers.put(0x00000065, new HijriCalendar());
        handlers.put(0x0000007f, new YearRangedCalendar(1));
        handlers.put(0x00000401, new HijriCalendar());
        handlers.put(0x00000402, new YearRangedCalendar(1));
        handlers.put(0x00000403, new YearRangedCalendar(1));
        handlers.put(0x00000404, new YearRangedCalendar(1));
        handlers.put(0x00000405, new YearRangedCalendar(1));
        handlers.put(0x00000406, new YearRangedCalendar(1));
        handlers.put(0x00000407, new YearRangedCalendar(1));
        handlers.put(0x00000408, new YearRangedCalendar(1));
        handlers.put(0x00000409, new YearRangedCalendar(1));
        handlers.put(0x0000040b, new YearRangedCalendar(1));
        handlers.put(0x0000040c, new YearRangedCalendar(1));
        handlers.put(0x0000040d, new YearRangedCalendar(1));
        handlers.put(0x0000040e, new YearRangedCalendar(1));
        handlers.put(0x0000040f, new YearRangedCalendar(1));
        handlers.put(0x00000410, new YearRangedCalendar(1));
        handlers.put(0x00000411, new YearRangedCalendar(1));
        handlers.put(0x00000412, new YearRangedCalendar(1));
        handlers.put(0x00000413, new YearRangedCalendar(1));
        handlers.put(0x00000414, new YearRangedCalendar(1));
        handlers.put(0x00000415, new YearRangedCalendar(1));
        handlers.put(0x00000416, new YearRangedCalendar(1));
        handlers.put(0x00000418, new YearRangedCalendar(1));
        handlers.put(0x00000419, new YearRangedCalendar(1));
        handlers.put(0x0000041a, new YearRangedCalendar(1));
        handlers.put(0x0000041b, new YearRangedCalendar(1));
        handlers.put(0x0000041c, new YearRangedCalendar(1));
        handlers.put(0x0000041d, new YearRangedCalendar(1));
        handlers.put(0x0000041e, new ThaiBuddhistCalendar());
        handlers.put(0x0000041f, new YearRangedCalendar(1));
        handlers.put(0x00000420, new YearRangedCalendar(1));
        handlers.put(0x00000421, new YearRangedCalendar(1));
        handlers.put(0x00000422, new YearRangedCalendar(1));
        handlers.put(0x00000423, new YearRangedCalendar(1));
        handlers.put(0x00000424, new YearRangedCalendar(1));
        handlers.put(0x00000425, new YearRangedCalendar(1));
        handlers.put(0x00000426, new YearRangedCalendar(1));
        handlers.put(0x00000427, new YearRangedCalendar(1));
        // 0x429 matches its neutral id 41 above by using 12. Its handlerChains row also starts
        // with YearRangedCalendar(12).
        handlers.put(0x00000429, new YearRangedCalendar(12));
        handlers.put(0x0000042a, new YearRangedCalendar(1));
        handlers.put(0x0000042b, new YearRangedCalendar(1));
        handlers.put(0x0000042c, new YearRangedCalendar(1));
        handlers.put(0x0000042d, new YearRangedCalendar(1));
        handlers.put(0x0000042f, new YearRangedCalendar(1));
        handlers.put(0x00000436, new YearRangedCalendar(1));
        handlers.put(0x00000437, new YearRangedCalendar(1));
        handlers.put(0x00000438, new YearRangedCalendar(1));
        handlers.put(0x00000439, new YearRangedCalendar(1));
        handlers.put(0x0000043e, new YearRangedCalendar(1));
        handlers.put(0x0000043f, new YearRangedCalendar(1));
        handlers.put(0x00000440, new YearRangedCalendar(1));
        handlers.put(0x00000441, new YearRangedCalendar(1));
        handlers.put(0x00000443, new YearRangedCalendar(1));
        handlers.put(0x00000444, new YearRangedCalendar(1));
        handlers.put(0x00000446, new YearRangedCalendar(1));
        handlers.put(0x00000447, new YearRangedCalendar(1));
        handlers.put(0x00000449, new YearRangedCalendar(1));
        handlers.put(0x0000044a, new YearRangedCalendar(1));
        handlers.put(0x0000044b, new YearRangedCalendar(1));
        handlers.put(0x0000044e, new YearRangedCalendar(1));
        handlers.put(0x0000044f, new YearRangedCalendar(1));
        handlers.put(0x00000450, new YearRangedCalendar(1));
        handlers.put(0x00000456, new YearRangedCalendar(1));
        handlers.put(0x00000457, new YearRangedCalendar(1));
        handlers.put(0x0000045a, new YearRangedCalendar(1));
        handlers.put(0x00000465, new HijriCalendar());
        // 0x801 has parent 1 in parentIds, just as 0x401 does, yet its default here is
        // YearRangedCalendar(1) rather than HijriCalendar. Defaults are looked up by exact id and
        // are never inherited through parentIds.
        handlers.put(0x00000801, new YearRangedCalendar(1));
        handlers.put(0x00000804, new YearRangedCalendar(1));
        handlers.put(0x00000807, new YearRangedCalendar(1));
        handlers.put(0x00000809, new YearRangedCalendar(1));
        handlers.put(0x0000080a, new YearRangedCalendar(1));
        handlers.put(0x0000080c, new YearRangedCalendar(1));
        handlers.put(0x00000810, new YearRangedCalendar(1));
        handlers.put(0x00000813, new YearRangedCalendar(1));
        handlers.put(0x00000814, new YearRangedCalendar(1));
        handlers.put(0x00000816, new YearRangedCalendar(1));
        handlers.put(0x0000081a, new YearRangedCalendar(1));
        handlers.put(0x0000081d, new YearRangedCalendar(1));
        handlers.put(0x0000082c, new YearRangedCalendar(1));
        handlers.put(0x0000083e, new YearRangedCalendar(1));
        handlers.put(0x00000843, new YearRangedCalendar(1));
        handlers.put(0x00000c01, new YearRangedCalendar(1));
        handlers.put(0x00000c04, new YearRangedCalendar(1));
        handlers.put(0x00000c07, new YearRangedCalendar(1));
        handlers.put(0x00000c09, new YearRangedCalendar(1));
        handlers.put(0x00000c0a, new YearRangedCalendar(1));
        handlers.put(0x00000c0c, new YearRangedCalendar(1));
        handlers.put(0x00000c1a, new YearRangedCalendar(1));
        handlers.put(0x00001001, new YearRangedCalendar(1));
        handlers.put(0x00001004, new YearRangedCalendar(1));
        handlers.put(0x00001007, new YearRangedCalendar(1));
        handlers.put(0x00001009, new YearRangedCalendar(1));
        handlers.put(0x0000100a, new YearRangedCalendar(1));
        handlers.put(0x0000100c, new YearRangedCalendar(1));
        handlers.put(0x00001401, new YearRangedCalendar(1));
        handlers.put(0x00001404, new YearRangedCalendar(1));
        handlers.put(0x00001407, new YearRangedCalendar(1));
        handlers.put(0x00001409, new YearRangedCalendar(1));
        handlers.put(0x0000140a, new YearRangedCalendar(1));
        handlers.put(0x0000140c, new YearRangedCalendar(1));
        handlers.put(0x00001801, new YearRangedCalendar(1));
        handlers.put(0x00001809, new YearRangedCalendar(1));
        handlers.put(0x0000180a, new YearRangedCalendar(1));
        handlers.put(0x0000180c, new YearRangedCalendar(1));
        handlers.put(0x00001c01, new YearRangedCalendar(1));
        handlers.put(0x00001c09, new YearRangedCalendar(1));
        handlers.put(0x00001c0a, new YearRangedCalendar(1));
        handlers.put(0x00002001, new YearRangedCalendar(1));
        handlers.put(0x00002009, new YearRangedCalendar(1));
        handlers.put(0x0000200a, new YearRangedCalendar(1));
        handlers.put(0x00002401, new YearRangedCalendar(1));
        handlers.put(0x00002409, new YearRangedCalendar(1));
        handlers.put(0x0000240a, new YearRangedCalendar(1));
        handlers.put(0x00002801, new YearRangedCalendar(1));
        handlers.put(0x00002809, new YearRangedCalendar(1));
        handlers.put(0x0000280a, new YearRangedCalendar(1));
        handlers.put(0x00002c01, new YearRangedCalendar(1));
        handlers.put(0x00002c09, new YearRangedCalendar(1));
        handlers.put(0x00002c0a, new YearRangedCalendar(1));
        handlers.put(0x00003001, new YearRangedCalendar(1));
        handlers.put(0x00003009, new YearRangedCalendar(1));
        handlers.put(0x0000300a, new YearRangedCalendar(1));
        handlers.put(0x00003401, new YearRangedCalendar(1));
        handlers.put(0x00003409, new YearRangedCalendar(1));
        handlers.put(0x0000340a, new YearRangedCalendar(1));
        handlers.put(0x00003801, new YearRangedCalendar(1));
        handlers.put(0x0000380a, new YearRangedCalendar(1));
        handlers.put(0x00003c01, new YearRangedCalendar(1));
        handlers.put(0x00003c0a, new YearRangedCalendar(1));
        handlers.put(0x00004001, new YearRangedCalendar(1));
        handlers.put(0x0000400a, new YearRangedCalendar(1));
        handlers.put(0x0000440a, new YearRangedCalendar(1));
        handlers.put(0x0000480a, new YearRangedCalendar(1));
        handlers.put(0x00004c0a, new YearRangedCalendar(1));
        handlers.put(0x0000500a, new YearRangedCalendar(1));
        handlers.put(0x00007c04, new YearRangedCalendar(1));
        handlers.put(0x00007c1a, new YearRangedCalendar(1));
        // From here on, rows are not in numeric order. HashMap lookups do not depend on insertion
        // order, so a new id can go anywhere in the block. A repeated key would quietly replace
        // the earlier row, because put overwrites.
        handlers.put(0x0000183b, new YearRangedCalendar(1));
        handlers.put(0x00001c1a, new YearRangedCalendar(1));
        handlers.put(0x00000435, new YearRangedCalendar(1));
        handlers.put(0x00000434, new YearRangedCalendar(1));
        handlers.put(0x00000462, new YearRangedCalendar(1));
        handlers.put(0x00000432, new YearRangedCalendar(1));
        handlers.put(0x0000083b, new YearRangedCalendar(1));
        handlers.put(0x00001c3b, new YearRangedCalendar(1));
        handlers.put(0x0000101a, new YearRangedCalendar(1));
        handlers.put(0x0000243b, new YearRangedCalendar(1));
        handlers.put(0x00000c6b, new YearRangedCalendar(1));
        handlers.put(0x00000c3b, new YearRangedCalendar(1));
        handlers.put(0x0000203b, new YearRangedCalendar(1));
        handlers.put(0x00000452, new YearRangedCalendar(1));
        handlers.put(0x0000141a, new YearRangedCalendar(1));
        handlers.put(0x0000201a, new YearRangedCalendar(1));
        handlers.put(0x00000464, new YearRangedCalendar(1));
        handlers.put(0x0000103b, new YearRangedCalendar(1));
        handlers.put(0x0000047a, new YearRangedCalendar(1));
        handlers.put(0x0000085d, new YearRangedCalendar(1));
        handlers.put(0x00000481, new YearRangedCalendar(1));
        handlers.put(0x0000086b, new YearRangedCalendar(1));
        handlers.put(0x0000083c, new YearRangedCalendar(1));
        handlers.put(0x0000181a, new YearRangedCalendar(1));
        handlers.put(0x0000047c, new YearRangedCalendar(1));
        handlers.put(0x0000143b, new YearRangedCalendar(1));
        handlers.put(0x0000046e, new YearRangedCalendar(1));
        handlers.put(0x0000046c, new YearRangedCalendar(1));
        handlers.put(0x0000046b, new YearRangedCalendar(1));
        handlers.put(0x0000043b, new YearRangedCalendar(1));
        handlers.put(0x0000043a, new YearRangedCalendar(1));
        handlers.put(0x00000417, new YearRangedCalendar(1));
        // Each handlerChains row lists the calendars available to one id, in the order written.
        // Every array element is built with its own new expression, so no calendar object is
        // shared with the handlers map or between rows.
        handlerChains.put(0x00000001, new CalendarBase[] { new HijriCalendar(), new YearRangedCalendar(2), new YearRangedCalendar(9), new YearRangedCalendar(10), new YearRangedCalendar(1), new YearRangedCalendar(12) });
        handlerChains.put(0x00000002, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000003, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000004, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000005, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000006, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000007, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000008, new CalendarBase[] { new YearRangedCalendar(1) });
        // 0x09, like its specific ids 0x409, 0x809 and 0xc09, lists YearRangedCalendar(2) after
        // the default YearRangedCalendar(1).
        handlerChains.put(0x00000009, new CalendarBase[] { new YearRangedCalendar(1), new YearRangedCalendar(2) });
        handlerChains.put(0x0000000a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000000b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000000c, new CalendarBase[] { new YearRangedCalendar(1) });
        // HebrewCalendar follows the default for 0x0d and 0x40d.
        handlerChains.put(0x0000000d, new CalendarBase[] { new YearRangedCalendar(1), new HebrewCalendar() });
        handlerChains.put(0x0000000e, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000000f, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000010, new CalendarBase[] { new YearRangedCalendar(1) });
        // 0x11 and 0x411 add JapaneseCalendar between YearRangedCalendar(1) and
        // YearRangedCalendar(2). 0x12 and 0x412 on the next line do the same with KoreanCalendar.
        handlerChains.put(0x00000011, new CalendarBase[] { new YearRangedCalendar(1), new JapaneseCalendar(), new YearRangedCalendar(2) });
        handlerChains.put(0x00000012, new CalendarBase[] { new YearRangedCalendar(1), new KoreanCalendar(), new YearRangedCalendar(2) });
        handlerChains.put(0x00000013, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000014, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000015, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000016, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000018, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000019, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000001a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000001b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000001c, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000001d, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000001e, new CalendarBase[] { new ThaiBuddhistCalendar(), new YearRangedCalendar(1) });
        handlerChains.put(0x0000001f, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000020, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000021, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000022, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000023, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000024, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000025, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000026, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000027, new CalendarBase[] { new YearRangedCalendar(1) });
        // Id 41's row begins with YearRangedCalendar(12), the same value as its default in
        // handlers, and also contains HijriCalendar.
        handlerChains.put(41, new CalendarBase[] { new YearRangedCalendar(12), new YearRangedCalendar(2), new YearRangedCalendar(1), new HijriCalendar(), new YearRangedCalendar(11) });
        handlerChains.put(42, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(43, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000002c, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000002d, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000002f, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000036, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000037, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000038, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000039, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000003e, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000003f, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000040, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000041, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000043, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000044, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000046, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000047, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000049, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000004a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000004b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000004e, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000004f, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000050, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000056, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000057, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000005a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000065, new CalendarBase[] { new HijriCalendar(), new YearRangedCalendar(1) });
        handlerChains.put(0x0000007f, new CalendarBase[] { new YearRangedCalendar(1) });
        // 0x401 lists HijriCalendar first, matching its handlers default, and then a
        // CalendarHandler instance, which is stored here through its CalendarBase type.
        handlerChains.put(0x00000401, new CalendarBase[] { new HijriCalendar(), new CalendarHandler(), new YearRangedCalendar(2), new YearRangedCalendar(9), new YearRangedCalendar(10), new YearRangedCalendar(1), new YearRangedCalendar(12) });
        handlerChains.put(0x00000402, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000403, new CalendarBase[] { new YearRangedCalendar(1) });
        // TaiwanCalendar appears only in 0x404's row, after the two YearRangedCalendar entries.
        handlerChains.put(0x00000404, new CalendarBase[] { new YearRangedCalendar(1), new YearRangedCalendar(2), new TaiwanCalendar() });
        handlerChains.put(0x00000405, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000406, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000407, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000408, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000409, new CalendarBase[] { new YearRangedCalendar(1), new YearRangedCalendar(2) });
        handlerChains.put(0x0000040b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000040c, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000040d, new CalendarBase[] { new YearRangedCalendar(1), new HebrewCalendar() });
        handlerChains.put(0x0000040e, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000040f, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000410, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000411, new CalendarBase[] { new YearRangedCalendar(1), new JapaneseCalendar(), new YearRangedCalendar(2) });
        handlerChains.put(0x00000412, new CalendarBase[] { new YearRangedCalendar(1), new KoreanCalendar(), new YearRangedCalendar(2) });
        handlerChains.put(0x00000413, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000414, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000415, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000416, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000418, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000419, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000041a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000041b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000041c, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000041d, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000041e, new CalendarBase[] { new ThaiBuddhistCalendar(), new YearRangedCalendar(1) });
        handlerChains.put(0x0000041f, new CalendarBase[] { new YearRangedCalendar(1) });
        // 0x420 has three entries, YearRangedCalendar(1), YearRangedCalendar(2) and HijriCalendar,
        // while its neutral id 0x20 has only YearRangedCalendar(1).
        handlerChains.put(0x00000420, new CalendarBase[] { new YearRangedCalendar(1), new YearRangedCalendar(2), new HijriCalendar() });
        handlerChains.put(0x00000421, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000422, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000423, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000424, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000425, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000426, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000427, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000429, new CalendarBase[] { new YearRangedCalendar(12), new YearRangedCalendar(2), new YearRangedCalendar(1), new HijriCalendar(), new YearRangedCalendar(11) });
        handlerChains.put(0x0000042a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000042b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000042c, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000042d, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000042f, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000436, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000437, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000438, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000439, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000043e, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000043f, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000440, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000441, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000443, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000444, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000446, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000447, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000449, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000044a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000044b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000044e, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000044f, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000450, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000456, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000457, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000045a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000465, new CalendarBase[] { new HijriCalendar(), new YearRangedCalendar(1) });
        // In 0x801's row, YearRangedCalendar(1) comes first and CalendarHandler comes before
        // HijriCalendar. Other rows in this family place those two in the opposite order, and each
        // array keeps exactly the order written.
        handlerChains.put(0x00000801, new CalendarBase[] { new YearRangedCalendar(1), new CalendarHandler(), new HijriCalendar(), new YearRangedCalendar(2), new YearRangedCalendar(9), new YearRangedCalendar(11), new YearRangedCalendar(12) });
        handlerChains.put(0x00000804, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000807, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000809, new CalendarBase[] { new YearRangedCalendar(1), new YearRangedCalendar(2) });
        handlerChains.put(0x0000080a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000080c, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000810, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000813, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000814, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000816, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000081a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000081d, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000082c, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000083e, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000843, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000c01, new CalendarBase[] { new YearRangedCalendar(1), new CalendarHandler(), new HijriCalendar(), new YearRangedCalendar(2), new YearRangedCalendar(9), new YearRangedCalendar(10), new YearRangedCalendar(12) });
        handlerChains.put(0x00000c04, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000c07, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000c09, new CalendarBase[] { new YearRangedCalendar(1), new YearRangedCalendar(2) });
        handlerChains.put(0x00000c0a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000c0c, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000c1a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00001001, new CalendarBase[] { new YearRangedCalendar(1), new HijriCalendar(), new CalendarHandler(), new YearRangedCalendar(2), new YearRangedCalendar(9), new YearRangedCalendar(10), new YearRangedCalendar(12) });
        handlerChains.put(0x00001004, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00001007, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00001009, new CalendarBase[] { new YearRangedCalendar(1), new YearRangedCalendar(2) });
        handlerChains.put(0x0000100a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000100c, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00001401, new CalendarBase[] { new YearRangedCalendar(1), new HijriCalendar(), new CalendarHandler(), new YearRangedCalendar(2), new YearRangedCalendar(9), new YearRangedCalendar(10), new YearRangedCalendar(11) });
        handlerChains.put(0x00001404, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00001407, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00001409, new CalendarBase[] { new YearRangedCalendar(1), new YearRangedCalendar(2) });
        handlerChains.put(0x0000140a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000140c, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00001801, new CalendarBase[] { new YearRangedCalendar(1), new HijriCalendar(), new CalendarHandler(), new YearRangedCalendar(2), new YearRangedCalendar(9), new YearRangedCalendar(10), new YearRangedCalendar(11) });
        handlerChains.put(0x00001809, new CalendarBase[] { new YearRangedCalendar(1), new YearRangedCalendar(2) });
        handlerChains.put(0x0000180a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000180c, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00001c01, new CalendarBase[] { new YearRangedCalendar(1), new HijriCalendar(), new CalendarHandler(), new YearRangedCalendar(2), new YearRangedCalendar(9), new YearRangedCalendar(10), new YearRangedCalendar(11) });
        handlerChains.put(0x00001c09, new CalendarBase[] { new YearRangedCalendar(1), new YearRangedCalendar(2) });
        handlerChains.put(0x00001c0a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00002001, new CalendarBase[] { new YearRangedCalendar(1), new HijriCalendar(), new CalendarHandler(), new YearRangedCalendar(2), new YearRangedCalendar(9), new YearRangedCalendar(10), new YearRangedCalendar(12) });
        handlerChains.put(0x00002009, new CalendarBase[] { new YearRangedCalendar(1), new YearRangedCalendar(2) });
        handlerChains.put(0x0000200a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00002401, new CalendarBase[] { new YearRangedCalendar(1), new CalendarHandler(), new HijriCalendar(), new YearRangedCalendar(2), new YearRangedCalendar(9), new YearRangedCalendar(10), new YearRangedCalendar(12) });
        handlerChains.put(0x00002409, new CalendarBase[] { new YearRangedCalendar(1), new YearRangedCalendar(2) });
        handlerChains.put(0x0000240a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00002801, new CalendarBase[] { new YearRangedCalendar(1), new CalendarHandler(), new HijriCalendar(), new YearRangedCalendar(2), new YearRangedCalendar(9), new YearRangedCalendar(11), new YearRangedCalendar(12) });
        handlerChains.put(0x00002809, new CalendarBase[] { new YearRangedCalendar(1), new YearRangedCalendar(2) });
        handlerChains.put(0x0000280a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00002c01, new CalendarBase[] { new YearRangedCalendar(1), new CalendarHandler(), new HijriCalendar(), new YearRangedCalendar(2), new YearRangedCalendar(9), new YearRangedCalendar(11), new YearRangedCalendar(12) });
        handlerChains.put(0x00002c09, new CalendarBase[] { new YearRangedCalendar(1), new YearRangedCalendar(2) });
        handlerChains.put(0x00002c0a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00003001, new CalendarBase[] { new YearRangedCalendar(1), new CalendarHandler(), new HijriCalendar(), new YearRangedCalendar(2), new YearRangedCalendar(9), new YearRangedCalendar(11), new YearRangedCalendar(12) });
        handlerChains.put(0x00003009, new CalendarBase[] { new YearRangedCalendar(1), new YearRangedCalendar(2) });
        handlerChains.put(0x0000300a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00003401, new CalendarBase[] { new YearRangedCalendar(1), new HijriCalendar(), new CalendarHandler(), new YearRangedCalendar(2), new YearRangedCalendar(9), new YearRangedCalendar(10), new YearRangedCalendar(12) });
        handlerChains.put(0x00003409, new CalendarBase[] { new YearRangedCalendar(1), new YearRangedCalendar(2) });
        handlerChains.put(0x0000340a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00003801, new CalendarBase[] { new YearRangedCalendar(1), new CalendarHandler(), new HijriCalendar(), new YearRangedCalendar(2), new YearRangedCalendar(9), new YearRangedCalendar(10), new YearRangedCalendar(12) });
        handlerChains.put(0x0000380a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00003c01, new CalendarBase[] { new YearRangedCalendar(1), new CalendarHandler(), new HijriCalendar(), new YearRangedCalendar(2), new YearRangedCalendar(9), new YearRangedCalendar(10), new YearRangedCalendar(12) });
        handlerChains.put(0x00003c0a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00004001, new CalendarBase[] { new YearRangedCalendar(1), new CalendarHandler(), new HijriCalendar(), new YearRangedCalendar(2), new YearRangedCalendar(9), new YearRangedCalendar(10), new YearRangedCalendar(12) });
        handlerChains.put(0x0000400a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000440a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000480a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00004c0a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000500a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00007c04, new CalendarBase[] { new YearRangedCalendar(1), new YearRangedCalendar(2) });
        handlerChains.put(0x00007c1a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000183b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00001c1a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000435, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000434, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000462, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000432, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000083b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00001c3b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000101a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000243b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000c6b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000c3b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000203b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000452, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000141a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000201a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000464, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000103b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000047a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000085d, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000481, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000086b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000083c, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000181a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000047c, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000143b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000046e, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000046c, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000046b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000043b, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x0000043a, new CalendarBase[] { new YearRangedCalendar(1) });
        handlerChains.put(0x00000417, new CalendarBase[] { new YearRangedCalendar(1) });
        // parentIds gives each id its parent id. Following parents ends when an id maps to itself,
        // not when a key is missing. For example, 0x0c0c goes to 0x0c, which goes to 0x7f, which
        // maps back to 0x7f.
        parentIds.put(0x00000001, 0x0000007f);
        parentIds.put(0x00000002, 0x0000007f);
        parentIds.put(0x00000003, 0x0000007f);
        // 0x04 is its own parent instead of pointing to 0x7f, so a parent walk that starts from
        // 0x804 or 0x1004 stops at 0x04.
        parentIds.put(0x00000004, 0x00000004);
        parentIds.put(0x00000005, 0x0000007f);
        parentIds.put(0x00000006, 0x0000007f);
        parentIds.put(0x00000007, 0x0000007f);
        parentIds.put(0x00000008, 0x0000007f);
        parentIds.put(0x00000009, 0x0000007f);
        parentIds.put(0x0000000a, 0x0000007f);
        parentIds.put(0x0000000b, 0x0000007f);
        parentIds.put(0x0000000c, 0x0000007f);
        parentIds.put(0x0000000d, 0x0000007f);
        parentIds.put(0x0000000e, 0x0000007f);
        parentIds.put(0x0000000f, 0x0000007f);
        parentIds.put(0x00000010, 0x0000007f);
        parentIds.put(0x00000011, 0x0000007f);
        parentIds.put(0x00000012, 0x0000007f);
        parentIds.put(0x00000013, 0x0000007f);
        parentIds.put(0x00000014, 0x0000007f);
        parentIds.put(0x00000015, 0x0000007f);
        parentIds.put(0x00000016, 0x0000007f);
        parentIds.put(0x00000018, 0x0000007f);
        parentIds.put(0x00000019, 0x0000007f);
        parentIds.put(0x0000001a, 0x0000007f);
        parentIds.put(0x0000001b, 0x0000007f);
        parentIds.put(0x0000001c, 0x0000007f);
        parentIds.put(0x0000001d, 0x0000007f);
        parentIds.put(0x0000001e, 0x0000007f);
        parentIds.put(0x0000001f, 0x0000007f);
        parentIds.put(0x00000020, 0x0000007f);
        parentIds.put(0x00000021, 0x0000007f);
        parentIds.put(0x00000022, 0x0000007f);
        parentIds.put(0x00000023, 0x0000007f);
        parentIds.put(0x00000024, 0x0000007f);
        parentIds.put(0x00000025, 0x0000007f);
        parentIds.put(0x00000026, 0x0000007f);
        parentIds.put(0x00000027, 0x0000007f);
        parentIds.put(41, 0x0000007f);
        parentIds.put(42, 0x0000007f);
        parentIds.put(43, 0x0000007f);
        parentIds.put(0x0000002c, 0x0000007f);
        parentIds.put(0x0000002d, 0x0000007f);
        parentIds.put(0x0000002f, 0x0000007f);
        parentIds.put(0x00000036, 0x0000007f);
        parentIds.put(0x00000037, 0x0000007f);
        parentIds.put(0x00000038, 0x0000007f);
        parentIds.put(0x00000039, 0x0000007f);
        parentIds.put(0x0000003e, 0x0000007f);
        parentIds.put(0x0000003f, 0x0000007f);
        parentIds.put(0x00000040, 0x0000007f);
        parentIds.put(0x00000041, 0x0000007f);
        parentIds.put(0x00000043, 0x0000007f);
        parentIds.put(0x00000044, 0x0000007f);
        parentIds.put(0x00000046, 0x0000007f);
        parentIds.put(0x00000047, 0x0000007f);
        parentIds.put(0x00000049, 0x0000007f);
        parentIds.put(0x0000004a, 0x0000007f);
        parentIds.put(0x0000004b, 0x0000007f);
        parentIds.put(0x0000004e, 0x0000007f);
        parentIds.put(0x0000004f, 0x0000007f);
        parentIds.put(0x00000050, 0x0000007f);
        parentIds.put(0x00000056, 0x0000007f);
        parentIds.put(0x00000057, 0x0000007f);
        parentIds.put(0x0000005a, 0x0000007f);
        parentIds.put(0x00000065, 0x0000007f);
        parentIds.put(0x0000007f, 0x0000007f);
        // Many specific ids point to the id formed by their low byte, for example 0x401 to 0x01
        // and 0x0c01 to 0x01. Rows that break this pattern, such as 0x404, are written out
        // explicitly.
        parentIds.put(0x00000401, 0x00000001);
        parentIds.put(0x00000402, 0x00000002);
        parentIds.put(0x00000403, 0x00000003);
        // 0x404, 0xc04 and 0x1404 go to 0x7c04, which is its own parent. 0x804 and 0x1004 go to
        // 0x04 instead.
        parentIds.put(0x00000404, 0x00007c04);
        parentIds.put(0x00000405, 0x00000005);
        parentIds.put(0x00000406, 0x00000006);
        parentIds.put(0x00000407, 0x00000007);
        parentIds.put(0x00000408, 0x00000008);
        parentIds.put(0x00000409, 0x00000009);
        parentIds.put(0x0000040b, 0x0000000b);
        parentIds.put(0x0000040c, 0x0000000c);
        parentIds.put(0x0000040d, 0x0000000d);
        parentIds.put(0x0000040e, 0x0000000e);
        parentIds.put(0x0000040f, 0x0000000f);
        parentIds.put(0x00000410, 0x00000010);
        parentIds.put(0x00000411, 0x00000011);
        parentIds.put(0x00000412, 0x00000012);
        parentIds.put(0x00000413, 0x00000013);
        parentIds.put(0x00000414, 0x00000014);
        parentIds.put(0x00000415, 0x00000015);
        parentIds.put(0x00000416, 0x00000016);
        parentIds.put(0x00000418, 0x00000018);
        parentIds.put(0x00000419, 0x00000019);
        parentIds.put(0x0000041a, 0x0000001a);
        parentIds.put(0x0000041b, 0x0000001b);
        parentIds.put(0x0000041c, 0x0000001c);
        parentIds.put(0x0000041d, 0x0000001d);
        parentIds.put(0x0000041e, 0x0000001e);
        parentIds.put(0x0000041f, 0x0000001f);
        parentIds.put(0x00000420, 0x00000020);
        parentIds.put(0x00000421, 0x00000021);
        parentIds.put(0x00000422, 0x00000022);
        parentIds.put(0x00000423, 0x00000023);
        parentIds.put(0x00000424, 0x00000024);
        parentIds.put(0x00000425, 0x00000025);
        parentIds.put(0x00000426, 0x00000026);
        parentIds.put(0x00000427, 0x00000027);
        // 0x29 appears here only as a value. Its own row is the decimal key 41 above, which points
        // to 0x7f.
        parentIds.put(0x00000429, 0x00000029);
        parentIds.put(0x0000042a, 0x0000002a);
        parentIds.put(0x0000042b, 0x0000002b);
        parentIds.put(0x0000042c, 0x0000002c);
        parentIds.put(0x0000042d, 0x0000002d);
        parentIds.put(0x0000042f, 0x0000002f);
        parentIds.put(0x00000436, 0x00000036);
        parentIds.put(0x00000437, 0x00000037);
        parentIds.put(0x00000438, 0x00000038);
        parentIds.put(0x00000439, 0x00000039);
        parentIds.put(0x0000043e, 0x0000003e);
        parentIds.put(0x0000043f, 0x0000003f);
        parentIds.put(0x00000440, 0x00000040);
        parentIds.put(0x00000441, 0x00000041);
        parentIds.put(0x00000443, 0x00000043);
        parentIds.put(0x00000444, 0x00000044);
        parentIds.put(0x00000446, 0x00000046);
        parentIds.put(0x00000447, 0x00000047);
        parentIds.put(0x00000449, 0x00000049);
        parentIds.put(0x0000044a, 0x0000004a);
        parentIds.put(0x0000044b, 0x0000004b);
        parentIds.put(0x0000044e, 0x0000004e);
        parentIds.put(0x0000044f, 0x0000004f);
        parentIds.put(0x00000450, 0x00000050);
        parentIds.put(0x00000456, 0x00000056);
        parentIds.put(0x00000457, 0x00000057);
        parentIds.put(0x0000045a, 0x0000005a);
        parentIds.put(0x00000465, 0x00000065);
        parentIds.put(0x00000801, 0x00000001);
        parentIds.put(0x00000804, 0x00000004);
        parentIds.put(0x00000807, 0x00000007);
        parentIds.put(0x00000809, 0x00000009);
        parentIds.put(0x0000080a, 0x0000000a);
        parentIds.put(0x0000080c, 0x0000000c);
        parentIds.put(0x00000810, 0x00000010);
        parentIds.put(0x00000813, 0x00000013);
        parentIds.put(0x00000814, 0x00000014);
        parentIds.put(0x00000816, 0x00000016);
        // 0x81a and 0xc1a go to 0x7c1a, whose parent is 0x7f. By contrast, 0x101a goes straight to
        // 0x1a, while 0x141a, 0x181a, 0x1c1a and 0x201a go straight to 0x7f.
        parentIds.put(0x0000081a, 0x00007c1a);
        parentIds.put(0x0000081d, 0x0000001d);
        parentIds.put(0x0000082c, 0x0000002c);
        parentIds.put(0x0000083e, 0x0000003e);
        parentIds.put(0x00000843, 0x00000043);
        parentIds.put(0x00000c01, 0x00000001);
        parentIds.put(0x00000c04, 0x00007c04);
        parentIds.put(0x00000c07, 0x00000007);
        parentIds.put(0x00000c09, 0x00000009);
        parentIds.put(0x00000c0a, 0x0000000a);
        parentIds.put(0x00000c0c, 0x0000000c);
        parentIds.put(0x00000c1a, 0x00007c1a);
        parentIds.put(0x00001001, 0x00000001);
        parentIds.put(0x00001004, 0x00000004);
        parentIds.put(0x00001007, 0x00000007);
        parentIds.put(0x00001009, 0x00000009);
        parentIds.put(0x0000100a, 0x0000000a);
        parentIds.put(0x0000100c, 0x0000000c);
        parentIds.put(0x00001401, 0x00000001);
        parentIds.put(0x00001404, 0x00007c04);
        parentIds.put(0x00001407, 0x00000007);
        parentIds.put(0x00001409, 0x00000009);
        parentIds.put(0x0000140a, 0x0000000a);
        parentIds.put(0x0000140c, 0x0000000c);
        parentIds.put(0x00001801, 0x00000001);
        parentIds.put(0x00001809, 0x00000009);
        parentIds.put(0x0000180a, 0x0000000a);
        parentIds.put(0x0000180c, 0x0000000c);
        parentIds.put(0x00001c01, 0x00000001);
        parentIds.put(0x00001c09, 0x00000009);
        parentIds.put(0x00001c0a, 0x0000000a);
        parentIds.put(0x00002001, 0x00000001);
        parentIds.put(0x00002009, 0x00000009);
        parentIds.put(0x0000200a, 0x0000000a);
        parentIds.put(0x00002401, 0x00000001);
        parentIds.put(0x00002409, 0x00000009);
        parentIds.put(0x0000240a, 0x0000000a);
        parentIds.put(0x00002801, 0x00000001);
        parentIds.put(0x00002809, 0x00000009);
        parentIds.put(0x0000280a, 0x0000000a);
        parentIds.put(0x00002c01, 0x00000001);
        parentIds.put(0x00002c09, 0x00000009);
        parentIds.put(0x00002c0a, 0x0000000a);
        parentIds.put(0x00003001, 0x00000001);
        parentIds.put(0x00003009, 0x00000009);
        parentIds.put(0x0000300a, 0x0000000a);
        parentIds.put(0x00003401, 0x00000001);
        parentIds.put(0x00003409, 0x00000009);
        parentIds.put(0x0000340a, 0x0000000a);
        parentIds.put(0x00003801, 0x00000001);
        parentIds.put(0x0000380a, 0x0000000a);
        parentIds.put(0x00003c01, 0x00000001);
        parentIds.put(0x00003c0a, 0x0000000a);
        parentIds.put(0x00004001, 0x00000001);
        parentIds.put(0x0000400a, 0x0000000a);
        parentIds.put(0x0000440a, 0x0000000a);
        parentIds.put(0x0000480a, 0x0000000a);
        parentIds.put(0x00004c0a, 0x0000000a);
        parentIds.put(0x0000500a, 0x0000000a);
        // 0x7c04 maps to itself, so parent walks from 0x404, 0xc04 and 0x1404 end here and do not
        // reach 0x7f.
        parentIds.put(0x00007c04, 0x00007c04);
        parentIds.put(0x00007c1a, 0x0000007f);
        // Several ids from here on, such as 0x45e and 0x85f, have a parent but no row in handlers
        // or handlerChains. getHandler therefore gives them a new default calendar on each call.
        parentIds.put(0x0000045e, 0x0000007f);
        parentIds.put(0x0000085f, 0x0000007f);
        parentIds.put(0x0000085d, 0x0000007f);
        parentIds.put(0x0000183b, 0x0000007f);
        parentIds.put(0x00000850, 0x0000007f);
        parentIds.put(0x00000491, 0x0000007f);
        // 0x4409, 0x4009 and 0x4809 point to 0x09, and 0x540a below points to 0x0a. None of these
        // has a row in handlers.
        parentIds.put(0x00004409, 0x00000009);
        parentIds.put(0x0000048c, 0x0000007f);
        parentIds.put(0x00000845, 0x0000007f);
        parentIds.put(0x00000488, 0x0000007f);
        parentIds.put(0x00000487, 0x0000007f);
        parentIds.put(0x00000486, 0x0000007f);
        parentIds.put(0x00000485, 0x0000007f);
        parentIds.put(0x00000484, 0x0000007f);
        parentIds.put(0x00000483, 0x0000007f);
        parentIds.put(0x00000482, 0x0000007f);
        parentIds.put(0x00000481, 0x0000007f);
        parentIds.put(0x0000083c, 0x0000007f);
        parentIds.put(0x0000083b, 0x0000007f);
        parentIds.put(0x0000047e, 0x0000007f);
        parentIds.put(0x0000243b, 0x0000007f);
        parentIds.put(0x0000047c, 0x0000007f);
        parentIds.put(0x0000047a, 0x0000007f);
        parentIds.put(0x00000478, 0x0000007f);
        parentIds.put(0x0000082e, 0x0000007f);
        parentIds.put(0x00000470, 0x0000007f);
        parentIds.put(0x0000046f, 0x0000007f);
        parentIds.put(0x0000046e, 0x0000007f);
        parentIds.put(0x0000046d, 0x0000007f);
        parentIds.put(0x0000046c, 0x0000007f);
        parentIds.put(0x0000046b, 0x0000007f);
        parentIds.put(0x0000046a, 0x0000007f);
        parentIds.put(0x00000468, 0x0000007f);
        parentIds.put(0x00000464, 0x0000007f);
        parentIds.put(0x00000463, 0x0000007f);
        parentIds.put(0x00000462, 0x0000007f);
        parentIds.put(0x00000461, 0x0000007f);
        parentIds.put(0x0000043b, 0x0000007f);
        parentIds.put(0x0000045d, 0x0000007f);
        parentIds.put(0x0000241a, 0x0000007f);
        parentIds.put(0x0000045b, 0x0000007f);
        parentIds.put(0x0000281a, 0x0000007f);
        parentIds.put(0x00000454, 0x0000007f);
        parentIds.put(0x00000453, 0x0000007f);
        parentIds.put(0x00000452, 0x0000007f);
        parentIds.put(0x00000451, 0x0000007f);
        parentIds.put(0x0000203b, 0x0000007f);
        parentIds.put(0x0000044d, 0x0000007f);
        parentIds.put(0x0000044c, 0x0000007f);
        parentIds.put(0x00004009, 0x00000009);
        parentIds.put(0x00000448, 0x0000007f);
        parentIds.put(0x00000445, 0x0000007f);
        parentIds.put(0x00000442, 0x0000007f);
        parentIds.put(0x0000141a, 0x0000007f);
        parentIds.put(0x0000043a, 0x0000007f);
        parentIds.put(0x0000301a, 0x0000007f);
        parentIds.put(0x00000c3b, 0x0000007f);
        parentIds.put(0x00000435, 0x0000007f);
        parentIds.put(0x00000434, 0x0000007f);
        parentIds.put(0x00000432, 0x0000007f);
        parentIds.put(0x0000042e, 0x0000007f);
        parentIds.put(0x0000201a, 0x0000007f);
        parentIds.put(0x00000428, 0x0000007f);
        parentIds.put(0x0000181a, 0x0000007f);
        parentIds.put(0x0000103b, 0x0000007f);
        parentIds.put(0x00000417, 0x0000007f);
        parentIds.put(0x0000143b, 0x0000007f);
        parentIds.put(0x0000086b, 0x0000007f);
        parentIds.put(0x00000c6b, 0x0000007f);
        parentIds.put(0x0000101a, 0x0000001a);
        parentIds.put(0x00002c1a, 0x0000007f);
        parentIds.put(0x00001c3b, 0x0000007f);
        parentIds.put(0x00004809, 0x00000009);
        parentIds.put(0x00000480, 0x0000007f);
        parentIds.put(0x00001c1a, 0x0000007f);
        parentIds.put(0x0000540a, 0x0000000a);
        // lcidMap maps a neutral id to the specific id that lookupLcid returns for it. Many values
        // are 0x400 plus the key, for example 0x07 to 0x407. There are exceptions, such as 0x04 to
        // 0x804 and 0x0a to 0xc0a.
        lcidMap.put(0x00000001, 0x00000401);
        lcidMap.put(0x00000002, 0x00000402);
        lcidMap.put(0x00000003, 0x00000403);
        lcidMap.put(0x00000004, 0x00000804);
        lcidMap.put(0x00000005, 0x00000405);
        lcidMap.put(0x00000006, 0x00000406);
        lcidMap.put(0x00000007, 0x00000407);
        lcidMap.put(0x00000008, 0x00000408);
        lcidMap.put(0x00000009, 0x00000409);
        // 0x0a maps to 0xc0a. 0x40a is not a key or a value in any table in this class.
        lcidMap.put(0x0000000a, 0x00000c0a);
        lcidMap.put(0x0000000b, 0x0000040b);
        lcidMap.put(0x0000000c, 0x0000040c);
        lcidMap.put(0x0000000d, 0x0000040d);
        lcidMap.put(0x0000000e, 0x0000040e);
        lcidMap.put(0x0000000f, 0x0000040f);
        lcidMap.put(0x00000010, 0x00000410);
        lcidMap.put(0x00000011, 0x00000411);
        lcidMap.put(0x00000012, 0x00000412);
        lcidMap.put(0x00000013, 0x00000413);
        lcidMap.put(0x00000014, 0x00000414);
        lcidMap.put(0x00000015, 0x00000415);
        lcidMap.put(0x00000016, 0x00000416);
        lcidMap.put(0x00000018, 0x00000418);
        lcidMap.put(0x00000019, 0x00000419);
        lcidMap.put(0x0000001a, 0x0000041a);
        lcidMap.put(0x0000001b, 0x0000041b);
        lcidMap.put(0x0000001c, 0x0000041c);
        lcidMap.put(0x0000001d, 0x0000041d);
        lcidMap.put(0x0000001e, 0x0000041e);
        lcidMap.put(0x0000001f, 0x0000041f);
        lcidMap.put(0x00000020, 0x00000420);
        lcidMap.put(0x00000021, 0x00000421);
        lcidMap.put(0x00000022, 0x00000422);
        lcidMap.put(0x00000023, 0x00000423);
        lcidMap.put(0x00000024, 0x00000424);
        lcidMap.put(0x00000025, 0x00000425);
        lcidMap.put(0x00000026, 0x00000426);
        lcidMap.put(0x00000027, 0x00000427);
        lcidMap.put(0x00000029, 0x00000429);
        lcidMap.put(0x0000002a, 0x0000042a);
        lcidMap.put(0x0000002b, 0x0000042b);
        lcidMap.put(0x0000002c, 0x0000042c);
        lcidMap.put(0x0000002d, 0x0000042d);
        lcidMap.put(0x0000002f, 0x0000042f);
        lcidMap.put(0x00000036, 0x00000436);
        lcidMap.put(0x00000037, 0x00000437);
        lcidMap.put(0x00000038, 0x00000438);
        lcidMap.put(0x00000039, 0x00000439);
        lcidMap.put(0x0000003e, 0x0000043e);
        lcidMap.put(0x0000003f, 0x0000043f);
        lcidMap.put(0x00000040, 0x00000440);
        lcidMap.put(0x00000041, 0x00000441);
        lcidMap.put(0x00000043, 0x00000443);
        lcidMap.put(0x00000044, 0x00000444);
        lcidMap.put(0x00000046, 0x00000446);
        lcidMap.put(0x00000047, 0x00000447);
        lcidMap.put(0x00000049, 0x00000449);
        lcidMap.put(0x0000004a, 0x0000044a);
        lcidMap.put(0x0000004b, 0x0000044b);
        lcidMap.put(0x0000004e, 0x0000044e);
        lcidMap.put(0x0000004f, 0x0000044f);
        lcidMap.put(0x00000050, 0x00000450);
        lcidMap.put(0x00000056, 0x00000456);
        lcidMap.put(0x00000057, 0x00000457);
        lcidMap.put(0x0000005a, 0x0000045a);
        lcidMap.put(0x00000065, 0x00000465);
        // The two keys above 0xff map to specific ids whose parent in parentIds is that same key:
        // 0x7c04 gives 0xc04, whose parent is 0x7c04, and 0x7c1a gives 0x81a, whose parent is
        // 0x7c1a.
        lcidMap.put(0x00007c04, 0x00000c04);
        lcidMap.put(0x00007c1a, 0x0000081a);
    }
    
    /**
     * Returns the specific id for a neutral id by direct lookup in lcidMap, so 0x0c returns 0x40c
     * and 0x7c04 returns 0xc04. The argument must be a key of lcidMap. For any other id, for
     * example 0x409 or 0x7f, get yields null and unboxing it to int throws NullPointerException.
     */
    public static int lookupLcid(final int input_lcid) {
        return lcidMap.get(input_lcid);
    }
    
    /**
     * Returns the cached CultureEntry for an id, loading it on the first request. The resource
     * name is the id in decimal plus '.xml', so 0x409 is looked up as '1033.xml' inside the
     * 'patterns.dat' store under 'System.Globalization'.
     */
    public static CultureEntry loadCulture(final int lcid) {
        // Only a cache miss reaches the resource store. A hit skips both the lookup and the parse.
        if (!CultureLoader.cultureCache.containsKey(lcid)) {
            final ResourceEntry entry = ResourceStore.find(ResourcePath.of("System.Globalization", "patterns.dat"), lcid + ".xml");
            // A missing resource entry short-circuits to null without parsing. When the entry
            // exists, parse failures come out of parseXml as RuntimeException, and a root element
            // other than CultureInfo makes parseCulture return null.
            final CultureEntry culture = (entry == null) ? null : parseCulture(parseXml(entry));
            if (culture == null) {
                // The missing-resource case and the wrong-root case both end here. Because nothing
                // has been stored for the id, a later call repeats the lookup.
                throw new FileNotFoundException2(lcid + ".xml");
            }
            // The cache key is the requested id. The LCID attribute read from the file is never
            // compared with it, so a file whose attribute differs is still stored under the id
            // that was asked for.
            CultureLoader.cultureCache.put(lcid, culture);
        }
        return CultureLoader.cultureCache.get(lcid);
    }
    
    /**
     * Returns the default calendar for an exact id, with no fallback through parentIds. 0x41e
     * returns the shared ThaiBuddhistCalendar stored in handlers. An id with no row, such as 0x45e
     * or 0x40a, gets a new YearRangedCalendar from its no-argument constructor on every call.
     * Callers of a mapped id therefore share one object, while unmapped ids get a separate object
     * per call.
     */
    public static CalendarBase getHandler(final int id) {
        if (CultureLoader.handlers.containsKey(id)) {
            return CultureLoader.handlers.get(id);
        }
        return new YearRangedCalendar();
    }
    
    /**
     * Parses the entry's bytes into a DOM tree and returns the root element, which parseCulture
     * then checks by tag name. Any failure in building the parser, opening the stream or parsing
     * is rethrown wrapped in a RuntimeException. loadCulture callers therefore see it as that type
     * rather than as FileNotFoundException2.
     */
    private static Element parseXml(final ResourceEntry xmlFile) {
        try {
            // A new factory is created for each call. The call happens only on a cache miss in
            // loadCulture, so this runs once for each id that loads successfully.
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // the culture data needs no external entities
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                // Both setFeature calls share one try block. If the first one throws, this one is
                // skipped, and parsing continues with the factory's defaults for whatever was not
                // set.
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (ParserConfigurationException ignored) {
                // parser does not support these features
            }
            // The document element returned here is what parseCulture inspects. Any I/O or parse
            // error from this chain lands in the catch below.
            return factory.newDocumentBuilder().parse(xmlFile.getData().openStream()).getDocumentElement();
        }
        catch (Exception e) {
            // The caught exception is kept as the cause, so its type and message stay available to
            // whoever catches the RuntimeException.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Finds the first element with the tag anywhere below the given element, at any depth and in
     * document order, and returns its first child's text through getNodeText. The tag must occur:
     * with no match, item(0) is null and getNodeText fails when it asks that null for its first
     * child.
     */
    private static String getChildText(final Element element, final String tagName) {
        return getNodeText(element.getElementsByTagName(tagName).item(0));
    }
    
    /**
     * Reads a two-step path 'Parent/Child'. It takes the first element named Parent found at any
     * depth, then only that element's direct element children named Child, in document order. For
     * 'DayNames/DayName' with seven DayName children it returns seven strings. Deeper Child
     * elements and the whitespace between tags are skipped, and a Parent with no matching children
     * gives an empty array.
     */
    private static String[] getChildTexts(final Element element, final String tagNames) {
        final String[] parts = StringUtil.split(tagNames, '/');
        final List<String> list = new ArrayList<String>();
        // The Parent element must exist. Otherwise item(0) is null and the getChildNodes call on
        // it throws.
        final NodeList rootNodes = ((Element)element.getElementsByTagName(parts[0]).item(0)).getChildNodes();
        for (int i = 0; i < rootNodes.getLength(); ++i) {
            final Node node = rootNodes.item(i);
            // Node type 1 is Node.ELEMENT_NODE in DOM. Testing it before the cast means only
            // elements are cast, so text nodes and comments between tags are passed over.
            if (node.getNodeType() == 1 && ((Element)node).getTagName().equals(parts[1])) {
                list.add(getNodeText(node));
            }
        }
        return list.toArray(new String[0]);
    }
    
    /**
     * Walks the same 'Parent/Child' path as getChildTexts, but runs each child's text through
     * Integer.parseInt. Children 3 and 2 under NumberGroupSizes give {3, 2}, in document order.
     * Text containing spaces or non-digits throws NumberFormatException, which travels up through
     * parseCulture and loadCulture unchanged.
     */
    private static int[] getChildInts(final Element element, final String tagNames) {
        final String[] parts = StringUtil.split(tagNames, '/');
        final List<Integer> list = new ArrayList<Integer>();
        final NodeList rootNodes = ((Element)element.getElementsByTagName(parts[0]).item(0)).getChildNodes();
        for (int i = 0; i < rootNodes.getLength(); ++i) {
            final Node node = rootNodes.item(i);
            if (node.getNodeType() == 1 && ((Element)node).getTagName().equals(parts[1])) {
                list.add(Integer.parseInt(getNodeText(node)));
            }
        }
        // Copies the boxed list into a primitive array by hand, keeping order. An empty list gives
        // a zero-length array.
        final int[] ints = new int[list.size()];
        int index = 0;
        for (int n : list) {
            ints[index] = n;
            ++index;
        }
        return ints;
    }
    
    /**
     * Turns a CultureInfo root into a CultureEntry. A non-neutral culture also gets a
     * DateFormatData built from a DateTimeFormat child and a NumberFormatData built from a
     * NumberFormat child, and any other child element is ignored. It returns null only when the
     * root tag is not CultureInfo; other bad content throws.
     */
    private static CultureEntry parseCulture(final Element root) {
        if (!root.getTagName().equals("CultureInfo")) {
            return null;
        }
        final CultureEntry info = new CultureEntry();
        info.name = root.getAttribute("Name");
        // LCID must be decimal integer text, or Integer.parseInt throws NumberFormatException,
        // which escapes loadCulture.
        info.lcid = Integer.parseInt(root.getAttribute("LCID"));
        // The assignment inside the condition stores the flag and tests it in one step.
        // Boolean.parseBoolean accepts 'true' in any letter case and treats every other value as
        // false. A neutral culture returns here with only name, lcid and the flag set, so its
        // dateFormat and numberFormat keep whatever a new CultureEntry holds.
        if (info.isNeutralCulture = Boolean.parseBoolean(root.getAttribute("IsNeutralCulture"))) {
            return info;
        }
        // Only direct children of the root are scanned. Each DateTimeFormat or NumberFormat child
        // overwrites the field set by an earlier one, so if either tag repeats, the last one wins.
        final NodeList rootNodes = root.getChildNodes();
        for (int i = 0; i < rootNodes.getLength(); ++i) {
            final Node node = rootNodes.item(i);
            if (node.getNodeType() == 1) {
                final Element element = (Element)node;
                if (element.getTagName().equals("DateTimeFormat")) {
                    // The DateFormatData comes from a separately built CultureEntry. It is filled
                    // field by field and assigned to info only after every field, including the
                    // standard-pattern map, has been read.
                    final DateFormatData info2 = new CultureEntry().dateFormat;
                    // Both values must be integer text. Because getChildText searches all depths,
                    // the first element with each name anywhere under DateTimeFormat is the one
                    // used.
                    info2.firstDayOfWeek = Integer.parseInt(getChildText(element, "FirstDayOfWeek"));
                    info2.calendarWeekRule = Integer.parseInt(getChildText(element, "CalendarWeekRule"));
                    // Each list is read from its own container, and its entries keep their XML
                    // order. A MonthNames container, for instance, is copied exactly as stored,
                    // including any extra trailing entry.
                    info2.eraNames = getChildTexts(element, "EraNames/EraName");
                    info2.abbreviatedEraNames = getChildTexts(element, "AbbreviatedEraNames/AbbreviatedEraName");
                    info2.abbreviatedDayNames = getChildTexts(element, "AbbreviatedDayNames/AbbreviatedDayName");
                    info2.abbreviatedMonthGenitiveNames = getChildTexts(element, "AbbreviatedMonthGenitiveNames/AbbreviatedMonthGenitiveName");
                    info2.abbreviatedMonthNames = getChildTexts(element, "AbbreviatedMonthNames/AbbreviatedMonthName");
                    info2.dayNames = getChildTexts(element, "DayNames/DayName");
                    info2.monthGenitiveNames = getChildTexts(element, "MonthGenitiveNames/MonthGenitiveName");
                    info2.monthNames = getChildTexts(element, "MonthNames/MonthName");
                    info2.shortestDayNames = getChildTexts(element, "ShortestDayNames/ShortestDayName");
                    // For single-value fields, a tag that is present but has no children yields
                    // StringUtil.EMPTY through getNodeText rather than null.
                    info2.amDesignator = getChildText(element, "AMDesignator");
                    info2.pmDesignator = getChildText(element, "PMDesignator");
                    info2.dateSeparator = getChildText(element, "DateSeparator");
                    info2.timeSeparator = getChildText(element, "TimeSeparator");
                    info2.fullDateTimePattern = getChildText(element, "FullDateTimePattern");
                    info2.longDatePattern = getChildText(element, "LongDatePattern");
                    info2.longTimePattern = getChildText(element, "LongTimePattern");
                    info2.shortDatePattern = getChildText(element, "ShortDatePattern");
                    info2.shortTimePattern = getChildText(element, "ShortTimePattern");
                    info2.rfc1123Pattern = getChildText(element, "RFC1123Pattern");
                    info2.sortableDateTimePattern = getChildText(element, "SortableDateTimePattern");
                    info2.universalSortableDateTimePattern = getChildText(element, "UniversalSortableDateTimePattern");
                    info2.monthDayPattern = getChildText(element, "MonthDayPattern");
                    info2.yearMonthPattern = getChildText(element, "YearMonthPattern");
                    // AllDateTimePatterns becomes one flat array. The standard patterns below are
                    // instead grouped by format letter.
                    info2.allDateTimePatterns = getChildTexts(element, "AllDateTimePatterns/DateTimePattern");
                    // Maps a Character format key to the String array of patterns listed under it.
                    final HashMap patterns = new HashMap();
                    // Splitting this fixed path gives three names: the container, each group
                    // element and the pattern elements inside a group. The container used is the
                    // first AllStandardDateTimePatterns element at any depth.
                    final String[] parts = StringUtil.split("AllStandardDateTimePatterns/StandardDateTimePattern/DateTimePattern", '/');
                    final NodeList rootNodes2 = ((Element)element.getElementsByTagName(parts[0]).item(0)).getChildNodes();
                    for (int j = 0; j < rootNodes2.getLength(); ++j) {
                        final Node node2 = rootNodes2.item(j);
                        if (node2.getNodeType() == 1) {
                            final Element element2 = (Element)node2;
                            // Only direct StandardDateTimePattern children of the container become
                            // groups. Other elements under the container are passed over.
                            if (element2.getTagName().equals(parts[1]) && element2.getAttribute("Format") != null) {
                                final List<String> list = new ArrayList<String>();
                                // The key is the first character of the Format attribute.
                                // Format="d" and Format="dx" both land on 'd', and the later group
                                // replaces the earlier one in the map.
                                final Character c = element2.getAttribute("Format").charAt(0);
                                final NodeList rootNodes3 = node2.getChildNodes();
                                for (int k = 0; k < rootNodes3.getLength(); ++k) {
                                    final Node node3 = rootNodes3.item(k);
                                    // Collects only direct DateTimePattern children of this group,
                                    // in order. A group with three such children stores a
                                    // three-element array, and a group with none stores an empty
                                    // one.
                                    if (node3.getNodeType() == 1 && ((Element)node3).getTagName().equals(parts[2])) {
                                        list.add(getNodeText(node3));
                                    }
                                }
                                patterns.put(c, list.toArray(new String[0]));
                            }
                        }
                    }
                    // The map is stored only after every group has been read. An exception partway
                    // through leaves nothing to cache, because loadCulture never reaches its put.
                    info2.allStandardDateTimePatterns = patterns;
                    info.dateFormat = info2;
                }
                else {
                    // Children other than DateTimeFormat and NumberFormat reach continue and leave
                    // info unchanged.
                    if (!element.getTagName().equals("NumberFormat")) {
                        continue;
                    }
                    // As in the date branch, the NumberFormatData comes from a separately built
                    // CultureEntry and reaches info only after all of its reads succeed.
                    final NumberFormatData info3 = new CultureEntry().numberFormat;
                    // Digit counts and pattern indexes go through Integer.parseInt. Each of these
                    // tags must exist somewhere under NumberFormat and hold integer text, or the
                    // whole load fails.
                    info3.currencyDecimalDigits = Integer.parseInt(getChildText(element, "CurrencyDecimalDigits"));
                    info3.currencyDecimalSeparator = getChildText(element, "CurrencyDecimalSeparator");
                    info3.currencyGroupSeparator = getChildText(element, "CurrencyGroupSeparator");
                    info3.currencyNegativePattern = Integer.parseInt(getChildText(element, "CurrencyNegativePattern"));
                    info3.currencyPositivePattern = Integer.parseInt(getChildText(element, "CurrencyPositivePattern"));
                    info3.currencySymbol = getChildText(element, "CurrencySymbol");
                    info3.numberDecimalDigits = Integer.parseInt(getChildText(element, "NumberDecimalDigits"));
                    info3.numberDecimalSeparator = getChildText(element, "NumberDecimalSeparator");
                    info3.numberGroupSeparator = getChildText(element, "NumberGroupSeparator");
                    info3.numberNegativePattern = Integer.parseInt(getChildText(element, "NumberNegativePattern"));
                    info3.percentDecimalDigits = Integer.parseInt(getChildText(element, "PercentDecimalDigits"));
                    info3.percentDecimalSeparator = getChildText(element, "PercentDecimalSeparator");
                    info3.percentGroupSeparator = getChildText(element, "PercentGroupSeparator");
                    info3.percentNegativePattern = Integer.parseInt(getChildText(element, "PercentNegativePattern"));
                    info3.percentPositivePattern = Integer.parseInt(getChildText(element, "PercentPositivePattern"));
                    info3.percentSymbol = getChildText(element, "PercentSymbol");
                    info3.nanSymbol = getChildText(element, "NaNSymbol");
                    info3.negativeInfinitySymbol = getChildText(element, "NegativeInfinitySymbol");
                    info3.positiveInfinitySymbol = getChildText(element, "PositiveInfinitySymbol");
                    info3.negativeSign = getChildText(element, "NegativeSign");
                    info3.positiveSign = getChildText(element, "PositiveSign");
                    info3.perMilleSymbol = getChildText(element, "PerMilleSymbol");
                    // Native digits stay as strings, one per direct NativeDigit child, in the
                    // stored order.
                    info3.nativeDigits = getChildTexts(element, "NativeDigits/NativeDigit");
                    info3.numberGroupSizes = getChildInts(element, "NumberGroupSizes/NumberGroupSize");
                    info3.numberGroupSizes = getChildInts(element, "NumberGroupSizes/NumberGroupSize");
                    // Number, percent and currency group sizes are each read from their own
                    // container, so the three arrays can differ in length and content.
                    info3.percentGroupSizes = getChildInts(element, "PercentGroupSizes/PercentGroupSize");
                    info3.currencyGroupSizes = getChildInts(element, "CurrencyGroupSizes/CurrencyGroupSize");
                    info.numberFormat = info3;
                }
            }
        }
        // Reached only for non-neutral cultures, after the scan. If the root has no DateTimeFormat
        // or NumberFormat child, that field keeps the value set by new CultureEntry().
        return info;
    }
    
    /**
     * Returns only the first child's value. When the element's text is a single text node, that is
     * the whole text. If the content is split, for example by a comment or a CDATA section,
     * everything after the first node is dropped. When the first child is itself an element, DOM
     * reports null as its node value, so null is returned. An element with no children yields
     * StringUtil.EMPTY.
     */
    private static String getNodeText(final Node element) {
        final Node child = element.getFirstChild();
        return (child == null) ? StringUtil.EMPTY : child.getNodeValue();
    }
}
