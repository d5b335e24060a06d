/*
 * Fax codec failure raised with the fixed message "End of stream".
 */
package a.a.a.jbig2.decode;

final class EndOfStreamException extends FaxCodecException
{
	EndOfStreamException()
	{
		super("End of stream");
	}
}
