/*
 * Builds the appearance of a rich-text field. getOperations reads the markup in the RV entry,
 * parses it and walks it from the body element through processNode and its helpers, feeding each
 * run of text with its CSS style into the TextLayout held in htmlBuilder. The starting style is
 * the DS string when there is one, otherwise the default appearance's font name, size and colour,
 * plus justify for justified fields. The result wraps the base class's drawing operations and the
 * laid-out text in a Tx marked-content block and a text block. htmlBuilder is replaced on each
 * call, so calls on one instance must not overlap.
 */
package app.forms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import app.color.Color2;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections3.GrowableArrayList;
import a.a.a.x5.b.a.calendar.Locale2;
import app.io4.MemoryStream;
import encoding.unicode.TextEncoding;
import xml.schema.model.DocumentNode;
import xml.schema.model.TreeNode;
import document.core.PdfUtil;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;

public final class HtmlRenderer extends WrappedTextAppearance {
	HtmlRenderer(Node2 dict, DocumentContext acroForm) {
		super(dict, acroForm);
	}

	private TextLayout htmlBuilder;

	/**
	 * Text nodes are cut at newlines into runs; each element either narrows the style (p, span, i,
	 * b) or passes its children on with the current style.
	 */
	private void processNode(TreeNode node, TextLayout.CssStyle style) {
		// node type 3 is text, 1 is an element
		if (node.getNodeType() == 3) {
			String line = "";
			char[] elements = node.getText().toCharArray();

			for (char c : elements) {
				// Carriage returns are dropped, so "a\r\nb" gives the runs "a", "\n" and "b".
				if (c == '\r') {
				} else if (c == '\n') {
					if (line != "") {
						htmlBuilder.addText(line, style);
					}

					// The break is always sent as a run of its own, so two newlines in a row give
					// two breaks.
					htmlBuilder.addText("\n", style);
					line = "";
				} else {
					line += c;
				}
			}

			// Sends the text after the last newline, or the whole text when it had no newline.
			if (!line.equals("")) {
				htmlBuilder.addText(line, style);
			}
		} else if (node.getNodeType() == 1) {
			if ("p".equals(node.getName())) {
				processParagraph(node, style);
			} else if ("span".equals(node.getName())) {
				processSpan(node, style);
			} else if ("body".equals(node.getName())) {
				processBody(node, style);
			} else if ("i".equals(node.getName())) {
				// i and b set their property on the style returned by getValue2, not on the
				// incoming style, and the children are laid out with that returned style.
				TextLayout.CssStyle parent = (TextLayout.CssStyle) style.getValue2();
				parent.props.addOrReplace("font-style", "italic");
				processSpan(node, parent);
			} else if ("b".equals(node.getName())) {
				TextLayout.CssStyle parent = (TextLayout.CssStyle) style.getValue2();
				parent.props.addOrReplace("font-weight", "bold");
				processSpan(node, parent);
			} else {
				// Any other element passes its children through with the same style.
				Iterator iterator = node.iterator();

				while (iterator.hasNext()) {
					TreeNode child = (TreeNode) iterator.next();
					processNode(child, style);
				}
			}
		}
	}

	private void processBody(TreeNode node, TextLayout.CssStyle style) {
		Iterator iterator = node.getChildren().iterator();

		while (iterator.hasNext()) {
			TreeNode child = (TreeNode) iterator.next();
			processNode(child, style);
		}
	}

	private void processParagraph(TreeNode node, TextLayout.CssStyle style) {
		TextLayout.CssStyle css = style;

		// A style attribute produces a new style through withStyle; without one, the children
		// share the caller's style.
		if (node.getAttributes().getAttribute("style") != null) {
			css = style.withStyle(node.getAttributes().getAttribute("style").getText());
		}

		Iterator iterator = node.getChildren().iterator();

		while (iterator.hasNext()) {
			TreeNode child = (TreeNode) iterator.next();
			processNode(child, css);
		}
	}

	private void processSpan(TreeNode node, TextLayout.CssStyle style) {
		TextLayout.CssStyle css = style;

		// Works the same way as processParagraph; only the dispatch in processNode tells them
		// apart.
		if (node.getAttributes().getAttribute("style") != null) {
			css = style.withStyle(node.getAttributes().getAttribute("style").getText());
		}

		Iterator iterator = node.getChildren().iterator();

		while (iterator.hasNext()) {
			TreeNode child = (TreeNode) iterator.next();
			processNode(child, css);
		}
	}

	@Override
	public final String getFieldValue() {
		return super.getFieldValue();
	}

	public final String getRichText() {
		// RV may hold a stream or a plain string. When getStream finds no stream, the string value
		// is returned; otherwise the bytes are decoded with TextEncoding's shared instance. The
		// cast assumes a MemoryStream. A missing RV gives null.
		if (getDictionary().hasName("RV")) {
			if (PdfUtil.getStream(getDictionary(), "RV") == null) {
				return PdfUtil.getStringValue(getDictionary(), "RV");
			} else {
				MemoryStream stream = (MemoryStream) PdfUtil.getStream(getDictionary(), "RV");
				if (stream != null) {
					return TextEncoding.getInstance().decode(stream.toByteArray());
				}
			}
		}

		return null;
	}

	@Override
	protected final List getOperations(Annotation2.AppearanceState state, Annotation2 fieldDict) {
		PdfDictionary resource = null;

		if (document.getContentSink().getContext2().getPageTree() != null
				&& document.getContentSink().getContext2().getPageTree().hasName("DR")) {
			resource = document.getContentSink().getContext2().getPageTree().getItem("DR").asDictionary();

			if (resource.hasName("Font")) {
				resource.getItem("Font").asDictionary();
			}
		}

		PdfDictionary rdict = null;

		if (getAppearances().getField("N").getForm().asDictionary().hasName("Resources")) {
			rdict = getAppearances().getField("N").form.asDictionary().getItem("Resources").asDictionary();

			if (rdict != null && rdict.hasName("Font")) {
				rdict.getItem("Font").asDictionary();
			}
		}

		fieldDict.getRect().getHeight();
		ArrayList list = new ArrayList();

		// Without rich text nothing is drawn: the empty list is returned and no layout is created.
		if (getRichText() == null) {
			return list;
		}

		// A fresh layout on every call; processNode writes its text runs into this field.
		htmlBuilder = new TextLayout(fieldDict, isAutoSized());

		DocumentNode doc = new DocumentNode();
		doc.loadXml(getRichText());

		// The whole body is rendered.
		TreeNode node = doc.findElement("body");

		TextLayout.CssStyle style = new TextLayout.CssStyle();

		// DS takes priority: when a DS string exists, the font, size and colour of the default
		// appearance are not applied at all.
		if (getDefaultStyle() != null) {
			style = style.withStyle(getDefaultStyle());
		} else if (getDefaultAppearance() != null) {
			// A null or empty font name leaves font-family unset.
			if (getDefaultAppearance().getFontName() != null && !getDefaultAppearance().getFontName().equals("")) {
				String family = getDefaultAppearance().getFontName();
				style.props.addOrReplace("font-family", family);
			}

			// A size of zero or less leaves font-size unset.
			if (getDefaultAppearance().getFontSize() > 0) {
				double size = getDefaultAppearance().getFontSize();
				// Formatted independently of the current culture, so a size of 12 gives "12pt".
				style.props.addOrReplace("font-size",
						java.math.BigDecimal.valueOf(size).stripTrailingZeros().toPlainString() + "pt");
			}

			Color2 color = getDefaultAppearance().getFontStyle();
			// Each channel is written as two uppercase hex digits, so red 255, green 128 and blue
			// 0 gives #FF8000.
			style.props.addOrReplace("color", String.format("#%02X%02X%02X", color.getRed(),
					color.getGreen(), color.getBlue()));
		}

		if (isJustified()) {
			style.props.addOrReplace("text-align", "justify");
		}

		// Must run after the style is complete and before htmlBuilder.layout() is read below.
		processNode(node, style);

		new GrowableArrayList();
		new GrowableArrayList();

		// Tx marked content opens first, then the text object; the base drawing operations and the
		// laid-out text go inside, and both are closed in reverse order.
		list.add(new Annotation3.BeginMarkedContent("Tx"));
		list.add(new Annotation3.BeginText());
		list.addAll(super.buildDrawingOperations(fieldDict));
		list.addAll(htmlBuilder.layout());
		list.add(new Annotation3.EndText());
		list.add(new Annotation3.EndMarkedContent());
		return list;
	}

	public final String getDefaultStyle() {
		// Returns the DS entry, which getOperations passes to withStyle as the starting CSS.
		return PdfUtil.getStringValue(getDictionary(), "DS");
	}
}
