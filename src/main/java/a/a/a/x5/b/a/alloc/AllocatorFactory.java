/*
 * Maps an integer allocation type to one of four allocator instances created once in the static
 * initializer, so every call with the same code returns the same object; codes 0 to 3 select
 * retrying, strict, plain and bounded allocation.
 */
package a.a.a.x5.b.a.alloc;

import app.fax.tasks.BitFlags;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.UnsupportedFormatException;

public final class AllocatorFactory
{
	private static RetryAllocator retryAllocator;
	private static StrictAllocator simpleAllocator;
	private static PlainAllocator plainAllocator;
	private static BoundedAllocator boundedAllocator;

	static
	{
		retryAllocator = new RetryAllocator();
		simpleAllocator = new StrictAllocator();
		plainAllocator = new PlainAllocator();
		boundedAllocator = new BoundedAllocator();
	}

	public AllocatorFactory() {
	}

	public static Allocator forType(int allocType) {
		Allocator allocator;
		switch (allocType)
		{
			case 0:
				allocator = retryAllocator;
				break;
			case 1:
				allocator = simpleAllocator;
				break;
			case 2:
				allocator = plainAllocator;
				break;
			case 3:
				allocator = boundedAllocator;
				break;
			// Any value outside 0..3, negatives included, ends here, and the message shows the
			// code formatted as IntegerAllocType flags.
			default:
				throw new UnsupportedFormatException(
						StringUtils2.concatStrings(
								"Allocation type ",
								BitFlags.formatFlags(IntegerAllocType.class,
										allocType),
								" is not supported."));
		}
		return allocator;
	}
}
