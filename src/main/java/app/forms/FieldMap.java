/*
 * Exposes a PDF dictionary as a map from names with one or two dot-separated parts to FormXObject
 * values. A one-part name reads a stream stored directly under that key. A two-part name opens the
 * nested dictionary under the first part and looks the second part up through a fresh FieldMap.
 * Lookups and writes go through FieldKeyPath and are recorded in fieldCache, and clear replaces
 * the cache. Iteration wraps the root's own entry enumerator and reports the first sub-entry of a
 * nested dictionary as the value for its key.
 */
package app.forms;

import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections3.DictionaryEntry;
import app.collections4.Dictionary;
import app.collections4.Enumerator;
import app.collections4.KeyValuePair;
import app.collections4.ObjectList;
import app.convert.ArgumentException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.map.ObjectMap;
import app.value.ValueConverter;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.PdfBaseObject;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfObject;
import java.util.Iterator;

public final class FieldMap implements Dictionary<String, FormXObject>
{
	/**
	 * index counts the elements handed out and is checked against the page limit before it
	 * advances; when the limit would be passed, hasNext returns false instead of throwing.
	 */
	static final class FieldIterator implements Enumerator
	{
		private ElementEnumerator innerIterator;
		private int index = 0;
		private FieldMap owner;

		public FieldIterator(FieldMap owner)
		{
			innerIterator = owner.root.elementIterator();
			this.owner = owner;
		}

		@Override
		public final void dispose()
		{
			reset();
		}

		@Override
		public final boolean hasNext()
		{
			if (DocumentCore.exceedsPageLimit(ValueConverter.coerceTo(owner.root, Context2.class), index + 1))
			{
				return false;
			}

			index++;
			return innerIterator.hasNext();
		}

		@Override
		public final Object next()
		{
			// Checks the same count that the preceding hasNext raised index to.
			DocumentCore.enforcePageLimit(ValueConverter.coerceTo(owner.root, Context2.class), index);
			Object next = innerIterator.next();
			PdfBaseObject value = (PdfBaseObject) ValueConverter.requireNonNull(next, DictionaryEntry.class).getValue();
			//si la valeur contient des sous-entrées, prendre la première
			if (value.isDictionary())
			{
				// An empty nested dictionary leaves value as the dictionary itself.
				for (String innerItem : (ElementCollection<String>) value.asDictionary().getValues())
				{
					//prendre la première sous-entrée comme valeur
					value = (PdfBaseObject)value.asDictionary().getItem(innerItem);
					break;
				}
			}

			// A value that is null or not a stream yields a null form, so its key is still
			// reported.
			return new DictionaryEntry(ValueConverter.requireNonNull(next, DictionaryEntry.class).getKey(), (!value.isNull() && value.asStream() != null) ? new FormXObject(value.asIndirectObject()) : null);
		}

		@Override
		public final void remove()
		{
			innerIterator.remove();
		}

		@Override
		public final void reset()
		{
			index = 0;
			innerIterator.reset();
		}
	}

	/**
	 * Equality and hashing compare the split parts, so two names with the same parts are the same
	 * cache key.
	 */
	static class FieldKeyPath
	{
		private String[] parts;

		public FieldKeyPath(String fieldName)
		{
			parts = StringUtil.split(fieldName, '.');
		}

		/**
		 * @return the partCount
		 */
		public final int getPartCount()
		{
			return parts.length;
		}

		/**
		 * Indexeur retournant la partie d'une clé spécifique à la clé
		 *
		 * @param index The index
		 * @return La partie de la clé
		 */
		public final String getPart(int index)
		{
			return parts[index];
		}

		@Override
		public boolean equals(Object obj)
		{
			boolean f = ValueConverter.isInstanceOf(obj, FieldKeyPath.class);
			if (!f)
			{
				return false;
			}

			if (ValueConverter.coerceTo(obj, FieldKeyPath.class).parts.length != parts.length)
			{
				return false;
			}

			for (int i = 0; i < parts.length; i++)
			{
				if (!(StringUtil.equals(this.parts[i], ValueConverter.coerceTo(obj, FieldKeyPath.class).parts[i])))
				{
					return false;
				}
			}

			return true;
		}

		@Override
		public int hashCode()
		{
			int startValue = 0;
			for (String part : parts)
			{
				// The shift before each XOR makes a part's position affect the result, not only
				// its text.
				startValue = startValue << 1 ^ part.hashCode();
			}
			return startValue;
		}

		@Override
		public String toString()
		{
			// Rejoins the parts with '.', so the key "N.Off" comes back as "N.Off".
			String value = "";
			for (String part : parts)
			{
				if (value.length() > 0)
				{
					value = StringUtil.concat(value, ".");
				}
				value = StringUtil.concat(value, part);
			}

			return value;
		}
	}

	/**
	 * Package-private so that FieldIterator can read it.
	 */
	PdfDictionary root;
	private ObjectMap<FieldKeyPath, FormXObject> fieldCache = new ObjectMap<FieldKeyPath, FormXObject>();
	private Object lock = new Object();

	FieldMap(PdfDictionary root)
	{
		if (root == null)
		{
			throw new ArgumentException("Invalid arguments for creating the bridge dictionary");
		}
		this.root = root;
	}

	private FormXObject resolveField(FieldKeyPath key)
	{
		FormXObject xobj;
		PdfObject dict;

		// A cached key returns at once, before its part count is checked.
		if (fieldCache.containsKey(key))
		{
			return ValueConverter.coerceTo(fieldCache.lookup(key), FormXObject.class);
		}

		// The path is resolved only when its first part exists in root; an absent first part
		// returns null and nothing is cached.
		if (key.getPartCount() > 2)
		{
			throw new ArgumentException("Invalid key path: must contain at most two parts separated with ., e.g. N or N.Off.");
		}
		if (root.hasName(key.getPart(0)))
		{
			if (key.getPartCount() == 1 && root.getItem(key.getPart(0)).asStream() != null) // N
			{
				xobj = new FormXObject((root.getItem(key.getPart(0)).asIndirectObject()));
			}
			else if (key.getPartCount() == 2 && root.getItem(key.getPart(0)).asDictionary() != null) // N.Off
			{
				dict = root.getItem(key.getPart(0));
				// The nested FieldMap keeps its own cache; the result is cached here under the
				// full key.
				xobj = new FieldMap(dict.asDictionary()).get(key.getPart(1));
			}
			else
			{
				// A key whose value is neither a stream (one part) nor a dictionary (two parts)
				// returns null, unless that value is a null object; in that case a new FormXObject
				// is created, stored under the first part and cached.
				if (!root.getItem(key.getPart(0)).isNull())
				{
					return null;
				}
				xobj = FormXObject.create(ValueConverter.coerceTo(root, Context2.class));
				root.putEntry(key.getPart(0), xobj.form);
			}
			fieldCache.put(key, xobj);
			return xobj;
		}
		else
		{
			return null;
		}
	}

	/**
	 * For "N.Off" the form is written into root/N under Off, and root/N is created when missing.
	 * Caching the form under the same key means the next get returns this value without reading
	 * the dictionary.
	 */
	private void storeField(FieldKeyPath key, FormXObject value)
	{
		PdfDictionary dict;
		String fieldName = key.toString();
		String part;

		//valider la clé
		if (key.getPartCount() > 2)
		{
			throw new ArgumentException("Invalid key path: must contain at most two parts separated with ., e.g. N or N.Off.");
		}

		//obtenir le dictionnaire et le nom du champ de celui-ci
		dict = root;
		if (key.getPartCount() > 1) // si stocké dans une structure en deux parties
		{
			part = key.getPart(0);
			if (dict.hasName(part) == false)
			{
				dict.putEntry(part, new PdfDictionary2(ValueConverter.coerceTo(root, Context2.class)));
			}
			dict = dict.getItem(part).asDictionary();
			fieldName = key.getPart(1);
		}

		//remplacer le dictionnaire/champ existant
		dict.putEntry(fieldName, value.form);

		//l'ajouter dans le cache aussi
		fieldCache.put(key, value);
	}

	/**
	* Tester si le dictionnaire contient un champ de formulaire
	*/
	@Override
	public final boolean containsKey(Object key)
	{
		// Passes the whole string to hasName without splitting it on '.'.
		return root.hasName((String) key);
	}

	/**
	* Supprimer tous les champs de formulaire du dictionnaire
	*/
	public final void clear()
	{
		// Keys are copied first so that root is not changed while its key collection is being
		// walked.
		ObjectList<String> keys = new ObjectList<String>();
		for (String key : (ElementCollection<String>) root.getKeys())
		{
			keys.add2(key);
		}

		for (String key2 : keys)
		{
			root.remove(key2);
		}
		// A new cache drops the forms cached for the removed keys.
		fieldCache = new ObjectMap<FieldKeyPath, FormXObject>();
	}

	@Override
	public final Enumerator<KeyValuePair<String, FormXObject>> elementIterator()
	{
		return new FieldIterator(this);
	}

	@Override
	public final Iterator iterator()
	{
		return elementIterator();
	}

	@Override
	public final Enumerator<KeyValuePair<String, FormXObject>> getEnumerator()
	{
		return elementIterator();
	}

	/** Adds a KeyValuePair of field name and form, as setField. */
	@Override
	public final void add2(Object item)
	{
		KeyValuePair<String, FormXObject> pair = (KeyValuePair<String, FormXObject>) item;
		setField(pair.getKey(), pair.getValue());
	}

	/**
	* Obtenir les noms de champs dans le nodeDossier de formulaire
	*/
	public final ObjectList<String> getFieldNames()
	{
		ObjectList<String> names = new ObjectList<String>();

		// A stream contributes its own key. Any other value is read as a dictionary and
		// contributes key.sub for each of its sub-keys, e.g. N holding On and Off gives N.On and
		// N.Off. The list then goes through DocumentCore.trimRawList.
		for (String key : (ElementCollection<String>) root.getValues())
		{
			if (root.getItem(key).asStream() != null)
			{
				names.add2(key);
			}
			else
			{
				for (String k2 : (ElementCollection<String>) root.getItem(key).asDictionary().getValues())
				{
					names.add2(StringUtil.format("{0}.{1}", key, k2));
				}
			}
		}

		DocumentCore.trimRawList(ValueConverter.coerceTo(root, Context2.class), names);
		return names;
	}

	@Override
	public final FormXObject get(Object key)
	{
		return resolveField(new FieldKeyPath((String) key));
	}

	public final FieldIterator fieldIterator()
	{
		return new FieldIterator(this);
	}

	/**
	* Obtenir le nombre de champs dans ce dossier de formulaire
	*/
	@Override
	public final int size()
	{
		// Counts the top-level entries of root, so a nested dictionary counts once however many
		// sub-entries it holds.
		return root.getValues().size();
	}

	/**
	* Récupère le champ de formulaire depuis le cache de champs
	*/
	final FormXObject getField(String fieldName)
	{
		return resolveField(new FieldKeyPath(fieldName));
	}

	/**
	* Mettre à jour le champ de formulaire dans le gestionnaire
	*/
	public final void setField(String fieldName, FormXObject value)
	{
		storeField(new FieldKeyPath(fieldName), value);
	}
}
