/*
 * Holds a piece of text with start and end points and a PaintLayer view, and mirrors changes onto
 * an attached ShapeElement once state is 1. Each setter first calls ensureSynced, stores the
 * value, pushes it to the attached element if there is one, and then raises onChange; setText also
 * raises onTextChange. attach loads the element's text and points, marks the segment attached, and
 * re-applies the earlier text and start point so they reach the element. The StartChangeSlot and
 * EndChangeSlot field initializers install the two hooks.
 */
package app.forms;

import app.chart.layout.ShapeElement;
import app.convert.EmptyValue;
import app.convert.InvalidOperationException;
import app.convert.ValueSetter;
import com.privetor.sdk.pdf.fontmatch.FontResolver;
import a.a.a.v5.pdfobject.Context2;
import app.value.ListenerSet;

public final class TextSegment {
	
	/**
	  Represents the text drawing object.
	*/
	public PaintLayer getView()
	{
		return view;
	}
	
	/**
	  Initializes a new instance of the {@link TextSegment}class.
	*/
	public TextSegment()
	{
		super();
		
		// Field initializers, including the two slot objects, run before this call, so the first
		// setText already sees the change hooks.
		init("");
	}
	
	ValueSetter onChange;
	ValueSetter onTextChange;
	
	private DoublePair startPoint, endPoint;
	
	int revision = 1;
	
	/**
	  Returns the segment start point coordinates.
	*/
	public DoublePair getStartPoint()
	{
		return startPoint;
	}
	
	/**
	  Sets the segment start point coordinates.
	*/
	public void setStartPoint(DoublePair value)
	{
		ensureSynced();
		
		startPoint = value;
		
		if (state == 1)
		{
			annotation.layoutAt((float)value.getFirst(), (float)value.getSecond(), 1);
		}
		// should be invoked after setting
		if (onChange != null)
			onChange.setValue(this, EmptyValue.empty);
	}
	
	/**
	  Sets the segment end point coordinates.
	*/
	public void setEndPoint(DoublePair value)
	{
		ensureSynced();
		
		endPoint = value;
		
		if (state == 1)
		{
			annotation.layoutAt((float)value.getFirst(), (float)value.getSecond(), 0);
		}
		
		if (onChange != null)
			onChange.setValue(this, EmptyValue.empty);
	}
	
	private String text = null;
	
	/**
	  Returns segment text.
	*/
	public String getText()
	{
		return text;
	}
	
	/**
	  Sets segment text.
	*/
	public void setText(String value)
	{
		ensureSynced();
		
		text = value;
		
		selStart = 0;
		// selEnd is the last character index: "abc" gives a selection of 0..2, and empty text
		// gives 0..0.
		selEnd = (value.length() > 0) ? text.length() - 1 : 0;
		
		if (state == 1)
		{
			annotation.applyText(value);
		}
		else if (view.getBrush() != null)
		{
			FormField[] font = new FormField[]{null};
			// reuseOrFallback fills font[0]; when it returns false the view's brush is replaced
			// with that font, otherwise the current brush stays.
			boolean result = !FontResolver.reuseOrFallback(value, view.getBrush(), font);
			FormField reuseOrCommonFont = font[0];
			if (result)
			{
				view.setBrush(reuseOrCommonFont);
			}
		}
		// should be invoked after setting
		if (onChange != null)
			onChange.setValue(this, EmptyValue.empty);
		if (onTextChange != null)
			onTextChange.setValue(this, EmptyValue.empty);
	}
	
	/**
	  Sets the text drawing object.
	*/
	public void setView(PaintLayer value)
	{
		view = value;
	}
	
	private PaintLayer view;
	
	Context2 getFieldDict()
	{
		return fieldDict;
	}
	
	private Context2 fieldDict;
	
	int state;
	
	/** Handed to the layout when a font is resolved for this segment; it keeps its default. */
	int index;
	
	private ShapeElement annotation;
	
	final void attach(ShapeElement annot)
	{
		String text_ = getText();
		DoublePair startPoint_ = getStartPoint();
		// On a first attach state is still 0, so loading the element's text and points here
		// changes only local fields and the view.
		setText(annot.getState().getPlainText());
		DoublePair startPoint = new DoublePair(annot.getX(0), annot.getTop(0));
		setStartPoint(startPoint);
		DoublePair endPoint = new DoublePair(annot.getX(0), annot.getTopAt(0));
		setEndPoint(endPoint);
		state = 1;
		this.annotation = annot;
		getView().attach(annot);
		// With state now 1, re-applying the earlier text and start point writes them to the
		// element.
		setText(text_);
		setStartPoint(startPoint_);
	}
	
	private final Object lock = new Object();
	
	private boolean synced;
	
	/**
	 * Runs the split once per attached segment, checking synced again under the lock. When splitAt
	 * reports true, the selection is reset to the whole text. An InvalidOperationException leaves
	 * synced false, so the next setter tries again.
	 */
	final void ensureSynced()
	{
		try
		{
			if (state == 1 && !synced)
			{
				synchronized (lock)
				{
					if (!synced)
					{
						ShapeElement[] e_ = new ShapeElement[]{null};
						if (annotation.splitAt(selStart, selEnd, e_))
						{
							selStart = 0;
							selEnd = text.length() - 1;
						}
						synced = true;
					}
				}
			}
		}
		catch (InvalidOperationException ex) {
			// a failed split leaves the segment unsynced
		}
	}
	
	/**
	 * Deletes the element only when attached; an unattached segment has no element to remove.
	 */
	final void removeWidget()
	{
		if (state == 1)
		{
			annotation.delete();
		}
	}
	
	final ShapeElement getWidget()
	{
		return annotation;
	}
	
	private int selStart = 0;
	private int selEnd = 0;
	
	final int getSelStart()
	{
		return selStart;
	}
	
	final int getSelEnd()
	{
		return selEnd;
	}
	
	private void init(String text)
	{
		state = 0;
		view = new PaintLayer(this);		
		// View events reach onChange through the two handlers below.
		view.firstListeners.add(changeHandler);
		view.secondListeners.add(textChangeHandler);
		startPoint = new DoublePair(0, 0);
		endPoint = new DoublePair(0, 0);
		// Goes through setText so the selection is set and the change hooks fire for the initial
		// text.
		setText(text);
	}
	
	// forwards view changes to the segment change listeners
	private ValueSetter changeHandler = new ValueSetter()  {
		@Override
		public void setValue(Object sender, EmptyValue e)
		{
			if (onChange != null)
				onChange.setValue(TextSegment.this, EmptyValue.empty);
		}
	};
	
	/**
	 * Raises onChange rather than onTextChange, so the view's second listener set is reported as a
	 * general change.
	 */
	private ValueSetter textChangeHandler = new ValueSetter() {
		@Override
		public void setValue(Object sender, EmptyValue e)
		{
			if (onChange != null)
				onChange.setValue(TextSegment.this, EmptyValue.empty);
		}
	};
	
	final ListenerSet<ValueSetter> onChangeSlot = new StartChangeSlot(this);
	
	final ListenerSet<ValueSetter> onTextChangeSlot = new EndChangeSlot(this);
	
	final double measureText()
	{
		// Width comes from the view's lookupValue applied to the current text.
		return getView().lookupValue(getText());
	}
}
