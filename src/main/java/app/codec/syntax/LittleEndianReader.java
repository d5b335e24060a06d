package app.codec.syntax;

import app.io.files.Stream;
import app.text.buffer.Encoding;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.StringUtils2;

/**
 * Преобразователь байтов, у которого старший байт числа идёт первым.
 * 
 */
public class LittleEndianReader implements ValueDecoder {
	/** Буфер. */
	private byte[] buffer;

	/**
	 * Конструктор.
	 */
	public LittleEndianReader() {
		// Scratch space for readUnsignedShort and readInt, shared by all calls on this instance.
		this.buffer = new byte[4];
	}

	/**
	 * Считывание байта.
	 * 
	 * @param stream
	 *            Поток.
	 * @return Байт.
	 */
	@Override
	public byte readByte(Stream stream) {
		return (byte) stream.readByte();
	}

	/**
	 * Преобразование данных из байтового представления в целое число.
	 * 
	 * @param cString
	 *            Массив байтов.
	 * @param sizeOfTag
	 *            Количество байтов для представления числа.
	 * @return Целое число.
	 */
	@Override
	public int decodeInt(byte[] cString, int sizeOfTag) {
		// The array must hold at least 4 bytes. Size 2 reads indices 2 and 3; any other size reads
		// all four, with index 0 most significant. For example, {0,0,1,2} with size 2 gives 258.
		return (sizeOfTag == 2) ? ((cString[2] & 0xff) << 8) + (cString[3] & 0xff)
				: ((cString[0] & 0xff) << 24) + ((cString[1] & 0xff) << 16) + ((cString[2] & 0xff) << 8)
						+ (cString[3] & 0xff);
	}

	/**
	 * Считывание 2 байтов.
	 * 
	 * @param stream
	 *            Поток.
	 * @return Число.
	 */
	@Override
	public int readUnsignedShort(Stream stream) {
		byte[] buffer = this.buffer;
		stream.read(buffer, 0, 2);
		// The first byte is the high byte: 0x01 0x02 gives 258. The range is 0 to 65535.
		return ((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff);
	}

	/**
	 * Считывание 4 байтов.
	 * 
	 * @param stream
	 *            Поток.
	 * @return Число.
	 */
	@Override
	public int readInt(Stream stream) {
		byte[] buffer = this.buffer;
		stream.read(buffer, 0, 4);
		// A first byte of 0x80 or more makes the result negative; FF FF FF FF gives -1.
		return ((buffer[0] & 0xff) << 24) + ((buffer[1] & 0xff) << 16) + ((buffer[2] & 0xff) << 8)
				+ (buffer[3] & 0xff);
	}

	/**
	 * Считывание строки заданной длины без нулевых символов.
	 * 
	 * @param lenght
	 *            Длина строки.
	 * @param stream
	 *            Поток.
	 * @return Строка.
	 */
	@Override
	public String readString(int lenght, Stream stream) {
		byte[] buffer = new byte[lenght];
		stream.read(buffer, 0, lenght);
		// Every NUL character is removed, not only trailing ones.
		return StringUtils2.replaceString(Encoding.getDefault().getString(buffer, 0, lenght), "\0", StringUtils2.EMPTY); //$NON-NLS-1$
	}

	/**
	 * Считывание числовых данных в блоке как байтов.
	 * 
	 * @param length
	 *            Длина блока.
	 * @param stream
	 *            Поток.
	 * @return Числовые данные.
	 */
	@Override
	public byte[] readBytes(int length, Stream stream) {
		// An odd length is consumed as a string and yields null.
		if ((length & 1) != 0) {
			readString(length, stream);
			return null;
		}
		length /= 2;
		byte[] data = new byte[length];
		for (int i = 0; i < length; i++)
			data[i] = ConvertUtil.toUnsignedByte(readUnsignedShort(stream) >> 8);
		return data;
	}
}
