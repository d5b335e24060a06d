/*
 * Pairs a family name with a subfamily string produced by NameTable.getFontNames, plus an owning
 * FontSource and a symbol flag that callers fill in afterward through the setters.
 */
package app.font;

final class NameRecord {
	NameRecord(String family, String subfamily) {
		
		this.family = family;
		this.subfamily = subfamily;
	}
	
	private String subfamily;
	
	private String family;
	
	private FontSource owner;
	private boolean symbol;
	
	final String getFamily() {
		
		return this.family;
	}
	
	final void setOwner(FontSource font) {
		
		this.owner = font;
	}
	
	final void setSymbol(boolean symbol) {
		
		this.symbol = symbol;
	}
	
	final String getSubfamily() {
		
		return this.subfamily;
	}
	
	final FontSource getOwner() {
		
		return this.owner;
	}
	
	final boolean isSymbol() {
		
		return this.symbol;
	}
}
