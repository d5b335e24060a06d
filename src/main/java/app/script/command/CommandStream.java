/*
 * Parses a content stream into commands batch by batch and serves as its own iterator over them.
 * parseStream reads from the byte offset reached so far, pairing the operands it collects with
 * each operator. The constructor keeps a copy of the input in buffer only when unread bytes
 * remain. next drains the current batch and then parses the next one from buffer; seek, size and
 * getCommandAt are built on next and may parse the rest of the stream.
 */
package app.script.command;

import pdf.page.content.OperatorTable;
import app.pdf.content.ContentOperators;
import pdf.image.ImageDictionary;
import a.a.a.v5.pdfobject.PdfComment;
import a.a.a.v5.pdfobject.PdfObject;
import app.stream.filter.TokenReader;
import app.stream.filter.TokenWriter;
import app.pdf.objects2.PdfObjectFactory;
import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.convert.IndexOutOfRangeException;
import app.convert.NotSupportedException;
import app.convert.ValueSupplier;
import app.collections3.GrowableArrayList;
import app.collections4.ObjectList;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import app.value.ValueConverter;

import java.util.Iterator;
import java.util.Objects;

public class CommandStream implements Iterable<ContentCommand>, Iterator<ContentCommand> {
	private ObjectList<ContentCommand> commandList = new ObjectList<>();
	/**
	 * Absolute byte position where the next batch starts; lastOffset is how many bytes the latest
	 * batch consumed.
	 */
	private long offset = 0;
	private long lastOffset = 0;
	private int readIndex = 0;
	private int commandCount = 0;
	private boolean sizeUnknown = true;
	private int knownSize = 0;
	private boolean endReached = false;
	private SeekableStream buffer = null;
	private boolean dirty = false;
	private OperatorTable parserSettings = new OperatorTable();

	public CommandStream() {
		sizeUnknown = false;
	}

	public CommandStream(SeekableStream input) {
		Objects.requireNonNull(input, "stream");
		input.setPosition(0);
		parseStream(input);

		// The first batch was read straight from input and later batches come from buffer, so the
		// input is copied only when unread bytes remain and parsing did not stall.
		if (offset < input.getLength() && !endReached) {
			ensureBuffer();
			input.setPosition(0);

			byte[] temp = new byte[(int) input.getLength()];
			input.read(temp, 0, temp.length);

			buffer.write(temp, 0, temp.length);
		} else {
			closeBuffer();
		}

		sizeUnknown = true;
	}

	private void parseStream(SeekableStream stream) {
		ensureBuffer();
		GrowableArrayList tokens = new GrowableArrayList();
		commandList = new ObjectList<>();
		readIndex = 0;
		long pos = offset;
		stream.setPosition(pos);

		TokenReader p = null;

		try {
			p = PdfObjectFactory.createSeekableReader(stream);
			long length = p.getLength();

			String token;
			// Each pass reads one operator token with its operands, until the reader's length or
			// the batch limit is reached.
			while (pos < length && commandList.size() < 10000) {
				// Collects operands until parseObject returns null, which marks an operator token;
				// comments are dropped.
				do {
					PdfObject pdfObject = p.parseObject(null);
					if (pdfObject != null && !(pdfObject instanceof PdfComment)) {
						tokens.appendItem(pdfObject);
					}

					if (pdfObject == null) {
						token = p.readToken();
						break;
					}
				} while (true);

				if (containsCommand(token, parserSettings)) {
					ContentCommand command = getCommand(token, parserSettings);
					command.addParameters(tokens);
					commandList.appendItem(command);

					// Inline image data follows the operator and runs up to the end marker.
					if (token.equals(ContentOperators.INLINE_IMAGE_DATA)) {
						ImageDictionary image = ((ImageDictionary) command);
						ContentStreamBuilder.skipInlineImageSeparator(p);
						byte[] data;
						// Filtered or multi-bit data has no length known here, so bytes are copied
						// one at a time until an end marker that isEndOfInlineImage confirms, or
						// the end of input.
						if (image.getFilter() != null || image.getBitsPerComponent() != 1) {
							GrowableArrayList temp = new GrowableArrayList();

							do {
								if (!p.readString(2).equals(ContentOperators.END_INLINE_IMAGE) || !ContentStreamBuilder.isEndOfInlineImage(p)) {
									temp.appendItem(p.readByte());
									if (p.isEof()) {
										break;
									}
								} else {
									p.seek(2, 1);
									break;
								}
							} while (true);

							data = (byte[]) ArrayView.getArray(temp.toNativeArray(ValueConverter.getTypeInfo(byte.class)));
						} else {
							// Bits per row are rounded up to whole bytes, then multiplied by the
							// height: width 10 at 1 bit gives (10 + 7) & -8 = 16 bits, or 2 bytes
							// a row, so 3 rows need 6 bytes.
							long declaredLength = ((((long) image.getBitsPerComponent() * image.getWidth() + 7) & -8L) >> 3) * image.getHeight();
							// Negative sizes, or a length past the bytes left in the stream, are
							// rejected before the array is allocated.
							if (image.getWidth() < 0 || image.getHeight() < 0 || declaredLength < 0
									|| declaredLength > length - p.getPosition()) {
								throw new ArgumentException("Corrupt content.");
							}
							int length2 = (int) declaredLength;
							data = new byte[length2];
							p.read(data, 0, length2);

							do {
								if (!p.readString(2).equals(ContentOperators.END_INLINE_IMAGE)) {
									p.readByte();
								} else {
									p.seek(2, 1);
									break;
								}
							} while (!p.isEof());
						}

						// The image bytes become the single parameter of a separate end-marker
						// command that follows the image command.
						ContentCommand temp2 = getCommand(ContentOperators.END_INLINE_IMAGE, parserSettings);
						tokens.clear();
						tokens.appendItem(data);
						temp2.addParameters(tokens);
						commandList.appendItem(temp2);
					}

					tokens.clear();
				} else if (!token.equals("") && !p.isEof()) {
					// Split a run of operator names written without separators.
					String token2 = "";

					// The shortest known prefix wins: if only "a" and "bc" were operators, "abc"
					// would yield "a" then "bc", with any pending operands going to "a".
					for (int i = 0; i < token.length(); i++) {
						token2 = token2 + token.charAt(i);

						if (containsCommand(token2, parserSettings)) {
							ContentCommand command = getCommand(token2, parserSettings);
							command.addParameters(tokens);
							commandList.appendItem(command);
							tokens.clear();
							token2 = "";
						}
					}

					if (!token2.equals("")) {
						throw new ArgumentException("Corrupt content.");
					}
				}

				long pos2 = p.getPosition();
				// A read that does not move the position stops all further parsing, since
				// repeating it would loop forever.
				if (pos == pos2 && !p.isEof()) {
					endReached = true;
					break;
				}

				pos = pos2;
			}
		} finally {
			// Runs even when parsing throws, so offset records where reading stopped.
			lastOffset = pos - offset;
			offset = pos;
			if (p != null) {
				p.dispose();
			}
		}
	}

	private boolean hasMoreData() {
		boolean result = buffer != null && offset < buffer.getLength();

		if (endReached) {
			return false;
		}

		return result;
	}

	private void flushChanges() {
		if (dirty) {
			ensureBuffer();

			// Rebuilds buffer from the bytes ahead of the current batch, that batch re-serialized,
			// and the bytes after it; offset minus lastOffset is where the batch began.
			int length = (int) (offset - lastOffset);
			byte[] before = new byte[length];

			ObjectList<ContentCommand> mergedList = commandList;
			MemoryStream memoryStream = new MemoryStream();
			TokenWriter pdfStreamSource = PdfObjectFactory.createPdfStreamSource(memoryStream);

			for (int i = 0; i < mergedList.size(); i++) {
				mergedList.get(i).writeTo(pdfStreamSource);
			}

			byte[] after = memoryStream.toByteArray();
			byte[] endBytes = null;

			if (buffer.getLength() - offset > 0) {
				endBytes = new byte[(int) (buffer.getLength() - offset)];
			}

			buffer.read(before, 0, before.length);
			buffer.setPosition(offset);

			if (endBytes != null) {
				buffer.read(endBytes, 0, endBytes.length);
			}

			if (buffer != null) {
				buffer.close();
			}

			closeBuffer();
			ensureBuffer();

			buffer.write(before, 0, before.length);

			buffer.write(after, 0, after.length);

			if (endBytes != null) {
				buffer.write(endBytes, 0, endBytes.length);
			}
		}

		dirty = false;
	}

	private void ensureBuffer() {
		if (buffer == null) {
			buffer = new MemoryStream();
		}
	}

	public static byte[] serialize(ContentCommand command) {
		Objects.requireNonNull(command, "command");

		MemoryStream memoryStream = new MemoryStream();
		TokenWriter pdfStreamSource = PdfObjectFactory.createPdfStreamSource(memoryStream);
		command.writeTo(pdfStreamSource);
		return memoryStream.toByteArray();
	}

	private static boolean containsCommand(String name, OperatorTable settings) {
		if (name == null) {
			return false;
		}

		return settings.getDefaults().containsKey(name);
	}

	private static ContentCommand getCommand(String name, OperatorTable settings) {
		ValueSupplier command = (ValueSupplier) settings.getDefaults().lookup(name);

		if (command == null) {
			throw new ArgumentException("Command doesn't exist.");
		} else {
			// Hands out the entry's getValue2 result; for AbstractCommand that is a fresh copy
			// with no parameters, so operands never land in the table's entry.
			return (ContentCommand) command.getValue2();
		}
	}

	@Override
	public ContentCommand next() {
		if (hasBufferedCommands()) {
			ContentCommand result = commandList.getItem(readIndex);
			readIndex++;
			commandCount += 1;
			// Once the last command is returned, commandCount is the total, so it is cached for
			// size().
			if (!hasNext() && sizeUnknown) {
				knownSize = commandCount;
				sizeUnknown = false;
			}
			return result;
		} else {
			// The batch is exhausted, so the next one is parsed from buffer and the call retried;
			// at the end null is returned.
			if (hasMoreData()) {
				flushChanges();
				parseStream(buffer);
				return next();
			} else {
				return null;
			}
		}
	}

	public void seek(int index) {
		// The upper bound comes from size(), which may first parse the rest of the stream.
		if (index < 0 || index > size()) {
			throw new IndexOutOfRangeException("index=" + index);
		}

		// Going backwards restarts from offset 0; without a buffer, every command that will be
		// read is already in commandList, so resetting readIndex suffices.
		if (index < commandCount) {
			commandCount = 0;
			readIndex = 0;
			offset = 0;
			if (buffer != null) {
				parseStream(buffer);
			}
		}

		if (index != commandCount) {
			while (hasNext()) {
				if (commandCount == index) {
					break;
				}

				next();
			}
		}
	}

	@Override
	public boolean hasNext() {
		if (hasBufferedCommands()) {
			return true;
		}

		return hasMoreData();
	}

	@Override
	public Iterator<ContentCommand> iterator() {
		// Rewinds first; the iterator returned is this object, so all iterators share one
		// position.
		seek(0);
		return this;
	}

	public void closeBuffer() {
		buffer.dispose();
		buffer = null;
	}

	@Override
	public void remove() {
		throw new NotSupportedException();
	}

	public int size() {
		if (!sizeUnknown) {
			return knownSize;
		}

		// Reads to the end; next sets knownSize when it returns the last command, and the
		// recursive call returns that value, leaving the cursor at the end.
		do {
			if (!hasNext()) {
				break;
			}
			next();
		} while (true);

		sizeUnknown = false;
		return size();
	}

	public ContentCommand getCommandAt(int index) {
		seek(index);
		return next();
	}

	public boolean hasBufferedCommands() {
		// A batch can run past the per-batch limit in parseStream, so every parsed command counts.
		return readIndex < commandList.size();
	}
}
