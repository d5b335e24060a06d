/*
 * Converts ints, longs, shorts and doubles to and from byte arrays at arbitrary bit offsets, and
 * renders byte arrays as text. All reads and writes go through readBits and writeBits. With abs
 * set they use little-endian order and need a byte-aligned offset; otherwise they use big-endian
 * order, and an unaligned value straddles neighbouring bytes. format prints each byte in a
 * ByteFormat, joins the bytes with a Separator and optionally fills a ByteArrayTemplate.
 */
package app.util.support.codec;

import app.convert.NotImplementedException;

	/**
	 * <p>
	 * 提供基本数据类型与字节数组之间按位偏移量的转换。
	 * </p>
	 */
	@Deprecated
	public final class ByteConverter
	{
		/**
		 * <p>
		 * 从给定的字节数组中读取 32 位整数。
		 * </p>
		 * 
		 *
		 * @param buf 存放数据的字节数组。
		 * @param offset 起始位偏移量。 (本函数不执行缓冲区偏移量限制检测)
		 * @param abs 是否按绝对模式解析(即设置此参数为true时，强制以Little Endian方式进行解析)
		 * @return 读取的整数值。
		 * @throws NotImplementedException 绝对模式下位偏移量不是字节对齐时抛出。
		 */
		public static int readInt(byte[] buf, int offset, boolean abs)
		{
			// Only the low 32 bits of the assembled long are kept. For example, big-endian bytes
			// 00 00 01 02 read as 258.
			return (int) readBits(buf, offset, 4, abs);
		}
		public static long readLong(byte[] buf, int offset, boolean abs) {
			return readBits(buf, offset, 8, abs);
		}
		
		// ----------------------------------------------------------------------------------
		// Converts between bit and byte array using byte align:
		// ----------------------------------------------------------------------------------

		private static int writeBits(long value, byte[] buffer, int bitOffset, int byteCount, boolean abs)
		{
			// A bit offset of 12 gives byte 1 with 4 leftover bits.
			int offset = bitOffset / 8;
			int mod = bitOffset % 8;
			if (abs) {
				if (mod != 0) {
					throw new NotImplementedException();
				}
				// Little-endian order puts the least significant byte first, so 0x01020304 is
				// stored as 04 03 02 01.
				for (int i = 0; i < byteCount; i++) {
					buffer[offset + i] = (byte) (value & 0xFF);
					value >>>= 8;
				}
			}
			else {
				if (mod == 0) {
					// Big-endian order fills from the last byte backwards, so 0x01020304 is stored
					// as 01 02 03 04.
					for (int i = byteCount - 1; i >= 0; i--) {
						buffer[offset + i] = (byte) (value & 0xFF);
						value >>>= 8;
					}
				}
				else {
					// For mod 4, mask1 is 0xF0, which keeps the bits before the offset, and mask2
					// is 0x0F, which keeps the bits after the value. The value spans byteCount+1
					// bytes, and each inner byte is written twice, with the second write keeping
					// what the first stored.
					byte mask1 = (byte) (0xFF << (8 - mod));
					byte mask2 = (byte) (0xFF >>> mod);
					for (int i = byteCount - 1; i >= 0; i--) {
						byte b1 = buffer[offset + i + 1];
						byte b2 = buffer[offset + i];
						byte bb = (byte) (value & 0xFF);
						buffer[offset + i + 1] = (byte) ((b1 & mask2) | (bb << (8 - mod)));
						// The & 0xFF stops sign extension from pushing ones into the kept high
						// bits.
						buffer[offset + i] = (byte) ((b2 & mask1) | ((bb & 0xFF) >> mod));
						value >>>= 8;
					}
				}
			}
			return byteCount;
		}
		private static long readBits(byte[] buffer, int bitOffset, int byteCount, boolean abs)
		{
			long value = 0;
			if (abs) {
				if (bitOffset % 8 != 0) {
					throw new NotImplementedException();
				}
				int offset = bitOffset / 8;
				// The loop assembles from the highest index down, so the byte at offset ends up
				// least significant, mirroring the little-endian write.
				for (int i = byteCount - 1; i >= 0; i--) {
					value <<= 8;
					value |= (buffer[offset + i] & 0xFF);
				}
			}
			else {
				int mod = bitOffset % 8;
				int offset = bitOffset / 8;
				if (mod == 0) {
					for (int i = 0; i < byteCount; i++) {
						value <<= 8;
						value |= buffer[offset + i] & 0xFF;
					}
				}
				else {
					int ueMod = 8 - mod;
					for (int i = 0; i < byteCount; i++) {
						value <<= 8;
						// This reads byteCount+1 bytes. For mod 4 and bytes 0x12 0x34,
						// (0x12<<4)&0xFF gives 0x20 and 0x34>>4 gives 0x3, so the result is 0x23.
						value |= (buffer[offset + i] << mod) & 0xFF;
						value |= ((buffer[offset + i + 1] & 0xFF) >> ueMod) & 0xFF;
					}
				}
			}
			return value;
		}
		/**
		 * <p>
		 * 将参数val的字节数据存储到给定的字节数组中。
		 * </p>
		 * 
		 * @param val 要转换的双精度浮点数。
		 * @param buf 转换后所使用的数组。
		 * @param offset 起始位偏移量（本函数不执行缓冲区偏移量限制检测）
		 * @param abs 是否以Little Endian方式存储
		 * @return 写入的字节数。
		 */
		public static int writeDouble(double val, byte[] buf, int offset, boolean abs)
		{
			// The IEEE 754 bit pattern is written as a plain 8-byte integer.
			long uvalue = Double.doubleToLongBits(val);
			return writeBits(uvalue, buf, offset, 8, abs);
		}

		public static int writeInt(int val, byte[] buf, int offset, boolean abs)
		{	
			// The int is sign-extended to long, but only its low 4 bytes are written.
			return writeBits(val, buf, offset, 4, abs);
		}
		public static int writeLong(long val, byte[] buf, int offset, boolean abs) {
			return writeBits(val, buf, offset, 8, abs);
		}
		public static int writeShort(short val, byte[] buf, int offset, boolean abs) {
			return writeBits(val, buf, offset, 2, abs);
		}

		public static byte[] toDoubleBytes(double val, boolean abs)
		{
			// The offset is 0, so the write is aligned and needs no spare trailing byte.
			byte[] buf = new byte[8];
			writeDouble(val, buf, 0, abs);
			return buf;
		}
		
		// -----------------------------
		// 将val转换为字节数组
		// -----------------------------
		
		public static byte[] toIntBytes(int val, boolean abs) {
			 byte[] buf = new byte[4];
			 writeInt(val, buf, 0, abs);
			 return buf;
		}
		public static byte[] toLongBytes(long val, boolean abs) {
			 byte[] buf = new byte[8];
			 writeLong(val, buf, 0, abs);
			 return buf;
		}
		public static byte[] toShortBytes(short val, boolean abs) {
			 byte[] buf = new byte[2];
			 writeShort(val, buf, 0, abs);
			 return buf;
		}

		private final static String[] zeroPadding = {"","0","00","000",
													"0000", "00000","000000","0000000",
													"00000000", "000000000","0000000000","0000 0000000",
													"000000000000", "0000000000000","00000000000000","00000000000000",
													"0000000000000000"}; 
		

		public final static String format(byte[] buffer, ByteFormat vt, Separator separator, boolean hasBrace, ByteArrayTemplate template)
		{
			if (buffer == null)
				return "<NULL>";
			
			StringBuffer format = new StringBuffer();
			
			// The Java and C# templates place ${2} as an array initializer, so they force braces.
			boolean needBrace = (hasBrace || template == ByteArrayTemplate.JAVA_STYLE || template == ByteArrayTemplate.CSHARP_STYLE);

			if (needBrace)
				format.append("{ ");
			
			for (int i=0; i<buffer.length; i++) {
				
				byte b = buffer[i];
				
				String sValue;
				// A separator goes before every byte except the first.
				if (i != 0)
					format.append(separator.getSeparator());
				
				if (ByteFormat.HEX_UPPER == vt)
				{
					// 0xff & b yields 0 to 255, so -1 prints as FF and 5 is padded to 05.
					sValue = Integer.toHexString(0xff & b);				
					if (sValue.length()<2)
						format.append("0");
					format.append(sValue.toUpperCase());
				} 
				else if (ByteFormat.HEX_PREFIXED == vt) {
					format.append("0x");

					sValue = Integer.toHexString(0xff & b);				
					if (sValue.length()<2)
						format.append("0");
					format.append(sValue.toUpperCase());
				}
				else if (ByteFormat.HEX_CAST == vt) {
					format.append("(byte)0x");

					sValue = Integer.toHexString(0xff & b);				
					if (sValue.length()<2)
						format.append("0");

					format.append(sValue.toUpperCase());
				} 
				else if (ByteFormat.DECIMAL == vt) {
					// Decimal output uses the signed value, so 0xFF prints as -1.
					sValue = Long.toString(b);
					format.append(sValue);
				} 
			}
			
			if (needBrace)
				format.append(" }");
			
			
			String fmt = template.getTemplate();
			
			// PLAIN has a null template, so the bare body is returned.
			if (fmt == null || "".equals(fmt))
				return format.toString();
			
			else {
				// For bytes {1, -1} with JAVA_STYLE, HEX_CAST and COMMA, ${0} becomes 2, ${1}
				// becomes 16, and ${2} becomes "{ (byte)0x01,(byte)0xFF }".
				return fmt.replace("${0}", ""+buffer.length)
					.replace("${1}", ""+(buffer.length*8))
					.replace("${2}", format.toString());			
			}
		}

		// ----------------------------------------------------------------------------------
		// Helper class
		// ----------------------------------------------------------------------------------
		
		/**
		 * 指定转换为数值串时每字节的格式。可以是16进制或10进制
		 */
		public final static class ByteFormat {
			/**
			 * With the constructor private, only the four constants exist, and format compares
			 * them by identity.
			 */
			private ByteFormat() {
			}

			/**
			 * 指定将每字节格式化为16进制，并以大写形式表示“A B C D E F”。
			 */
			public static final ByteFormat HEX_UPPER	= new ByteFormat();

			/**
			 * 指定将每字节格式化为带Hex前缀数值串，大写，如0xFF
			 */
			public static final ByteFormat HEX_PREFIXED	= new ByteFormat();

			/**
			 * 指定将每字节格式化为带Hex转换数值串，大写，如(byte)0xFF
			 */
			public static final ByteFormat HEX_CAST		= new ByteFormat();

			/**
			 * 指定将每字节格式化为10进制数值串。
			 */
			public static final ByteFormat DECIMAL		= new ByteFormat();
		}
		
		/**
		 * Holds the text placed between consecutive bytes, which is empty for NONE.
		 */
		public enum Separator {
			NONE(""), SPACE(" "), DOT("."), COMMA(","), HYPHEN("-");
			
			private String separator;
			
			Separator(String separator) {
				this.separator = separator;
			}
			
			public String getSeparator() {
				return this.separator;
			}
		};
		
		/**
		 * With the constructor private, only the three predefined templates exist.
		 */
		public final static class ByteArrayTemplate {

			private String template;
			
			private ByteArrayTemplate(String template) {
				this.template = template;
				
			}
			
			public String getTemplate() {
				return this.template;
			}
			
			/**
			 * 不用任何模版
			 */
			public final static ByteArrayTemplate PLAIN = new ByteArrayTemplate(null);
			
			/**
			 * Java风格的字节数组声明，带文档注释；
			 * ${0}填充字节数，${1}填充位数，${2}填充数组内容。
			 */
			public final static ByteArrayTemplate JAVA_STYLE = new ByteArrayTemplate(
					 "/**\n"
					 + " * ${0} bytes (${1} bits)\n"
					 + " */\n"
					 + "private static final byte[] byteArray = ${2};"
				);

			/**
			 * C#风格的字节数组声明，带summary注释；
			 * ${0}填充字节数，${1}填充位数，${2}填充数组内容。
			 */
			public final static ByteArrayTemplate CSHARP_STYLE = new ByteArrayTemplate(
					"//<summary>\n"
					+"// ${0} bytes (${1} bits)\n"
					+"//</summary>\n"
					+"private static readonly byte[] byteArray = new byte[${0}] ${2};"
			);
		}
	}
