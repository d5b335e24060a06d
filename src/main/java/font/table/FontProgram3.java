/*
 * Abstract base for running a font program. setListener wraps a ByteSegments in the interpreter
 * that subclasses supply through createInterpreter, then calls executeStep while advance returns
 * true. Any RuntimeException in that loop is rethrown as BlockException. The instance also holds
 * an OperandStack shared by the steps, a FontDataHolder, the options EntryList, and a Log2 taken
 * from the registry's primary entry when the object is built.
 */
package font.table;

import app.collections4.HashDictionary;

abstract class FontProgram3 implements TableSource {

    private DelegatingSource context;
    private FontDataHolder fdh;
    private EntryList options;
    private static HashDictionary<String, String> stringCache = new HashDictionary<String, String>();
    private Log2 settings;
    /**
     * The same stack object is returned by getOperands and getCmap, so executed steps and outside
     * callers work on one stack.
     */
    protected OperandStack state = new OperandStack();

    public FontProgram3() {
        this(new EntryList());
    }

    public FontProgram3(EntryList options) {
        // These instances are not kept; only construction takes place.
        new Placeholder2();
        new Placeholder3();
        fdh = new FontDataHolder();
        new EmptyHelper();
        this.options = options;
        // Settings are fetched once, in the constructor, and getHead returns that same reference.
        StateHolder2 config = ConfigRegistry.getInstance().getPrimary();
        this.settings = config.getState();
    }

    @Override
    public final Log2 getHead() {
        return settings;
    }

    @Override
    public final FontDataHolder getHhea() {
        return fdh;
    }

    protected abstract StreamCursor createInterpreter(ByteSegments font);

    protected final OperandStack getOperands() {
        return state;
    }

    @Override
    public final OperandStack getCmap() {
        return state;
    }

    @Override
    public final void setListener(ByteSegments program) {
        try {
            StreamCursor interpreter = createInterpreter(program);
            while (interpreter.advance())
                executeStep(interpreter);
        } catch (RuntimeException ex) {
            // The original exception is kept as the cause.
            throw new BlockException("Could not run font program", ex);
        }
    }

    protected abstract void executeStep(StreamCursor interpreter);

    public final DelegatingSource getContext() {
        return context;
    }

    public final void setContext(DelegatingSource value) {
        context = value;
    }

    @Override
    public final EntryList getPost() {
        return options;
    }

    private Object lock = new Object();
}
