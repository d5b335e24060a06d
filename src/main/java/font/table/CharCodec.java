/*
 * Maps a char to an encoded string or code, and back.
 */
package font.table;

interface CharCodec
{
	String encode(char subject, int code);

	int codeOf(char subject);

	char decode(String subject);
}
