/*
 * Writes XML markup to a TextWriter and keeps, in protected fields, the state its methods and
 * subclasses update. The constructor decides from the settings whether the declaration is still
 * pending; outputAutoStartDocument writes it at most once, and writeIndent puts a newline and
 * indentation before each node once output has begun. writeDocType is accepted only before any
 * other node and writes the pending declaration first. close always flushes, and closes the
 * underlying writer only when closeOutput is true.
 */
package xml.schema.model;

import app.convert.InvalidOperationException;
import app.io4.TextWriter;
import encoding.unicode.TextEncoding;

/**
 * XML text writer over a TextWriter: holds the state the document-level writers share
 * (which nodes were written, the quote and separator characters, indentation).
 * nodeState: 0 before any node, 10 after the DOCTYPE. declState: 2 while the XML declaration
 * is still to be written automatically. writeState: 1 once prolog content was written.
 */
class XmlTextWriter
{
	protected TextWriter writer;
	protected XmlWriterSettings settings;
	protected boolean closeOutput;
	protected char quoteChar = '"';
	protected char separatorChar = ' ';
	protected int nodeState;
	protected int declState;
	protected int writeState;
	protected int depth;
	protected boolean wroteAny;

	XmlTextWriter (TextWriter w, XmlWriterSettings settings, boolean closeOutput)
	{
		if (w == null)
			throw argumentError ("w");
		this.writer = w;
		// Null settings are replaced by defaults, so settings is never null in the other methods.
		this.settings = settings != null ? settings : new XmlWriterSettings ();
		this.closeOutput = closeOutput;
		// 2 leaves the declaration pending; 0 means it is never written automatically.
		this.declState = this.settings.isOmitDeclaration () ? 0 : 2;
	}

	protected RuntimeException argumentError (String paramName)
	{
		return new IllegalArgumentException ("Invalid argument: " + paramName);
	}

	protected RuntimeException stateError (String token)
	{
		return new InvalidOperationException ("Token " + token + " is not allowed in the current state of the writer.");
	}

	// Writes the XML declaration that was left to be written before the first node.
	protected void outputAutoStartDocument ()
	{
		// declState is set to 1 before anything is written, so the declaration is written at most
		// once even if this is called again.
		if (declState != 2)
			return;
		declState = 1;
		TextEncoding enc = settings.getEncoding ();
		writer.write ("<?xml version=");
		writer.write (quoteChar);
		writer.write ("1.0");
		writer.write (quoteChar);
		// The encoding attribute appears only when the settings name an encoding, and it uses that
		// encoding's web name.
		if (enc != null)
		{
			writer.write (" encoding=");
			writer.write (quoteChar);
			writer.write (enc.getWebName ());
			writer.write (quoteChar);
		}
		writer.write ("?>");
		// Marks output as started, so the next writeIndent begins a new line.
		wroteAny = true;
	}

	// With indenting on, starts a new line at the current depth (not before the first output).
	protected void writeIndent ()
	{
		// The first call writes nothing but sets wroteAny, so the output never starts with a
		// newline; at depth 2 a later call writes the newline and then the indent string twice.
		if (settings.isIndent () && wroteAny)
		{
			writer.write (settings.getNewLineChars ());
			for (int i = 0; i < depth; i++)
				writer.write (settings.getIndentChars ());
		}
		wroteAny = true;
	}

	public void writeDocType (String name, String pubid, String sysid, String subset)
	{
		// The name must pass XmlChars.isName; null or "1x" throws IllegalArgumentException.
		if (name == null || !XmlChars.isName (name))
			throw argumentError ("name");
		// nodeState becomes 10 here, so a second DOCTYPE, or one after any other node has been
		// recorded, throws.
		if (nodeState != 0)
			throw stateError ("DocType");
		nodeState = 10;
		if (declState == 2)
			outputAutoStartDocument ();
		writeIndent ();
		writer.write ("<!DOCTYPE ");
		writer.write (name);
		// PUBLIC needs a public id and takes an optional system id; SYSTEM is used only with a
		// system id and no public id; with neither, only the name is written. For example name
		// html, pubid p and sysid s give <!DOCTYPE html PUBLIC "p" "s">.
		if (pubid != null)
		{
			writer.write (" PUBLIC ");
			writer.write (quoteChar);
			writer.write (pubid);
			writer.write (quoteChar);
			if (sysid != null)
			{
				writer.write (' ');
				writer.write (quoteChar);
				writer.write (sysid);
				writer.write (quoteChar);
			}
		}
		else if (sysid != null)
		{
			writer.write (" SYSTEM ");
			writer.write (quoteChar);
			writer.write (sysid);
			writer.write (quoteChar);
		}
		// The internal subset is copied unchanged between the brackets.
		if (subset != null)
		{
			writer.write (" [");
			writer.write (subset);
			writer.write ("]");
		}
		writer.write ('>');
		writeState = 1;
	}

	public void flush ()
	{
		writer.flush ();
	}

	public void close ()
	{
		// Flushing first makes buffered text reach the output even when the underlying writer is
		// left open.
		writer.flush ();
		if (closeOutput)
			writer.close ();
	}
}
