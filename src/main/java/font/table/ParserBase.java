/*
 * Base for token parsers over a DataBlock. It refuses content without data and turns runtime
 * failures during scanning into FontDataException values that name the concrete parser class.
 */
package font.table;

import app.convert.ObjectHelper;
import app.core.lib.runtime.compat.system.array.StringUtil;

abstract class ParserBase extends TokenScanner
{
	private DataBlock content;

	protected ParserBase(DataBlock content, ParserBase parent)
	{
		// content.getData() is read before the null check, so a null content throws
		// NullPointerException here.
		super(parent, content.getData());
		this.content = content;
		// The check runs after the base constructor, so the base already holds the null data when
		// the exception is thrown.
		if(content.getData() == null)
			throw new FontDataException(StringUtil.format("The parser {0} could not start because parsing content is empty", ObjectHelper.getType(this).getName()));
	}

	
	/**
	 * Any RuntimeException from the base scan is rethrown as FontDataException with the original
	 * as its cause.
	 */
	public final void scan(int startIndex, int[] matches)
	{
		try
		{
			super.scan(startIndex, matches);
		}
		catch(RuntimeException e)
		{
			String typeName = ObjectHelper.getType(this).getName();
			new SubstitutionTable();
			throw new FontDataException(StringUtil.format("Error happened during parsing {0}", (typeName + StringUtil.EMPTY)), e);	
		}
	}
	
	public final DataBlock getContent()
	{
		return content;
	}
}
