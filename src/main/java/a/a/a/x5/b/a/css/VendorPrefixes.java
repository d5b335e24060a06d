/*
 * Splits a property name into a vendor prefix kind and the rest of the name. splitVendorPrefix
 * walks a lazily built table of PrefixEntry rows in insertion order. It stops at the first row
 * whose prefix starts the name and writes the kind and the stripped name into one-element arrays
 * supplied by the caller. Names not starting with '-' never reach the table.
 */
package a.a.a.x5.b.a.css;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.IndexedList;

import java.util.Iterator;

public class VendorPrefixes {
    /**
     * Created on first use by buildPrefixTable and then shared by every caller.
     */
    private static IndexedList<PrefixEntry> prefixTable;

    /**
     * Synchronized so that concurrent first calls build the table only once. Rows are tried in the
     * order they are added here.
     */
    private static synchronized IndexedList<PrefixEntry> buildPrefixTable() {
        if (prefixTable == null) {
            prefixTable = new GrowableList<PrefixEntry>();
            prefixTable.add(new PrefixEntry(PrefixKind.MS, "-ms-", "mso-"));
            prefixTable.add(new PrefixEntry(PrefixKind.MOZ, "-moz-"));
            prefixTable.add(new PrefixEntry(PrefixKind.OPERA, "-o-", "-xv-"));
            prefixTable.add(new PrefixEntry(PrefixKind.ATSC, "-atsc-"));
            prefixTable.add(new PrefixEntry(PrefixKind.WAP, "-wap-"));
            prefixTable.add(new PrefixEntry(PrefixKind.KHTML, "-khtml-"));
            prefixTable.add(new PrefixEntry(PrefixKind.WEBKIT, "-webkit-"));
            prefixTable.add(new PrefixEntry(PrefixKind.PRINCE, "prince-"));
            prefixTable.add(new PrefixEntry(PrefixKind.AH, "-ah-"));
            prefixTable.add(new PrefixEntry(PrefixKind.HP, "-hp-"));
            prefixTable.add(new PrefixEntry(PrefixKind.RO, "-ro-"));
            prefixTable.add(new PrefixEntry(PrefixKind.RIM, "-rim-"));
            prefixTable.add(new PrefixEntry(PrefixKind.TC, "-tc-"));
        }
        return prefixTable;
    }

    /**
     * kind and ret act as out parameters, and only element 0 of each is written. Returns true when
     * a prefix was removed, with ret[0] holding the name after it, e.g. "-moz-border" gives
     * "border" and MOZ. An empty name throws from charAt(0).
     */
    public static boolean splitVendorPrefix(final String name, final PrefixKind[] kind, final String[] ret) {
        if (name.charAt(0) != '-') {
            ret[0] = name;
            kind[0] = PrefixKind.NONE;
            return false;
        }

        final Iterator iterator = buildPrefixTable().iterator();
        while (iterator.hasNext()) {
            final PrefixEntry de = (PrefixEntry) iterator.next();
            if (de.stripPrefix(name, ret)) {
                kind[0] = de.getKeyword();
                return true;
            }
        }

        // Each row that fails to match sets ret[0] to null, so ret[0] must be reset here to the
        // unchanged name.
        ret[0] = name;
        kind[0] = PrefixKind.NONE;
        return false;
    }

    /**
     * One table row: a prefix kind and the prefix strings that map to it.
     */
    static final class PrefixEntry {
        private PrefixKind keyword = new PrefixKind();
        private String[] prefixes;

        public PrefixEntry(final PrefixKind keyword, final String... values) {
            this.keyword = keyword;
            this.prefixes = values;
        }

        /**
         * Tries each prefix string in order; on the first match it writes the name minus that
         * prefix to ret[0]. If nothing matches, ret[0] becomes null.
         */
        public final boolean stripPrefix(final String name, final String[] ret) {

            if (name.charAt(0) != '-') {
                ret[0] = name;
                keyword = PrefixKind.NONE;
                return false;
            }

            final String[] prefixes = this.prefixes;
            for (final String prefix : prefixes) {
                if (name.startsWith(prefix)) {
                    ret[0] = StringUtils2.substringFrom(name, prefix.length());
                    return true;
                }
            }

            ret[0] = null;
            return false;
        }

        public final PrefixKind getKeyword() {
            return this.keyword;
        }

    }
}
