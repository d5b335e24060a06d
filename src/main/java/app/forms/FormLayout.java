/*
 * Lays out a queue of elements down a page region, one after another. A y position
 * (remainingHeight) falls toward the limit pageTop, and x and the y position pass through each
 * element's handler as one-element arrays. Operators for placed text and fields collect in stack.
 * Operators for keep-with-next text wait in pending until the next element is placed. layout
 * returns false when content does not fit, after trimming the placed elements from the list and
 * requeueing any overflow, so the caller can run it again on fresh space. The static layoutForm
 * creates link annotations, holding links to targets that are not yet placed in a shared cache
 * keyed by target id.
 */
package app.forms;

import app.collections3.GrowableArrayList;
import app.collections4.HashDictionary;
import app.collections4.ObjectList;
import a.a.a.x5.b.a.array.DateTime;
import app.convert.IntegerOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.pdf.graph.GraphElement;
import app.pdf.graph.SignatureUtil;
import app.stream.util.Batch;
import app.value.ValueConverter;

final class FormLayout {
	/**
	 * This map is static, so links that are waiting for a target id are shared across every
	 * FormLayout instance; each id maps to every link that names it.
	 */
	static HashDictionary<Integer, ObjectList<LinkAnnotation>> cache = new HashDictionary<Integer, ObjectList<LinkAnnotation>>();
	/**
	 * Counts the keep-with-next elements whose operators are still held in pending; moveBack
	 * leaves that many elements in the list.
	 */
	private int startIndex;
	private boolean skipped;
	private GrowableArrayList stack;

	final GrowableArrayList getStack() {
		return this.stack;
	}

	/**
	 * Holds the operators of consecutive keep-with-next text until a following element is placed,
	 * so a chain is only committed together.
	 */
	private GrowableArrayList pending;
	private int position;

	final int getPosition() {
		return this.position;
	}

	private AnnotationList annotations;
	private double width;
	private double height;
	private Rectangle2 padding;
	private PageContentWriter writer;
	private boolean skipOnOverflow;
	private boolean substitutePlaceholders;
	/**
	 * Starts at y minus the padding's urx value and shrinks as each element is placed; content
	 * fits only while it stays at or above pageTop.
	 */
	private double remainingHeight;

	final double getRemainingHeight() {
		return this.remainingHeight;
	}

	private double x;
	private boolean alternateMode;
	private boolean dryRun;
	private int alignment;
	private boolean alignmentOverride;
	private int verticalAlign;
	private double contentWidth;
	private double pageTop;

	public FormLayout(PageContentWriter writer, AnnotationList annotations, GrowableArrayList stack, double width,
			double height, Rectangle2 margin, double x, double y, boolean alternateMode, boolean dryRun,
			boolean skipOnOverflow, boolean substitutePlaceholders, int alignment, boolean alignmentOverride,
			int verticalAlign, double pageTop) {
		this.pending = new GrowableArrayList();
		this.annotations = annotations;
		this.width = width;
		this.height = height;
		// A null margin is treated as an empty Rectangle2, so the padding reads below never need a
		// null check.
		this.padding = margin == null ? new Rectangle2() : margin;
		this.writer = writer;
		this.stack = stack;
		this.skipOnOverflow = skipOnOverflow;
		this.substitutePlaceholders = substitutePlaceholders;
		this.remainingHeight = y - this.padding.getUrx();
		this.x = x + this.padding.getLlx();
		this.alternateMode = alternateMode;
		this.dryRun = dryRun;
		this.alignment = alignment;
		this.alignmentOverride = alignmentOverride;
		this.verticalAlign = verticalAlign;
		this.contentWidth = width;
		// The llx and lly padding values are both taken from the width: a width of 500 with llx 10
		// and lly 20 leaves 470.
		this.contentWidth = width - (this.padding.getLlx() + this.padding.getLly());
		// The padding's ury value raises the lower limit, and layout subtracts it again once every
		// element is placed.
		this.pageTop = pageTop + this.padding.getUry();
	}

	private TextLayout2 layoutPage(PdfPageContent p, Rectangle3 bounds) {
		return createPageLayout(p, bounds, this.alignmentOverride, this.alignment, this.verticalAlign,
				this.alternateMode);
	}

	/**
	 * Builds a TextLayout2 around one content element, with overflow enabled and an empty hyphen
	 * string; mode 2 is used in alternate mode and 0 otherwise.
	 */
	static TextLayout2 createPageLayout(PdfPageContent p, Rectangle3 bounds, boolean alignmentOverride, int alignment,
			int verticalAlign, boolean alternateMode) {
		TextLayout2 result;
		result = new TextLayout2();
		result.setAlignment(alignment);
		// When no override is requested, the element's z-index replaces the alignment that was
		// just set.
		if (!alignmentOverride)
			// allow z index to override
			result.setAlignment(p.getZIndex());
		result.setVerticalAlign(verticalAlign);
		result.setBounds(bounds);
		result.setInsets(p.getStyle());
		result.setHyphen(StringUtil.EMPTY);
		result.setOverflow(true);
		if (alternateMode)
			result.setMode(new IndexHolder(2));
		else
			result.setMode(new IndexHolder(0));
		result.add(p);
		return result;
	}

	/**
	 * Creates a link with a zero-width border on the page, then picks its action by the owner's
	 * type: a URI for a NamedItem, a jump or deferred entry for an InternalLink, a file launch for
	 * an ArrayMarker.
	 */
	static void layoutForm(PageContentWriter page, Rectangle3 bounds, CacheOwner cacheOwner) {
		LinkAnnotation link = new LinkAnnotation(page, bounds);

		link.setBorder(new AnnotBorder(link));
		link.getBorder().setWidth(0);

		page.createWriter().addAnnotation(link);

		if (ValueConverter.isInstanceOf(cacheOwner, NamedItem.class)) {
			String uri = ValueConverter.coerceTo(cacheOwner, NamedItem.class).getName(); // URI
			UriAction uriAction = new UriAction(uri);
			link.setAction(uriAction);
		} else if (ValueConverter.isInstanceOf(cacheOwner, InternalLink.class))
		{
		BaseElement target;
		target = ValueConverter. <InternalLink>coerceTo(cacheOwner, InternalLink.class).getTarget();
			// A target that has not been placed yet cannot give a destination, so the link is
			// stored under the target id to be resolved later.
			if (target == null) {
				// target not placed yet: remember the link under its id
				int desc = ValueConverter.coerceTo(cacheOwner, InternalLink.class).getTargetId();

				if (!cache.containsKey(desc))
					cache.add(desc, new ObjectList<LinkAnnotation>());

				// add link to cached list
				cache.get(desc).add2(link);
			} else {
				// The target is tied back to its link through its parent node; a go-to action is
				// added only when the target is page content that already has a layout.
				target.setParentNode(link);

				if (ValueConverter.isInstanceOf(target, PdfPageContent.class) && ValueConverter
						.<PdfPageContent>coerceTo(target, PdfPageContent.class).getLayout() != null) {
					PdfPageContent tag = ValueConverter.<PdfPageContent>coerceTo(target, PdfPageContent.class);
					// The destination uses the maximum x and y of the target's bounds with a zoom
					// of 0.
					target.getParentNode().setAction(new GoToAction(
							new XyzDestination(tag.getLayout(), tag.getBounds().getMaxX(), tag.getBounds().getMaxY(), 0.0)));
				}
			}	
		} else if (ValueConverter.isInstanceOf(cacheOwner, ArrayMarker.class)) {
			// launch file
			LaunchAction lAction = new LaunchAction(ValueConverter.coerceTo(cacheOwner, ArrayMarker.class).getFileName());
			link.setAction(lAction);
		}

		if (cacheOwner.getCache() != null) {
			cacheOwner.getCache();
			throw null;
		}
	}

	/**
	 * Removes the elements already placed from the front of the list, leaving the keep-with-next
	 * elements that are still counted by startIndex; in a dry run the list is left unchanged.
	 */
	private void moveBack(int targetIndex) {
		if (this.dryRun)
			return;
		// For targetIndex 5 and startIndex 2, the elements at indices 2, 1 and 0 are removed;
		// going downward keeps the lower indices valid while removing.
		int count = targetIndex - startIndex;
		if (count > 0) {
			for (int i = count - 1; i >= 0; i--)
				annotations.remove(annotations.get(i));
		}
	}

	/**
	 * True when the very first element in the list did not fit.
	 */
	final boolean isSkipped() {
		return skipped;
	}

	/**
	 * Returns true when every element was placed, or when a zero-height first element ends the run
	 * under skipOnOverflow. Returns false when space runs out, after the list has been adjusted so
	 * that a new call resumes where this one stopped.
	 */
	public final boolean layout() {
		Batch batch;
		// The batch is opened around the whole pass and closed in finally, on every return path.
		batch = Batch.forBuffer(this.writer.page.getContext());
		batch.begin();

		try {
			this.position = 0;

			// The count is read again on each turn because handlers insert elements into the list
			// while it is being walked.
			while (this.position < this.annotations.getCount()) {
				BaseElement node = this.annotations.get(this.position);

				if (node instanceof Picture) {
					Picture picture = ValueConverter.coerceTo(node, Picture.class);
					double[] xRef = { this.x };
					double[] yRef = { this.remainingHeight };
					AnnotationList[] extraRef = { null };
					boolean rendered = picture.render(xRef, yRef, this.skipOnOverflow, this.padding, this.contentWidth,
							this.height, this.writer, this.stack, extraRef);
					this.x = xRef[0];
					this.remainingHeight = yRef[0];
					AnnotationList extra = extraRef[0];
					// A picture that does not fit ends the pass; only with skipOnOverflow are the
					// placed elements removed first.
					if (!rendered) {
						if (this.skipOnOverflow)
							moveBack(this.position);

						return false;
					}

					if (extra != null) {
						// add to list
						for (int i = 0; i < extra.getCount(); i++) {
							Picture element = ValueConverter.coerceTo(extra.get(i), Picture.class);

							// Extra pictures go right after the current one in their own order, so
							// the loop renders them next.
							this.annotations.insert(this.position + i + 1, element);
						}
					}
				} else if (node instanceof BorderedWidget) {
					BorderedWidget pn4 = ValueConverter.coerceTo(node, BorderedWidget.class);

					double[] xRef = { this.x };
					double[] yRef = { this.remainingHeight };
					pn4.drawBorder(xRef, yRef, this.width, this.padding, this.writer, this.pageTop, this.stack);
					this.x = xRef[0];
					this.remainingHeight = yRef[0];
				} else if (node instanceof PdfPageContent) {
					OperatorList ops = new OperatorList(this.writer.getResources().getDictionary(), null);
					PdfPageContent p = ValueConverter.coerceTo(node, PdfPageContent.class);

					// With substitution on, the text comes from getValue2 and "$P", "$p" and "$D"
					// are replaced by the parent size, the structure depth and today's date as
					// dd/MM/yyyy.
					if (this.substitutePlaceholders) {
						p = ValueConverter.coerceTo(
								ValueConverter.coerceTo(node, PdfPageContent.class).getValue2(),
								PdfPageContent.class);
						p.setText(StringUtil.replace(StringUtil
								.replace(
										StringUtil.replace(p.getText(), "$P",
												IntegerOps.formatInt(this.writer.getParent().size())),
										"$p", IntegerOps.formatInt(this.writer.getStructureDepth())),
								"$D", DateTime.now().truncateTime().format("dd/MM/yyyy")));
					}

					FragmentWriter writer;
					writer = new FragmentWriter(this.writer, ops);
					TextLayout2 layout;
					Rectangle3 bounds;
					// The box runs from the current x and y up to pageTop, with its far x edge
					// reduced by the lly and llx padding values.
					bounds = new Rectangle3(this.x, this.remainingHeight,
							(this.x + this.width - this.padding.getLly()) - padding.getLlx(), this.pageTop);
					{
						if (node instanceof TextRun) {
							TextRun run = ValueConverter.coerceTo(node, TextRun.class);
							layout = layoutPage(run, bounds);
							run.layout(this.x, this.remainingHeight, bounds, this.padding, this.width, this.contentWidth,
									this.writer, layout);
						} else
							layout = layoutPage(p, bounds);
					}
					// The text is written into the fragment's own operator list before the fit
					// check, so if it does not fit, those operators never reach stack.
					if (!this.dryRun)
						writer.addText(layout);
					// The text does not fit if its height is 0 or if it would end below pageTop:
					// at y 100, height 30 and a limit of 80 it would end at 70, so it is rejected.
					if (layout.getLayoutRect().getHeight() == 0
							|| ((this.remainingHeight - layout.getLayoutRect().getHeight()) < this.pageTop)) {
						if (this.position == 0)
							this.skipped = true;
						// Under skipOnOverflow, a zero-height element in first position ends the
						// pass with true instead of being requeued.
						if (this.skipOnOverflow && layout.getLayoutRect().getHeight() == 0 && this.position == 0)
							// if runt then exit
							return true;
						if (!this.dryRun)
							moveBack(this.position);
						return false;
					}
					// Keep-with-next operators are held back; the next element that is not
					// keep-with-next flushes them into stack before its own operators.
					if (p.isKeepWithNext()) {
						this.pending.appendArray(ops.getOperators().toArray());
						this.startIndex++;
					} else {
						if (this.pending.size() > 0) {
							this.stack.appendArray(this.pending.toArray());
							this.pending.clear();
							this.startIndex = 0;
						}

						this.stack.appendArray(ops.getOperators().toArray());
					}

					p.applyStyle(this.writer, layout.getLayoutRect());

					// If the text ran over, the placed elements and the current one are removed,
					// and the leftover lines are inserted at the front in order; the y position is
					// set to pageTop so that no further element fits in this region.
					if (layout.getOverflowLines().size() > 0) {
						if (!this.dryRun) {
							moveBack(this.position + 1);

							int insertAt = 0;
							for (PdfPageContent tag : layout.getOverflowLines())
								this.annotations.insert(insertAt++, tag);
						}

						this.remainingHeight = pageTop;
						return false;
					}

					if (p.getParentNode() != null) {
						p.getParentNode();
						throw null;
					}

					// The element's style urx value is subtracted along with the text height, and
					// the style ury value is taken off at the end of the loop turn.
					this.remainingHeight -= layout.getLayoutRect().getHeight() + node.getStyle().getUrx();
				} else if (node instanceof Table) {
					Table table = ValueConverter.coerceTo(node, Table.class);
					double localX = this.x;
					double[] xRef = { localX };
					double[] yRef = { this.remainingHeight };
					boolean placed = table.layoutRows(xRef, yRef, this.dryRun, this.contentWidth,
							this.pageTop, this.writer, this.substitutePlaceholders, this.stack);
					this.x = xRef[0];
					this.remainingHeight = yRef[0];
					if (!placed) {
						moveBack(this.position);
						// When a table does not fit, the pass reports success unless the table is
						// marked to fill space.
						return !table.isFillSpace();
					}
					// x is put back to where the table started, so the next element begins at the
					// same x.
					this.x = localX;
				} else if (node instanceof FormField2) {
					FormField2 field = ValueConverter.coerceTo(node, FormField2.class);

					// A field that is not ready is replaced by its copy before it is placed.
					if (!field.isReady())
						field = field.copy();

					Rectangle3 bounds;
					bounds = new Rectangle3(this.x, this.remainingHeight,
							this.x + field.getWidth(), this.remainingHeight - field.getHeight());

					// Fields other than checkboxes get a generated "Field_" name when they have
					// none.
					if (!(field instanceof CheckBoxWidget || field.getPartialName() != null))
						field.setPartialName(StringUtil.concat("Field_", FormField2.nextFieldNumber()));

					field.init(this.writer, bounds);
					field.updateWidgets();

					if (field instanceof CheckBoxWidget) {
						CheckBoxWidget widget = ValueConverter.coerceTo(field, CheckBoxWidget.class);

						// add field to AcroForm
						FormField2 fieldRef = widget.fieldRef;

						// A checkbox's shared field is added to the form only once per name, and
						// never in a dry run.
						if (!this.dryRun && this.writer.renderer.getLayoutEngine()
								.findFieldByName(fieldRef.getPartialName()) == null)
							this.writer.renderer.getLayoutEngine().addFieldToPage(fieldRef, this.writer.getStructureDepth());

						field.updateWidgets();

						if (widget.getForm() != null) {
							PdfPageContent p = widget.getForm();
							OperatorList ops = new OperatorList(this.writer.getResources().getDictionary(), null);
							FragmentWriter writer;
							writer = new FragmentWriter(this.writer, ops);

							// The checkbox label is laid out 5 units to the right of the box,
							// spans the box's height, and is aligned with vertical mode 2.
							TextLayout2 layout = layoutPage(p, new Rectangle3(this.x
									+ widget.getWidth() + 5, this.remainingHeight, this.x + this.width,
									this.remainingHeight - widget.getHeight()));

							layout.setAlignment(this.alignment);
							layout.setVerticalAlign(2);
							if (!this.dryRun)
								writer.addText(layout);
							// Label operators go straight to stack and do not pass through
							// pending.
							this.stack.appendArray(ops.getOperators().toArray());
						}
					} else if (!this.dryRun)
						this.writer.renderer.getLayoutEngine().addFieldToPage(field, this.writer.getStructureDepth());

					this.remainingHeight -= field.getHeight();
				} else if (node instanceof GraphElement) {
					GraphElement g = ValueConverter.coerceTo(node, GraphElement.class);

					// The graph's title is queued right after the graph so that it is laid out
					// next.
					if (g.getTitle() != null)
						this.annotations.insert(this.position + 1, g.getTitle());

					double[] xRef = { this.x };
					double[] yRef = { this.remainingHeight };
					boolean processed = SignatureUtil.processSignature(g, xRef, yRef, false, this.stack, this.writer);
					this.x = xRef[0];
					this.remainingHeight = yRef[0];
					if (!processed)
						return false;
				}

				this.remainingHeight -= node.getStyle().getUry();
				this.position++;
			}

			// Keep-with-next operators still held at the end are committed, since no later element
			// is left to carry them.
			if (this.pending.size() > 0) {
				this.stack.appendArray(this.pending.toArray());
				this.pending.clear();
				this.startIndex = 0;
			}

			this.remainingHeight -= this.padding.getUry();
		} finally

		{
			batch.end();
		}

		return true;
	}

}
