package app.psd.resource;

import app.imaging.SeekableStream;

/** 
 Resolve an object
*/
public interface ObjectResolver
{
	/** 
	 Returns the strongly-typed resource
	 
	 @param reader The reader
	 @return The exact resource
	*/
	ResourceEntry resolve(SeekableStream reader);

	/** 
	 Returns whether this resolver can be used to return a resource from a stream
	 
	 @param reader The reader
	 @return Whether this resolver can be used
	*/
	boolean canResolve(SeekableStream reader);
}
