/*
 * Entity declaration that expands the &name; references inside its value. expand recursively
 * expands each known entity it references, collects every referenced name in expandedNames, and
 * sets hasNested when this entity or a referenced one has a system id. inProgress catches
 * recursion during a pass, and the ancestors list catches cycles through entities that are already
 * expanded. getValue caches the value once and triggers expansion.
 */
package xml.schema.model;

import app.collections3.GrowableArrayList;
import app.core.lib.runtime.compat.system.array.StringUtil;

import java.util.Iterator;

final class EntityExpander extends EntityBase
{
	private String cachedValue;
	private String text;
	private boolean inProgress;
	private boolean expanded;
	private boolean hasNested;
	private GrowableArrayList expandedNames = new GrowableArrayList();

	EntityExpander(SourceDocument context)
	{
		super(context);
	}

	public final void setText(String text)
	{
		this.text = text;
	}

	public final String getText()
	{
		return text;
	}

	public final boolean hasNestedEntities()
	{
		if (!expanded)
		{
			this.expand(new GrowableArrayList());
		}

		return hasNested;
	}

	public final void expand(GrowableArrayList ancestors)
	{
		String entityValue = this.getValue();
		if (this.getSystemId() != null)
		{
			hasNested = true;
		}

		// Re-entering while inProgress is still set means the entity refers back to itself along
		// the current chain.
		if (inProgress)
		{
			throw newException("Entity recursion was found.");
		}

		inProgress = true;
		// An entity that is already expanded is not scanned again; it only checks whether any
		// caller in ancestors appears among its collected names.
		if (expanded)
		{
			Iterator ancestorItr = ancestors.iterator();
			while (ancestorItr.hasNext())
			{
				String ancestorName = (String)ancestorItr.next();
				if (expandedNames.contains(ancestorName))
				{
					throw newException(StringUtil.format("Nested entity was found between {0} and {1}", ancestorName, this.getEntityName()));
				}
			}

			inProgress = false;
			return;
		}

		int startIndex = 0;
		int count = entityValue.length();
		for (int i = 0; i < count; i++)
		{
			char ch = entityValue.charAt(i);
			if (ch == '&')
			{
				startIndex = i + 1;
			}
			else
			{
				// startIndex 0 means no reference is open; because it is set to i + 1, an & at
				// index 0 still gives 1.
				if (ch != ';' || startIndex == 0)
				{
					continue;
				}

				String charRefName = StringUtil.substring(entityValue, startIndex, i - startIndex);
				if (charRefName.length() == 0)
				{
					throw newException("Entity reference name is missing.");
				}

				// Character references starting with # and names with invalid characters are left
				// in place.
				if (charRefName.charAt(0) == '#')
				{
					continue;
				}

				if (XmlChars.findInvalid(charRefName) >= 0)
				{
					continue;
				}

				// The name is recorded even when no entity by that name exists.
				expandedNames.appendItem(charRefName);
				EntityExpander nestedEntity = getContext().getEntities().findEntity(charRefName);

				if (nestedEntity != null)
				{
					if (nestedEntity.getSystemId() != null)
					{
						hasNested = true;
					}

					ancestors.appendItem(this.getEntityName());
					nestedEntity.expand(ancestors);
					Iterator collectedItr = nestedEntity.expandedNames.iterator();
					while (collectedItr.hasNext())
					{
						String collectedName = (String)collectedItr.next();
						expandedNames.appendItem(collectedName);
					}

					ancestors.removeItem(this.getEntityName());
					// replace the reference with the nested entity's value
					startIndex--;
					entityValue = StringUtil.removeRange(entityValue, startIndex, charRefName.length() + 2);
					entityValue = StringUtil.insert(entityValue, startIndex, nestedEntity.getValue());
					// Steps i back so scanning continues in the rewritten string: for "a&b;c" with
					// i at 3, i becomes 1 and the loop goes on at 2.
					i -= charRefName.length() + 1;
					count = entityValue.length();
				}

				startIndex = 0;
			}
		}

		// A trailing & with no closing ; is reported as a ParseError rather than thrown.
		if (startIndex != 0)
		{
			getContext().report(new ParseError("Invalid reference character '&' is specified.", this.getLine(), this.getColumn(), null, this.getSourceId(), null));
		}

		expanded = true;
		inProgress = false;
	}

	/**
	 * Returns empty when the entity has no public id, system id or literal value. Otherwise it
	 * computes cachedValue on the first call: empty when text is set, else getDefaultText, with
	 * null replaced by empty when the system id is missing or empty.
	 */
	public final String getValue()
	{
		if (this.getPublicId() != null || this.getSystemId() != null || this.getLiteralValue() != null)
		{
			if (cachedValue == null)
			{
				if (text != null)
				{
					cachedValue = "";
				}
				else if (this.getSystemId() == null || StringUtil.isEqual(this.getSystemId(), StringUtil.EMPTY))
				{
					if ((cachedValue = this.getDefaultText()) == null)
					{
						cachedValue = StringUtil.EMPTY;
					}
				}
				else
				{
					cachedValue = this.getDefaultText();
				}

				this.expand(new GrowableArrayList());
			}

			return cachedValue;
		}
		else
		{
			return StringUtil.EMPTY;
		}
	}
}
