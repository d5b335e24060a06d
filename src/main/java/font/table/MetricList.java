package font.table;

/**
 * Owns one IcList, created at construction and returned by reference.
 */
final class MetricList {
    private IcList entries;
    
    public MetricList() {
        entries = new IcList();
    }
    
    public final IcList getEntries() {
        return entries;
    }
}
