/*
 * Exposes DocumentCore's document operations through the DocumentContext interface; every override
 * only calls the superclass method of the same name, so behaviour and state live in DocumentCore.
 * The class adds two static render-depth helpers that forward to DocumentCore, and a static,
 * replaceable list of folders to search for fonts.
 */
package app.forms;

import app.io4.SeekableStream;
import app.pdf.core.internal.system.lang.xml.XmlTextWriter;
import document.core.EngineDocument;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ContentStream extends DocumentCore implements DocumentContext {

	/**
	 * Forwards to DocumentCore's static counterpart, so any depth state it changes belongs to
	 * DocumentCore and not to any ContentStream instance.
	 */
	public final static void decrementRenderDepth() {
		DocumentCore.decrementRenderDepth();
	}

	public final static void incrementRenderDepth() {
		DocumentCore.incrementRenderDepth();
	}
	
	/**
	 * Folders where fonts are searched for: Android's, and off Android the machine's Liberation
	 * fonts (Debian's fonts-liberation), as pdf.font.DefaultFonts reads them.
	 */
	private static volatile List fontDirectories = new ArrayList(Arrays.asList(new String[] {"/system/fonts/", "/usr/share/fonts/truetype/liberation/"}));
	
	/**
	 * Returns the list of directories where fonts are searched for.
	 * @return the list of font directories
	 */
	public final static List<String> getFontDirectories() {
		// Hands back the live list rather than a copy, so callers that add or remove folders
		// change every later lookup; volatile covers only the field reference, not edits made
		// inside the ArrayList.
		return fontDirectories;
	}

	@Override
	public final EmbeddedFiles getXmlRoot() {
		return super.getXmlRoot();
	}

	@Override
	public final EngineDocument getContentSink() {
		return super.getContentSink();
	}

	@Override
	public final boolean isOptimized() {
		return super.isOptimized();
	}

	@Override
	public final AcroForm getLayoutEngine() {
		return super.getLayoutEngine();
	}

	@Override
	public final void flushChanges() {
		super.flushChanges();
	}

	@Override
	public final boolean renderTo(XmlTextWriter sheet, int index, boolean option, int flags) {
		return super.renderTo(sheet, index, option, flags);
	}

	@Override
	public final void saveToFile(String destinationFile) {
		super.saveToFile(destinationFile);
	}

	@Override
	public final void saveTo(SeekableStream stream) {
		super.saveTo(stream);
	}

	@Override
	public final PageResolver getOutlines() {
		return super.getOutlines();
	}

	@Override
	public final void dispose() {
		super.dispose();
	}

	@Override
	public final int getLevel() {
		return super.getLevel();
	}

	@Override
	public final DocumentInfo getMetadata() {
		return super.getMetadata();
	}

	@Override
	public final NameTreeMap getAcroForm() {
		return super.getAcroForm();
	}

	@Override
	public final PageCollection getPageStyle() {
		return super.getPageStyle();
	}

	@Override
	public final void setIncremental(boolean incremental) {
		super.setIncremental(incremental);
	}

}
