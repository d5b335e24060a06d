package app.forms;

import java.util.Iterator;
import java.util.List;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfBaseObject;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfLazyStream;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfStream;
import app.collections3.DoubleHashTable;
import app.collections3.ExtendedList;
import app.collections3.GrowableArrayList;
import app.collections3.ElementCollection;
import app.pdf.forms.common.system.lang.collections.SortedIndexList;
import app.collections4.Enumerator;
import app.collections4.ObjectList;
import app.convert.ArgumentException;
import app.convert.IndexOutOfRangeException;
import app.value.ValueConverter;
import app.io4.MemoryStream;
import app.cache.CacheRegistry;
import app.pdf.stream.FilteredStream;
import app.pdf.stream.Observer2;
import app.pdf.stream.Stream;
import app.script.command.Command2;
import app.script.command.CommandRegistry;
import app.script.command.CommandStream;
import app.script.command.ContentStreamBuilder;
import pdf.page.content.OperatorTable;
import document.core.DocumentWrapper;
import document.core.PdfUtil;
import app.pdf.forms.engine.io.writer.PdfStreamSource;
import app.pdf.objects2.PdfObjectFactory;
import app.filter.ByteFilter;
import app.filter.Filter;
import app.filter.FilterChain;
import app.pdf.graph.SignatureUtil;

/**
 Contains view of operators of the page. Can be used to modify page contents.
 Remember that each edit of the list requires compilation of modified operators into bytes. This might be slow.
 For batch update call beginUpdate() before the edits and endUpdate() after them, so that the operators
 are compiled into the page contents only once.
*/
public final class OperatorList extends OpList
{
    /**
     * Context handed to the page-limit checks and to Annotation3.prepare() while operators are
     * serialized.
     */
    private Context2 parent;
    private Object lock = new Object();

    private byte[] bytes = null;
    /**
     * Set to 1 only by clear() and reset to 0 by every updateOperators() call. appendAll() and
     * insert() restore it to 1 when the list was just cleared and the added operators form one
     * balanced block.
     */
    private int modified = 0;

    // Buffer used to serialize operators
    private MemoryStream buffer = new MemoryStream();

    // Nesting depth of beginUpdate() calls
    private int batchDepth = 0;

    // Number of writeContents() calls deferred while a batch is open
    private int pendingUpdates = 0;

    /**
     * Lets only one writeContents() rewrite the page streams at a time, so the writing flag and the
     * stream contents change together.
     */
    private Object outputLock = new Object();

    // Indicates if writing is in progress
    private boolean writing = false;

    // Indicates if indices are outdated
    volatile boolean dirty = false;

    // Lock object for synchronization
    private Object indexLock = new Object();

    // Cached operators parsed from the content
    private ObjectList<Annotation3> tree = null;

    private CommandRegistry tracker = new CommandRegistry();
    private Observer2 listener = new Observer2()
    {
        @Override
        public final void notifyObservers()
        {
            if (writing)
            {
                return;
            }
        }
    };

    // Registry of streams observed for updates
    private DoubleHashTable registry = new DoubleHashTable();

    // Indicates whether the content parser may cache its results
    private boolean useCache;

    // Gets the cached flag of content source
    public final boolean isUseCache()
    {
        return useCache;
    }

    // Holds reference to the underlying content source
    private PdfObject source;

    // Converts operator list to byte array for storage
    private byte[] toBytes()
    {
        // A cached byte image is returned as is, without serializing the operators again.
        if (bytes != null)
        {
            return bytes;
        }
        // Starts each serialization in an empty buffer at offset zero.
        buffer = new MemoryStream();
        PdfStreamSource writer = null;
        try
        {
            writer = PdfObjectFactory.createPdfStreamSource(buffer);
            writer.seek(0, 2);
            for (Annotation3 operator : getTree())
            {
                Annotation3.prepare(parent);
                operator.getOperator().writeTo(writer);
            }
        }
        finally
        {
            // The writer is closed even when an operator fails to write itself.
            if (writer != null)
            {
                writer.close();
            }
        }
        return buffer.toByteArray();
    }

    /**
     Creates instance of class from specified content.

     @param content Stream or array of streams of which contents should be parsed
    */
    public OperatorList(PdfObject content)
    {
        // Takes the context from the content itself, so content must be a non-null PdfBaseObject
        // here.
        this(((PdfBaseObject)(content)).getBaseContext(), content);
    }

    /**
     Creates an instance of class from specified content and context.

     @param context Context of the content
     @param content Stream or array of streams of which contents should be parsed
    */
    public OperatorList(Context2 context, PdfObject content)
    {
        // Null content gives an empty list with no source; writeContents() then writes nothing.
        if (content != null)
        {
            // Cached content is swapped for the child of its root, so the source and the observers
            // both refer to that object.
            if (content.isIndirectObject())
            {
                content = content.asIndirectObject().getChild();
            }
            source = content;
            registerAnnotations(content);
        }
        parent = context;
    }

    private void registerAnnotations(PdfObject content)
    {
        if (content.isArray())
        {
            Iterator iterator = content.toArray().iterator();
            while (iterator.hasNext())
            {
                registerAnnotation((PdfObject)iterator.next());
            }
            return;
        }
        registerAnnotation(content);
    }

    private void registerAnnotation(PdfObject stream)
    {
        // Entries that are not streams get no observer.
        if (stream.asStream() != null)
        {
            Stream accessor = stream.asStream().getAccessor();
            // Re-registering first removes the earlier listener, so a stream never holds it twice.
            if (registry.containsKey(accessor))
            {
                ((FilteredStream)(accessor)).observers.remove(listener);
                registry.removeEntry(accessor);
            }
            ((FilteredStream)(accessor)).observers.add(listener);
            registry.put(accessor, accessor);
        }
    }

    /**
     Applies specified visitor to all operators in the list.

     @param visitor Visitor which should be applied to all operators
    */
    public final void applyTo(OperatorVisitor visitor)
    {
        Iterator<Annotation3> iterator = iterator();
        while (iterator.hasNext())
        {
            iterator.next().accept(visitor);
        }
    }

    // Appends specified operators to the end of the list
    public final void appendAll(Iterable operators)
    {
        // Captured before updateOperators() resets the flag to 0.
        int state = this.modified;
        boolean extended = operators instanceof ExtendedList;
        if (extended)
        {
            ExtendedList sign = (ExtendedList)operators;
            // Only the first 4 operators are kept when the limit is exceeded
            if (DocumentCore.exceedsPageLimit(parent, sign.size()))
            {
                GrowableArrayList unsign = new GrowableArrayList();
                operators = unsign;
                for (int i = 0; i < 4; i++)
                {
                    unsign.appendItem(sign.get(i));
                }
            }
        }
        else if (operators instanceof List)
        {
            List sign = (List)operators;
            if (DocumentCore.exceedsPageLimit(parent, sign.size()))
            {
                GrowableArrayList unsign = new GrowableArrayList();
                operators = unsign;
                for (int i = 0; i < 4; i++)
                {
                    unsign.appendItem(sign.get(i));
                }
            }
        }
        // New operators are numbered after the current last one: with 5 operators present, the
        // first appended one gets 6.
        int index = size() + 1;
        for (Annotation3 operator : (Iterable<Annotation3>)operators)
        {
            operator.setIndex(index);
            index++;
        }
        this.updateOperators(operators, 2);
        // The cleared state survives only if the list was empty-by-clear and the appended
        // operators are balanced.
        if (state == 1 && isBalanced(operators))
        {
            this.modified = 1;
        }
    }

    // Lazily parses the content into operators
    final ObjectList<Annotation3> getTree()
    {
        // Parsed once; later calls reuse this tree until clear() replaces it.
        if (tree == null)
        {
            tree = new ObjectList<Annotation3>();
            if (source != null)
            {
                int i, index;
                PdfObject content = source;
                ContentStreamBuilder parser = new OperatorTable();
                parser.setCacheable(this.isUseCache());
                try
                {
                    CommandStream commands = parser.compileContent(content, ValueConverter.coerceTo(content, Context2.class));
                    int command_count = commands.size();
                    // The index counts only commands that convert to Command2, so indices stay
                    // contiguous from 1 even when a command is skipped.
                    for (index = 1, i = 0; i < command_count; i++)
                    {
                        Command2 command = ValueConverter.coerceTo(commands.getCommandAt(i), Command2.class);
                        if (command != null)
                        {
                            Annotation3 operator = Annotation3.fromCommand(index, command);
                            tree.add2(operator);
                            operator.owner = this;
                            index++;
                        }
                    }
                }
                catch (RuntimeException ex)
                {
                    // When the parser may cache, a parse failure is swallowed and the list keeps
                    // whatever was added before it, possibly nothing.
                    if (!parser.isCacheable())
                    {
                        throw ex;
                    }
                }
                finally
                {
                    // The shared cache is cleared after every parse, whether it succeeded or
                    // failed.
                    CacheRegistry.getInstance().getLargeDoubleCache().clear();
                }
            }
        }
        return tree;
    }

    // Applies operators to the list: 0 removes, 1 inserts at their indices, 2 appends, 3 replaces at their indices
    private void updateOperators(Iterable operators, int mode)
    {
        boolean flag;
        Annotation3 operator = null;
        switch (mode)
        {
            case 0:
                if (operators instanceof ExtendedList)
                {
                    // Only List and ExtendedList are counted. Any other Iterable matches neither
                    // branch, so removal and insertion do nothing for it except writeContents().
                    flag = ((ExtendedList)operators).size() == 1;
                }
                else if (operators instanceof List)
                {
                    flag = ((List)operators).size() == 1;
                }
                else
                {
                    flag = false;
                }
                if (flag)
                {
                    if (operators instanceof ExtendedList)
                    {
                        operator = (Annotation3)((ExtendedList)operators).get(0);
                    }
                    else if (operators instanceof List)
                    {
                        operator = (Annotation3)((List)operators).get(0);
                    }
                    // Removal relies on the operator's stored 1-based index, so that index must
                    // match its position in the tree.
                    getTree().removeAt(operator.getIndex() - 1);
                    operator.owner = null;
                }
                else if (operators instanceof ExtendedList ? ((ExtendedList)operators).size() > 1 :
                    operators instanceof List ? ((List)operators).size() > 1 : false)
                {
                    SortedIndexList indices = new SortedIndexList();
                    for (Annotation3 current : (Iterable<Annotation3>)operators)
                    {
                        indices.put(current.getIndex(), current);
                    }
                    // Remove from the highest index down so lower indices stay valid
                    for (int k = indices.size() - 1; k >= 0; k--)
                    {
                        operator = (Annotation3)indices.get(k);
                        getTree().removeAt(operator.index - 1);
                        operator.owner = null;
                    }
                }
                writeContents();
                break;
            case 1:
                if (operators instanceof ExtendedList)
                {
                    flag = ((ExtendedList)operators).size() == 1;
                }
                else if (operators instanceof List)
                {
                    flag = ((List)operators).size() == 1;
                }
                else
                {
                    flag = false;
                }
                if (flag)
                {
                    if (operators instanceof ExtendedList)
                    {
                        operator = (Annotation3)((ExtendedList)operators).get(0);
                    }
                    else if (operators instanceof List)
                    {
                        operator = (Annotation3)((List)operators).get(0);
                    }
                    getTree().set2(operator.index - 1, operator);
                    operator.owner = this;
                }
                else if (operators instanceof ExtendedList ? ((ExtendedList)operators).size() > 1 :
                    operators instanceof List ? ((List)operators).size() > 1 : false)
                {
                    SortedIndexList indices = new SortedIndexList();
                    for (Annotation3 current : (Iterable<Annotation3>)operators)
                    {
                        indices.put(current.index, current);
                    }
                    // Applied in ascending index order, so consecutive indices assigned by
                    // insert() fill consecutive positions.
                    for (int k = 0; k < indices.size(); k++)
                    {
                        Annotation3 current = (Annotation3)indices.get(k);
                        getTree().set2(current.index - 1, current);
                        current.owner = this;
                    }
                }
                writeContents();
                break;
            case 2:
                for (Annotation3 operator_loopVariable : (Iterable<Annotation3>)operators)
                {
                    operator = operator_loopVariable;
                    // Null entries are skipped when appending.
                    if (operator != null)
                    {
                        getTree().add2(operator);
                        operator.owner = this;
                    }
                }
                writeContents();
                break;
            case 3:
                for (Annotation3 operator_loopVariable : (Iterable<Annotation3>)operators)
                {
                    operator = operator_loopVariable;
                    // Operators whose index lies outside 1..size are ignored, not rejected.
                    if (operator != null && operator.getIndex() > 0 && operator.getIndex() <= getTree().size())
                    {
                        getTree().setUnchecked(operator.getIndex() - 1, operator);
                        operator.owner = this;
                    }
                }
                writeContents();
                break;
        }
        // Every change marks the indices stale, so refreshIndices() renumbers them before they are
        // relied on again.
        dirty = true;
        modified = 0;
    }

    // Checks that every operator lies inside a block opened by an opening operator, until the last closing one
    private static boolean isBalanced(Iterable operators)
    {
        // count is the nesting depth. Open, X, Close gives depths 1, 1, 0 and returns true. X,
        // Open returns false at X because the depth there is 0. An empty sequence returns true.
        int count = 0;
        for (Annotation3 operator : (Iterable<Annotation3>)operators)
        {
            if (operator instanceof Annotation3.OpeningOperator)
            {
                count++;
            }
            boolean isClosing = operator instanceof Annotation3.ClosingOperator;
            if (isClosing)
            {
                count--;
            }
            // A closing operator may bring the depth to 0, but any other operator at depth 0 fails
            // the check.
            if (count == 0 && !isClosing)
            {
                return false;
            }
        }
        return true;
    }

    // Gets operator at specified 1-based index
    private Annotation3 getOperatorAt(int index)
    {
        if (index <= 0 || index > size())
        {
            throw new ArgumentException("Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }
        DocumentCore.enforcePageLimit(parent, index);
        return ValueConverter.coerceTo(getTree().get2(index - 1), Annotation3.class);
    }

    // Renumbers the operators when their indices are outdated
    final void refreshIndices()
    {
        // dirty is volatile, so this unlocked check sees changes made by other threads. The second
        // check inside the lock lets only one thread renumber.
        if (!dirty)
        {
            return;
        }
        synchronized (indexLock)
        {
            if (dirty)
            {
                for (int i = 0; i < getTree().size(); i++)
                {
                    Annotation3 operator = ValueConverter.coerceTo(getTree().get2(i), Annotation3.class);
                    operator.setIndex(i + 1);
                }
                dirty = false;
            }
        }
    }

    /**
     Adds specified operator to the end of the list.

     @param operator Operator which should be added to the list
    */
    @Override
    public final void add(Annotation3 operator)
    {
        operator.setIndex(size());
        GrowableArrayList images = new GrowableArrayList();
        images.appendItem(operator);
        this.updateOperators(images, 2);
    }

    /**
     Inserts specified operator into specified index.

     @param index Index to which operator should be inserted. Starts at 1.
     @param operator Operator which should be inserted
    */
    @Override
    public final void insert(int index, Annotation3 operator)
    {
        // size()+1 is accepted and means a position after the last operator.
        if (index <= 0 || index > size() + 1)
        {
            throw new ArgumentException("Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }
        operator.setIndex(index);
        GrowableArrayList images = new GrowableArrayList();
        images.appendItem(operator);
        this.updateOperators(images, 1);
    }

    /**
     Replaces operator at specified index with another operator.

     @param index Index of operator which should be replaced. Starts at 1.
     @param operator Operator which should be set
    */
    public final void setOperatorAt(int index, Annotation3 operator)
    {
        if (index <= 0 || index > size())
        {
            throw new ArgumentException("Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }
        DocumentCore.enforcePageLimit(parent, index);
        getTree().setUnchecked(index - 1, operator);
        writeContents();
    }

    /**
     Inserts specified operators into specified index. First operator in the range is inserted to the index-th
     position and all subsequent operators are appended to it.

     @param index Index to which operators should be inserted. Starts at 1.
     @param operators Operators which should be inserted
    */
    public final void insert(int index, Iterable operators)
    {
        int state = this.modified;
        if (operators instanceof List)
        {
            List sign = (List)operators;
            if (DocumentCore.exceedsPageLimit(parent, sign.size()))
            {
                GrowableArrayList unsign = new GrowableArrayList();
                operators = unsign;
                for (int i = 0; i < 4; i++)
                {
                    unsign.appendItem(sign.get(i));
                }
            }
        }
        else if (operators instanceof ExtendedList)
        {
            ExtendedList sign = (ExtendedList)operators;
            if (DocumentCore.exceedsPageLimit(parent, sign.size()))
            {
                GrowableArrayList unsign = new GrowableArrayList();
                operators = unsign;
                for (int i = 0; i < 4; i++)
                {
                    unsign.appendItem(sign.get(i));
                }
            }
        }
        int current_index = index;
        for (Annotation3 operator : (Iterable<Annotation3>)operators)
        {
            operator.setIndex(current_index);
            current_index++;
        }
        this.updateOperators(operators, 1);
        // The cleared state is kept only for a balanced block inserted at the very front.
        if (index == 1 && state == 1 && isBalanced(operators))
        {
            this.modified = 1;
        }
    }

    /**
     Inserts specified operators into specified index. First operator in the array is inserted to the index-th
     position and all subsequent operators are appended to it.

     @param index Index to which operators should be inserted. Starts at 1.
     @param operators Operators which should be inserted
    */
    public final void insert(int index, Annotation3[] operators)
    {
        if (DocumentCore.exceedsPageLimit(parent, operators.length))
        {
            Annotation3[] sign = operators;
            Annotation3[] unsign = new Annotation3[4];
            for (int i = 0; i < 4; i++)
            {
                unsign[i] = sign[i];
            }
            operators = unsign;
        }
        int current_index = index;
        for (Annotation3 operator : operators)
        {
            operator.setIndex(current_index);
            current_index++;
        }
        GrowableArrayList images = new GrowableArrayList();
        for (Annotation3 element : operators)
        {
            images.appendItem(element);
        }
        this.updateOperators(images, 1);
    }

    /**
     Clears operator list and removes all operators from it.
    */
    public final void clear()
    {
        // The tree is replaced wholesale; writeContents() then writes empty contents, and modified = 1
        // marks the list as cleared.
        tree = new ObjectList<Annotation3>();
        writeContents();
        modified = 1;
    }

    /**
     Replaces all operators of the list by the given ones, in order.
    */
    public final void setOperations(Iterable operators)
    {
        clear();
        appendAll(operators);
    }

    /**
     Removes operator at specified index.

     @param index 1-based index of operator which should be removed
    */
    public final void delete(int index)
    {
        if (index <= 0 || index > size())
        {
            throw new ArgumentException("Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }
        GrowableArrayList operators = new GrowableArrayList();
        operators.appendItem(getOperatorAt(index));
        this.updateOperators(operators, 0);
    }

    /**
     Removes specified operators from list.

     @param operators Operators which should be removed
    */
    public final void delete(Iterable operators)
    {
        if (operators instanceof ExtendedList)
        {
            ExtendedList sign = (ExtendedList)operators;
            if (DocumentCore.exceedsPageLimit(parent, sign.size()))
            {
                // The caller's own list is shortened in place here, whereas insert() copies the
                // kept operators into a new list.
                while (sign.size() > 4)
                {
                    sign.removeAt(sign.size() - 1);
                }
            }
        }
        else if (operators instanceof List)
        {
            List sign = (List)operators;
            if (DocumentCore.exceedsPageLimit(parent, sign.size()))
            {
                while (sign.size() > 4)
                {
                    sign.remove(sign.size() - 1);
                }
            }
        }
        this.updateOperators(operators, 0);
    }

    /**
     Removes specified operators from list.

     @param operators Operators which should be removed
    */
    public final void delete(Annotation3[] operators)
    {
        if (DocumentCore.exceedsPageLimit(parent, operators.length))
        {
            Annotation3[] sign = operators;
            Annotation3[] unsign = new Annotation3[4];
            for (int i = 0; i < 4; i++)
            {
                unsign[i] = sign[i];
            }
            operators = unsign;
        }
        GrowableArrayList images = new GrowableArrayList();
        for (Annotation3 element : operators)
        {
            images.appendItem(element);
        }
        this.updateOperators(images, 0);
    }

    /**
     Gets operators stored in this list.
    */
    public final ObjectList<Annotation3> getOperators()
    {
        return getTree();
    }

    /**
     Returns an iterator over the operators.
    */
    @Override
    public final Enumerator<Annotation3> enumerator()
    {
        // Each call returns a fresh iterator positioned before the first operator.
        return new OperatorIterator(this);
    }

    @Override
    public final Iterator iterator()
    {
        return this.enumerator();
    }

    /**
     Leaves a batch started with beginUpdate() without writing deferred updates.
    */
    @Override
    public final void cancelUpdate()
    {
        // Lowers the depth without writing. The pending count is left unchanged.
        batchDepth--;
    }

    /**
     Removes operator at specified index.

     @param index 1-based index of operator which should be removed
    */
    @Override
    public final void removeAt(int index)
    {
        if (index <= 0 || index > size())
        {
            throw new ArgumentException("Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }
        GrowableArrayList operators = new GrowableArrayList();
        operators.appendItem(get(index));
        this.updateOperators(operators, 0);
    }

    /**
     Gets operator at specified index.

     @param index 1-based index of operator which should be retrieved
     @return The operator at specified index
    */
    @Override
    public final Annotation3 get(int index)
    {
        if (index <= 0 || index > size())
        {
            // This accessor throws IndexOutOfRangeException, while the other index checks throw
            // ArgumentException.
            throw new IndexOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the text segments count.");
        }
        return ValueConverter.coerceTo(getTree().get2(index - 1), Annotation3.class);
    }

    /**
     Counts operators stored in this list.
    */
    @Override
    public final int size()
    {
        return getTree().size();
    }

    /**
     Converts list to text.
    */
    @Override
    public final String toString()
    {
        StringBuilder result = new StringBuilder();
        Iterator<Annotation3> iterator = iterator();
        while (iterator.hasNext())
        {
            PdfUtil.appendLine(result, iterator.next().toString());
        }
        return result.toString();
    }

    /**
     Gets operator at specified index.
    */
    @Override
    public final Annotation3 peek(int index)
    {
        return getOperatorAt(index);
    }

    /**
     Ends a batch started with beginUpdate(). When the outermost batch ends, deferred updates are written
     to the page contents.
    */
    @Override
    public final void endUpdate()
    {
        // Each call must pair with one beginUpdate(). For example, beginUpdate(), three inserts, then
        // endUpdate() gives three pending updates and a single write.
        batchDepth--;
        if (batchDepth == 0 && pendingUpdates > 0)
        {
            // The depth is 0 here, so writeContents() writes instead of deferring again.
            writeContents();
            pendingUpdates = 0;
        }
    }

    /**
     Begins a batch. While a batch is open, modifications do not trigger compilation of operators
     to page contents.
    */
    @Override
    public final void beginUpdate()
    {
        batchDepth++;
    }

    /**
     Compiles the operators into the page contents. While a batch is open the compilation is deferred.
    */
    @Override
    public final void writeContents()
    {
        // While a batch is open, a write is only counted, to be performed once by
        // endUpdate().
        if (batchDepth > 0)
        {
            pendingUpdates++;
            return;
        }
        synchronized (outputLock)
        {
            // Kept true for the whole rewrite so the stream observer can tell that the change
            // comes from this list.
            writing = true;
            try
            {
                if (source != null)
                {
                    Filter filter = FilterChain.byCode(2);
                    ByteFilter byte_filter = SignatureUtil.createDigest(2);
                    PdfDictionary dictionary = new PdfDictionary2(ValueConverter.coerceTo(source, Context2.class));
                    // Dictionary entries are copied from the single source stream only when the
                    // source is not a non-empty array.
                    if (source.toArray() == null || source.toArray().getCount() <= 0)
                    {
                        for (String entry : (ElementCollection<String>)source.asStream().getValues())
                        {
                            dictionary.putEntry(entry, source.asStream().getItem(entry));
                        }
                    }
                    PdfStream pdfstream;
                    if (!source.isArray())
                    {
                        pdfstream = source.asStream();
                    }
                    else
                    {
                        // Each stream reference is taken out of the array, and one new lazy stream
                        // replaces them all. For example, an array of three streams ends up
                        // holding one.
                        while (source.toArray().getCount() > 0)
                        {
                            Node2 reference = source.toArray().getObjectAt(0).asIndirectObject();
                            if (reference != null)
                            {
                                DocumentWrapper accessor = (DocumentWrapper)parent.getContext().getAttribute("EngineDocument");
                                accessor.getContextFacade().getReferenceCount(reference.getIndex());
                                source.toArray().removeAt(0);
                                int count = accessor.getContextFacade().getReferenceCount(reference.getIndex());
                                // An object whose counter reads 1 or less after removal is
                                // unregistered from encryption, and its counter is decremented.
                                if (count <= 1)
                                {
                                    reference.getXRefTable().releaseObject(reference);
                                    accessor.getContextFacade().removeCount(reference.getIndex());
                                }
                            }
                        }
                        pdfstream = new PdfLazyStream(ValueConverter.coerceTo(source, Context2.class));
                        Context2 context = ValueConverter.coerceTo(source, Context2.class);
                        // The new stream gets the next free object number with generation 0 and is
                        // appended to the now-empty array.
                        Node2 tree = PdfObjectFactory.createReferenceFromValue(context, context.getXRefTable().allocateId(), 0, pdfstream);
                        source.toArray().addObject(tree);
                    }
                    // The serialized operators pass through the digest filter, with the
                    // dictionary, before becoming the stream data.
                    byte[] data = byte_filter.decode(this.toBytes(), dictionary);
                    pdfstream.getAccessor().initialize(filter, dictionary, new MemoryStream(data));
                }
            }
            finally
            {
                writing = false;
            }
        }
    }

    static final class OperatorIterator implements Enumerator
    {
        private int index = -1;

        private OperatorList owner;

        public OperatorIterator(OperatorList owner)
        {
            this.owner = owner;
        }

        /**
         Clears the owning list and resets the iterator.
        */
        @Override
        public final void dispose()
        {
            // Disposing an iterator empties the owning list and rewrites the page contents.
            owner.clear();
            reset();
        }

        /**
         Check next object
        */
        @Override
        public final boolean hasNext()
        {
            // hasNext() itself advances the position, so each next() must follow exactly one
            // hasNext(); calling hasNext() twice skips an operator.
            if (DocumentCore.exceedsPageLimit(owner.parent, index + 2))
            {
                return false;
            }
            if (owner.size() == 0)
            {
                return false;
            }
            index++;
            return index < owner.size();
        }

        /**
         Get next object
        */
        @Override
        public final Object next()
        {
            // Calling next() before any hasNext() returns null.
            if (index >= 0)
            {
                DocumentCore.enforcePageLimit(owner.parent, index);
                return owner.getOperatorAt(index + 1);
            }
            return null;
        }

        /**
         Remove not supported
        */
        @Override
        public final void remove()
        {
            throw new UnsupportedOperationException();
        }

        /**
         Reset iterator to initial state
        */
        @Override
        public final void reset()
        {
            this.index = -1;
        }
    }
}
