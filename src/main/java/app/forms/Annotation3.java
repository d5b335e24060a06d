package app.forms;

import java.util.HashMap;

import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.NumberObject;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfString;
import app.collections3.GrowableArrayList;
import app.page.PageOwner;
import app.pdf.objects2.PdfObjectFactory;
import app.script.command.AbstractCommand;
import app.script.command.Command2;
import app.script.command.Parameter;
import app.script.command.PdfEntry;

/**
 * One operator of a page content stream with its operands, for example "q", "1 0 0 1 10 20 cm"
 * or "/Im0 Do". Operators parsed from a stream keep their 1-based position in the operator list;
 * the nested classes are the operators that layout code builds. Several nested classes are other
 * names for the same operator and extend it.
 */
public abstract class Annotation3 implements Cloneable {

    /** One operator of each name, copied when a parsed command is turned into an operator. */
    private static final HashMap<String, Annotation3> prototypes = new HashMap<String, Annotation3>();

    /**
     * Context and page of the content being written. OperatorList and ActionBuffer set them
     * before each operator writes itself; string operands are created in that context.
     */
    private static Context2 context;
    private static PageOwner page;

    /** The list this operator was parsed into, or null for an operator built in code. */
    OperatorList owner;

    int index;

    private final String name;

    private Object[] operands;

    protected Annotation3(String name, Object... operands) {
        this.name = name;
        this.operands = operands;
    }

    static void prepare(Context2 ctx) {
        context = ctx;
    }

    static void setDocument(PageOwner owner) {
        page = owner;
    }

    public int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    /** The operator as it is written in content, for example "cm". */
    public String getCommandName() {
        return name;
    }

    protected final void setOperands(Object... values) {
        operands = values;
    }

    /** The operand at i as a name or text, or null when there is none. */
    protected final String operandName(int i) {
        if (operands == null || i >= operands.length || operands[i] == null)
            return null;
        Object value = operands[i];
        if (value instanceof ResourceName)
            return ((ResourceName) value).name;
        if (value instanceof Parameter)
            value = ((Parameter) value).getValue();
        String s = value.toString();
        return s.startsWith("/") ? s.substring(1) : s;
    }

    /**
     * Builds the command that writes this operator: its operands in order, then its name.
     */
    public Command2 getOperator() {
        AbstractCommand command = new AbstractCommand(name, false) {
        };
        if (operands != null) {
            for (int i = 0; i < operands.length; i++)
                command.addParameter(new PdfEntry(Integer.toString(i), toPdf(operands[i])));
        }
        return command;
    }

    public Command2 getContents() {
        return getOperator();
    }

    /** The command this operator writes, with its operands as parameters. */
    public Command2 getCommand() {
        return getOperator();
    }

    /** The operands as written: one PdfEntry per operand, in order. */
    public GrowableArrayList getOperands() {
        GrowableArrayList result = new GrowableArrayList();
        Command2 command = getOperator();
        for (int i = 0; i < command.getParameterCount(); i++)
            result.appendItem(command.getParameter(i));
        return result;
    }

    /** The operator of the command's name with the command's operands. */
    public static Annotation3 create(Command2 command) {
        return fromCommand(0, command);
    }

    public static Annotation3 wrap(Command2 command) {
        return fromCommand(0, command);
    }

    /** As {@link #create(Command2)}, with the operator's index in its list. */
    public static Annotation3 create(int index, Command2 command) {
        return fromCommand(index, command);
    }

    public static Annotation3 wrapAt(int index, Command2 command) {
        return fromCommand(index, command);
    }

    /** The operand at i as a number, or 0 when there is none. */
    protected final double operandNumber(int i) {
        if (operands == null || i >= operands.length || operands[i] == null)
            return 0;
        Object value = operands[i];
        if (value instanceof Parameter)
            return ((Parameter) value).asDouble();
        if (value instanceof Number)
            return ((Number) value).doubleValue();
        if (value instanceof NumberObject)
            return ((NumberObject) value).getRealValue();
        return 0;
    }

    public void accept(OperatorVisitor visitor) {
    }

    @Override
    public String toString() {
        return name;
    }

    static boolean isTextShowing(Annotation3 op) {
        return op instanceof ShowText || op instanceof ShowTextString;
    }

    /**
     * Turns a parsed command into an operator of the matching class, keeping its operands. An
     * unknown operator becomes an Operator that writes itself back unchanged.
     */
    static Annotation3 fromCommand(int index, Command2 command) {
        Annotation3 prototype = prototypes.get(command.getName());
        Annotation3 result;
        if (prototype == null) {
            result = new Operator(command.getName());
        } else {
            try {
                result = (Annotation3) prototype.clone0();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
        Object[] values = new Object[command.getParameterCount()];
        for (int i = 0; i < values.length; i++)
            values[i] = command.getParameter(i).getValue();
        result.operands = values;
        result.index = index;
        return result;
    }

    private Object clone0() throws CloneNotSupportedException {
        return super.clone();
    }

    private static void register(String op, Annotation3 prototype) {
        prototypes.put(op, prototype);
    }

    static Object[] toObjects(double[] values) {
        Object[] result = new Object[values.length];
        for (int i = 0; i < values.length; i++)
            result[i] = values[i];
        return result;
    }

    private static Object toPdf(Object value) {
        if (value instanceof Double || value instanceof Float)
            return PdfObjectFactory.createDoubleNumber(((Number) value).doubleValue());
        if (value instanceof Integer)
            return PdfObjectFactory.createIntNumber((Integer) value);
        if (value instanceof ResourceName)
            return PdfObjectFactory.createNameFrom(((ResourceName) value).name);
        if (value instanceof Literal)
            return new PdfString(context, ((Literal) value).text);
        return value;
    }

    /** A resource name operand, written as /name. */
    static final class ResourceName {
        final String name;

        ResourceName(String name) {
            this.name = name;
        }
    }

    /** A text operand, written as a PDF string. */
    static final class Literal {
        final String text;

        Literal(String text) {
            this.text = text;
        }
    }

    /** Marks an operator that opens a block (q); the matching ClosingOperator ends it. */
    public interface OpeningOperator {
    }

    public interface ClosingOperator {
    }

    /** An operator that sets a colour (rg, RG, k, K). */
    public abstract static class ColorOperator extends Annotation3 {
        protected ColorOperator(String name, Object... operands) {
            super(name, operands);
        }
    }

    /** Marks the text state operators (Tc, Tw, Tz, TL, Tf, Tr, Ts). */
    public interface TextStateOperator {
    }

    /** Marks the text positioning operators (Td, Tm, T*). */
    public interface TextPositioningOperator {
    }

    /** An operator of any other name, kept as parsed. */
    public static class Operator extends Annotation3 {
        public Operator(String name, Object... operands) {
            super(name, operands);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SaveState extends Annotation3 implements OpeningOperator {
        public SaveState() {
            super("q");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class PushState extends SaveState {
        public PushState() {
            super();
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class RestoreState extends Annotation3 implements ClosingOperator {
        public RestoreState() {
            super("Q");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class PopState extends RestoreState {
        public PopState() {
            super();
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class ConcatMatrix extends Annotation3 {
        ConcatMatrix() {
            super("cm");
        }

        public ConcatMatrix(double a, double b, double c, double d, double e, double f) {
            super("cm", a, b, c, d, e, f);
        }

        public ConcatMatrix(AffineTransform2 m) {
            this(m.getA(), m.getB(), m.getC(), m.getD(), m.getE(), m.getF());
        }
    }

    public static class Transform extends ConcatMatrix {
        Transform() {
            super();
        }

        public Transform(double v0, double v1, double v2, double v3, double v4, double v5) {
            super(v0, v1, v2, v3, v4, v5);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetCtm extends ConcatMatrix {
        SetCtm() {
            super();
        }

        public SetCtm(double v0, double v1, double v2, double v3, double v4, double v5) {
            super(v0, v1, v2, v3, v4, v5);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetMatrix extends ConcatMatrix {
        SetMatrix() {
            super();
        }

        public SetMatrix(double v0, double v1, double v2, double v3, double v4, double v5) {
            super(v0, v1, v2, v3, v4, v5);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class PaintXObject extends Annotation3 {
        PaintXObject() {
            super("Do");
        }

        public PaintXObject(String name) {
            super("Do", new ResourceName(name));
        }

        /** Name of the XObject resource painted, or null when none was given. */
        public String getName() {
            return operandName(0);
        }
    }

    /** Matches Do operators by XObject name; with no name it matches every one. */
    public static class NameFilter extends PaintXObject {
        public NameFilter() {
            super();
        }

        public NameFilter(String name) {
            super(name);
        }
    }

    public static class XObject extends PaintXObject {
        XObject() {
            super();
        }

        public XObject(String name) {
            super(name);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class Invoke extends PaintXObject {
        Invoke() {
            super();
        }

        public Invoke(String name) {
            super(name);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetGraphicsState extends Annotation3 {
        SetGraphicsState() {
            super("gs");
        }

        public SetGraphicsState(String name) {
            super("gs", new ResourceName(name));
        }
    }

    public static class SetExtGState extends SetGraphicsState {
        SetExtGState() {
            super();
        }

        public SetExtGState(String name) {
            super(name);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class BeginText extends Annotation3 {
        public BeginText() {
            super("BT");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class BeginBlock extends BeginText {
        public BeginBlock() {
            super();
        }
    }

    public static class EndText extends Annotation3 {
        public EndText() {
            super("ET");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetFont extends Annotation3 implements TextStateOperator {
        SetFont() {
            super("Tf");
        }

        public SetFont(String name, double size) {
            super("Tf", new ResourceName(name), size);
        }

        public String getFontName() {
            return operandName(0);
        }
    }

    public static class SelectFont extends SetFont {
        SelectFont() {
            super();
        }

        public SelectFont(String name, double size) {
            super(name, size);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetFontSize extends SetFont {
        SetFontSize() {
            super();
        }

        public SetFontSize(String name, double size) {
            super(name, size);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class FontRef extends SetFont {
        FontRef() {
            super();
        }

        public FontRef(String name, double size) {
            super(name, size);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class ShowText extends Annotation3 {
        ShowText() {
            super("Tj");
        }

        public ShowText(String text) {
            super("Tj", new Literal(text));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class FontEncoding extends ShowText {
        public FontEncoding() {
            super();
        }

        /** The text, already encoded for the selected font, that this operator shows. */
        public void setObject(Object encoded) {
            setOperands(encoded);
        }
    }

    public static class ReplaceText extends ShowText {
        ReplaceText() {
            super();
        }

        public ReplaceText(String text) {
            super(text);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class ShowTextString extends Annotation3 {
        public ShowTextString() {
            super("TJ");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetTextMatrix extends Annotation3 implements TextPositioningOperator {
        SetTextMatrix() {
            super("Tm");
        }

        public SetTextMatrix(double v0, double v1, double v2, double v3, double v4, double v5) {
            super("Tm", v0, v1, v2, v3, v4, v5);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class TextMatrix extends SetTextMatrix {
        TextMatrix() {
            super();
        }

        public TextMatrix(double v0, double v1, double v2, double v3, double v4, double v5) {
            super(v0, v1, v2, v3, v4, v5);
        }
    }

    public static class MoveText extends Annotation3 implements TextPositioningOperator {
        MoveText() {
            super("Td");
        }

        public MoveText(double v0, double v1) {
            super("Td", v0, v1);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class NextLine extends Annotation3 implements TextPositioningOperator {
        public NextLine() {
            super("T*");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetCharSpacing extends Annotation3 implements TextStateOperator {
        SetCharSpacing() {
            super("Tc");
        }

        public SetCharSpacing(double v0) {
            super("Tc", v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetWordSpacing extends Annotation3 implements TextStateOperator {
        SetWordSpacing() {
            super("Tw");
        }

        public SetWordSpacing(double v0) {
            super("Tw", v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetHscale extends Annotation3 implements TextStateOperator {
        SetHscale() {
            super("Tz");
        }

        public SetHscale(double v0) {
            super("Tz", v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetLeading extends Annotation3 implements TextStateOperator {
        SetLeading() {
            super("TL");
        }

        public SetLeading(double v0) {
            super("TL", v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetTextRise extends Annotation3 implements TextStateOperator {
        SetTextRise() {
            super("Ts");
        }

        public SetTextRise(double v0) {
            super("Ts", v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetRise extends SetTextRise {
        SetRise() {
            super();
        }

        public SetRise(double v0) {
            super(v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetTextRenderMode extends Annotation3 implements TextStateOperator {
        SetTextRenderMode() {
            super("Tr");
        }

        public SetTextRenderMode(int value) {
            super("Tr", value);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetLineWidth extends Annotation3 {
        SetLineWidth() {
            super("w");
        }

        public SetLineWidth(double v0) {
            super("w", v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetLineCap extends Annotation3 {
        SetLineCap() {
            super("J");
        }

        public SetLineCap(int value) {
            super("J", value);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetLineJoin extends Annotation3 {
        SetLineJoin() {
            super("j");
        }

        public SetLineJoin(int value) {
            super("j", value);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class MiterLimit extends Annotation3 {
        MiterLimit() {
            super("M");
        }

        public MiterLimit(double v0) {
            super("M", v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetLineDash extends Annotation3 {
        public SetLineDash() {
            super("d");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetDashPattern extends SetLineDash {
        public SetDashPattern() {
            super();
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetDashPhase extends SetLineDash {
        public SetDashPhase() {
            super();
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class Dash extends SetLineDash {
        public Dash() {
            super();
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetLineStyle extends SetLineDash {
        public SetLineStyle() {
            super();
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetRenderingIntent extends Annotation3 {
        SetRenderingIntent() {
            super("ri");
        }

        public SetRenderingIntent(String name) {
            super("ri", new ResourceName(name));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetFlatness extends Annotation3 {
        SetFlatness() {
            super("i");
        }

        public SetFlatness(double v0) {
            super("i", v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class MoveTo extends Annotation3 {
        MoveTo() {
            super("m");
        }

        public MoveTo(double v0, double v1) {
            super("m", v0, v1);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class LineTo extends Annotation3 {
        LineTo() {
            super("l");
        }

        public LineTo(double v0, double v1) {
            super("l", v0, v1);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class Line extends LineTo {
        Line() {
            super();
        }

        public Line(double v0, double v1) {
            super(v0, v1);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class CurveTo extends Annotation3 {
        CurveTo() {
            super("c");
        }

        public CurveTo(double v0, double v1, double v2, double v3, double v4, double v5) {
            super("c", v0, v1, v2, v3, v4, v5);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class Curve extends CurveTo {
        Curve() {
            super();
        }

        public Curve(double v0, double v1, double v2, double v3, double v4, double v5) {
            super(v0, v1, v2, v3, v4, v5);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class CurveV extends Annotation3 {
        CurveV() {
            super("v");
        }

        public CurveV(double v0, double v1, double v2, double v3) {
            super("v", v0, v1, v2, v3);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class Curve3Operator extends Annotation3 {
        Curve3Operator() {
            super("y");
        }

        public Curve3Operator(double v0, double v1, double v2, double v3) {
            super("y", v0, v1, v2, v3);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class Ink extends Curve3Operator {
        Ink() {
            super();
        }

        public Ink(double v0, double v1, double v2, double v3) {
            super(v0, v1, v2, v3);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class ClosePath extends Annotation3 {
        public ClosePath() {
            super("h");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class CloseSubpath extends Annotation3 {
        public CloseSubpath() {
            super("s");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class Rectangle extends Annotation3 {
        Rectangle() {
            super("re");
        }

        public Rectangle(double v0, double v1, double v2, double v3) {
            super("re", v0, v1, v2, v3);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class ClipRect extends Rectangle {
        ClipRect() {
            super();
        }

        public ClipRect(double v0, double v1, double v2, double v3) {
            super(v0, v1, v2, v3);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class Stroke extends Annotation3 {
        public Stroke() {
            super("S");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class Fill extends Annotation3 {
        public Fill() {
            super("f");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class FillNoStroke extends Annotation3 {
        public FillNoStroke() {
            super("F");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class FillEvenOdd extends Annotation3 {
        public FillEvenOdd() {
            super("f*");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class FillStroke extends Annotation3 {
        public FillStroke() {
            super("B");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class Paint extends Annotation3 {
        public Paint() {
            super("n");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class ClipPath extends Annotation3 {
        public ClipPath() {
            super("W");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class ShadingRef extends Annotation3 {
        ShadingRef() {
            super("sh");
        }

        public ShadingRef(String name) {
            super("sh", new ResourceName(name));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class BeginMarkedContent extends Annotation3 {
        BeginMarkedContent() {
            super("BMC");
        }

        public BeginMarkedContent(String name) {
            super("BMC", new ResourceName(name));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class EndMarkedContent extends Annotation3 {
        public EndMarkedContent() {
            super("EMC");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class MarkPoint extends Annotation3 {
        MarkPoint() {
            super("MP");
        }

        public MarkPoint(String name) {
            super("MP", new ResourceName(name));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class Marker extends Annotation3 {
        public Marker() {
            super("DP");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class OpaqueMarker extends Annotation3 {
        public OpaqueMarker() {
            super("BX");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class BeginInlineImage extends Annotation3 {
        public BeginInlineImage() {
            super("BI");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetStrokeColorSpace extends Annotation3 {
        SetStrokeColorSpace() {
            super("CS");
        }

        public SetStrokeColorSpace(String name) {
            super("CS", new ResourceName(name));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class ColorSpace extends Annotation3 {
        ColorSpace() {
            super("cs");
        }

        public ColorSpace(String name) {
            super("cs", new ResourceName(name));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetStrokeColor extends Annotation3 {
        public SetStrokeColor(double... components) {
            super("SC", toObjects(components));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetFillColor extends Annotation3 {
        public SetFillColor(double... components) {
            super("sc", toObjects(components));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetColor extends Annotation3 {
        public SetColor(double... components) {
            super("scn", toObjects(components));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class GrayValue extends Annotation3 {
        GrayValue() {
            super("g");
        }

        public GrayValue(double v0) {
            super("g", v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetRgbFillColor extends ColorOperator {
        SetRgbFillColor() {
            super("rg");
        }

        public SetRgbFillColor(double v0, double v1, double v2) {
            super("rg", v0, v1, v2);
        }
    }

    public static class SetGray extends SetRgbFillColor {
        SetGray() {
            super();
        }

        public SetGray(double v0, double v1, double v2) {
            super(v0, v1, v2);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class SetRgbStrokeColor extends ColorOperator {
        SetRgbStrokeColor() {
            super("RG");
        }

        public SetRgbStrokeColor(double v0, double v1, double v2) {
            super("RG", v0, v1, v2);
        }
    }

    public static class SetStrokeGray extends SetRgbStrokeColor {
        SetStrokeGray() {
            super();
        }

        public SetStrokeGray(double v0, double v1, double v2) {
            super(v0, v1, v2);
        }
    }

    public static class SetCmykFillColor extends ColorOperator {
        SetCmykFillColor() {
            super("k");
        }

        public SetCmykFillColor(double v0, double v1, double v2, double v3) {
            super("k", v0, v1, v2, v3);
        }
    }

    public static class SetCmykStrokeColor extends ColorOperator {
        SetCmykStrokeColor() {
            super("K");
        }

        public SetCmykStrokeColor(double v0, double v1, double v2, double v3) {
            super("K", v0, v1, v2, v3);
        }
    }

    public static class SetCharWidth extends Annotation3 {
        SetCharWidth() {
            super("d0");
        }

        public SetCharWidth(double v0, double v1) {
            super("d0", v0, v1);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class StrokePath extends Stroke {
        public StrokePath() {
            super();
        }
    }

    public static class StrokeOp extends Stroke {
        public StrokeOp() {
            super();
        }
    }

    public static class LineOp extends LineTo {
        LineOp() {
            super();
        }

        public LineOp(double v0, double v1) {
            super(v0, v1);
        }
    }

    public static class CurveOp extends CurveV {
        CurveOp() {
            super();
        }

        public CurveOp(double v0, double v1, double v2, double v3) {
            super(v0, v1, v2, v3);
        }
    }

    public static class RectOp extends Rectangle {
        RectOp() {
            super();
        }

        public RectOp(double v0, double v1, double v2, double v3) {
            super(v0, v1, v2, v3);
        }
    }

    public static class AddRectangle extends Rectangle {
        AddRectangle() {
            super();
        }

        public AddRectangle(double v0, double v1, double v2, double v3) {
            super(v0, v1, v2, v3);
        }
    }

    public static class AppendRectangle extends Rectangle {
        AppendRectangle() {
            super();
        }

        public AppendRectangle(double v0, double v1, double v2, double v3) {
            super(v0, v1, v2, v3);
        }
    }

    public static class EndPath extends Paint {
        public EndPath() {
            super();
        }
    }

    public static class FillPath extends Fill {
        public FillPath() {
            super();
        }
    }

    public static class SetLineWidthOp extends SetLineWidth {
        SetLineWidthOp() {
            super();
        }

        public SetLineWidthOp(double v0) {
            super(v0);
        }
    }

    public static class SetFillGray extends GrayValue {
        SetFillGray() {
            super();
        }

        public SetFillGray(double v0) {
            super(v0);
        }
    }

    public static class SetDash extends SetLineDash {
        public SetDash() {
            super();
        }
    }

    public static class Clip extends ClipPath {
        public Clip() {
            super();
        }
    }

    public static class SaveStateOperator extends SaveState {
        public SaveStateOperator() {
            super();
        }
    }

    public static class RestoreStateOperator extends RestoreState {
        public RestoreStateOperator() {
            super();
        }
    }

    public static class FontOperator extends SetFont {
        FontOperator() {
            super();
        }

        public FontOperator(String name, double size) {
            super(name, size);
        }

        public String getName() {
            return getFontName();
        }

        public double getSize() {
            return operandNumber(1);
        }
    }

    public static class FontSet extends SetFont {
        FontSet() {
            super();
        }

        public FontSet(String name, double size) {
            super(name, size);
        }
    }

    static {
        register("q", new SaveState());
        register("Q", new RestoreState());
        register("cm", new ConcatMatrix());
        register("Do", new PaintXObject());
        register("gs", new SetGraphicsState());
        register("BT", new BeginText());
        register("ET", new EndText());
        register("Tf", new SetFont());
        register("Tj", new ShowText());
        register("TJ", new ShowTextString());
        register("Tm", new SetTextMatrix());
        register("Td", new MoveText());
        register("T*", new NextLine());
        register("Tc", new SetCharSpacing());
        register("Tw", new SetWordSpacing());
        register("Tz", new SetHscale());
        register("TL", new SetLeading());
        register("Ts", new SetTextRise());
        register("Tr", new SetTextRenderMode());
        register("w", new SetLineWidth());
        register("J", new SetLineCap());
        register("j", new SetLineJoin());
        register("M", new MiterLimit());
        register("d", new SetLineDash());
        register("ri", new SetRenderingIntent());
        register("i", new SetFlatness());
        register("m", new MoveTo());
        register("l", new LineTo());
        register("c", new CurveTo());
        register("v", new CurveV());
        register("y", new Curve3Operator());
        register("h", new ClosePath());
        register("s", new CloseSubpath());
        register("re", new Rectangle());
        register("S", new Stroke());
        register("f", new Fill());
        register("F", new FillNoStroke());
        register("f*", new FillEvenOdd());
        register("B", new FillStroke());
        register("n", new Paint());
        register("W", new ClipPath());
        register("sh", new ShadingRef());
        register("BMC", new BeginMarkedContent());
        register("EMC", new EndMarkedContent());
        register("MP", new MarkPoint());
        register("DP", new Marker());
        register("BX", new OpaqueMarker());
        register("BI", new BeginInlineImage());
        register("CS", new SetStrokeColorSpace());
        register("cs", new ColorSpace());
        register("SC", new SetStrokeColor());
        register("sc", new SetFillColor());
        register("scn", new SetColor());
        register("g", new GrayValue());
        register("rg", new SetRgbFillColor());
        register("RG", new SetRgbStrokeColor());
        register("k", new SetCmykFillColor());
        register("K", new SetCmykStrokeColor());
        register("d0", new SetCharWidth());
    }
}
