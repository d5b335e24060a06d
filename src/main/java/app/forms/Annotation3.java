/*
 * Models content-stream operators as objects that are parsed from commands or built in code, and
 * written back as commands. Parsing looks up the operator name in a static prototype map, clones
 * the matching prototype, and gives the clone the command's operand values and index; a name
 * missing from the map becomes a generic Operator. Writing goes through getOperator, which turns
 * each operand (boxed numbers, ResourceName, Literal, ArrayOperand) into a PDF object and adds it
 * as a numbered parameter. Strings and arrays are created in the static context, so that context
 * must be set before writing. Visitors reach each operator through accept.
 */
package app.forms;

import java.util.HashMap;

import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.NumberObject;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfString;
import app.collections3.GrowableArrayList;
import app.page.PageOwner;
import app.pdf.objects2.PdfObjectFactory;
import app.script.command.AbstractCommand;
import app.script.command.Command2;
import app.script.command.ContentCommand;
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
    /**
     * Assigned only by setDocument. Both statics are shared by every operator in the process, so
     * whichever value was set most recently applies to every later write.
     */
    private static PageOwner page;

    /** The list this operator was parsed into, or null for an operator built in code. */
    OperatorList owner;

    /**
     * Position in the owning list. fromCommand sets it from its index argument; an operator built
     * with a public constructor keeps 0 until setIndex is called.
     */
    int index;

    /**
     * The name passed to the constructor. For a parsed operator this is the prototype's name,
     * which equals its registered key. toString returns it even when commandName differs.
     */
    private final String name;

    /** Set when the operator was built from a command whose name it writes instead. */
    private String commandName;

    /**
     * Raw operand values in write order: boxed numbers, the nested ResourceName, Literal and
     * ArrayOperand markers, or values taken from parsed parameters. operandCount, operandName and
     * operandNumber treat a null array as no operands.
     */
    private Object[] operands;

    /**
     * The varargs array is kept by reference, not copied, so a caller that passes an explicit
     * array shares it with the operator.
     */
    protected Annotation3(String name, Object... operands) {
        this.name = name;
        this.operands = operands;
    }

    /**
     * Sets only the context and leaves the page as it was. It must run before getOperator on any
     * operator whose operands include a Literal or an ArrayOperand, because toPdf builds those in
     * this context.
     */
    static void prepare(Context2 ctx) {
        context = ctx;
    }

    /**
     * Overwrites any context set earlier by prepare, so whichever of prepare and setDocument runs
     * last decides where strings and arrays are created.
     */
    static void setDocument(PageOwner owner) {
        page = owner;
        // The page is the context of the operands written next.
        context = owner;
    }

    public int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    /** The operator as it is written in content, for example "cm". */
    public String getCommandName() {
        // Only copyFrom sets commandName, so it takes precedence only for operators built from a
        // command. For example, a ShowText made from a TJ command writes TJ, not Tj.
        return commandName != null ? commandName : name;
    }

    /**
     * Replaces the whole operand array by reference; the next getOperator call converts the new
     * values.
     */
    protected final void setOperands(Object... values) {
        operands = values;
    }

    /** The operand at i as a name or text, or null when there is none. */
    protected final String operandName(int i) {
        // No operands, an index past the end, or a null slot all give null rather than an
        // exception. i is expected to be zero or more.
        if (operands == null || i >= operands.length || operands[i] == null)
            return null;
        Object value = operands[i];
        // A ResourceName built in code already holds the bare name, without a slash.
        if (value instanceof ResourceName)
            return ((ResourceName) value).name;
        // Parsed operands may arrive wrapped in a Parameter, so the wrapper is removed before the
        // value is turned into text.
        if (value instanceof Parameter)
            value = ((Parameter) value).getValue();
        String s = value.toString();
        // Drops one leading slash so that parsed and built names compare equal; e.g. a value whose
        // toString is /F1 gives F1, and F1 stays F1.
        return s.startsWith("/") ? s.substring(1) : s;
    }

    /**
     * Builds the command that writes this operator: its operands in order, then its name.
     */
    public OperatorCommand getOperator() {
        // The command is built fresh on every call, so changes made through setOperands or
        // OperatorCommand.setOperands appear in the next call; nothing is cached.
        OperatorCommand command = new OperatorCommand(getCommandName());
        if (operands != null) {
            // Parameter keys are the operand positions as decimal strings: "0", "1" and so on.
            // Each value passes through toPdf, which needs the static context for strings and
            // arrays.
            for (int i = 0; i < operands.length; i++)
                command.addParameter(new PdfEntry(Integer.toString(i), toPdf(operands[i])));
        }
        return command;
    }

    /** The command view of an operator; replacing its operands replaces the operator's. */
    public final class OperatorCommand extends AbstractCommand {
        /**
         * As a non-static inner class, each command holds a reference to its operator, which is
         * how setOperands below reaches the operator's operands field.
         */
        OperatorCommand(String name) {
            super(name, false);
        }

        /** The operator takes the given values (PDF objects or numbers) as its operands, in order. */
        public void setOperands(GrowableArrayList values) {
            // Copies the list into a new array, so later changes to the list do not reach the
            // operator. Values are stored as given and converted by toPdf only when written.
            // Parameters already added to this command object stay as they were.
            Object[] result = new Object[values.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = values.get(i);
            operands = result;
        }
    }

    /** The operator's name as written, for example "Tf". */
    public String getOperatorName() {
        // Gives the same result as getCommandName: the command's name when copyFrom set one,
        // otherwise the constructor's name.
        return getCommandName();
    }

    /**
     * Called before the operands are replaced. The command is built anew from the operands on
     * each request, so there is nothing cached to drop.
     */
    public void invalidate() {
    }

    /**
     * Returns a new command on each call, as getCommand does, so two calls never return the same
     * object.
     */
    public Command2 getContents() {
        return getOperator();
    }

    /** The command this operator writes, with its operands as parameters. */
    public Command2 getCommand() {
        return getOperator();
    }

    /** The operands as written: one PdfEntry per operand, in order. */
    public GrowableArrayList getOperands() {
        // Goes through getOperator, so every value has already passed through toPdf. Calling it
        // therefore needs the static context whenever the operands include strings or arrays.
        GrowableArrayList result = new GrowableArrayList();
        Command2 command = getOperator();
        for (int i = 0; i < command.getParameterCount(); i++)
            result.appendItem(command.getParameter(i));
        return result;
    }

    /** The operator of the command's name with the command's operands. */
    public static Annotation3 create(Command2 command) {
        // All the public factories below forward to fromCommand and differ only in the index they
        // pass; this one and wrap pass 0.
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

    /** As {@link #create(int, Command2)}. */
    public static Annotation3 parse(int index, ContentCommand command) {
        return fromCommand(index, command);
    }

    /**
     * Same result as create(int, Command2), wrapAt and parse: a new operator carrying the given
     * index.
     */
    public static Annotation3 createIndexed(int index, Command2 command) {
        return fromCommand(index, command);
    }

    protected final int operandCount() {
        // Counts every operand, numeric or not; a null array counts as zero.
        return operands == null ? 0 : operands.length;
    }

    protected final boolean operandIsNumber(int i) {
        // Precondition: 0 <= i < operandCount(). getColor keeps to it by testing the count before
        // each call.
        Object value = operands[i];
        if (value instanceof Parameter)
            value = ((Parameter) value).getValue();
        // Accepts both boxed Java numbers from operators built in code and NumberObject values
        // from parsed ones.
        return value instanceof Number || value instanceof NumberObject;
    }

    /** Replaces the name and operands by those of the command. */
    final void copyFrom(Command2 command) {
        // Takes each parameter's getValue, which drops the Parameter wrapper, and overwrites both
        // operands and commandName; name and index keep their values.
        Object[] values = new Object[command.getParameterCount()];
        for (int i = 0; i < values.length; i++)
            values[i] = command.getParameter(i).getValue();
        this.operands = values;
        this.commandName = command.getName();
    }

    /** The operand at i as a number, or 0 when there is none. */
    protected final double operandNumber(int i) {
        if (operands == null || i >= operands.length || operands[i] == null)
            return 0;
        Object value = operands[i];
        // A Parameter converts itself through asDouble.
        if (value instanceof Parameter)
            return ((Parameter) value).asDouble();
        if (value instanceof Number)
            return ((Number) value).doubleValue();
        if (value instanceof NumberObject)
            return ((NumberObject) value).getRealValue();
        // Any other kind of value, such as a name or a string, reads as 0, so the result alone
        // cannot tell a missing operand from a non-numeric one.
        return 0;
    }

    /**
     * Does nothing here. Concrete classes override it with visitor.visit(this), where the overload
     * is chosen at compile time from that class's type. A class that does not override it inherits
     * its parent's call, so the visitor sees it as the parent.
     */
    public void accept(OperatorVisitor visitor) {
    }

    @Override
    public String toString() {
        // Returns the constructor's name, not getCommandName, so an operator built from a command
        // may print a different name from the one it writes.
        return name;
    }

    /**
     * instanceof also accepts subclasses, so ReplaceText, FontEncoding, ShowOperator, Filter and
     * ShowTextString count too. By default these write Tj, TJ, ' and ".
     */
    static boolean isTextShowing(Annotation3 op) {
        return op instanceof ShowText || op instanceof ShowTextArray || op instanceof NextLineShowText
                || op instanceof NextLineShowTextSpaced;
    }

    /**
     * Turns a parsed command into an operator of the matching class, keeping its operands. An
     * unknown operator becomes an Operator that writes itself back unchanged.
     */
    static Annotation3 fromCommand(int index, ContentCommand command) {
        // The lookup is case sensitive: f and F, b and B, w and W are separate keys that map to
        // different operators.
        Annotation3 prototype = prototypes.get(command.getName());
        Annotation3 result;
        if (prototype == null) {
            // The generic Operator keeps the parsed name, so an unknown operator is written back
            // under the same name with the same operands.
            result = new Operator(command.getName());
        } else {
            try {
                // Object.clone makes a shallow copy of the prototype, including its name. The
                // operands array is replaced right after, so the shared prototype is never
                // changed.
                result = (Annotation3) prototype.clone0();
            } catch (CloneNotSupportedException e) {
                // Annotation3 implements Cloneable, so this catch exists only because clone
                // declares a checked exception.
                throw new IllegalStateException(e);
            }
        }
        // Values are unwrapped from their parameters. When written, toPdf returns unchanged any
        // value that is not a boxed Double, Float or Integer or one of the nested marker classes.
        Object[] values = new Object[command.getParameterCount()];
        for (int i = 0; i < values.length; i++)
            values[i] = command.getParameter(i).getValue();
        result.operands = values;
        // commandName stays null, as copied from the prototype, so the operator writes the
        // prototype's name, which is the registered key.
        result.index = index;
        return result;
    }

    private Object clone0() throws CloneNotSupportedException {
        return super.clone();
    }

    private static void register(String op, Annotation3 prototype) {
        // A second registration under the same name would replace the first prototype; each name
        // appears once in the static block below.
        prototypes.put(op, prototype);
    }

    /** The red, green and blue of a colour, each divided by 255. */
    static double[] rgbComponents(app.color.Color2 color) {
        // Example: red 255, green 128, blue 0 gives 1.0, about 0.502 and 0.0. Dividing by 255.0
        // keeps the result in floating point, where integer division would give only 0 or 1.
        return new double[] { color.getRed() / 255.0, color.getGreen() / 255.0, color.getBlue() / 255.0 };
    }

    /** An array operand, written as [a b ...]; its items are written as single operands are. */
    static final class ArrayOperand {
        /**
         * Items may be boxed numbers, ResourceName, Literal or nested ArrayOperand values. toPdf
         * converts each item and casts it to PdfObject, so any item it does not convert must
         * already be a PdfObject.
         */
        final Object[] values;

        ArrayOperand(Object... values) {
            this.values = values;
        }

        static ArrayOperand of(int[] values) {
            // A null int array gives an empty operand, written as []. Each int is boxed to Integer
            // and later written as an integer number.
            Object[] items = new Object[values == null ? 0 : values.length];
            for (int i = 0; i < items.length; i++)
                items[i] = values[i];
            return new ArrayOperand(items);
        }
    }

    static Object[] toObjects(double[] values) {
        // Boxes each double as a Double, which toPdf writes as a real number; values is expected
        // to be non-null.
        Object[] result = new Object[values.length];
        for (int i = 0; i < values.length; i++)
            result[i] = values[i];
        return result;
    }

    private static Object toPdf(Object value) {
        // A Float is widened to double and goes through the same path as a Double.
        if (value instanceof Double || value instanceof Float)
            return PdfObjectFactory.createDoubleNumber(((Number) value).doubleValue());
        // Only Integer becomes an integer number; Long, Short and other Number types fall through
        // and are returned unchanged.
        if (value instanceof Integer)
            return PdfObjectFactory.createIntNumber((Integer) value);
        if (value instanceof ResourceName)
            return PdfObjectFactory.createNameFrom(((ResourceName) value).name);
        // Text becomes a PdfString in the static context, which stays null until prepare or
        // setDocument has run.
        if (value instanceof Literal)
            return new PdfString(context, ((Literal) value).text);
        // Arrays convert item by item through this same method, so nested arrays are handled to
        // any depth.
        if (value instanceof ArrayOperand) {
            Object[] values = ((ArrayOperand) value).values;
            PdfObject[] items = new PdfObject[values.length];
            for (int i = 0; i < values.length; i++)
                items[i] = (PdfObject) toPdf(values[i]);
            return new PdfArray(context, items);
        }
        // Anything else, including values taken from parsed commands, is returned as it is.
        return value;
    }

    /** A resource name operand, written as /name. */
    static final class ResourceName {
        /**
         * Held without the leading slash. operandName returns it unchanged, and toPdf passes it to
         * createNameFrom.
         */
        final String name;

        ResourceName(String name) {
            this.name = name;
        }
    }

    /** A text operand, written as a PDF string. */
    static final class Literal {
        /**
         * Plain Java text, which toPdf wraps in a PdfString. Callers that already hold an encoded
         * value can skip Literal by setting that value directly, as FontEncoding.setObject does.
         */
        final String text;

        Literal(String text) {
            this.text = text;
        }
    }

    /** Marks an operator that opens a block (q); the matching ClosingOperator ends it. */
    public interface OpeningOperator {
    }

    /**
     * Marks an operator that ends a block opened by an OpeningOperator; RestoreState (Q) and its
     * subclasses carry it.
     */
    public interface ClosingOperator {
    }

    /** An operator that sets a colour (g, G, rg, RG, k, K, sc, SC, scn, SCN). */
    public abstract static class ColorOperator extends Annotation3 {
        protected ColorOperator(String name, Object... operands) {
            super(name, operands);
        }

        /**
         * The colour its numeric operands give: one is gray, three are RGB, four are CMYK (turned
         * into RGB as (1 - c)(1 - k) and so on), each in [0..1]. Other counts give black.
         */
        public app.color.Color2 getColor() {
            // n counts the leading numeric operands and stops at the first other value, so a
            // pattern name after the components is ignored. For example, 0.2 0.4 0.6 /P1 scn gives
            // n = 3 and an RGB colour.
            int n = 0;
            while (operandCount() > n && operandIsNumber(n))
                n++;
            // Gray example: 0.5 g gives round(127.5) = 128 in all three channels.
            if (n == 1) {
                int g = toByte(operandNumber(0));
                return new app.color.Color2(g, g, g);
            }
            if (n == 3)
                return new app.color.Color2(toByte(operandNumber(0)), toByte(operandNumber(1)), toByte(operandNumber(2)));
            // CMYK example: 0 1 0 0.5 k gives red (1-0)(1-0.5) = 0.5, which becomes 128; green
            // (1-1)(0.5) = 0; blue 128. The result is (128, 0, 128).
            if (n == 4) {
                double k = operandNumber(3);
                return new app.color.Color2(toByte((1 - operandNumber(0)) * (1 - k)),
                        toByte((1 - operandNumber(1)) * (1 - k)), toByte((1 - operandNumber(2)) * (1 - k)));
            }
            // Zero, two, or five or more numeric operands fall back to black, and so does a colour
            // given only by a pattern name.
            return new app.color.Color2(0, 0, 0);
        }

        private static int toByte(double value) {
            // Clamps to [0, 1] before scaling, so 1.3 gives 255 and -0.2 gives 0; Math.round
            // rounds halves up.
            return (int) Math.round(Math.max(0, Math.min(1, value)) * 255);
        }
    }

    /** Marks the operators that open or close a text object (BT, ET). */
    public interface TextBlock {
    }

    /** Marks the operators that set the fill colour. */
    public interface FillColorOperator {
    }

    /** Marks the operators that set the stroke colour. */
    public interface StrokeColorOperator {
    }

    /** Marks the CMYK fill colour operator (k). */
    public interface ColorSpaceColor {
    }

    /** Marks the gray fill colour operator (g). */
    public interface DeviceColor {
    }

    /** Marks the RGB fill colour operator (rg). */
    public interface RgbColor {
    }

    /** Marks the fill colour operators that take components in the current colour space (sc, scn). */
    public interface ComponentColor {
    }

    /** Marks sc, the component colour operator without pattern names. */
    public interface PlainComponentColor extends ComponentColor {
    }

    /** An operator that paints a named XObject (Do). */
    public interface XObjectOperator {
        /**
         * PaintXObject implements it as the first operand's name without the slash.
         */
        String getName();
    }

    /** Base of the text object operators BT and ET. */
    public abstract static class TextObject extends Annotation3 implements TextBlock {
        /**
         * Shared base of BT and ET, so both carry TextBlock; it adds no behaviour of its own.
         */
        protected TextObject(String name, Object... operands) {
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
        /**
         * Builds an operator of any name with raw operands; fromCommand also uses it for names
         * that have no prototype.
         */
        public Operator(String name, Object... operands) {
            super(name, operands);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Writes q with no operands, saving the graphics state; OpeningOperator marks it as the start
     * of a block that a ClosingOperator ends.
     */
    public static class SaveState extends Annotation3 implements OpeningOperator {
        /**
         * Every operator class has this protected (name, operands) constructor so that subclasses
         * can write a different name. fromCommand never calls it, because it clones prototypes
         * instead.
         */
        protected SaveState(String name, Object... operands) {
            super(name, operands);
        }

        public SaveState() {
            super("q");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Writes the same q. accept is overridden so the visit call is resolved with this typed as
     * PushState.
     */
    public static class PushState extends SaveState {
        protected PushState(String name, Object... operands) {
            super(name, operands);
        }

        public PushState() {
            super();
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Also writes q. It does not override accept, so visitors see it through SaveState's call.
     */
    public static class SaveStateOperator extends SaveState {
        protected SaveStateOperator(String name, Object... operands) {
            super(name, operands);
        }

        public SaveStateOperator() {
            super();
        }
    }

    /**
     * Writes Q, which restores the graphics state saved by the matching q; it carries
     * ClosingOperator.
     */
    public static class RestoreState extends Annotation3 implements ClosingOperator {
        protected RestoreState(String name, Object... operands) {
            super(name, operands);
        }

        public RestoreState() {
            super("Q");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Writes Q as well, with accept resolved for PopState.
     */
    public static class PopState extends RestoreState {
        protected PopState(String name, Object... operands) {
            super(name, operands);
        }

        public PopState() {
            super();
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Writes Q; visitors reach it through RestoreState's accept.
     */
    public static class RestoreStateOperator extends RestoreState {
        protected RestoreStateOperator(String name, Object... operands) {
            super(name, operands);
        }

        public RestoreStateOperator() {
            super();
        }
    }

    /**
     * cm multiplies the current transformation matrix by [a b c d e f], and the six constructor
     * values are written in that order. The no-argument form writes cm without operands and is the
     * registered prototype.
     */
    public static class ConcatMatrix extends Annotation3 {
        protected ConcatMatrix(String name, Object... operands) {
            super(name, operands);
        }

        public ConcatMatrix() {
            super("cm");
        }

        public ConcatMatrix(double v0, double v1, double v2, double v3, double v4, double v5) {
            super("cm", v0, v1, v2, v3, v4, v5);
        }

        /**
         * Takes A to F from the transform in that order; e.g. values 1, 0, 0, 1, 10, 20 write 1 0
         * 0 1 10 20 cm, a shift by (10, 20).
         */
        public ConcatMatrix(AffineTransform2 m) {
            this(m.getA(), m.getB(), m.getC(), m.getD(), m.getE(), m.getF());
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * An alias of cm; overriding accept resolves the visit with this typed as Transform.
     */
    public static class Transform extends ConcatMatrix {
        protected Transform(String name, Object... operands) {
            super(name, operands);
        }

        public Transform() {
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

    /**
     * Also writes cm, visited as SetCtm. It still multiplies the matrix rather than replacing it.
     */
    public static class SetCtm extends ConcatMatrix {
        protected SetCtm(String name, Object... operands) {
            super(name, operands);
        }

        public SetCtm() {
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

    /**
     * cm once more, visited as SetMatrix.
     */
    public static class SetMatrix extends ConcatMatrix {
        protected SetMatrix(String name, Object... operands) {
            super(name, operands);
        }

        public SetMatrix() {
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

    /**
     * Do paints the XObject resource named by its single operand. The String constructor stores
     * the bare name, and toPdf adds the slash when it makes a name object.
     */
    public static class PaintXObject extends Annotation3 implements XObjectOperator {
        protected PaintXObject(String name, Object... operands) {
            super(name, operands);
        }

        public PaintXObject() {
            super("Do");
        }

        public PaintXObject(String name) {
            super("Do", new ResourceName(name));
        }


        /** Name of the XObject resource painted, or null when none was given. */
        public String getName() {
            // Returns null for the registered prototype and for any Do built without a name, since
            // neither has operands.
            return operandName(0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Writes Do. Without an accept of its own, visitors see it as PaintXObject.
     */
    public static class NameFilter extends PaintXObject {
        protected NameFilter(String name, Object... operands) {
            super(name, operands);
        }

        public NameFilter() {
            super();
        }

        public NameFilter(String name) {
            super(name);
        }
    }

    /**
     * Do, visited as XObject.
     */
    public static class XObject extends PaintXObject {
        protected XObject(String name, Object... operands) {
            super(name, operands);
        }

        public XObject() {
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

    /**
     * Do, visited as Invoke.
     */
    public static class Invoke extends PaintXObject {
        protected Invoke(String name, Object... operands) {
            super(name, operands);
        }

        public Invoke() {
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

    /**
     * gs applies the ExtGState resource named by its operand, e.g. /GS1 gs.
     */
    public static class SetGraphicsState extends Annotation3 {
        protected SetGraphicsState(String name, Object... operands) {
            super(name, operands);
        }

        public SetGraphicsState() {
            super("gs");
        }

        public SetGraphicsState(String name) {
            super("gs", new ResourceName(name));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * gs alias, visited as SetExtGState.
     */
    public static class SetExtGState extends SetGraphicsState {
        protected SetExtGState(String name, Object... operands) {
            super(name, operands);
        }

        public SetExtGState() {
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

    /**
     * BT opens a text object and resets the text matrix and the text line matrix to identity; ET
     * closes it.
     */
    public static class BeginText extends TextObject {
        protected BeginText(String name, Object... operands) {
            super(name, operands);
        }

        public BeginText() {
            super("BT");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * BT under another class name; it inherits BeginText's accept.
     */
    public static class BeginBlock extends BeginText {
        protected BeginBlock(String name, Object... operands) {
            super(name, operands);
        }

        public BeginBlock() {
            super();
        }
    }

    /**
     * ET closes the text object opened by BT.
     */
    public static class EndText extends TextObject {
        protected EndText(String name, Object... operands) {
            super(name, operands);
        }

        public EndText() {
            super("ET");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Tf selects a font resource and a size. The operands are the bare font name, then the size
     * boxed as a Double.
     */
    public static class SetFont extends Annotation3 implements TextStateOperator {
        protected SetFont(String name, Object... operands) {
            super(name, operands);
        }

        public SetFont() {
            super("Tf");
        }

        public SetFont(String name, double size) {
            super("Tf", new ResourceName(name), size);
        }


        /**
         * The font resource name without the slash, or null when there is no operand.
         */
        public String getFontName() {
            return operandName(0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Adds getName and getSize. FontSet extends this class and is the Tf prototype, so every
     * parsed Tf operator offers both. accept is inherited from SetFont.
     */
    public static class FontOperator extends SetFont {
        protected FontOperator(String name, Object... operands) {
            super(name, operands);
        }

        public FontOperator() {
            super();
        }

        public FontOperator(String name, double size) {
            super(name, size);
        }


        public String getName() {
            return getFontName();
        }

        /**
         * Reads the second operand, so /F1 12 Tf gives 12.0; a missing or non-numeric size gives
         * 0.
         */
        public double getSize() {
            return operandNumber(1);
        }
    }

    /**
     * Registered for Tf, so parsed font operators are FontSet instances; visitors still reach them
     * through SetFont's accept.
     */
    public static class FontSet extends FontOperator {
        protected FontSet(String name, Object... operands) {
            super(name, operands);
        }

        public FontSet() {
            super();
        }

        public FontSet(String name, double size) {
            super(name, size);
        }
    }

    /**
     * Tf alias with its own accept, visited as SelectFont. It does not extend FontOperator, so it
     * has no getSize.
     */
    public static class SelectFont extends SetFont {
        protected SelectFont(String name, Object... operands) {
            super(name, operands);
        }

        public SelectFont() {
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

    /**
     * Writes Tf with both the name and the size, like SetFont; visited as SetFontSize.
     */
    public static class SetFontSize extends SetFont {
        protected SetFontSize(String name, Object... operands) {
            super(name, operands);
        }

        public SetFontSize() {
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

    /**
     * Tf alias, visited as FontRef.
     */
    public static class FontRef extends SetFont {
        protected FontRef(String name, Object... operands) {
            super(name, operands);
        }

        public FontRef() {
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

    /**
     * Tj shows one string operand using the current font and text state; the String constructors
     * wrap the text in a Literal.
     */
    public static class ShowText extends Annotation3 {
        protected ShowText(String name, Object... operands) {
            super(name, operands);
        }

        public ShowText() {
            super("Tj");
        }

        public ShowText(String text) {
            super("Tj", new Literal(text));
        }

        public ShowText(String text, double size) {
            super("Tj", new Literal(text));
        }

        /**
         * Starts as Tj, then copyFrom replaces the operands and sets commandName from the command,
         * so the operator writes the command's own name. The index is set last.
         */
        public ShowText(int index, Command2 command) {
            super("Tj");
            copyFrom(command);
            setIndex(index);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * A Tj whose operand is set directly to encoded data instead of a Literal.
     */
    public static class FontEncoding extends ShowText {
        protected FontEncoding(String name, Object... operands) {
            super(name, operands);
        }

        public FontEncoding() {
            super();
        }


        /** The text, already encoded for the selected font, that this operator shows. */
        public void setObject(Object encoded) {
            // Replaces every operand with this one value. toPdf returns it unchanged unless it is
            // a boxed number or one of the marker classes.
            setOperands(encoded);
        }
    }

    /**
     * Tj alias, visited as ReplaceText.
     */
    public static class ReplaceText extends ShowText {
        protected ReplaceText(String name, Object... operands) {
            super(name, operands);
        }

        public ReplaceText() {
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

    /**
     * Its only public constructor copies a command, so it writes the command's name; accept comes
     * from ShowText.
     */
    public static class ShowOperator extends ShowText {
        protected ShowOperator(String name, Object... operands) {
            super(name, operands);
        }

        public ShowOperator(int index, Command2 command) {
            super(index, command);
        }
    }

    /**
     * TJ shows an array: its strings are shown, and its numbers shift the next glyph by
     * thousandths of a text space unit. The String constructor writes [(text)] TJ.
     */
    public static class ShowTextArray extends Annotation3 {
        protected ShowTextArray(String name, Object... operands) {
            super(name, operands);
        }

        public ShowTextArray() {
            super("TJ");
        }

        public ShowTextArray(String text) {
            super("TJ", new ArrayOperand(new Literal(text)));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * TJ alias, visited as ShowTextString.
     */
    public static class ShowTextString extends ShowTextArray {
        protected ShowTextString(String name, Object... operands) {
            super(name, operands);
        }

        public ShowTextString() {
            super();
        }

        public ShowTextString(String text) {
            super(text);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Tm replaces the text matrix and the text line matrix with [a b c d e f], whereas cm
     * multiplies the current matrix.
     */
    public static class SetTextMatrix extends Annotation3 implements TextPositioningOperator {
        protected SetTextMatrix(String name, Object... operands) {
            super(name, operands);
        }

        public SetTextMatrix() {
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

    /**
     * Tm alias with no accept of its own, visited as SetTextMatrix.
     */
    public static class TextMatrix extends SetTextMatrix {
        protected TextMatrix(String name, Object... operands) {
            super(name, operands);
        }

        public TextMatrix() {
            super();
        }

        public TextMatrix(double v0, double v1, double v2, double v3, double v4, double v5) {
            super(v0, v1, v2, v3, v4, v5);
        }
    }

    /**
     * Td moves to the start of the next line, offset by (tx, ty) from the start of the current
     * line.
     */
    public static class MoveText extends Annotation3 implements TextPositioningOperator {
        protected MoveText(String name, Object... operands) {
            super(name, operands);
        }

        public MoveText() {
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

    /**
     * Td alias, visited as MoveText.
     */
    public static class Translate extends MoveText {
        protected Translate(String name, Object... operands) {
            super(name, operands);
        }

        public Translate() {
            super();
        }

        public Translate(double v0, double v1) {
            super(v0, v1);
        }
    }

    /**
     * TD works like Td and also sets the leading to minus ty; e.g. 0 -14 TD sets a leading of 14.
     */
    public static class MoveTextSetLeading extends Annotation3 implements TextPositioningOperator {
        protected MoveTextSetLeading(String name, Object... operands) {
            super(name, operands);
        }

        public MoveTextSetLeading() {
            super("TD");
        }

        public MoveTextSetLeading(double v0, double v1) {
            super("TD", v0, v1);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * T* moves to the next line using the current leading and takes no operands.
     */
    public static class MoveToNextLine extends Annotation3 implements TextPositioningOperator {
        protected MoveToNextLine(String name, Object... operands) {
            super(name, operands);
        }

        public MoveToNextLine() {
            super("T*");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * T* alias, visited as NextLine.
     */
    public static class NextLine extends MoveToNextLine {
        protected NextLine(String name, Object... operands) {
            super(name, operands);
        }

        public NextLine() {
            super();
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * ' acts as T* followed by Tj with its single string operand.
     */
    public static class NextLineShowText extends Annotation3 {
        protected NextLineShowText(String name, Object... operands) {
            super(name, operands);
        }

        public NextLineShowText() {
            super("'");
        }

        public NextLineShowText(String text) {
            super("'", new Literal(text));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * " takes word spacing, character spacing and a string; it sets Tw and Tc, then acts as '.
     * There is only the empty constructor, so operands come from parsing or from setOperands.
     */
    public static class NextLineShowTextSpaced extends Annotation3 {
        protected NextLineShowTextSpaced(String name, Object... operands) {
            super(name, operands);
        }

        public NextLineShowTextSpaced() {
            super("\"");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Tc sets character spacing in unscaled text space units.
     */
    public static class SetCharSpacing extends Annotation3 implements TextStateOperator {
        protected SetCharSpacing(String name, Object... operands) {
            super(name, operands);
        }

        public SetCharSpacing() {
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

    /**
     * Tw sets the extra spacing added at each single-byte character code 32.
     */
    public static class SetWordSpacing extends Annotation3 implements TextStateOperator {
        protected SetWordSpacing(String name, Object... operands) {
            super(name, operands);
        }

        public SetWordSpacing() {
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

    /**
     * Tz sets horizontal scaling as a percentage, where 100 is normal width.
     */
    public static class SetHorizontalScaling extends Annotation3 implements TextStateOperator {
        protected SetHorizontalScaling(String name, Object... operands) {
            super(name, operands);
        }

        public SetHorizontalScaling() {
            super("Tz");
        }

        public SetHorizontalScaling(double v0) {
            super("Tz", v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Tz alias, visited as SetHscale.
     */
    public static class SetHscale extends SetHorizontalScaling {
        protected SetHscale(String name, Object... operands) {
            super(name, operands);
        }

        public SetHscale() {
            super();
        }

        public SetHscale(double v0) {
            super(v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * TL sets the leading used by T*, ' and ".
     */
    public static class SetTextLeading extends Annotation3 implements TextStateOperator {
        protected SetTextLeading(String name, Object... operands) {
            super(name, operands);
        }

        public SetTextLeading() {
            super("TL");
        }

        public SetTextLeading(double v0) {
            super("TL", v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * TL alias, visited as SetLeading.
     */
    public static class SetLeading extends SetTextLeading {
        protected SetLeading(String name, Object... operands) {
            super(name, operands);
        }

        public SetLeading() {
            super();
        }

        public SetLeading(double v0) {
            super(v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Ts raises the baseline by the given rise, as used for superscripts and subscripts.
     */
    public static class SetTextRise extends Annotation3 implements TextStateOperator {
        protected SetTextRise(String name, Object... operands) {
            super(name, operands);
        }

        public SetTextRise() {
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

    /**
     * Ts alias, visited as SetRise.
     */
    public static class SetRise extends SetTextRise {
        protected SetRise(String name, Object... operands) {
            super(name, operands);
        }

        public SetRise() {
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

    /**
     * Tr takes a mode from 0 to 7; e.g. 3 draws text invisibly and 7 only adds it to the clip. The
     * int stays an Integer and is written as an integer number.
     */
    public static class SetTextRenderingMode extends Annotation3 implements TextStateOperator {
        protected SetTextRenderingMode(String name, Object... operands) {
            super(name, operands);
        }

        public SetTextRenderingMode() {
            super("Tr");
        }

        public SetTextRenderingMode(int value) {
            super("Tr", value);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Tr alias, visited as SetTextRenderMode.
     */
    public static class SetTextRenderMode extends SetTextRenderingMode {
        protected SetTextRenderMode(String name, Object... operands) {
            super(name, operands);
        }

        public SetTextRenderMode() {
            super();
        }

        public SetTextRenderMode(int value) {
            super(value);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * w sets the line width in user space units; 0 asks for the thinnest line the device can draw.
     */
    public static class SetLineWidth extends Annotation3 {
        protected SetLineWidth(String name, Object... operands) {
            super(name, operands);
        }

        public SetLineWidth() {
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

    /**
     * w alias; accept comes from SetLineWidth.
     */
    public static class SetLineWidthOp extends SetLineWidth {
        protected SetLineWidthOp(String name, Object... operands) {
            super(name, operands);
        }

        public SetLineWidthOp() {
            super();
        }

        public SetLineWidthOp(double v0) {
            super(v0);
        }
    }

    /**
     * J sets the line cap: 0 butt, 1 round, 2 projecting square. The value is written as an
     * integer.
     */
    public static class SetLineCap extends Annotation3 {
        protected SetLineCap(String name, Object... operands) {
            super(name, operands);
        }

        public SetLineCap() {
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

    /**
     * j sets the line join: 0 miter, 1 round, 2 bevel.
     */
    public static class SetLineJoin extends Annotation3 {
        protected SetLineJoin(String name, Object... operands) {
            super(name, operands);
        }

        public SetLineJoin() {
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

    /**
     * M sets the miter limit, beyond which miter joins are drawn as bevels.
     */
    public static class SetMiterLimit extends Annotation3 {
        protected SetMiterLimit(String name, Object... operands) {
            super(name, operands);
        }

        public SetMiterLimit() {
            super("M");
        }

        public SetMiterLimit(double v0) {
            super("M", v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * M alias, visited as MiterLimit.
     */
    public static class MiterLimit extends SetMiterLimit {
        protected MiterLimit(String name, Object... operands) {
            super(name, operands);
        }

        public MiterLimit() {
            super();
        }

        public MiterLimit(double v0) {
            super(v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * d takes a dash array and a phase; e.g. pattern {3, 2} with phase 0 writes [3 2] 0 d, three
     * units on and two off.
     */
    public static class SetDash extends Annotation3 {
        protected SetDash(String name, Object... operands) {
            super(name, operands);
        }

        public SetDash() {
            super("d");
        }

        public SetDash(int[] pattern, int phase) {
            super("d", ArrayOperand.of(pattern), phase);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * d alias, visited as SetLineDash. Like every d alias below, it takes an int array and an int
     * phase, so only whole-unit dashes can be built.
     */
    public static class SetLineDash extends SetDash {
        protected SetLineDash(String name, Object... operands) {
            super(name, operands);
        }

        public SetLineDash() {
            super();
        }

        public SetLineDash(int[] pattern, int phase) {
            super(pattern, phase);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * d alias, visited as SetDashPattern.
     */
    public static class SetDashPattern extends SetLineDash {
        protected SetDashPattern(String name, Object... operands) {
            super(name, operands);
        }

        public SetDashPattern() {
            super();
        }

        public SetDashPattern(int[] pattern, int phase) {
            super(pattern, phase);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * d alias, visited as SetDashPhase; it still takes the whole pattern, not just the phase.
     */
    public static class SetDashPhase extends SetLineDash {
        protected SetDashPhase(String name, Object... operands) {
            super(name, operands);
        }

        public SetDashPhase() {
            super();
        }

        public SetDashPhase(int[] pattern, int phase) {
            super(pattern, phase);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * d alias, visited as Dash.
     */
    public static class Dash extends SetLineDash {
        protected Dash(String name, Object... operands) {
            super(name, operands);
        }

        public Dash() {
            super();
        }

        public Dash(int[] pattern, int phase) {
            super(pattern, phase);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * d alias, visited as SetLineStyle.
     */
    public static class SetLineStyle extends SetLineDash {
        protected SetLineStyle(String name, Object... operands) {
            super(name, operands);
        }

        public SetLineStyle() {
            super();
        }

        public SetLineStyle(int[] pattern, int phase) {
            super(pattern, phase);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * ri names a rendering intent such as RelativeColorimetric; the name is stored bare and
     * written as a name object.
     */
    public static class SetRenderingIntent extends Annotation3 {
        protected SetRenderingIntent(String name, Object... operands) {
            super(name, operands);
        }

        public SetRenderingIntent() {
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

    /**
     * i sets the flatness tolerance, a number from 0 to 100.
     */
    public static class SetFlatness extends Annotation3 {
        protected SetFlatness(String name, Object... operands) {
            super(name, operands);
        }

        public SetFlatness() {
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

    /**
     * m starts a new subpath at (x, y).
     */
    public static class MoveTo extends Annotation3 {
        protected MoveTo(String name, Object... operands) {
            super(name, operands);
        }

        public MoveTo() {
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

    /**
     * l appends a straight segment to (x, y).
     */
    public static class Line extends Annotation3 {
        protected Line(String name, Object... operands) {
            super(name, operands);
        }

        public Line() {
            super("l");
        }

        public Line(double v0, double v1) {
            super("l", v0, v1);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * l alias, visited as LineTo; LineOp below inherits this accept.
     */
    public static class LineTo extends Line {
        protected LineTo(String name, Object... operands) {
            super(name, operands);
        }

        public LineTo() {
            super();
        }

        public LineTo(double v0, double v1) {
            super(v0, v1);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class LineOp extends LineTo {
        protected LineOp(String name, Object... operands) {
            super(name, operands);
        }

        public LineOp() {
            super();
        }

        public LineOp(double v0, double v1) {
            super(v0, v1);
        }
    }

    /**
     * c appends a cubic Bezier curve: two control points, then the end point, six numbers in all.
     */
    public static class CurveTo extends Annotation3 {
        protected CurveTo(String name, Object... operands) {
            super(name, operands);
        }

        public CurveTo() {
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

    /**
     * c alias, visited as Curve.
     */
    public static class Curve extends CurveTo {
        protected Curve(String name, Object... operands) {
            super(name, operands);
        }

        public Curve() {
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

    /**
     * v uses the current point as the first control point, so its four operands are the second
     * control point and the end point.
     */
    public static class CurveToInitialReplicated extends Annotation3 {
        protected CurveToInitialReplicated(String name, Object... operands) {
            super(name, operands);
        }

        public CurveToInitialReplicated() {
            super("v");
        }

        public CurveToInitialReplicated(double v0, double v1, double v2, double v3) {
            super("v", v0, v1, v2, v3);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * v alias, visited as CurveV; CurveOp below inherits this accept.
     */
    public static class CurveV extends CurveToInitialReplicated {
        protected CurveV(String name, Object... operands) {
            super(name, operands);
        }

        public CurveV() {
            super();
        }

        public CurveV(double v0, double v1, double v2, double v3) {
            super(v0, v1, v2, v3);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class CurveOp extends CurveV {
        protected CurveOp(String name, Object... operands) {
            super(name, operands);
        }

        public CurveOp() {
            super();
        }

        public CurveOp(double v0, double v1, double v2, double v3) {
            super(v0, v1, v2, v3);
        }
    }

    /**
     * y uses the end point as the second control point, so its operands are the first control
     * point and the end point.
     */
    public static class CurveToFinalReplicated extends Annotation3 {
        protected CurveToFinalReplicated(String name, Object... operands) {
            super(name, operands);
        }

        public CurveToFinalReplicated() {
            super("y");
        }

        public CurveToFinalReplicated(double v0, double v1, double v2, double v3) {
            super("y", v0, v1, v2, v3);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * y alias with no accept of its own; Ink below overrides it again.
     */
    public static class Curve3Operator extends CurveToFinalReplicated {
        protected Curve3Operator(String name, Object... operands) {
            super(name, operands);
        }

        public Curve3Operator() {
            super();
        }

        public Curve3Operator(double v0, double v1, double v2, double v3) {
            super(v0, v1, v2, v3);
        }
    }

    /**
     * y alias, visited as Ink.
     */
    public static class Ink extends Curve3Operator {
        protected Ink(String name, Object... operands) {
            super(name, operands);
        }

        public Ink() {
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

    /**
     * h closes the current subpath with a straight line back to its start.
     */
    public static class ClosePath extends Annotation3 {
        protected ClosePath(String name, Object... operands) {
            super(name, operands);
        }

        public ClosePath() {
            super("h");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * s acts as h followed by S.
     */
    public static class CloseStrokePath extends Annotation3 {
        protected CloseStrokePath(String name, Object... operands) {
            super(name, operands);
        }

        public CloseStrokePath() {
            super("s");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Writes s, not h, and is visited as CloseSubpath.
     */
    public static class CloseSubpath extends CloseStrokePath {
        protected CloseSubpath(String name, Object... operands) {
            super(name, operands);
        }

        public CloseSubpath() {
            super();
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * re adds a closed rectangle subpath: x and y of a corner, then width and height.
     */
    public static class AppendRectangle extends Annotation3 {
        protected AppendRectangle(String name, Object... operands) {
            super(name, operands);
        }

        public AppendRectangle() {
            super("re");
        }

        public AppendRectangle(double v0, double v1, double v2, double v3) {
            super("re", v0, v1, v2, v3);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * re alias, visited as Rectangle; RectOp and AddRectangle inherit this accept.
     */
    public static class Rectangle extends AppendRectangle {
        protected Rectangle(String name, Object... operands) {
            super(name, operands);
        }

        public Rectangle() {
            super();
        }

        public Rectangle(double v0, double v1, double v2, double v3) {
            super(v0, v1, v2, v3);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Writes only re; a clip also needs a following W and a painting operator such as n.
     */
    public static class ClipRect extends Rectangle {
        protected ClipRect(String name, Object... operands) {
            super(name, operands);
        }

        public ClipRect() {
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

    public static class RectOp extends Rectangle {
        protected RectOp(String name, Object... operands) {
            super(name, operands);
        }

        public RectOp() {
            super();
        }

        public RectOp(double v0, double v1, double v2, double v3) {
            super(v0, v1, v2, v3);
        }
    }

    public static class AddRectangle extends Rectangle {
        protected AddRectangle(String name, Object... operands) {
            super(name, operands);
        }

        public AddRectangle() {
            super();
        }

        public AddRectangle(double v0, double v1, double v2, double v3) {
            super(v0, v1, v2, v3);
        }
    }

    /**
     * S strokes the current path and then ends it.
     */
    public static class StrokePath extends Annotation3 {
        protected StrokePath(String name, Object... operands) {
            super(name, operands);
        }

        public StrokePath() {
            super("S");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * S alias, visited as Stroke; StrokeOp inherits this accept.
     */
    public static class Stroke extends StrokePath {
        protected Stroke(String name, Object... operands) {
            super(name, operands);
        }

        public Stroke() {
            super();
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class StrokeOp extends Stroke {
        protected StrokeOp(String name, Object... operands) {
            super(name, operands);
        }

        public StrokeOp() {
            super();
        }
    }

    /**
     * f fills the path using the nonzero winding rule.
     */
    public static class FillPath extends Annotation3 {
        protected FillPath(String name, Object... operands) {
            super(name, operands);
        }

        public FillPath() {
            super("f");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * f alias, visited as Fill.
     */
    public static class Fill extends FillPath {
        protected Fill(String name, Object... operands) {
            super(name, operands);
        }

        public Fill() {
            super();
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * F is the older spelling of f and fills the same way. It is registered separately, so a
     * parsed F is written back as F.
     */
    public static class FillPathLegacy extends Annotation3 {
        protected FillPathLegacy(String name, Object... operands) {
            super(name, operands);
        }

        public FillPathLegacy() {
            super("F");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * F alias, visited as FillNoStroke.
     */
    public static class FillNoStroke extends FillPathLegacy {
        protected FillNoStroke(String name, Object... operands) {
            super(name, operands);
        }

        public FillNoStroke() {
            super();
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * f* fills using the even-odd rule.
     */
    public static class FillPathEvenOdd extends Annotation3 {
        protected FillPathEvenOdd(String name, Object... operands) {
            super(name, operands);
        }

        public FillPathEvenOdd() {
            super("f*");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * f* alias, visited as FillEvenOdd.
     */
    public static class FillEvenOdd extends FillPathEvenOdd {
        protected FillEvenOdd(String name, Object... operands) {
            super(name, operands);
        }

        public FillEvenOdd() {
            super();
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * B fills by the nonzero winding rule, then strokes.
     */
    public static class FillStrokePath extends Annotation3 {
        protected FillStrokePath(String name, Object... operands) {
            super(name, operands);
        }

        public FillStrokePath() {
            super("B");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * B alias, visited as FillStroke.
     */
    public static class FillStroke extends FillStrokePath {
        protected FillStroke(String name, Object... operands) {
            super(name, operands);
        }

        public FillStroke() {
            super();
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * B* fills by the even-odd rule, then strokes.
     */
    public static class FillStrokePathEvenOdd extends Annotation3 {
        protected FillStrokePathEvenOdd(String name, Object... operands) {
            super(name, operands);
        }

        public FillStrokePathEvenOdd() {
            super("B*");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * b closes the subpath, then acts as B.
     */
    public static class CloseFillStrokePath extends Annotation3 {
        protected CloseFillStrokePath(String name, Object... operands) {
            super(name, operands);
        }

        public CloseFillStrokePath() {
            super("b");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * b* closes the subpath, then acts as B*.
     */
    public static class CloseFillStrokePathEvenOdd extends Annotation3 {
        protected CloseFillStrokePathEvenOdd(String name, Object... operands) {
            super(name, operands);
        }

        public CloseFillStrokePathEvenOdd() {
            super("b*");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * n ends the path without painting it; it is the usual follower of W or W* when only a clip is
     * wanted.
     */
    public static class EndPath extends Annotation3 {
        protected EndPath(String name, Object... operands) {
            super(name, operands);
        }

        public EndPath() {
            super("n");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Writes n, which paints nothing; visited as Paint.
     */
    public static class Paint extends EndPath {
        protected Paint(String name, Object... operands) {
            super(name, operands);
        }

        public Paint() {
            super();
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * W marks the current path as the new clip by the nonzero winding rule. The clip takes effect
     * after the next painting operator.
     */
    public static class Clip extends Annotation3 {
        protected Clip(String name, Object... operands) {
            super(name, operands);
        }

        public Clip() {
            super("W");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * W alias, visited as ClipPath.
     */
    public static class ClipPath extends Clip {
        protected ClipPath(String name, Object... operands) {
            super(name, operands);
        }

        public ClipPath() {
            super();
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * W* clips by the even-odd rule.
     */
    public static class ClipEvenOdd extends Annotation3 {
        protected ClipEvenOdd(String name, Object... operands) {
            super(name, operands);
        }

        public ClipEvenOdd() {
            super("W*");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * sh fills the current clip area with the shading resource named by its operand.
     */
    public static class PaintShading extends Annotation3 {
        protected PaintShading(String name, Object... operands) {
            super(name, operands);
        }

        public PaintShading() {
            super("sh");
        }

        public PaintShading(String name) {
            super("sh", new ResourceName(name));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * sh alias, visited as ShadingRef.
     */
    public static class ShadingRef extends PaintShading {
        protected ShadingRef(String name, Object... operands) {
            super(name, operands);
        }

        public ShadingRef() {
            super();
        }

        public ShadingRef(String name) {
            super(name);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * BMC opens a marked-content sequence with a tag; EMC closes it.
     */
    public static class BeginMarkedContent extends Annotation3 {
        protected BeginMarkedContent(String name, Object... operands) {
            super(name, operands);
        }

        public BeginMarkedContent() {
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

    /**
     * BDC takes a tag and then a property list or resource name. The String constructor supplies
     * the tag alone; setOperands can give both.
     */
    public static class BeginMarkedContentWithProperties extends Annotation3 {
        protected BeginMarkedContentWithProperties(String name, Object... operands) {
            super(name, operands);
        }

        public BeginMarkedContentWithProperties() {
            super("BDC");
        }

        public BeginMarkedContentWithProperties(String name) {
            super("BDC", new ResourceName(name));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * EMC closes the innermost open BMC or BDC.
     */
    public static class EndMarkedContent extends Annotation3 {
        protected EndMarkedContent(String name, Object... operands) {
            super(name, operands);
        }

        public EndMarkedContent() {
            super("EMC");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * MP marks a single point in the content with a tag.
     */
    public static class MarkedContentPoint extends Annotation3 {
        protected MarkedContentPoint(String name, Object... operands) {
            super(name, operands);
        }

        public MarkedContentPoint() {
            super("MP");
        }

        public MarkedContentPoint(String name) {
            super("MP", new ResourceName(name));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * MP alias, visited as MarkPoint.
     */
    public static class MarkPoint extends MarkedContentPoint {
        protected MarkPoint(String name, Object... operands) {
            super(name, operands);
        }

        public MarkPoint() {
            super();
        }

        public MarkPoint(String name) {
            super(name);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * DP works like MP with a property list as the second operand.
     */
    public static class MarkedContentPointWithProperties extends Annotation3 {
        protected MarkedContentPointWithProperties(String name, Object... operands) {
            super(name, operands);
        }

        public MarkedContentPointWithProperties() {
            super("DP");
        }

        public MarkedContentPointWithProperties(String name) {
            super("DP", new ResourceName(name));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * DP alias, visited as Marker.
     */
    public static class Marker extends MarkedContentPointWithProperties {
        protected Marker(String name, Object... operands) {
            super(name, operands);
        }

        public Marker() {
            super();
        }

        public Marker(String name) {
            super(name);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * BX starts a section in which readers ignore operators they do not recognise; EX ends it.
     */
    public static class BeginCompatibility extends Annotation3 {
        protected BeginCompatibility(String name, Object... operands) {
            super(name, operands);
        }

        public BeginCompatibility() {
            super("BX");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Writes BX, visited as OpaqueMarker.
     */
    public static class OpaqueMarker extends BeginCompatibility {
        protected OpaqueMarker(String name, Object... operands) {
            super(name, operands);
        }

        public OpaqueMarker() {
            super();
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * EX closes the section opened by BX.
     */
    public static class EndCompatibility extends Annotation3 {
        protected EndCompatibility(String name, Object... operands) {
            super(name, operands);
        }

        public EndCompatibility() {
            super("EX");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * BI, ID and EI frame an inline image: BI starts its key-value dictionary, ID starts the image
     * data, and EI ends it. Each is registered as a separate operator.
     */
    public static class BeginInlineImage extends Annotation3 {
        protected BeginInlineImage(String name, Object... operands) {
            super(name, operands);
        }

        public BeginInlineImage() {
            super("BI");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * ID separates the inline image dictionary from its data.
     */
    public static class InlineImageData extends Annotation3 {
        protected InlineImageData(String name, Object... operands) {
            super(name, operands);
        }

        public InlineImageData() {
            super("ID");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * EI ends the inline image data.
     */
    public static class EndInlineImage extends Annotation3 {
        protected EndInlineImage(String name, Object... operands) {
            super(name, operands);
        }

        public EndInlineImage() {
            super("EI");
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * CS names the stroking colour space, e.g. DeviceRGB or a colour space resource. It does not
     * extend ColorOperator, so it offers no getColor.
     */
    public static class SetStrokeColorSpace extends Annotation3 {
        protected SetStrokeColorSpace(String name, Object... operands) {
            super(name, operands);
        }

        public SetStrokeColorSpace() {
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

    /**
     * cs names the non-stroking colour space.
     */
    public static class SetFillColorSpace extends Annotation3 {
        protected SetFillColorSpace(String name, Object... operands) {
            super(name, operands);
        }

        public SetFillColorSpace() {
            super("cs");
        }

        public SetFillColorSpace(String name) {
            super("cs", new ResourceName(name));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * cs alias, visited as ColorSpace.
     */
    public static class ColorSpace extends SetFillColorSpace {
        protected ColorSpace(String name, Object... operands) {
            super(name, operands);
        }

        public ColorSpace() {
            super();
        }

        public ColorSpace(String name) {
            super(name);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * SC sets the stroking colour from numbers in the current colour space. getColor reads them by
     * count, not by the actual space.
     */
    public static class SetStrokeColorComponents extends ColorOperator implements StrokeColorOperator {
        protected SetStrokeColorComponents(String name, Object... operands) {
            super(name, operands);
        }

        public SetStrokeColorComponents() {
            super("SC");
        }

        /**
         * Components are boxed as Doubles, so 0.5 is written as a real number.
         */
        public SetStrokeColorComponents(double... components) {
            super("SC", toObjects(components));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Extends SC, but its numeric and colour constructors choose G, RG or K instead.
     */
    public static class SetStrokeColor extends SetStrokeColorComponents {
        protected SetStrokeColor(String name, Object... operands) {
            super(name, operands);
        }

        public SetStrokeColor() {
            super();
        }

        /** One component writes G, three RG and four K. */
        public SetStrokeColor(double... components) {
            // Any count other than 1 or 4 is written as RG; e.g. (0, 0.5, 1) writes 0 0.5 1 RG.
            super(components.length == 1 ? "G" : components.length == 4 ? "K" : "RG", toObjects(components));
        }

        /** A device RGB colour, each component scaled to [0..1]. */
        public SetStrokeColor(app.color.Color2 color) {
            super("RG", toObjects(rgbComponents(color)));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * SCN is SC that also accepts a pattern name after any components; instances built here carry
     * numbers only.
     */
    public static class SetStrokeColorExtended extends ColorOperator implements StrokeColorOperator {
        protected SetStrokeColorExtended(String name, Object... operands) {
            super(name, operands);
        }

        public SetStrokeColorExtended() {
            super("SCN");
        }

        public SetStrokeColorExtended(double... components) {
            super("SCN", toObjects(components));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * sc is the non-stroking form of SC; PlainComponentColor marks it as taking no pattern name.
     */
    public static class SetFillColorComponents extends ColorOperator implements FillColorOperator, PlainComponentColor {
        protected SetFillColorComponents(String name, Object... operands) {
            super(name, operands);
        }

        public SetFillColorComponents() {
            super("sc");
        }

        public SetFillColorComponents(double... components) {
            super("sc", toObjects(components));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Chooses g, rg or k by component count, like SetStrokeColor does for strokes.
     */
    public static class SetFillColor extends SetFillColorComponents {
        protected SetFillColor(String name, Object... operands) {
            super(name, operands);
        }

        public SetFillColor() {
            super();
        }

        /** One component writes g, three rg and four k. */
        public SetFillColor(double... components) {
            super(components.length == 1 ? "g" : components.length == 4 ? "k" : "rg", toObjects(components));
        }

        /** A device RGB colour, each component scaled to [0..1]. */
        public SetFillColor(app.color.Color2 color) {
            super("rg", toObjects(rgbComponents(color)));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * scn is the non-stroking SCN. It carries ComponentColor but not PlainComponentColor.
     */
    public static class SetFillColorExtended extends ColorOperator implements FillColorOperator, ComponentColor {
        protected SetFillColorExtended(String name, Object... operands) {
            super(name, operands);
        }

        public SetFillColorExtended() {
            super("scn");
        }

        public SetFillColorExtended(double... components) {
            super("scn", toObjects(components));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * The numeric constructor writes scn; visited as SetColor.
     */
    public static class SetColor extends SetFillColorExtended {
        protected SetColor(String name, Object... operands) {
            super(name, operands);
        }

        public SetColor() {
            super();
        }

        public SetColor(double... components) {
            super(components);
        }

        /** A device RGB fill colour, each component scaled to [0..1]. */
        public SetColor(app.color.Color2 color) {
            // Example: a colour of (255, 0, 0) writes 1.0 0.0 0.0 rg.
            super("rg", toObjects(rgbComponents(color)));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * g sets a DeviceGray fill colour, from 0 for black to 1 for white.
     */
    public static class SetFillGray extends ColorOperator implements FillColorOperator, DeviceColor {
        protected SetFillGray(String name, Object... operands) {
            super(name, operands);
        }

        public SetFillGray() {
            super("g");
        }

        public SetFillGray(double v0) {
            super("g", v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * g alias, visited as GrayValue.
     */
    public static class GrayValue extends SetFillGray {
        protected GrayValue(String name, Object... operands) {
            super(name, operands);
        }

        public GrayValue() {
            super();
        }

        public GrayValue(double v0) {
            super(v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * G sets a DeviceGray stroking colour.
     */
    public static class SetStrokeGrayLevel extends ColorOperator implements StrokeColorOperator {
        protected SetStrokeGrayLevel(String name, Object... operands) {
            super(name, operands);
        }

        public SetStrokeGrayLevel() {
            super("G");
        }

        public SetStrokeGrayLevel(double v0) {
            super("G", v0);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * rg sets a DeviceRGB fill colour from three components in [0, 1].
     */
    public static class SetFillRgbColor extends ColorOperator implements FillColorOperator, RgbColor {
        protected SetFillRgbColor(String name, Object... operands) {
            super(name, operands);
        }

        public SetFillRgbColor() {
            super("rg");
        }

        public SetFillRgbColor(double v0, double v1, double v2) {
            super("rg", v0, v1, v2);
        }

        /** A device RGB colour, each component scaled to [0..1]. */
        public SetFillRgbColor(app.color.Color2 color) {
            super("rg", toObjects(rgbComponents(color)));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * rg alias with no accept of its own; SetGray below extends it.
     */
    public static class SetRgbFillColor extends SetFillRgbColor {
        protected SetRgbFillColor(String name, Object... operands) {
            super(name, operands);
        }

        public SetRgbFillColor() {
            super();
        }

        public SetRgbFillColor(double v0, double v1, double v2) {
            super(v0, v1, v2);
        }
    }

    /**
     * Writes rg with three values and is visited as SetGray.
     */
    public static class SetGray extends SetRgbFillColor {
        protected SetGray(String name, Object... operands) {
            super(name, operands);
        }

        public SetGray() {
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

    /**
     * Writes rg with however many components are given; getColor reads one, three or four of them.
     */
    public static class SetFillColorOp extends SetFillRgbColor {
        protected SetFillColorOp(String name, Object... operands) {
            super(name, operands);
        }

        public SetFillColorOp(double... components) {
            super("rg", toObjects(components));
        }
    }

    /**
     * RG sets a DeviceRGB stroking colour.
     */
    public static class SetStrokeRgbColor extends ColorOperator implements StrokeColorOperator {
        protected SetStrokeRgbColor(String name, Object... operands) {
            super(name, operands);
        }

        public SetStrokeRgbColor() {
            super("RG");
        }

        public SetStrokeRgbColor(double v0, double v1, double v2) {
            super("RG", v0, v1, v2);
        }

        /** A device RGB colour, each component scaled to [0..1]. */
        public SetStrokeRgbColor(app.color.Color2 color) {
            super("RG", toObjects(rgbComponents(color)));
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * RG alias; accept comes from SetStrokeRgbColor.
     */
    public static class SetRgbStrokeColor extends SetStrokeRgbColor {
        protected SetRgbStrokeColor(String name, Object... operands) {
            super(name, operands);
        }

        public SetRgbStrokeColor() {
            super();
        }

        public SetRgbStrokeColor(double v0, double v1, double v2) {
            super(v0, v1, v2);
        }
    }

    /**
     * Writes RG with three values and is visited as SetStrokeGray.
     */
    public static class SetStrokeGray extends SetRgbStrokeColor {
        protected SetStrokeGray(String name, Object... operands) {
            super(name, operands);
        }

        public SetStrokeGray() {
            super();
        }

        public SetStrokeGray(double v0, double v1, double v2) {
            super(v0, v1, v2);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Writes RG with however many components are given.
     */
    public static class SetColorOp extends SetStrokeRgbColor {
        protected SetColorOp(String name, Object... operands) {
            super(name, operands);
        }

        public SetColorOp(double... components) {
            super("RG", toObjects(components));
        }
    }

    /**
     * k sets a DeviceCMYK fill colour; getColor turns the four values into RGB.
     */
    public static class SetFillCmykColor extends ColorOperator implements FillColorOperator, ColorSpaceColor {
        protected SetFillCmykColor(String name, Object... operands) {
            super(name, operands);
        }

        public SetFillCmykColor() {
            super("k");
        }

        public SetFillCmykColor(double v0, double v1, double v2, double v3) {
            super("k", v0, v1, v2, v3);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * k alias; accept comes from SetFillCmykColor.
     */
    public static class SetCmykFillColor extends SetFillCmykColor {
        protected SetCmykFillColor(String name, Object... operands) {
            super(name, operands);
        }

        public SetCmykFillColor() {
            super();
        }

        public SetCmykFillColor(double v0, double v1, double v2, double v3) {
            super(v0, v1, v2, v3);
        }
    }

    /**
     * K is the stroking form of k.
     */
    public static class SetStrokeCmykColor extends ColorOperator implements StrokeColorOperator {
        protected SetStrokeCmykColor(String name, Object... operands) {
            super(name, operands);
        }

        public SetStrokeCmykColor() {
            super("K");
        }

        public SetStrokeCmykColor(double v0, double v1, double v2, double v3) {
            super("K", v0, v1, v2, v3);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * K alias; accept comes from SetStrokeCmykColor.
     */
    public static class SetCmykStrokeColor extends SetStrokeCmykColor {
        protected SetCmykStrokeColor(String name, Object... operands) {
            super(name, operands);
        }

        public SetCmykStrokeColor() {
            super();
        }

        public SetCmykStrokeColor(double v0, double v1, double v2, double v3) {
            super(v0, v1, v2, v3);
        }
    }

    /**
     * d0 comes first in a Type 3 glyph procedure and gives the glyph width (wx, wy); the glyph may
     * then set colours itself.
     */
    public static class SetCharWidth extends Annotation3 {
        protected SetCharWidth(String name, Object... operands) {
            super(name, operands);
        }

        public SetCharWidth() {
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

    /**
     * d1 gives the glyph width and its bounding box (llx, lly, urx, ury); a glyph that starts with
     * d1 does not set colours.
     */
    public static class SetCacheDevice extends Annotation3 {
        protected SetCacheDevice(String name, Object... operands) {
            super(name, operands);
        }

        public SetCacheDevice() {
            super("d1");
        }

        public SetCacheDevice(double v0, double v1, double v2, double v3, double v4, double v5) {
            super("d1", v0, v1, v2, v3, v4, v5);
        }

        @Override
        public void accept(OperatorVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Writes Tj but has no text constructor and no accept of its own, so operands come from
     * setOperands and visitors see it as ShowText.
     */
    public static class Filter extends ShowText {
        protected Filter(String name, Object... operands) {
            super(name, operands);
        }

        public Filter() {
            super();
        }
    }

    static {
        // Runs after the prototypes map exists, because static initializers run in text order; if
        // this block were placed above that field, register would throw a NullPointerException.
        register("q", new SaveState());
        register("Q", new RestoreState());
        register("cm", new ConcatMatrix());
        register("Do", new PaintXObject());
        register("gs", new SetGraphicsState());
        register("BT", new BeginText());
        register("ET", new EndText());
        // Tf registers FontSet rather than SetFont, so parsed font operators have getName and
        // getSize.
        register("Tf", new FontSet());
        // Apart from Tf, only the base class of each alias family is registered, so aliases such
        // as Stroke or Rectangle exist only when built in code.
        register("Tj", new ShowText());
        register("TJ", new ShowTextArray());
        register("Tm", new SetTextMatrix());
        register("Td", new MoveText());
        register("TD", new MoveTextSetLeading());
        register("T*", new MoveToNextLine());
        register("'", new NextLineShowText());
        register("\"", new NextLineShowTextSpaced());
        register("Tc", new SetCharSpacing());
        register("Tw", new SetWordSpacing());
        register("Tz", new SetHorizontalScaling());
        register("TL", new SetTextLeading());
        register("Ts", new SetTextRise());
        register("Tr", new SetTextRenderingMode());
        register("w", new SetLineWidth());
        register("J", new SetLineCap());
        register("j", new SetLineJoin());
        register("M", new SetMiterLimit());
        register("d", new SetDash());
        register("ri", new SetRenderingIntent());
        register("i", new SetFlatness());
        register("m", new MoveTo());
        register("l", new Line());
        register("c", new CurveTo());
        register("v", new CurveToInitialReplicated());
        register("y", new CurveToFinalReplicated());
        register("h", new ClosePath());
        register("s", new CloseStrokePath());
        register("re", new AppendRectangle());
        register("S", new StrokePath());
        register("f", new FillPath());
        // f and F are separate keys, so each is written back under its own name.
        register("F", new FillPathLegacy());
        register("f*", new FillPathEvenOdd());
        register("B", new FillStrokePath());
        register("B*", new FillStrokePathEvenOdd());
        register("b", new CloseFillStrokePath());
        register("b*", new CloseFillStrokePathEvenOdd());
        register("n", new EndPath());
        register("W", new Clip());
        register("W*", new ClipEvenOdd());
        register("sh", new PaintShading());
        register("BMC", new BeginMarkedContent());
        register("BDC", new BeginMarkedContentWithProperties());
        register("EMC", new EndMarkedContent());
        register("MP", new MarkedContentPoint());
        register("DP", new MarkedContentPointWithProperties());
        register("BX", new BeginCompatibility());
        register("EX", new EndCompatibility());
        register("BI", new BeginInlineImage());
        register("ID", new InlineImageData());
        register("EI", new EndInlineImage());
        register("CS", new SetStrokeColorSpace());
        register("cs", new SetFillColorSpace());
        register("SC", new SetStrokeColorComponents());
        register("SCN", new SetStrokeColorExtended());
        register("sc", new SetFillColorComponents());
        register("scn", new SetFillColorExtended());
        register("g", new SetFillGray());
        register("G", new SetStrokeGrayLevel());
        register("rg", new SetFillRgbColor());
        register("RG", new SetStrokeRgbColor());
        register("k", new SetFillCmykColor());
        register("K", new SetStrokeCmykColor());
        register("d0", new SetCharWidth());
        register("d1", new SetCacheDevice());
    }
}
