package app.forms;

import app.convert.ArgumentException;
import app.value.ValueConverter;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;

/**
 * Parses the Destination set of PDF objects.
 *
 * @see Destination
 */
public class DestinationFactory
{

	/**
	 * Creates a destination from a PDF object.
	 *
	 * @param obj The PDF object.
	 * @return The destination, or null if the object is null or a token.
	 */
	public static Destination fromObject(PdfObject obj)
	{
		// Tokens are checked first, so they yield null instead of reaching the type checks below.
		if (obj == null || obj.asToken() != null)
		{
			return null;
		}

		// Order matters: an array gives an explicit destination, a string or name gives a named
		// reference, a dictionary gives an action. Anything else throws.
		if (obj.toArray() != null)
		{
			return ExplicitDestination.fromArray(obj.toArray());
		}
		if (obj.asStringObject() != null)
		{
			return new NamedReference(obj.asStringObject());
		}
		if (obj.asNamed() != null)
		{
			return new NamedReference(obj.asNamed());
		}
		if (obj.asDictionary() == null)
		{
			throw new ArgumentException("Can't create destination becase of invalid original data");
		}

		PdfDictionary destination = (obj.asDictionary());
		// This can still be null when the dictionary's S entry is missing or not recognised.
		return PdfAction.create(destination);
	}

	/**
	 * Extracts a low level PDF object from destination specified.
	 *
	 * @param context A low level context for this destination.
	 * @param destination The destination object.
	 * @return The PdfObject representing this destination.
	 */
	public static PdfObject toObject(Context2 context, Destination destination)
	{
		// The reverse of fromObject. Unsupported destination types throw ArgumentException.
		if (destination instanceof ExplicitDestination)
		{
			return ValueConverter.coerceTo(destination, ExplicitDestination.class).getTree();
		}
		if (destination instanceof PdfAction)
		{
			return ValueConverter.coerceTo(destination, PdfAction.class).getDictionary();
		}
		if (ValueConverter.isInstanceOf(destination, NamedReference.class))
		{
			return ValueConverter.coerceTo(destination, NamedReference.class).getTarget();
		}
		throw new ArgumentException("Low level support is absent");
	}
}
