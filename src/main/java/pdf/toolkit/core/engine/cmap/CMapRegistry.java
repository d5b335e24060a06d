/*
 * Answers whether a name is a predefined CMap or an Adobe character collection by looking it up in
 * one of two fixed name sets, held by a single shared instance. The sets are filled when the class
 * loads and never changed afterwards, so lookups need no locking. The contains methods only pass
 * on to the isKnown methods, so both pairs always agree.
 */
package pdf.toolkit.core.engine.cmap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The predefined CMaps of PDF and the Adobe character collections they belong to.
 * The names were read once from the data of the Maven Central artifact
 * org.apache.pdfbox:fontbox:3.0.3 (the CMap resources under org/apache/fontbox/cmap/).
 */
public final class CMapRegistry {

    private static final CMapRegistry INSTANCE = new CMapRegistry();

    /**
     * Lookups are exact and case-sensitive: "identity-h" is not found, and "H" and "V" are names
     * in their own right.
     */
    private final Set<String> cmapNames = new HashSet<String>(Arrays.asList(
            "83pv-RKSJ-H", "90ms-RKSJ-H", "90ms-RKSJ-V", "90msp-RKSJ-H", "90msp-RKSJ-V", "90pv-RKSJ-H",
            "90pv-RKSJ-V", "Add-RKSJ-H", "Add-RKSJ-V", "B5pc-H", "B5pc-V", "CNS-EUC-H", "CNS-EUC-V",
            "ETen-B5-H", "ETen-B5-V", "ETenms-B5-H", "ETenms-B5-V", "EUC-H", "EUC-V", "Ext-RKSJ-H",
            "Ext-RKSJ-V", "GB-EUC-H", "GB-EUC-V", "GBK-EUC-H", "GBK-EUC-V", "GBK2K-H", "GBK2K-V",
            "GBKp-EUC-H", "GBKp-EUC-V", "GBpc-EUC-H", "GBpc-EUC-V", "H", "HKscs-B5-H", "HKscs-B5-V",
            "Identity-H", "Identity-V", "KSC-EUC-H", "KSC-EUC-V", "KSCms-UHC-H", "KSCms-UHC-HW-H",
            "KSCms-UHC-HW-V", "KSCms-UHC-V", "KSCpc-EUC-H", "KSCpc-EUC-V", "UniCNS-UCS2-H",
            "UniCNS-UCS2-V", "UniCNS-UTF16-H", "UniCNS-UTF16-V", "UniGB-UCS2-H", "UniGB-UCS2-V",
            "UniGB-UTF16-H", "UniGB-UTF16-V", "UniJIS-UCS2-H", "UniJIS-UCS2-HW-H", "UniJIS-UCS2-HW-V",
            "UniJIS-UCS2-V", "UniJIS-UTF16-H", "UniJIS-UTF16-V", "UniKS-UCS2-H", "UniKS-UCS2-V",
            "UniKS-UTF16-H", "UniKS-UTF16-V", "V"));

    /**
     * A collection is its registry and ordering joined by a hyphen, with no supplement number.
     */
    private final Set<String> collections = new HashSet<String>(Arrays.asList(
            "Adobe-CNS1", "Adobe-GB1", "Adobe-Japan1", "Adobe-Japan2", "Adobe-Korea1"));

    private CMapRegistry() {
    }

    public static CMapRegistry getInstance() {
        return INSTANCE;
    }

    /** True when name is a predefined CMap ("UniJIS-UCS2-H"). */
    public boolean isKnownRegistry(String name) {
        // A null name answers false here without reaching the set.
        return name != null && this.cmapNames.contains(name);
    }

    /** True when registryOrdering is an Adobe character collection ("Adobe-Japan1"). */
    public boolean isKnownOrdering(String registryOrdering) {
        return registryOrdering != null && this.collections.contains(registryOrdering);
    }

    /** The same as isKnownRegistry. */
    public boolean containsName(String name) {
        return isKnownRegistry(name);
    }

    /** The same as isKnownOrdering. */
    public boolean containsCollection(String registryOrdering) {
        return isKnownOrdering(registryOrdering);
    }
}
