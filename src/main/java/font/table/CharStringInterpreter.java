/*
 * Runs PostScript charstring operators for one glyph. setLabel receives an operator name, maps it
 * to its index in operatorNames, pops operands from the stack returned by getCmap and turns them
 * into segments on a PathBuilder2 built on the glyph. Moves, lines and curves go through
 * DeltaDecoder, with this interpreter as context. While a flex is pending, moves are collected in
 * a PathBuilder3 and flushed as curves; hint values go to a StackBuffer. A subroutine call pushes
 * its bytes onto subrStack and feeds them back through setListener. Most drawing operators check
 * the operand count first and report an error through getHead instead of popping.
 */
package font.table;

import java.util.Iterator;
import app.value.StringIndex;

final class CharStringInterpreter extends DelegatingSource
{
    /**
     * Shared by all instances and filled once with the standard glyph-name table; seac uses it to
     * turn character codes into glyph names.
     */
    static private StandardEncoding glyphNames;

    /**
     * Order matters: setLabel switches on each name's index, so hstem is 0 and setcurrentpoint is
     * 24, and reordering the names changes which case runs.
     */
    static private final StringIndex operatorNames;

    private FontProgram2 font;

    private PathBuilder2 path;

    private PathBuilder3 flex;

    private StackBuffer hintStack;

    /**
     * Holds the bytes of the subroutines being run, so nested callsubr calls stack up and each one
     * is removed when its call returns.
     */
    private ByteSegments subrStack = new ByteSegments();

    private GlyphMetrics glyph;

    /**
     * Operand-count checks over the same stack that getCmap returns.
     */
    private ByteCountReader operands;

    static
    {
        CharStringInterpreter.glyphNames = new StandardEncoding();
        CharStringInterpreter.glyphNames.initStandard();
        operatorNames = new StringIndex( "hstem", "vstem", "vmoveto", "rlineto", 
                "hlineto", "vlineto", "rrcurveto", "closepath", "callsubr", "return", "hsbw", 
                "endchar", "rmoveto", "hmoveto", "vhcurveto", "hvcurveto", "dotsection", "vstem3", 
                "hstem3", "seac", "sbw", "div", "callothersubr", "pop", "setcurrentpoint" );
    }

    public CharStringInterpreter(TableSource header, FontProgram2 outline, GlyphMetrics glyph)
    {
        super(header);
        this.font = outline;
        this.glyph = glyph;
        this.operands = new ByteCountReader(this.getCmap());
        // Must run after glyph is set, since the new PathBuilder2 is built on it.
        this.initializeState();
    }

    /**
     * Replaces the path, flex and hint state with fresh objects, then makes sure the font state
     * holds a CurveTransform built from the first four values of the font matrix. It runs again on
     * hsbw and sbw, so anything drawn before those operators is dropped.
     */
    private void initializeState()
    {
        this.path = new PathBuilder2(this.glyph);
        this.flex = new PathBuilder3(this);
        this.hintStack = new StackBuffer();
        final Iterator<ParseMarker> iterator = this.font.getState().getMarkers().getIterator();
        boolean flag = false;
        while (iterator.hasNext())
        {
            // The class is compared exactly, so a subclass of CurveTransform does not count and a
            // further marker would be added.
            if (iterator.next().getClass().equals(CurveTransform.class))
            {
                flag = true;
                break;
            }
        }

        // add a CurveTransform built from the font data when none is present yet
        if (!flag)
        {
            final double[] fm = this.font.getFontData().getTransform().getValues();
            final CurveTransform curveTransform = new CurveTransform(fm[0], fm[1], fm[2], fm[3]);
            this.font.getState().getMarkers().add(curveTransform);
        }
    }

    @Override public final void setLabel(String value)
    {
        AffineMatrix3 n2 = null;
        HintSegment g = null;
        LineSegment f = null;
        HintMask i = null;
        double d = 0.0;
        double d2 = 0.0;
        double d3 = 0.0;
        double d4 = 0.0;
        double d5 = 0.0;
        double d6 = 0.0;
        // Names with no case here, such as return and dotsection, reach default and change
        // nothing.
        switch (CharStringInterpreter.operatorNames.indexOf(value))
        {
            case 6:
                if (this.operands.hasAtLeast(6))
                {
                    // rrcurveto: pop order is the reverse of push order, so the deepest of the six
                    // operands becomes d.
                    d6 = this.getCmap().pop();
                    d5 = this.getCmap().pop();
                    d4 = this.getCmap().pop();
                    d3 = this.getCmap().pop();
                    d2 = this.getCmap().pop();
                    d = this.getCmap().pop();
                    n2 = DeltaDecoder.addCurveTo(this, d, d2, d3, d4, d5, d6);
                    this.path.addCurve(n2);
                    return;
                }
                this.getHead().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
                return;
            case 24:
                // setcurrentpoint: both operands are discarded without a count check, and the
                // current point is not moved.
                this.getCmap().pop();
                this.getCmap().pop();
                return;
            case 14:
                if (this.operands.hasAtLeast(4))
                {
                    d5 = this.getCmap().pop();
                    d4 = this.getCmap().pop();
                    d3 = this.getCmap().pop();
                    d2 = this.getCmap().pop();
                    // vhcurveto: with operands a b c d pushed, the curve is (0, a, b, c, d, 0).
                    d = 0.0;
                    d6 = 0.0;
                    n2 = DeltaDecoder.addCurveTo(this, d, d2, d3, d4, d5, d6);
                    this.path.addCurve(n2);
                    return;
                }
                this.getHead().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
                return;
            case 15:
                if (this.operands.hasAtLeast(4))
                {
                    d6 = this.getCmap().pop();
                    d4 = this.getCmap().pop();
                    d3 = this.getCmap().pop();
                    d = this.getCmap().pop();
                    // hvcurveto: with operands a b c d pushed, the curve is (a, 0, b, c, 0, d).
                    d5 = 0.0;
                    d2 = 0.0;
                    n2 = DeltaDecoder.addCurveTo(this, d, d2, d3, d4, d5, d6);
                    this.path.addCurve(n2);
                    return;
                }
                this.getHead().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
                return;
            case 13:
                if (this.operands.hasRemaining())
                {
                    d = this.getCmap().pop();
                    // While a flex is pending, the move only records a flex point and adds no
                    // segment.
                    if (this.flex.isPending())
                    {
                        this.flex.addPoint(d, 0.0);
                        return;
                    }
                    g = DeltaDecoder.addMoveTo(this, d, 0.0);
                    this.path.addMove(g);
                    return;
                }
                else
                {
                    this.getHead().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
                }
                return;
            case 2:
                if (this.operands.hasRemaining())
                {
                    g = DeltaDecoder.addMoveTo(this, 0.0, this.getCmap().pop());
                    this.path.addMove(g);
                    return;
                }
                this.getHead().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
                return;
            case 21:
                if (this.operands.hasAtLeastTwo())
                {
                    // div: the top operand is the divisor; with 10 then 4 pushed, 4 is popped
                    // first and 2.5 is pushed. A zero divisor gives infinity or NaN, as with any
                    // double division.
                    d = this.getCmap().pop();
                    d2 = this.getCmap().pop() / d;
                    this.getCmap().push(d2);
                    return;
                }
                this.getHead().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
                return;
            case 20:
                if (this.operands.hasAtLeast(4))
                {
                    d5 = this.getCmap().pop();
                    d6 = this.getCmap().pop();
                    d3 = this.getCmap().pop();
                    d4 = this.getCmap().pop();
                    // sbw resets the interpreter state first, then sets the context point and the
                    // pen to the first two operands and the cursor to the last two.
                    this.initializeState();
                    this.getState().setContext(new Point2(d4, d3));
                    this.path.setPen(d4, d3);
                    this.path.setCursor(d6, d5);
                    return;
                }
                this.getHead().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
                return;
            case 0:
                if (this.operands.hasAtLeastTwo())
                {
                    d = this.getCmap().pop();
                    // The deeper operand is passed first, matching push order.
                    d2 = this.getCmap().pop();
                    this.path.addOffsetLine(d2, d);
                    return;
                }
                this.getHead().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
                return;
            case 1:
                if (this.operands.hasAtLeastTwo())
                {
                    d = this.getCmap().pop();
                    d2 = this.getCmap().pop();
                    this.path.addOffsetCurve(d2, d);
                    return;
                }
                this.getHead().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
                return;
            case 11:
                // endchar takes no operands and only ends the current contour.
                this.path.endContour();
                return;
            case 10:
                if (this.operands.hasAtLeastTwo())
                {
                    d5 = this.getCmap().pop();
                    d6 = this.getCmap().pop();
                    // hsbw works like sbw with both y values fixed at 0: the first operand sets
                    // the pen and the second sets the cursor.
                    this.initializeState();
                    this.getState().setContext(new Point2(d6, 0.0));
                    this.path.setPen(d6, 0.0);
                    this.path.setCursor(d5, 0.0);
                    return;
                }
                this.getHead().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
                return;
            case 18:
                // hstem3 and vstem3: their six operands are popped and dropped without a count
                // check, and no hint is recorded.
                this.getCmap().pop();
                this.getCmap().pop();
                this.getCmap().pop();
                this.getCmap().pop();
                this.getCmap().pop();
                this.getCmap().pop();
                return;
            case 17:
                this.getCmap().pop();
                this.getCmap().pop();
                this.getCmap().pop();
                this.getCmap().pop();
                this.getCmap().pop();
                this.getCmap().pop();
                return;
            case 19:
            {
                // seac: pop order mirrors push order, so the side bearing is the deepest of the
                // five operands.
                final double accentCode = this.getCmap().pop();
                final double baseCode = this.getCmap().pop();
                final double accentY = this.getCmap().pop();
                final double accentX = this.getCmap().pop();
                final double sideBearing = this.getCmap().pop();
                // guard against composites that refer to themselves
                if (!this.font.getWidthCache().contains(accentCode) && !this.font.getWidthCache().contains(baseCode))
                {
                    this.font.getWidthCache().add2(accentCode);
                    this.font.getWidthCache().add2(baseCode);
                    try
                    {
                        // The code is cast to char and looked up in the standard encoding, and the
                        // resulting glyph name keys the font's glyph lookup.
                        final GlyphId accentKey = new GlyphName(CharStringInterpreter.glyphNames.getGlyphName((char)(int)accentCode));
                        final GlyphMetrics accent = this.font.getGlyph(accentKey);
                        final GlyphId baseKey = new GlyphName(CharStringInterpreter.glyphNames.getGlyphName((char)(int)baseCode));
                        final GlyphMetrics base = this.font.getGlyph(baseKey);
                        double shiftX;
                        double shiftY;
                        // The accent shift is applied only when the base glyph exists, otherwise
                        // the accent is placed at 0,0. For example, origin x 50, accent x 120 and
                        // side bearing 20 give shiftX 150.
                        if (base != null)
                        {
                            shiftX = this.glyph.getOriginX() + accentX - sideBearing;
                            shiftY = accentY + this.glyph.getOriginY();
                        }
                        else
                        {
                            shiftY = 0.0;
                            shiftX = 0.0;
                        }
                        if (accent != null)
                        {
                            final PathBuilder2 target = this.path;
                            for (PathSink element : accent.getTable().getContext())
                            {
                                final PathSink moved = element.copy();
                                moved.setPoint(shiftX, shiftY);
                                target.getContext().getTable().getEntries().add(moved);
                            }
                        }
                        if (base != null)
                        {
                            final PathBuilder2 target = this.path;
                            for (PathSink element : base.getTable().getContext())
                            {
                                // Base segments are added as they are, with no shift.
                                target.getContext().getTable().getEntries().add(element);
                            }
                        }
                    }
                    finally
                    {
                        this.font.getWidthCache().removeElement(accentCode);
                        this.font.getWidthCache().removeElement(baseCode);
                    }
                }
                return;
            }
            case 23:
                // The pop is followed by a push of the same value, so the stack ends unchanged.
                d = this.getCmap().pop();
                this.getCmap().push(d);
                return;
            case 4:
                if (this.operands.hasRemaining())
                {
                    // hlineto: dy is 0, and the resulting line goes to path.addQuad.
                    f = DeltaDecoder.addLineTo(this, this.getCmap().pop(), 0.0);
                    this.path.addQuad(f);
                    return;
                }
                this.getHead().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
                return;
            case 5:
                if (this.operands.hasRemaining())
                {
                    d4 = this.getCmap().pop();
                    d3 = 0.0;
                    f = DeltaDecoder.addLineTo(this, d3, d4);
                    this.path.addQuad(f);
                    return;
                }
                this.getHead().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
                return;
            case 3:
                if (this.operands.hasAtLeastTwo())
                {
                    d4 = this.getCmap().pop();
                    d3 = this.getCmap().pop();
                    f = DeltaDecoder.addLineTo(this, d3, d4);
                    this.path.addQuad(f);
                    return;
                }
                this.getHead().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
                return;
            case 7:
                // addSegmentAfterLast may return null, in which case nothing is added.
                i = DeltaDecoder.addSegmentAfterLast(this);
                if (i != null)
                {
                    this.path.addLine(i);
                }
                return;
            case 12:
                if (this.operands.hasAtLeastTwo())
                {
                    d = this.getCmap().pop();
                    d2 = this.getCmap().pop();
                    // rmoveto takes dy from the top and dx from beneath it; during a flex the pair
                    // becomes a flex point instead of a move.
                    if (this.flex.isPending())
                    {
                        this.flex.addPoint(d2, d);
                        return;
                    }
                    g = DeltaDecoder.addMoveTo(this, d2, d);
                    this.path.addMove(g);
                    return;
                }
                this.getHead().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
                return;
            case 8:
                final int value2 = (int)this.getCmap().pop();
                // The index comes from the top operand; an index at or past the end of the
                // subroutine list is ignored without any error.
                if (value2 < this.getPost().items.length)
                {
                    try
                    {
                        // The bytes are pushed, run through setListener and popped in finally, so
                        // subrStack stays balanced even if the subroutine throws.
                        this.subrStack.push(this.getPost().items[value2].getData());
                        this.setListener(this.subrStack);
                    }
                    finally
                    {
                        this.subrStack.pop();
                    }
                    return;
                }
                return;
            case 22:
                if (this.operands.hasAtLeastTwo())
                {
                    // The top operand is the other-subroutine number, and the one beneath it is
                    // its argument count.
                    final int value3 = (int)this.getCmap().pop();
                    final double value4 = this.getCmap().pop();
                    if (value3 == 3)
                    {
                        // Number 3 begins a contour, 1 starts collecting flex points, 2 does
                        // nothing, and 0 builds the collected points into curves and adds them to
                        // the path.
                        this.path.beginContour();
                        return;
                    }
                    if (value3 == 1)
                    {
                        this.flex.begin();
                        return;
                    }
                    if (value3 == 2)
                    {
                        return;
                    }
                    if (value3 == 0)
                    {
                        this.flex.buildCurves();
                        final AffineMatrix3[] a = this.flex.getCurves();
                        for (int j = 0, length = a.length; j < length; ++j)
                        {
                            n2 = a[j];
                            this.path.addCurve(n2);
                        }
                        return;
                    }
                    if (value3 == 12 || value3 == 13)
                    {
                        // For 12 and 13, value4 further operands are popped into the hint stack;
                        // 13 then adds a shifted contour from the hint stack's primary and
                        // secondary parts.
                        for (int k = 0; k < (int)value4; ++k)
                        {
                            this.hintStack.append(this.getCmap().pop());
                        }
                        if (value3 == 13)
                        {
                            this.path.addShiftedContour(this.hintStack.getPrimary(), this.hintStack.getSecondary());
                        }
                    }
                }
            // Case 22 falls through to here, including when it has too few operands, and nothing
            // more happens.
            default:
        }
    }
}
