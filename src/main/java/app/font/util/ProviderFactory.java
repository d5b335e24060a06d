/*
 * Builds keyed collections: a default one from DictionaryFactory, or an Attributes whose keys are
 * compared with StringComparer's ordinal comparer.
 */
package app.font.util;

import a.a.a.x5.b.a.array.StringComparer;
import app.collections.Attributes;
import app.collections.KeyedCollection;
import app.collections2.DictionaryFactory;

public class ProviderFactory {

	public static KeyedCollection getDefaultProvider(){
		return DictionaryFactory.create();
	}

	public static KeyedCollection createProvider(){
		return new Attributes(StringComparer.getOrdinalComparer());
	}
}
