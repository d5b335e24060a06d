/*
 * Flattens a name tree into the supplied map by recursing into child nodes and copying the entries
 * of leaf nodes, renaming duplicate keys.
 */
package document.core;

import app.page.KeyValuePair;
import app.page.NameTreeNode;
import app.convert.IntegerOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.map.ObjectMap;

public class FieldCollector
{

	public static <TObject> ObjectMap<String, TObject> collectFields(NameTreeNode pNode, ObjectMap<String, TObject> dict)
	{
		if (pNode.getChildren() == null)
		{
			if (pNode.getEntries() != null)
			{
				for (KeyValuePair entry : pNode.getEntries())
				{
					// Entries whose key is not a string object are skipped.
					if (entry.getKey().asStringObject() != null)
					{
						String key = entry.getKey().asStringObject().getText();
						// A duplicate key gets the first free numeric suffix. If "a" and "a:1" are
						// already present, the next "a" is stored as "a:2".
						if (dict.containsKey(key))
						{
							int index = 1;
							while (dict.containsKey(StringUtil.concat(key, ":", IntegerOps.formatInt(index))))
							{
								++index;
							}
							key = StringUtil.concat(key, ":", IntegerOps.formatInt(index));
						}
						// Unchecked cast, so a wrong TObject only fails later, when the caller
						// reads the value.
						dict.put(key, (TObject) entry.getValue());
					}
				}
			}
		}
		else
		{
			for (NameTreeNode node : pNode.getChildren())
			{
				collectFields(node, dict);
			}
		}
		return dict;
	}
}
