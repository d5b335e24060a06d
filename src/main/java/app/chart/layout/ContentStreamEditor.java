/*
 * Edits a 1-based list of content-stream operators and interprets it into text elements and a
 * running graphics state. processOperators first makes sure the list is enclosed by a wrapper
 * pair, then walks every operator: state operators update graphicsState, show operators become
 * ShapeElements, and form XObjects are handed to child editors whose text elements are merged
 * back. Edits go through insertOperator, insertOperatorAfter and removeOperator, which log a
 * ChangeRecord in a shared list. Every OperatorRef replays that list to keep its position correct
 * after later edits. flushPending runs after each edit unless beginBatch/endBatch has deferred it.
 */
package app.chart.layout;

import app.forms.Annotation3;
import app.forms.FormXObject;
import app.forms.OpList;
import app.forms.ResourceCache;
import font.table.AffineMatrix2;
import app.pdf.objects2.PdfObjectFactory;
import app.pdf.shading.DualInputFunction;
import app.pdf.shading.QuadInputFunction;
import app.pdf.shading.SingleInputFunction;
import app.pdf.core.chart.style.TextStyle;
import app.collections3.DoubleHashTable;
import app.collections3.GrowableArrayList;
import app.collections3.Stack2;
import app.collections4.ObjectList;
import app.value.StringIndex;
import app.value.ValueConverter;
import pdf.page.content.OperatorCounter;
import app.pdf.engine.document.content.stream.ops.color.BeginTextOperator;
import app.pdf.engine.document.content.stream.ops.color.EndTextOperator;
import pdf.gstate.Tint;
import pdf.gstate.Transparency;
import app.content.ops.text.TextShowPlainOperator;
import app.content.ops.textstate.RenderingModeOperator;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;

import java.util.Iterator;

public final class ContentStreamEditor
  implements OperatorCounter
{
  public OpList content;
  ResourceCache pageContext;
  /**
   * Position of the text-begin operator of the text object being read; show operators use it as
   * the element's second anchor.
   */
  private int textBegin;
  private int textEnd;
  private ChartOptions graphicsState = new ChartOptions();
  private DoubleHashTable xObjects = new DoubleHashTable();
  /**
   * Edit log shared by every OperatorRef of this editor; refs only replay entries appended after
   * they were built.
   */
  private GrowableArrayList changes = new GrowableArrayList();
  private Stack2 stateStack = new Stack2();
  /**
   * Elements created since the last text-begin; the matching text-end becomes their end anchor.
   */
  private GrowableArrayList textRuns = new GrowableArrayList();
  /**
   * One TextStyle per open marked-content section; the top one styles new elements.
   */
  private Stack2 markedStack = new Stack2();
  private int markerIndex = -1;
  private boolean prepared = false;
  private String actualText = null;
  private ShapeElement.Flags textState = new ShapeElement.Flags();
  private ChartOptions initialState;
  private int batchDepth = 0;
  private int pendingUpdates = 0;
  private Object lock = new Object();
  private boolean updating = false;
  /**
   * Elements shown since the last position change; their summed lengths offset the x position of
   * the next element on the same line.
   */
  private GrowableArrayList pendingTexts = new GrowableArrayList();
  /**
   * Lowest text-begin position added by appendTextRun; the starting value 1 counts as unset.
   */
  private int minTextIndex = 1;
  private ObjectList<ShapeElement> allElements = new ObjectList();
  /**
   * Unlike allElements, this also receives the elements of processed form XObjects.
   */
  private ObjectList<ShapeElement> textElements = new ObjectList();
  /**
   * Editor whose form-painting operator created this one; forms the chain isFormOpen walks.
   */
  private ContentStreamEditor parent = null;
  private FormXObject form = null;
  
  // Operators handled by processOperators; the position in this list selects the switch case.
  private static final StringIndex OPERATORS = 
    new StringIndex(new String[] { "BDC", "BMC", "EMC", "BT", "ET", "Tf", "Tj", "TJ", "'", "\"", "cm", "Tm", "Tc", 
    "Tr", "Td", "TD", "T*", "TL", "Tw", "Tz", "Do", "rg", "k", "g", "sc", "scn", "Q", "q", "w" });
  
  /**
   * Public entry with no inherited state; the editor starts from a fresh ChartOptions.
   */
  public ContentStreamEditor(OpList content, ResourceCache pageContext, AffineMatrix2 pivot, AffineMatrix2 outline)
  {
    this(content, pageContext, pivot, outline, null);
  }
  
  /**
   * Form editors pass a copy of the caller's state so nested processing cannot change it. Pivot
   * and outline are applied only when both are given, and the transform starts as an independent
   * copy of the pivot. initialState is taken last, so it includes them.
   */
  private ContentStreamEditor(OpList content, ResourceCache pageContext, AffineMatrix2 pivot, AffineMatrix2 outline, ChartOptions graphicsState)
  {
    this.content = content;
    this.pageContext = pageContext;
    if (graphicsState != null) {
      this.graphicsState = graphicsState;
    }
    if ((pivot != null) && (outline != null))
    {
      this.graphicsState.setPivot(pivot);
      this.graphicsState.setOutline(outline);
      this.graphicsState.setTransform(new AffineMatrix2(pivot.toArray()));
    }
    this.initialState = this.graphicsState.copy();
  }
  
  /**
   * Walks this editor and its ancestors; returning true stops a form that paints itself, directly
   * or through other forms, from being processed without end.
   */
  private boolean isFormOpen(FormXObject xObject)
  {
    for (ContentStreamEditor editor = this; editor != null; editor = editor.parent) {
      if (editor.form == xObject) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Relative move: adds the offsets to the stored x (min value) and y (max value). A new line
   * starts, so pending widths no longer apply.
   */
  private void advanceText(double xOffset, double yOffset)
  {
    this.graphicsState.setMinValue(this.graphicsState.getMinValue() + xOffset);
    this.graphicsState.setMaxValue(this.graphicsState.getMaxValue() + yOffset);
    
    this.pendingTexts.clear();
  }
  
  /**
   * Absolute move used by text-begin and text-matrix operators; it also drops pending widths.
   */
  private void setPosition(double posX, double posY)
  {
    this.graphicsState.setMinValue(posX);
    this.graphicsState.setMaxValue(posY);
    
    this.pendingTexts.clear();
  }
  
  /**
   * Builds one ShapeElement for a show operator. The element spans from the show operator to the
   * current text-begin, and x is the line position plus the width already shown on that line.
   * Example: min value 100 with pending elements of length 20 and 30 gives x = 150. The element
   * then joins all four lists, so the next show on the line starts after it.
   */
  private void appendTextElement(OperatorRef operator)
  {
    int firstIndex = operator.adjustedIndex();
    int lastIndex = this.textBegin;
    Annotation3 nativeElement = operator.operator;
    ChartOptions graphicsState = this.graphicsState;
    double aheadWidth = 0.0D;
    if (this.pendingTexts.size() > 0)
    {
      Iterator iterator = this.pendingTexts.iterator();
      while (iterator.hasNext()) {
        aheadWidth += ((ShapeElement)iterator.next()).getLength(true);
      }
    }
    ContentStreamEditor.OperatorRef firstRef = newOperatorRef(firstIndex, nativeElement);
    ContentStreamEditor.OperatorRef lastRef = newOperatorRef(lastIndex, nativeElement);
    
    TextStyle style = null;
    if (this.markedStack.size() > 0) {
      style = (TextStyle)this.markedStack.peek();
    }
    ShapeElement shapeElement = ShapeElement.createElement(this.actualText, firstRef, lastRef, this, this.pageContext
      .fontResource, style, aheadWidth + graphicsState
      .getMinValue(), graphicsState.getMaxValue() + 0.0D, graphicsState
      .copy(), this.textState);
    // Any actual text left over after this element is kept for the next element in the same
    // section.
    this.actualText = shapeElement.getSuffix();
    if (style != null) {
      style.apply(shapeElement);
    }
    this.allElements.add(shapeElement);
    this.textElements.add(shapeElement);
    this.pendingTexts.appendItem(shapeElement);
    this.textRuns.appendItem(shapeElement);
  }
  

  /**
   * The wrapper is built after the insert but before its record is logged, so replaying the log
   * skips its own insertion.
   */
  public final OperatorRef insertOperator(int index, Annotation3 operation)
  {
    this.content.insert(index, operation);
    OperatorRef wrapper = newOperatorRef(index, operation);
    this.changes.appendItem(new ChangeRecord(index, wrapper, true));
    // Re-checks the wrapper pair after every edit; inside a batch this only counts a pending
    // update.
    flushPending();
    return wrapper;
  }
  
  public final Annotation3 getOperator(int index)
  {
    // Positions are 1-based; 0 and anything past the end give null, not an exception.
    if ((index >= 0) && (index < this.content.size())) {
      return this.content.get(index);
    }
    return null;
  }
  
  /**
   * An index inside the list inserts at index + 1. An index at or past the end appends and uses
   * the new size. Example: with 10 operators, index 10 appends and returns a ref at 11.
   */
  public final OperatorRef insertOperatorAfter(int index, Annotation3 operation)
  {
    if (index < this.content.size())
    {
      index++;
      this.content.insert(index, operation);
    }
    else
    {
      this.content.add(operation);
      index = this.content.size();
    }
    OperatorRef wrapper = newOperatorRef(index, operation);
    this.changes.appendItem(new ChangeRecord(index, wrapper, true));
    flushPending();
    return wrapper;
  }
  
  final void removeOperator(OperatorRef element)
  {
    // The index is read before the removal is logged, so both reads give the same position.
    this.content.removeAt(element.adjustedIndex());
    this.changes.appendItem(new ChangeRecord(element.adjustedIndex(), element, false));
    flushPending();
  }
  
  final OperatorRef newOperatorRef(int index, Annotation3 payload)
  {
    // Every ref shares this editor's change log, which is what lets adjustedIndex track later
    // edits.
    return new OperatorRef(payload, index, this.changes);
  }
  
  public final ShapeElement.Flags getTextState()
  {
    return this.textState;
  }
  
  public final ObjectList<ShapeElement> getTextElements()
  {
    return this.textElements;
  }
  
  /**
   * Calls nest: only the endBatch that brings the depth back to 0 runs a deferred flush, once,
   * however many edits were made.
   */
  public final void beginBatch()
  {
    this.batchDepth += 1;
    this.content.beginUpdate();
  }
  
  @Override
  public final int operatorCount()
  {
    return this.content.size();
  }
  
  public final void endBatch()
  {
    this.batchDepth -= 1;
    
    if ((this.batchDepth == 0) && (this.pendingUpdates > 0))
    {
      flushPending();
      this.pendingUpdates = 0;
    }
    this.content.endUpdate();
  }
  
  // Keeps the stream enclosed in a save/restore state pair; deferred while a batch is open.
  final void flushPending()
  {
    // Unlocked check first. The same flag stops the re-entry caused by insertOperator, which calls
    // this method again while the pair is being added.
    if (this.updating) {
      return;
    }
    synchronized (this.lock)
    {
      if (this.updating) {
        return;
      }
      // Inside a batch the work is deferred and only counted; endBatch runs it.
      if (this.batchDepth > 0)
      {
        this.pendingUpdates += 1;
        
        return;
      }
      this.updating = true;
      if (this.content.size() > 0)
      {
        // The first and last operators are checked (1-based). If either is missing, a new pair is
        // inserted at both ends instead of reusing one.
        if ((!(this.content.get(1) instanceof Annotation3.SaveStateOperator)) || 
          (!(this.content.get(this.content.size()) instanceof Annotation3.RestoreStateOperator)))
        {
          this.content.beginUpdate();
          try
          {
            insertOperator(1, Annotation3.wrap(new Transparency()));
            insertOperatorAfter(this.content.size(), Annotation3.wrap(new Tint()));
          }
          finally
          {
            this.content.endUpdate();
          }
        }
        else
        {
          // When the list is already wrapped, or empty, the contents are only written out.
          this.content.writeContents();
        }
      }
      else
      {
        this.content.writeContents();
      }
      this.updating = false;
    }
  }
  
  
  final void requestFlush()
  {
    flushPending();
  }
  
  /**
   * Appends an empty text object at the end of the list and returns its element, anchored at the
   * show operator, text-begin and text-end. If the current rendering mode is not 0, it is set to 0
   * around the show and restored after it. Example: mode 3 gives begin, mode 0, show, mode 3, end.
   */
  public final ShapeElement appendTextRun()
  {
    int renderingMode = this.graphicsState.getIndex();
    // Done once per editor; adding the wrapper here also resets graphicsState to initialState,
    // because the appended text sits inside the new pair.
    if (!this.prepared)
    {
      if ((this.content.size() > 0) && 
        (!(this.content.get(1) instanceof Annotation3.SaveStateOperator)) && 
        (!(this.content.get(this.content.size()) instanceof Annotation3.RestoreStateOperator)))
      {
        this.content.insert(1, Annotation3.wrap(new Transparency()));
        this.content.add(Annotation3.wrap(new Tint()));
        this.graphicsState = this.initialState.copy();
      }
      this.prepared = true;
    }
    Annotation3 moveOperation = Annotation3.wrap(new BeginTextOperator());
    this.content.add(moveOperation);
    // After an append the size equals the new operator's 1-based position, so each ref points at
    // the operator just added.
    OperatorRef moveOperatorRef = newOperatorRef(this.content.size(), moveOperation);
    if (renderingMode != 0) {
      this.content.add(Annotation3.wrap(new RenderingModeOperator(0)));
    }
    Annotation3 showOperation = Annotation3.wrapAt(-1, new TextShowPlainOperator(
      PdfObjectFactory.createNamedString("", this.pageContext.fontResource)));
    this.content.add(showOperation);
    OperatorRef operatorRef = newOperatorRef(this.content.size(), showOperation);
    if (renderingMode != 0) {
      this.content.add(Annotation3.wrap(new RenderingModeOperator(renderingMode)));
    }
    Annotation3 resetOperation = Annotation3.wrap(new EndTextOperator());
    this.content.add(resetOperation);
    OperatorRef resetOperatorRef = newOperatorRef(this.content.size(), resetOperation);
    
    flushPending();
    
    TextStyle style = null;
    if (this.markedStack.size() > 0) {
      style = (TextStyle)this.markedStack.peek();
    }
    // The element starts at position 0,0 with no preceding width, unlike elements found by
    // processOperators.
    ShapeElement shapeElement = ShapeElement.createElement(this.actualText, operatorRef, moveOperatorRef, this, this.pageContext
      .fontResource, style, 0.0D, 
      0.0D, this.graphicsState.copy(), this.textState);
    if (style != null) {
      style.apply(shapeElement);
    }
    shapeElement.endAnchor = resetOperatorRef;
    // Keeps the smallest text-begin position seen, treating 1 as not yet set.
    if ((this.minTextIndex == 1) || (this.minTextIndex > moveOperatorRef.adjustedIndex())) {
      this.minTextIndex = moveOperatorRef.adjustedIndex();
    }
    return shapeElement;
  }
  
  /**
   * Single forward pass. Graphics state, text position, marked sections and text objects change in
   * stream order, so each operator sees the effect of all earlier ones.
   */
  public final void processOperators()
  {
    try
    {
      this.content.beginUpdate();
      if ((this.content.size() > 0) && ((
        (!(this.content.get(1) instanceof Annotation3.SaveStateOperator)) || 
        (!(this.content.get(this.content.size()) instanceof Annotation3.RestoreStateOperator)))))
      {
        this.content.insert(1, Annotation3.wrap(new Transparency()));
        this.content.add(Annotation3.wrap(new Tint()));
      }
    }
    finally
    {
      this.content.endUpdate();
    }
    // The bound is re-read each pass and runs to size inclusive, because positions are 1-based and
    // the wrapper pair is now part of the list.
    for (int index = 1; index <= this.content.size(); index++)
    {
      Annotation3 operation = this.content.get(index);
      double[] args = null;
      // An operator whose name maps to no case is skipped and leaves all state unchanged.
      int rMode = OPERATORS.indexOf(operation.getOperatorName());
      
      switch (rMode)
      {
      case 1: 
        this.markedStack.push(new TextStyle());
        break;
      case 2: 
        this.actualText = null;
        if (this.markedStack.size() > 0) {
          this.markedStack.pop();
        }
        break;
      case 0: 
        this.actualText = null;
        // Parameter 0 is skipped. An ActualText entry in any later dictionary operand replaces the
        // text for this section; several such dictionaries leave the last one.
        for (int i = 1; i < operation.getCommand().getParameterCount(); i++)
        {
          PdfObject properties = ValueConverter.coerceTo(operation.getCommand().getParameter(i).getValue(), PdfObject.class);
          if ((properties != null) && (properties.isDictionary()))
          {
            PdfDictionary object = properties.asDictionary();
            if (object.hasName("ActualText")) {
              this.actualText = object.getItem("ActualText").asStringObject().getText();
            }
          }
        }
        this.markedStack.push(new TextStyle());
        break;
      
      case 3: 
        // The text position starts at the pivot's translation parts, elements 4 and 5 of its
        // array.
        this.textBegin = index;
        this.textEnd = 0;
        setPosition(this.graphicsState.getPivot().toArray()[4] + 0.0D, this
          .graphicsState.getPivot().toArray()[5] + 0.0D);
        this.textRuns = new GrowableArrayList();
        break;
      
      case 4: 
        this.textEnd = index;
        // Every element created since text-begin gets this operator as its end anchor.
        ContentStreamEditor.OperatorRef closingOperator = new ContentStreamEditor.OperatorRef(operation, index, this.changes);
        Iterator iterator = this.textRuns.iterator();
        while (iterator.hasNext()) {
          ((ShapeElement)iterator.next()).endAnchor = closingOperator;
        }
        break;
      case 5: 
        // Parameter 0 is the font resource name and parameter 1 the size; the font is looked up in
        // the page's font resources.
        String fontCode = operation.getCommand().getParameter(0).toString();
        double fontSize = operation.getCommand().getParameter(1).asDouble();
        this.graphicsState.setLabel(fontCode);
        this.graphicsState.setOwner(this.pageContext.getFont().getFont(fontCode).getWidget());
        this.graphicsState.setSpacing((float)fontSize);
        break;
      
      case 6: 
        OperatorRef operatorRef = new OperatorRef(operation, index, this.changes);
        appendTextElement(operatorRef);
        break;
      
      case 7: 
        operatorRef = new OperatorRef(operation, index, this.changes);
        appendTextElement(operatorRef);
        break;
      
      case 8: 
        // Moves to the next line by (0, -padding) before showing, the same move as case 16. The
        // one-element arrays receive the x and y results of each transform.
        args = new double[] { 0.0D };
        double[] argsOut = { 0.0D };
        this.graphicsState.getPivot().deltaTransform(0.0D, 
          -this.graphicsState.getPadding(), args, argsOut);
        double deltaX = args[0];
        double deltaY = argsOut[0];
        
        this.graphicsState.getTransform().deltaTransform(deltaX, deltaY, args, argsOut);
        advanceText(args[0], argsOut[0]);
        operatorRef = new OperatorRef(operation, index, this.changes);
        appendTextElement(operatorRef);
        
        break;
      case 9: 
        // Parameters 0 and 1 are stored before the line move, so the text shown after it already
        // uses them.
        this.graphicsState.setRotation((float)operation.getCommand().getParameter(0).asDouble());
        this.graphicsState.setStartAngle((float)operation.getCommand().getParameter(1).asDouble());
        args = new double[] { 0.0D };
        argsOut = new double[] { 0.0D };
        this.graphicsState.getPivot().deltaTransform(0.0D, 
          -this.graphicsState.getPadding(), args, argsOut);
        deltaX = args[0];
        deltaY = argsOut[0];
        
        this.graphicsState.getTransform().deltaTransform(deltaX, deltaY, args, argsOut);
        advanceText(args[0], argsOut[0]);
        operatorRef = new OperatorRef(operation, index, this.changes);
        appendTextElement(operatorRef);
        
        break;
      case 10: 
        // Up to six operands are read; missing ones stay 0, and extra ones are ignored.
        args = new double[6];
        for (int j = 0; j < Math.min(operation.getCommand().getParameterCount(), args.length); j++) {
          args[j] = operation.getCommand().getParameter(j).asDouble();
        }
        AffineMatrix2 transform = new AffineMatrix2(args);
        // The operand matrix is combined with the pivot, not with the current transform, and the
        // result replaces the transform.
        this.graphicsState.setTransform(transform.concatenate(this.graphicsState.getPivot()));
        
        break;
      case 11: 
        args = new double[6];
        for (int j = 0; j < Math.min(operation.getCommand().getParameterCount(), args.length); j++) {
          args[j] = operation.getCommand().getParameter(j).asDouble();
        }
        transform = new AffineMatrix2(args);
        this.graphicsState.setLabelTransform(transform);
        
        args = new double[] { 0.0D };
        argsOut = new double[] { 0.0D };
        // The new position is the current transform's translation, elements 4 and 5, mapped
        // through the pivot.
        this.graphicsState.getPivot().transformPoint(this.graphicsState.getTransform().toArray()[4], 
          this.graphicsState.getTransform().toArray()[5], args, argsOut);
        setPosition(args[0], argsOut[0]);
        break;
      
      case 12: 
        this.graphicsState.setStartAngle((float)operation.getCommand().getParameter(0).asDouble());
        break;
      
      case 13: 
        this.graphicsState.setIndex(operation.getCommand().getParameter(0).asInt());
        break;
      
      case 14: 
        args = new double[] { 0.0D };
        argsOut = new double[] { 0.0D };
        // Relative move: the operand offsets are mapped through the pivot and then the current
        // transform before being added to the position.
        this.graphicsState.getPivot().deltaTransform(operation.getCommand().getParameter(0).asDouble(), 
          operation.getCommand().getParameter(1).asDouble(), args, argsOut);
        deltaX = args[0];
        deltaY = argsOut[0];
        
        this.graphicsState.getTransform().deltaTransform(deltaX, deltaY, args, argsOut);
        advanceText(args[0], argsOut[0]);
        
        break;
      case 15: 
        // Stores the negated y operand as padding, then moves by (x, -padding), which is (x, y).
        // Example: operands 0 and -12 set padding 12 and move by (0, -12).
        this.graphicsState.setPadding(-(float)operation.getCommand().getParameter(1).asDouble());
        args = new double[] { 0.0D };
        argsOut = new double[] { 0.0D };
        this.graphicsState.getPivot().deltaTransform(operation.getCommand().getParameter(0).asDouble(), 
          -this.graphicsState.getPadding(), args, argsOut);
        deltaX = args[0];
        deltaY = argsOut[0];
        
        this.graphicsState.getTransform().deltaTransform(deltaX, deltaY, args, argsOut);
        advanceText(args[0], argsOut[0]);
        
        break;
      case 16: 
        args = new double[] { 0.0D };
        argsOut = new double[] { 0.0D };
        this.graphicsState.getPivot().deltaTransform(0.0D, 
          -this.graphicsState.getPadding(), args, argsOut);
        deltaX = args[0];
        deltaY = argsOut[0];
        
        this.graphicsState.getTransform().deltaTransform(deltaX, deltaY, args, argsOut);
        advanceText(args[0], argsOut[0]);
        break;
      
      case 17: 
        this.graphicsState.setPadding((float)operation.getCommand().getParameter(0).asDouble());
        break;
      
      case 18: 
        this.graphicsState.setRotation((float)operation.getCommand().getParameter(0).asDouble());
        break;
      
      case 19: 
        this.graphicsState.setRadius((float)operation.getCommand().getParameter(0).asDouble());
        break;
      
      case 20: 
        // Only forms known to the page's image resources and not already open in this chain are
        // processed; other names are skipped.
        String xObjectName = ((Annotation3.XObjectOperator)operation).getName();
        FormXObject xObjectElement = this.pageContext.getImages().getForm(xObjectName);
        if ((xObjectElement != null) && (!isFormOpen(xObjectElement)))
        {
          // The child uses the form's own resources when it has them, otherwise the page's. It
          // starts from a copy of the current state, so nothing it does changes this editor's
          // state.
          ContentStreamEditor xObjectChart = new ContentStreamEditor(xObjectElement.getFormHelper(), 
            xObjectElement.hasResources() ? 
            xObjectElement.getResources() : 
            this.pageContext, null, null, this.graphicsState.copy());
          xObjectChart.parent = this;
          xObjectChart.form = xObjectElement;
          
          xObjectChart.processOperators();
          ContentStreamEditor.OperatorRef xObjectRef = newOperatorRef(index, operation);
          // The child editor is kept under a ref to the painting operator, so its entry can be
          // found by stream position.
          this.xObjects.put(xObjectRef, xObjectChart);
          
          this.textElements.addAll(xObjectChart.textElements);
        }
        break;
      
      case 21: 
        this.graphicsState.setLabelFormat(newOperatorRef(index, operation));
        // Three operands give a three-input color style; the operator ref is kept with it as the
        // label format.
        this.graphicsState.setStyle(new DualInputFunction(operation.getCommand().getParameter(0).asDouble(), 
          operation.getCommand().getParameter(1).asDouble(), operation.getCommand().getParameter(2).asDouble()));
        break;
      
      case 22: 
        double yMax = operation.getCommand().getParameter(0).asDouble();
        double yMin = operation.getCommand().getParameter(1).asDouble();
        double mM = operation.getCommand().getParameter(2).asDouble();
        double xMin = operation.getCommand().getParameter(3).asDouble();
        
        this.graphicsState.setLabelFormat(newOperatorRef(index, operation));
        this.graphicsState.setStyle(new QuadInputFunction(yMax, yMin, mM, xMin));
        
        break;
      case 23: 
        xMin = operation.getCommand().getParameter(0).asDouble();
        
        this.graphicsState.setLabelFormat(newOperatorRef(index, operation));
        this.graphicsState.setStyle(new SingleInputFunction(xMin));
        
        break;
      case 24: 
      case 25: 
        // The operand count selects the style: 3 gives a three-value style, 4 a four-value style,
        // 1 a single-value style. Any other count leaves the previous style in place.
        if (operation.getCommand().getParameterCount() == 3)
        {
          double m = operation.getCommand().getParameter(2).asDouble();
          xMin = operation.getCommand().getParameter(1).asDouble();
          double xMax = operation.getCommand().getParameter(0).asDouble();
          
          this.graphicsState.setLabelFormat(newOperatorRef(index, operation));
          this.graphicsState.setStyle(new DualInputFunction(m, xMin, xMax));
        }
        else if (operation.getCommand().getParameterCount() == 4)
        {
          yMax = operation.getCommand().getParameter(3).asDouble();
          yMin = operation.getCommand().getParameter(2).asDouble();
          mM = operation.getCommand().getParameter(1).asDouble();
          xMin = operation.getCommand().getParameter(0).asDouble();
          
          this.graphicsState.setLabelFormat(newOperatorRef(index, operation));
          this.graphicsState.setStyle(new QuadInputFunction(yMax, yMin, mM, xMin));
        }
        else if (operation.getCommand().getParameterCount() == 1)
        {
          xMin = operation.getCommand().getParameter(0).asDouble();
          
          this.graphicsState.setLabelFormat(newOperatorRef(index, operation));
          this.graphicsState.setStyle(new SingleInputFunction(xMin));
        }
        break;
      
      case 26: 
        // A restore with no matching save is ignored and leaves the current state as it is.
        if (this.stateStack.size() > 0) {
          this.graphicsState = ((ChartOptions)this.stateStack.pop());
        }
        break;
      case 27: 
        // A copy is pushed, so later changes do not reach the saved state.
        this.stateStack.push(this.graphicsState.copy());
        break;
      
      case 28: 
        float scale = operation.getCommand().getParameter(0).asFloat();
        this.graphicsState.setScale(scale);
    
      }
    }
  }
  
  /**
   * Tracks one operator by position across later edits without rescanning the list.
   */
  public static final class OperatorRef
  {
    public Annotation3 operator;
    private int index;
    private int lastChange = -1;
    private GrowableArrayList changes;
    
    public OperatorRef(Annotation3 operator, int index, GrowableArrayList changes)
    {
      this.operator = operator;
      this.index = index;
      this.changes = changes;
      // Changes logged before this ref existed are treated as already reflected in index.
      this.lastChange = (changes.size() - 1);
    }
    
    // Replays insertions and removals logged since the last call so the position stays current.
    public final int adjustedIndex()
    {
      // Each logged insertion at or before the current position moves it up one, and each removal
      // moves it down one. The ref's own change is skipped. Example: index 5, then insert at 3
      // gives 6, then remove at 2 gives 5. lastChange advances, so each record counts only once.
      if (this.lastChange < this.changes.size() - 1)
      {
        int off = this.index;
        
        int i = this.lastChange + 1; for (int to = this.changes.size() - 1 + 1; i < to; i++)
        {
          this.lastChange += 1;
          ContentStreamEditor.ChangeRecord change = (ContentStreamEditor.ChangeRecord)this.changes.itemAt(i);
          if (change.origin != this) {
            if (change.insert)
            {
              if (off >= change.position) {
                off++;
              }
            }
            else if (off >= change.position) {
              off--;
            }
          }
        }
        this.index = off;
      }
      return this.index;
    }
  }
  
  /**
   * One logged edit: its 1-based position, whether it was an insertion or a removal, and the ref
   * that caused it.
   */
  static final class ChangeRecord
  {
    public int position;
    public boolean insert;
    public ContentStreamEditor.OperatorRef origin;
    
    public ChangeRecord(int position, ContentStreamEditor.OperatorRef origin, boolean insert)
    {
      this.position = position;
      this.insert = insert;
      this.origin = origin;
    }
  }
}
