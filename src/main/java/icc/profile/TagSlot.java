/*
 * Pairs a private copy of one tag table entry with its parsed data, which stays null until
 * IccProfile.getTagData sets it.
 */
package icc.profile;

import icc.tags.TagType;

final class TagSlot
{
	private TagEntry entry;

	private TagType data;

	public TagSlot(TagEntry entry)
	{
		this.entry = new TagEntry();
		entry.copyTo(this.entry);

		this.data = null;
	}

	public final TagEntry getEntry()
	{
		return this.entry;
	}

	public final void setData(TagType data)
	{
		this.data = data;
	}

	public final TagType getData()
	{
		return this.data;
	}
}
