package app.forms;

import app.convert.ArgumentException;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;

/**
 * Base class for the actions GoTo, GoToR, URI, Named, Launch, JavaScript,
 * SubmitForm and Rendition.
 */
public abstract class PdfAction implements Destination {

	/** The dictionary that holds the action properties. */
	private Node2 dict;

	/** A dictionary that will be used if dict is null. */
	private PdfDictionary fallbackDict;

	/** A record wrapping this action. */
	private ActionArray nextAction;

	/**
	 * Maps the S entry to an action subclass. Returns null for a null dictionary, a missing S
	 * entry or an S name not listed here. Throws ArgumentException when S is present but
	 * isName() is false.
	 */
	public static PdfAction create(PdfDictionary dict) {
		PdfAction action = null;
		if (dict == null) {
			return null;
		}

		PdfObject typedRecord = dict.getEntryByName("S");
		if (typedRecord == null) {
			return null;
		}

		if (typedRecord.isName()) {
			if ("GoTo".equals(typedRecord.asNamed().getName())) {
				action = new GoToAction(dict);
			} else if ("GoToR".equals(typedRecord.asNamed().getName())) {
				action = new DestinationAction(dict);
			} else if ("URI".equals(typedRecord.asNamed().getName())) {
				action = new UriAction(dict);
			} else if ("Named".equals(typedRecord.asNamed().getName())) {
				action = new FitBlock(dict);
			} else if ("Launch".equals(typedRecord.asNamed().getName())) {
				action = new LaunchAction(dict);
			} else if ("JavaScript".equals(typedRecord.asNamed().getName())) {
				action = new FormFieldAction(dict);
			} else if ("SubmitForm".equals(typedRecord.asNamed().getName())) {
				action = new ActionHolder(dict);
			} else if ("Rendition".equals(typedRecord.asNamed().getName())) {
				action = new DictionaryOutline(dict);
			}
		} else {
			throw new ArgumentException("An attempt to create action using invalid dictionary.");
		}

		PdfObject _nextObjects = dict.getEntryByName("Next");
		if (action != null) {
			// Every action created here gets its own TypedRecord wrapping it.
			action.nextAction =  new ActionArray(action) ;
		}

		return action;
	}


	/**
	 * Gets the dictionary that holds properties for this action.
	 *
	 * @return The dictionary of the node, or the fallback dictionary if there
	 *         is no node.
	 */
	final PdfDictionary getDictionary() {
		// A bound node always wins. The fallback dictionary is used only when no node is set, and
		// it may itself be null.
		if (dict != null) {
			return dict.asDictionary();
		}
		return fallbackDict;
	}

	/**
	 * Sets the dictionary to use if the class
	 * is not bound to a {@link Node2}.
	 *
	 * @param dict The dictionary.
	 */
	final void setFallbackDict(PdfDictionary dict) {
		this.fallbackDict = dict;
	}
}
