package font.table;

/**
 * Declares no members of its own; all behaviour comes from FontObject.
 */
final class SubstitutionTable extends FontObject {
}
