/*
 * Models a line annotation: it keeps the LE entry as a two-entry array of start and end
 * line-ending names, and turns border, colours and an optional callout line into drawing
 * operations. onPopulate regenerates the normal (N) appearance stream. It narrows the page
 * rectangle by RD, reuses or creates the form, and registers an opacity graphics state. Then it
 * takes buildDrawingOperations' output and appends the Contents text, wrapped and placed by
 * alignment and Rotate. The DA settings and the TextStyle drawer are built once on first request
 * and cached.
 */
package app.forms;

import com.privetor.sdk.pdf.fontmatch.FontResolver;
import app.search.FieldHandler;
import app.search.Handler2;
import app.search.NamedHandler;
import app.search.ResolveHandler;
import app.color.Color2;
import app.value.ValueConverter;
import app.convert.ApplicationException;
import app.convert.ArrayView;
import app.convert.MathUtils;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections3.ExtendedList;
import app.collections3.GrowableArrayList;
import app.collections4.ObjectList;
import a.a.a.x5.c.a.bitmap.ArgbColor;
import app.font.cid.PdfFont;
import document.core.PdfUtil;
import app.content.ops.text.TextShowPlainOperator;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfBoolean;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.PdfString;
import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.TextObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LineAnnotation extends MarkupAnnotation {

	private FontSettings defaultAppearance;

	private TextStyle appearanceBuilder;

	/**
	 * Pulls the start and end styles from LE through the setters, which also rewrite LE into the
	 * two-entry form they require; an array with more than two entries makes the setter throw
	 * ApplicationException.
	 */
	LineAnnotation(Node2 xmlNode, DocumentContext form) {
		super(xmlNode, form);
		PdfDictionary dict = xmlNode.asDictionary();
		if (dict.hasName("LE")) {
			ObjectTree leArray = dict.getEntryByName("LE").toArray();
			if (leArray != null) {
					int se = LineEndingStyle.fromName((leArray.getObjectAt(0)).toString());
					// Padding must come before setLineEndingStart, which rejects any array whose
					// count is not exactly two; after padding, the end style read below is "None".
					if (leArray.getCount() == 1) {
						leArray.addObject(new PdfName("None"));
					}
					setLineEndingStart(se);
				if (leArray.getCount() > 1) {
					int ee = LineEndingStyle.fromName((leArray.getObjectAt(1)).toString());
					setLineEndingEnd(ee);
				}
			} else {
				// A bare name sets only the start: the setter finds no array, replaces LE with a
				// fresh two-entry array and writes the name at index 0.
				Named value = dict.getEntryByName("LE").asNamed();
				if (value != null) {
					int se = LineEndingStyle.fromName(value.toString());
					setLineEndingStart(se);
				}
			}
		}
	}
	
	/**
	 * Builds an open V with its apex at points[1], its legs pointing back toward points[0], each
	 * 10 units long and 15 degrees off the line. Example: points (0,0) and (10,0) give u=(-1,0),
	 * so MoveTo(0.341,2.588), LineTo(10,0), LineTo(0.341,-2.588). If the points coincide, u stays
	 * (0,0) and all three vertices collapse onto the apex. The method returns no operations when
	 * the count check fails or either of the first two points is null.
	 */
	private static ExtendedList buildArrowHead(double points[][]) {
		GrowableArrayList ops = new GrowableArrayList();
		if (ArrayView.wrapWithRank(points, 1, true).getCount()>=2) {
			if (points[0]!=null && points[1]!=null) {
				double u[] = new double[]{0,0};
				for (int i=0;i<2;i++) {
					u[i] = points[0][i] - points[1][i];
				}
				double acc = 0;
				for (int i=0;i<2;i++) {
					acc += (u[i]*u[i]);
				}
				acc = MathUtils.sqrt(acc);
				for (int i=0;i<2;i++) {
					if (acc>0)
						u[i] /= acc;
				}
				double p[][] = new double[3][];
				for (int i=0;i<3;i++) {
					p[i] = new double[] {0,0};
				}
				// rotate the unit direction by 15 degrees to both sides
				double cs = MathUtils.sin(0.2617993877991494);
				double sn = MathUtils.cos(0.2617993877991494);
				double width = 10;
				p[0][0] = (u[0]*sn + u[1]*cs) * width;
				p[0][1] = (-u[0]*cs + u[1]*sn) * width;
				p[2][0] = (u[0]*sn - u[1]*cs) * width;
				p[2][1] = (u[0]*cs + u[1]*sn) * width;
				for (int i=0;i<3;i++) {
					if (i==0) {
						ops.add(new Annotation3.MoveTo(points[1][0] + p[i][0], points[1][1] + p[i][1]));
					} else {
						ops.add(new Annotation3.LineTo(points[1][0] + p[i][0], points[1][1] + p[i][1]));
					}
				}
			}
		}
		return ops;
	}
	
	/**
	 * True only when getIntent() maps IT to 1 and CL exists as an array.
	 */
	private boolean hasCalloutLine() {
		return getIntent()==1 && getDictionary().hasName("CL") && getDictionary().getItem("CL").toArray() != null;
	}
	
	/**
	 * Reads CL as x,y pairs: the first pair starts the path and the rest extend it. Non-numeric
	 * entries and a missing trailing coordinate read as 0, so [10 20 30 40 50] yields
	 * (10,20),(30,40),(50,0). With style code 4, an arrowhead is added at the first point, aimed
	 * from the second, and at the last point, aimed from the one before it. Those steps index the
	 * first two and last two collected points.
	 */
	private ExtendedList buildCalloutLine() {
		GrowableArrayList ops = new GrowableArrayList();
		if (hasCalloutLine()) {
			ObjectTree op = getDictionary().getItem("CL").toArray();
			GrowableArrayList mem = new GrowableArrayList();
			boolean flag = true;
			// The index advances inside the pair loop, two steps per outer pass, so the outer loop
			// has no increment of its own.
			for (int i=0;i<op.getCount();) {
				double p[]=new double[] {0,0};
				for (int j=0;j<2;j++) {
					if ((i<op.getCount()) && (op.getObjectAt(i).asNumber()!=null)) {
						p[j] = op.getObjectAt(i).asNumber().getRealValue();
					} else {
						p[j] = 0;
					}
					i++;
				}
				if (flag) {
					ops.add(new Annotation3.MoveTo(p[0], p[1]));
				} else {
					ops.add(new Annotation3.LineTo(p[0], p[1]));
				}
				flag = false;
				mem.add(p);
			}
			if (getLineEndingStart()==4) {
				Iterator it = buildArrowHead(new double[][] {(double[]) mem.get(1), (double[]) mem.get(0)}).iterator();
				while (it.hasNext())
					ops.add((Annotation3) it.next());
			}
			if (getLineEndingEnd()==4) {
				Iterator it = buildArrowHead(new double[][] {(double[]) mem.get(mem.size()-2), (double[]) mem.get(mem.size()-1)}).iterator();
				while (it.hasNext())
					ops.add((Annotation3) it.next());
			}
			ops.add(new Annotation3.StrokePath());
		}
		return ops;
	}

	/**
	 * Wraps DA on first call only; later changes to the DA entry are not seen by the cached
	 * FontSettings.
	 */
	public final FontSettings getDaObject() {
		return defaultAppearance == null
				? defaultAppearance = new FontSettings(getDictionary().getItem("DA"))
				: defaultAppearance;
	}

	public final String getDefaultStyle() {
		return PdfUtil.getStringValue(getDictionary(), "DS");
	}

	/**
	 * Any runtime failure, such as LE missing, not an array, too short, or entry 1 not a name, is
	 * reported as style 0.
	 */
	public final int getLineEndingEnd() {
		try {
			String name = getDictionary().getEntryByName("LE").toArray().getObjectAt(1).asNamed().toString();
			return LineEndingStyle.fromName(name);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public final int getIntent() {
		String name = PdfUtil.getName(getDictionary(), "IT");
		return IntentMapper.mapIntent(name);
	}

	public final int getLineEndingStart() {
		try {
			final PdfObject entryStart = getDictionary().getEntryByName("LE").toArray().getObjectAt(0);
			final Named nameStart = entryStart.asNamed();
			final String text = nameStart.toString();
			return LineEndingStyle.fromName(text);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * Created once per annotation and then reused, so font, size, colour and alignment come from
	 * this single TextStyle.
	 */
	public final TextStyle getDrawer() {
		return appearanceBuilder == null
				? (appearanceBuilder = new TextStyle(this))
				: appearanceBuilder;
	}
	
	/**
	 * Guarantees LE is a two-entry array before writing index 1. An existing array of another
	 * length throws ApplicationException, while a missing or non-array LE is replaced by two
	 * "None" strings. Example: with no LE, setting the end leaves ["None", /name], where the first
	 * entry is a string and the second a name.
	 */
	public final void setLineEndingEnd(int lineEnding) {
		ObjectTree op;
		if (getDictionary().hasName("LE")) {
			op = getDictionary().getEntryByName("LE").toArray();
			if (op != null) {
				if (!(op.getCount() == 2)) {
					throw new ApplicationException("Invalid internal array");
				}
			} else {
				op = new PdfArray(getDictionary());
				op.addObject(new PdfString(getDictionary(), "None"));
				op.addObject(new PdfString(getDictionary(), "None"));
				getDictionary().putEntry("LE", op);
			}
		} else {
			op = new PdfArray(getDictionary());
			op.addObject(new PdfString(getDictionary(), "None"));
			op.addObject(new PdfString(getDictionary(), "None"));
			getDictionary().putEntry("LE", op);
		}
		// Removing before inserting keeps the count at two, so the other setter's length check
		// still passes afterwards.
		op.removeAt(1);
		op.insert(new PdfName(LineEndingStyle.toName(lineEnding)), 1);
	}
	
	/**
	 * Mirror of setLineEndingEnd for index 0, with the same length rule and the same way of
	 * creating a missing LE.
	 */
	public final void setLineEndingStart(int lineEnding) {
		ObjectTree op;
		if (getDictionary().hasName("LE")) {
			op = getDictionary().getEntryByName("LE").toArray();
			if (op != null) {
				if (!(op.getCount() == 2)) {
					throw new ApplicationException("Invalid internal array");
				}
			} else {
				op = new PdfArray(getDictionary());
				op.addObject(new PdfString(getDictionary(), "None"));
				op.addObject(new PdfString(getDictionary(), "None"));
				getDictionary().putEntry("LE", op);
			}
		} else {
			op = new PdfArray(getDictionary());
			op.addObject(new PdfString(getDictionary(), "None"));
			op.addObject(new PdfString(getDictionary(), "None"));
			getDictionary().putEntry("LE", op);
		}
		op.removeAt(0);
		op.insert(new PdfName(LineEndingStyle.toName(lineEnding)), 0);
	}

	/**
	 * Builds the background fill, the border stroke and the callout, then leaves a clip inset by
	 * the border width. Colours from thiz's context override the drawer's colour; this
	 * annotation's context fills only values still null. The stroke colour starts from the
	 * drawer's colour, so it falls back to this context only if that copy is null.
	 */
	@Override
	protected final List buildDrawingOperations(Annotation2 thiz) {
		List ops = new ArrayList();
		Rectangle3 rect = thiz.getRect();
		// Gives this annotation a border first, so the getBorder() calls further down have an
		// object to read.
		if (getBorder()==null)
			setBorder(new AnnotBorder(thiz));
		double width = 1;
		Object strokeColor = ValueConverter.coerceTo(thiz, LineAnnotation.class).getDrawer().getColorModel().clone();
		Object fillColor = null;

		AnnotBorder currentBorder;
		if (thiz.getBorder()!=null) {
			currentBorder = thiz.getBorder();
		} else if (this.getBorder()!=null) {
			currentBorder = this.getBorder();
		} else {
			currentBorder = null;
		}
		if (thiz.getContext()!=null) {
			if (thiz.getContext().getBackgroundColor()!= null)
				fillColor = thiz.getContext().getBackgroundColor();
			if (thiz.getContext().getBorderColor()!= null)
				strokeColor = thiz.getContext().getBorderColor();
		}
		if (this.getContext()!=null) {
			if (fillColor==null)
				fillColor = this.getContext().getBackgroundColor();
			if (strokeColor==null)
				strokeColor = this.getContext().getBorderColor();
		}
		ops.add(new Annotation3.SaveState());
		Rectangle3 bbox = thiz.getPageRect();
		// Fills only when the colour is an ArgbColor other than ArgbColor.DEFAULT; any other type
		// or the default skips the fill.
		if (fillColor instanceof ArgbColor) {
			ArgbColor c = (ArgbColor) fillColor;
			if (ArgbColor.notEquals(c, ArgbColor.DEFAULT)) {
				ops.add(new Annotation3.SetFillColor(ArgbColor.toRgba(c.copy())));
				ops.add(new Annotation3.Rectangle(rect.getMinX(),rect.getMinY(),rect.getWidth(),rect.getHeight()));
				ops.add(new Annotation3.Fill());
			}
		}
		// A non-zero style can only come from a border, so the branches below that dereference
		// currentBorder run only when one exists.
		int drawStroke;
		if (currentBorder!=null) {
			width = currentBorder.getWidth();
			drawStroke = currentBorder.getStyle();
		} else {
			drawStroke = 0;
		}
		if (strokeColor instanceof ArgbColor) {
			ArgbColor c = (ArgbColor) strokeColor;
			if (ArgbColor.notEquals(c, ArgbColor.DEFAULT)) {
				ops.add(new Annotation3.SaveState());
				ops.add(new Annotation3.SetStrokeColor(ArgbColor.toRgba(c.copy())));
				if (hasCalloutLine()) {
					Iterator it = buildCalloutLine().iterator();
					while (it.hasNext())
						ops.add((Annotation3) it.next());
				}
				// A zero width skips the outline, the dash and the bevel, but the stroke colour
				// and callout are still emitted.
				if (width>0) {
					Annotation3 op;
					// Style 4 draws a single horizontal line at half the width, across the
					// annotation's width; every other style draws a rectangle inset by half the
					// width, so the stroke stays inside the rectangle.
					if (drawStroke==4) {
						ops.add(new Annotation3.MoveTo(0,width/2));
						op = new Annotation3.LineTo(rect.getWidth(),currentBorder.getWidth()/2.0);
					} else {
						op = new Annotation3.Rectangle(rect.getMinX()+width/2,rect.getMinY()+width/2,rect.getWidth()-width,rect.getHeight()-width);
					}
					ops.add(op);
					ops.add(new Annotation3.SetLineWidth(width));
					// Style 1 dashes with the border's X,Y dash values, or with [3] when there is
					// no pattern, always from phase 0.
					if (currentBorder!=null && drawStroke==1) {
						getBorder().getDashPattern();
						int phase = 0;
						int[] defaultDash = {3};
						int[] nti = getBorder().getDashPattern()!=null
								? new int[] {getBorder().getDashPattern().getX(),getBorder().getDashPattern().getY()}
								: defaultDash;
						ops.add(new Annotation3.SetDash(nti, phase));
					}
					ops.add(new Annotation3.Stroke());
					// Styles 2 and 3 add two L-shaped strokes in dark (64) and light (192) grey,
					// swapped between the styles. With width 2 on a 100x50 rectangle, the first
					// runs (2,3)->(97,3)->(97,47) and the second (98,47)->(3,47)->(3,3).
					if (drawStroke==2 || drawStroke==3) {
						ArgbColor colWhite = ArgbColor.fromRgb(192, 192, 192).copy();
						ArgbColor colBlack = ArgbColor.fromRgb(64, 64, 64).copy();
						Color2 cp = (getBorder().getStyle()==2)?ArgbColor.toRgba(colBlack):ArgbColor.toRgba(colWhite.copy());
						ops.add(new Annotation3.SetStrokeColor(cp));
						ops.add(new Annotation3.MoveTo(currentBorder.getWidth(), currentBorder.getWidth()*3/2));
						ops.add(new Annotation3.LineTo(rect.getWidth()-currentBorder.getWidth()*3/2, currentBorder.getWidth()*3/2));
						ops.add(new Annotation3.LineTo(rect.getWidth()-currentBorder.getWidth()*3/2, rect.getHeight()-currentBorder.getWidth()*3/2));
						ops.add(new Annotation3.StrokePath());
						cp = (currentBorder.getStyle()==2)?ArgbColor.toRgba(colWhite):ArgbColor.toRgba(colBlack.copy());
						ops.add(new Annotation3.SetStrokeColor(cp));
						ops.add(new Annotation3.MoveTo(rect.getWidth()-currentBorder.getWidth(), rect.getHeight()-currentBorder.getWidth()*3/2));
						ops.add(new Annotation3.LineTo(currentBorder.getWidth()*3/2,rect.getHeight()-currentBorder.getWidth()*3/2));
						ops.add(new Annotation3.LineTo(currentBorder.getWidth()*3/2,currentBorder.getWidth()*3/2));
						ops.add(new Annotation3.StrokePath());
					}
				}
				ops.add(new Annotation3.RestoreState());
			}
		}
		// The clip is emitted after the restore, so it stays in force for whatever onPopulate
		// appends. Example: a 100x50 page rectangle with width 2 clips to minX+2, minY+2, 96x46.
		ops.add(new Annotation3.RestoreState());
		// clip area inside the line
		ops.add(new Annotation3.Rectangle(
				bbox.getMinX()+(width),
				bbox.getMinY()+(width),
				bbox.getWidth()-2*(width),
				bbox.getHeight()-2*(width)
		));
		ops.add(new Annotation3.Clip());
		ops.add(new Annotation3.EndPath());
		return ops;
	}

	@Override
	final void onPopulate(Annotation2 thiz) {
		if (thiz!=this)
			return;
		
		// shrink the text area by the RD margins
		Rectangle3 size = getPageRect();
		if (getDictionary().hasName("RD") && getDictionary().getItem("RD").toArray()!=null) {
			ObjectTree rda = getDictionary().getItem("RD").toArray();
			// Fewer than four RD entries leave the page rectangle unchanged; entries that are not
			// numbers count as 0.
			if (rda.getCount()>=4) {
				double rd[] = new double[] {0,0,0,0};
				for (int i=0;i<4;i++) {
					if (rda.getObjectAt(i).asNumber()!=null) {
						rd[i] = rda.getObjectAt(i).asNumber().getRealValue();
					}
				}
				Object zero = Rectangle3.ZERO;
				size = new Rectangle3(size.getMinX()+rd[0], rd[1]+size.getMinY(), size.getMaxX()-rd[2], size.getMaxY()-rd[3]);
			}
		}
		FormXObject appearanceStream;
		// Reuses the existing N appearance; otherwise it creates one with a Helv font resource for
		// Helvetica and registers it under N.
		if ((appearanceStream = getNormalAppearance())==null) {
			appearanceStream = FormXObject.create(getAnnotDict());
			appearanceStream.getResources().getFont().createFont("Helv", "Helvetica");
			getAppearances().setField("N", appearanceStream);
		}

		appearanceStream.setBbox(getRect());
		// The matrix shifts by minus the Rect's minimum corner, so a page-space point at (100,200)
		// on a Rect starting there lands at the form origin.
		appearanceStream.setMatrix(new AffineTransform2(1, 0, 0, 1, -getRect().getMinX(), -getRect().getMinY()));
		TextStyle drawer = getDrawer();
		final String appearanceState = "N";

		Context2 registry = getDictionary();
		// TransGs carries the annotation's opacity for both stroke (CA) and fill (ca), with
		// alpha-is-shape off; it is put under the appearance's ExtGState resource.
		PdfDictionary gs1Entries = new PdfDictionary2(registry);
		gs1Entries.putEntry("Type", new PdfName("ExtGState"));
		gs1Entries.putEntry("AIS", new PdfBoolean(false));
		gs1Entries.putEntry("CA", new PdfNumber(getOpacity()));
		gs1Entries.putEntry("ca", new PdfNumber(getOpacity()));

		PdfDictionary gsResources = new PdfDictionary2(registry);
		gsResources.putEntry("TransGs", gs1Entries);
		appearanceStream.getResources().getDictionary().putEntry("ExtGState", gsResources);

		new Annotation2.AppearanceState(appearanceState);
		final ObjectList ops = ObjectList.wrap(buildDrawingOperations(this));

		ops.set2(0, (new Annotation3.SaveState()));
		// Text uses the drawer's colour as fill; the border colours chosen above do not affect it.
		Color2 textColor = ArgbColor.toRgba(drawer.getColorModel().copy());
		ops.add2(new Annotation3.SetFillColor(textColor));
		String contents = getContents();
		if (contents != null) {
			ops.add2(new Annotation3.BeginText());
			// Splits Contents at carriage returns and line feeds; each piece is wrapped on its own
			// below.
			String[] spt = StringUtil.split(contents, '\r', '\n');
			String fontName = drawer.getFontName();
			// Uses the drawer's font, then DA's, and maps the Helv resource alias to the standard
			// Helvetica name.
			if (StringUtil.isNullOrEmpty(fontName)) {
				fontName = getDaObject().getFontName();
			}
			if ("Helv".equals(fontName)) {
				fontName = "Helvetica";
			}
			// The handlers are passed in this order; applyResolvers writes the encoded text, the
			// chosen font and its resource key into the one-slot arrays, which are read back right
			// after.
			Handler2[] hh = {
				new FieldHandler(fontName),
				new NamedHandler(fontName),
				new ResolveHandler()
			};
			TextObject[] spot = {null};
			PdfFont[] dfont = {null};
			String[] odl = {StringUtil.EMPTY};
			FontResolver.applyResolvers(hh, PdfUtil.removeControlChars(contents), appearanceStream.getResources().fontResource, 1, true, false, spot, dfont, odl);
			TextObject encoded = spot[0];
			PdfFont fg1 = dfont[0];
			String fontKey = odl[0];
			ops.add2(new Annotation3.SetFont(fontKey, drawer.getFontSize()));
			// Width of the whole Contents string, not of a single line, is what centring uses
			// below.
			double advance = fg1.computeWidth(encoded, drawer.getFontSize());
			
			// Starting height is the text area's height less the border width, e.g. 50 - 1 = 49;
			// each line then steps down from there.
			double afwim = -(getBorder()!=null?getBorder().getWidth():0)+size.getHeight();
			double yadv;
			
			// Alignment 1 indents by 2 and 2 centres the text with the same 2-unit pad, e.g.
			// (100-40)/2+2 = 32. Alignment 3 starts 2 units from the right edge, and any other
			// value starts at 0.
			switch(drawer.getAlignment()) {
			case 1:
				yadv = 2;
				break;
			case 2:
				yadv = (size.getWidth()-advance)/2+2;
				break;
			case 3:
				yadv = size.getWidth()-2;
				break;
			default:
				yadv = 0;
			}

			double maxw = size.getWidth();
			// Rotate defaults to 0; at 90 and 270 the text runs along the height, so the wrap
			// width becomes height minus 4. Any value other than 0, 90, 180 or 270 throws,
			// including -90.
			int rotate = PdfUtil.getInt(getDictionary(), "Rotate", 0);
			
			switch(rotate) {
			case 0:
				ops.add2(new Annotation3.SetTextMatrix(1, 0, 0, 1, 0, 0));
				ops.add2(new Annotation3.MoveText(size.getMinX()+yadv, size.getMinY()+afwim));
				break;
			case 90:
				ops.add2(new Annotation3.SetTextMatrix(0, 1, -1, 0, 0, 0));
				ops.add2(new Annotation3.MoveText(size.getMinY()+yadv, -size.getMinX()));
				maxw = size.getHeight()-4;
				break;
			case 180:
				ops.add2(new Annotation3.SetTextMatrix(-1, 0, 0, -1, 0, 0));
				ops.add2(new Annotation3.MoveText(-size.getMaxX()+yadv, -size.getMaxY()+afwim+2));
				break;
			case 270:
				ops.add2(new Annotation3.SetTextMatrix(0, -1, 1, 0, 0, 0));
				ops.add2(new Annotation3.MoveText(-size.getMaxY()+yadv, size.getMaxX()));
				maxw = size.getHeight()-4;
				break;
			default:
				throw new ApplicationException("Unknown rotation angle of the text in free text annotation.");
			}
			
			// wrap the words of each paragraph into lines that fit the width
			int j;
			ObjectList textLines = new ObjectList();
			// Each word carries a trailing space; when adding the next word would exceed maxw, the
			// current line is emitted and a new one begins. Only the final line of a paragraph is
			// trimmed, and a word wider than maxw still gets a line of its own, unsplit. Null
			// paragraphs are skipped.
			for (j=0;j<spt.length;j++) {
				if (spt[j]==null)
					continue;
				String[] scan = StringUtil.split(spt[j], ' ');
				String line = StringUtil.concat(scan[0], " ");
				int l1;
				for (l1=1;l1<ArrayView.wrap(scan).getCount();l1++) {
					if (fg1.measureText(StringUtil.concat(line, scan[l1]), drawer.getFontSize())>maxw) {
						textLines.add2((line));
						line = StringUtil.EMPTY;
					}
					line = StringUtil.append(line, StringUtil.concat(scan[l1], " "));
				}
				textLines.add2(StringUtil.trimEnd(line));
			}

			// Every line moves down by the font size, and every line after the first by 2.38 more,
			// so at size 10 the steps are -10, -12.38, -12.38 and so on.
			j = 0;
			Iterator iterator = textLines.iterator();
			while (iterator.hasNext()) {
				String ij = ((String) iterator.next());
				double lineOffset = -drawer.getFontSize();
				if (j>0) {
					lineOffset -= 2.38;
				}
				spot[0] = encoded;
				// Re-encodes each line with the resolved font, replacing the encoding of the whole
				// Contents with that line's text before it is shown.
				fg1.matchesPattern(ij, spot);
				encoded = spot[0];
				ops.add2(new Annotation3.MoveText(0, lineOffset));
				TextShowPlainOperator c1 = new TextShowPlainOperator(encoded);
				ops.add2(new Annotation3.ShowText(-1, c1));
				j++;
			}

			ops.add2(new Annotation3.EndText());
		}

		ops.add2(new Annotation3.RestoreState());
		// Overwrites the leading operation with a reference to TransGs, so the opacity state is
		// selected before anything is drawn.
		ops.set2(0,(new Annotation3.SetExtGState("TransGs")));
		// Clearing first makes the stored content exactly this list, with no earlier appearance
		// operations kept.
		appearanceStream.getFormHelper().clear();
		appearanceStream.getFormHelper().appendAll(ops);
	}

}
