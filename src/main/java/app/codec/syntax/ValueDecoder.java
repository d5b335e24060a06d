package app.codec.syntax;

import app.io.files.Stream;

/**
 * Reads values from a Stream; each implementation fixes the byte order. The readers shown reuse
 * one buffer, so an instance must not serve overlapping calls.
 */
public interface ValueDecoder {
	/**
	 * Считывание байта.
	 * 
	 * @param stream
	 *            Поток.
	 * @return Байт.
	 */
	byte readByte(Stream stream);

	/**
	 * Преобразование данных из байтового представления в целое число.
	 * 
	 * @param cString
	 *            Массив байтов.
	 * @param sizeOfTag
	 *            Количество байтов для представления числа.
	 * @return Целое число.
	 */
	int decodeInt(byte[] cString, int sizeOfTag);

	/**
	 * Считывание 2 байтов.
	 * 
	 * @param stream
	 *            Поток.
	 * @return Число.
	 */
	int readUnsignedShort(Stream stream);

	/**
	 * Считывание 4 байтов.
	 * 
	 * @param stream
	 *            Поток.
	 * @return Число.
	 */
	int readInt(Stream stream);

	/**
	 * Считывание строки заданной длины.
	 * 
	 * @param lenght
	 *            Длина строки.
	 * @param stream
	 *            Поток.
	 * @return Строка.
	 */
	String readString(int lenght, Stream stream);

	/**
	 * Считывание числовых данных в блоке как байтов.
	 * 
	 * @param length
	 *            Длина блока.
	 * @param stream
	 *            Поток.
	 * @return Числовые данные.
	 */
	byte[] readBytes(int length, Stream stream);
}
