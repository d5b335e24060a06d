/*
 * Step that is always the self step: getSelf and withName both return this same instance, so a
 * name passed to withName is discarded.
 */
package xml.schema.model;

final class SelfStep extends Step {
	public SelfStep(SourceDocument typeProvider) {
		super(typeProvider);
	} 

	public final Step getSelf() {
		return this;
	} 

	public final boolean isSelf() {
		return true;
	} 

	public final Step withName(String value) {
		return this;
	} 
}
