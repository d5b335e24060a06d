/*
 * Declares the transitions of a content-model state bound to one SourceDocument, which subclasses
 * reach through getRoot.
 */
package xml.schema.model;

/**
 * A state of a document type's content-model automaton: withName is the step a start tag of the
 * given name makes, getSelf the step an end tag makes, isSelf whether the content may end here.
 */
abstract class Step
{
	private final SourceDocument root;

	Step(SourceDocument root)
	{
		this.root = root;
	}

	public final SourceDocument getRoot()
	{
		return root;
	}

	public abstract Step withName(String name);

	public abstract Step getSelf();

	public abstract boolean isSelf();
}
