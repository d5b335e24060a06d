/*
 * Runs chcp.com once at construction to find the console code page, keeping the text after the
 * last colon with whitespace removed. fontNames then queries the registry Fonts key, decodes the
 * output in that charset when Java supports the name, and collects the value of each REG_SZ row.
 */
package app.serial;

import app.veldevan.ByteList;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class SystemInfo extends Object {
	/**
	 * Reads in 16 MiB chunks until read returns -1. An IOException ends the loop silently and
	 * returns the bytes read so far. The stream is closed in every case.
	 */
	private static byte[] readAll(InputStream in) {
		ByteList result = new ByteList();
		byte[] buff = new byte[1 << 24];
		try {
			int readed;
			do {
				readed = in.read(buff);
				if(readed > 0) {
					result.appendRange(buff, 0, readed);
				}
				if(readed == -1) break;
			} while(true);
		} catch(IOException ignored) {} finally {
			try { in.close(); } catch(IOException ignored) {}
		}
		return result.drain();
	}

	private final String charset;

	public SystemInfo() {
		String charsetBuffer = "";
		try {
			Runtime rt = Runtime.getRuntime();
			Process p = rt.exec("chcp.com");
			p.waitFor();
			byte[] charsetBytes = readAll(p.getInputStream());
			String result = new String(charsetBytes);
			// the code page follows the last colon of the output
			int colon = result.lastIndexOf(':');
			if(colon >= 0) {
				charsetBuffer = result.substring(colon + 1);
			} else charsetBuffer = result.substring(result.length() - 5);
		} catch(IOException | InterruptedException err) {
		}
		// When chcp.com fails, the charset stays empty and fontNames returns an empty array.
		if (!charsetBuffer.isEmpty()) {
			// Trimming and removing whitespace turns output like " 850\r\n" into "850".
			charset = charsetBuffer.trim().replaceAll("[\r\n\t ]", "");
		} else charset = charsetBuffer;
	}

	public final String[] fontNames() {
		if(charset.isEmpty()) return new String[0];
		byte[] bytesOutput;
		try {
			Runtime rt = Runtime.getRuntime();
			Process p = rt.exec("reg query \"HKLM\\SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\Fonts\"");
			bytesOutput = readAll(p.getInputStream());
			p.waitFor();
		} catch(InterruptedException err) {
			return new String[0];
		} catch(IOException err) {
			return new String[0];
		}

		String result;
		try {
			// A name Java does not support falls back to the platform default decoding below.
			if(Charset.isSupported(charset)) {
				result = new String(bytesOutput, charset);
			} else result = null;
		} catch(UnsupportedEncodingException err) {
			result = null;
		}
		if(result == null) result = new String(bytesOutput);

		List<String> retval = new ArrayList<String>();
		// Rows are split on CRLF.
		String[] rows = result.split("\r\n");
		for(String row : rows) {
			// keep the value that follows the REG_SZ type column
			String[] rowSplit = row.split("REG_SZ {4}");
			// A row without exactly one REG_SZ separator yields no entry.
			if(rowSplit.length != 2) continue;
			retval.add(rowSplit[1]);
		}

		return retval.toArray(new String[0]);
	}
}
