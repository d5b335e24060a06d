package css.mediaquery;

import a.a.a.x5.b.a.cssconv.ConverterRegistry;
import app.codes2.IndexedKindS2;

public class MediaKeyword extends BaseMediaCondition
{
		/// <summary>
		/// The specified keyword.
		/// </summary>
	private String keyword;
	private IndexedKindS2 valueType =  null;
  
		/// <summary>
		/// Creates a new media keyword.
		/// </summary>
		/// <param name="keyword">The keyword to use.</param>
	public MediaKeyword(String keyword)
	{
		this.keyword = keyword;
		// tryConvert fills this one-slot array; VALUE_0 is only its starting content.
		IndexedKindS2[] vt0 = {IndexedKindS2.VALUE_0};
		boolean res = ConverterRegistry.getMapper(IndexedKindS2.class).parseInto(keyword, vt0);
		IndexedKindS2 vt=vt0[0];
		// valueType stays null when the keyword does not convert. The keyword text is kept either
		// way.
		this.valueType = res ? vt : null;
				
	}
		/// <summary>
		/// Formats the media keyword.
		/// </summary>
		/// <returns><see cref="System.String"/>.</returns>
    @Override
	public String toCss()
	{
		// Writes the keyword exactly as given; valueType plays no part here.
		return this.keyword;
	}
}
