/*
 * Exposes two print streams whose text is sent to Logger2 one line at a time. Each PrintStream
 * writes into a MarkerFilterStream, which holds bytes until the platform newline has been seen and
 * then flushes them through LoggingOutputStream into Logger2.log. When Logger2 is enabled, a
 * shutdown hook runs StreamCloser, whose close calls let any text still lacking a newline reach
 * the log.
 */
package app.util.support;

import app.convert.PlatformInfo;
import app.util.support.logging.Logger2;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public final class ConsoleStreams
	{
		// 经Logger2输出的标准输出流。
		public static final PrintStream out;
		/**
		 * 经Logger2输出的错误输出流。
		 */
		public static final PrintStream err;

		static {
			// PrintStream autoflush only calls flush, which MarkerFilterStream ignores unless a
			// newline was just seen, so print and println calls do not split lines.
			out = new PrintStream(new MarkerFilterStream(new LoggingOutputStream()), true);
			err = new PrintStream(new MarkerFilterStream(new LoggingOutputStream()), true);

			if (Logger2.isEnabled()) {
				try {
					Runtime.getRuntime().addShutdownHook(new Thread(new StreamCloser(), "hook"));
				}
				catch (Exception ex) {
					// shutdown hook没有正确注册
				}
			}
		}

		/**
		 * Logger2输出流。
		 */
		final static class LoggingOutputStream
			extends OutputStream
		{
			@Override
			public final synchronized void write(int b)
				throws IOException
			{
				// The byte is cast straight to a char, while the array forms decode with the
				// platform default charset.
				Logger2.log(String.valueOf((char) b));
			}

			@Override
			public final void write(byte[] buffer)
				throws IOException
			{
				Logger2.log(new String(buffer));
			}

			@Override
			public final synchronized void write(byte[] buffer, int offset, int count)
				throws IOException
			{
				Logger2.log(new String(buffer, offset, count));
			}
		}

		/**
		 * 缓冲输出，直到写入换行标记时才刷新。
		 */
		final static class MarkerFilterStream
			extends BufferedOutputStream
		{
			private char[] marker;

			/**
			 * markerLen is the index of the newline's last character, and matched holds the index
			 * of the last one matched so far, -1 for none.
			 */
			private int    markerLen;

			private int    matched;

			private boolean flushable;

			public MarkerFilterStream(OutputStream out)
			{
				super(out);

				marker = PlatformInfo.newLine.toCharArray();
				markerLen = marker.length - 1;
				matched = -1;
				flushable = false;
			}

			/**
			 * 关闭时允许刷新剩余的缓冲内容。
			 */
			@Override
			public final void close()
				throws IOException
			{
				flushable = true;
				super.close();
			}

			@Override
			public final synchronized void flush()
				throws IOException
			{
				if (!flushable)
					return;

				flushable = false;
				super.flush();
			}

			@Override
			public final synchronized void write(int b)
				throws IOException
			{
				// With newline \r\n (markerLen 1), \r sets matched to 0 and is buffered, then \n
				// reaches 1, is dropped, and the line is flushed.
				matched = (b == marker[matched + 1]) ? matched + 1 : -1;
				if (matched != markerLen)
					super.write(b);
				else {
					matched = -1;
					flushable = true;
					flush();
				}
			}

			@Override
			public final synchronized void write(byte[] buffer, int offset, int count)
				throws IOException
			{
				while (--count >= 0) {
					write(buffer[offset]);
					offset++;
				}
			}
		}
	}
