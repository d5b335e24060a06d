/*
 * Chain context substitution format 3 subtable; it inherits everything from
 * LigatureSubstitutionSubtable and changes only its reported name.
 */
package font.table;

public class ChainContextSubst3 extends LigatureSubstitutionSubtable {
    ChainContextSubst3(long off, int id) {
        super(off, id);
    }
    
    @Override
    String getTableName() {
        return "Chain context substitution Format 3";
    }
}
