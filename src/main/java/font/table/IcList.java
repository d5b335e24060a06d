package font.table;

import java.util.ArrayList;

/**
 * The entries a Type 1/AFM section parser collects (NamedValueHolder per line or dictionary
 * entry), in the order they were read.
 */
final class IcList extends ArrayList<NamedValueHolder> {
}
