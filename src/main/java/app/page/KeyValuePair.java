package app.page;

import app.convert.ObjectHelper;
import app.collections3.DictionaryEntry;
import a.a.a.v5.pdfobject.PdfObject;
import app.value.TypedValue;

/**
 This class is used to hold key value pair of existing pdf object in file.
 */
public class KeyValuePair extends TypedValue<KeyValuePair>
{
	/** Wrapper class to save key-value as a pair
	 *
	 */
	private DictionaryEntry pair = new DictionaryEntry();

	/** Creates a pair from the given key and value
	 *
	 * @param namedObject key
	 * @param dicObject value associated with the key
	 */
	public KeyValuePair(PdfObject namedObject, PdfObject dicObject)
	{
		// Replaces the empty entry made when the field was initialised.
		this.pair = new DictionaryEntry(namedObject, dicObject);
	}

	@Override
	public Object clone()
	{
		return this.getValue4();
	}

	@Override
	public boolean equals(Object o)
	{
		// Two pairs are equal when key and value are the same references or are equal by equals().
		// A null on one side only makes them unequal.
		if (ObjectHelper.isSameRef(null, o))
		{
			return false;
		}
		if (ObjectHelper.isSameRef(this, o))
		{
			return true;
		}

		if ( !(o instanceof KeyValuePair))
		{
			return false;
		}

		KeyValuePair obj = (o instanceof KeyValuePair) ? (KeyValuePair)o : null;
		if (obj != null)
		{

			// Same references, including both null, count as equal without calling equals().
			if (this.pair.getKey() == obj.pair.getKey() &&
				 this.pair.getValue() == obj.pair.getValue())
			{
				return true;
			}

			if (this.pair.getKey() != obj.pair.getKey() &&
				 (this.pair.getKey() == null ||
				  obj.pair.getKey() == null))
			{
				return false;
			}

			if (this.pair.getValue() != obj.pair.getValue() &&
				 (this.pair.getValue() == null ||
				  obj.pair.getValue() == null))
			{
				return false;
			}

			if (this.pair.getValue().equals(obj.pair.getValue()) &&
				 this.pair.getKey().equals(obj.pair.getKey()))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public KeyValuePair getValue4()
	{
		// The copy fills an empty pair through copyInto, and clone returns the same result.
		KeyValuePair kvp = new KeyValuePair();
		this.copyInto(kvp);

		return kvp;
	}

	public void copyInto(KeyValuePair destPair)
	{
		this.pair.copyInto(destPair.pair);
	}

	public KeyValuePair()
	{
	}

	/** Get pdf object as key
	 *
	 * @return the PdfObject object as key
	 */
	public PdfObject getKey()
	{
		return ((PdfObject)this.pair.getKey());
	}

	/** Get pdf object associated with the given key
	 *
	 * @return the PdfObject object as value
	 */
	public PdfObject getValue()
	{
		return ((PdfObject)this.pair.getValue());
	}
}
