/*
 * Holds an operator name and an ordered parameter list, writes them operands-first, and reports
 * status changes to listeners. getValue2 turns a command into a fresh copy with its own empty
 * parameter list and lock. Status changes go from setStatus through statusListener, which
 * StatusListenerList points at a notifier for statusListeners.
 */
package app.script.command;

import a.a.a.v5.pdfobject.ObjectContext;
import a.a.a.v5.pdfobject.Context2;
import app.stream.filter.TokenWriter;
import app.convert.ArgumentNullException;
import app.convert.Awaitable;
import app.collections3.ElementEnumerator;
import app.collections3.GrowableArrayList;
import app.value.ListenerList;

import java.util.Iterator;

public abstract class AbstractCommand implements Command2, Cloneable {
	protected static Context2 sharedFactory = new ObjectContext();
	private String name = "";
	private int status;
	/**
	 * Filled in while statusListeners initializes; it has no initializer of its own, so nothing
	 * later resets it.
	 */
	Command statusListener;
	private Object lock = new Object();
	private GrowableArrayList parameters;
	private boolean locked = false;
	private ErrorListener errorListener = new ErrorListener() {
	};
	private ValueListener valueListener = new ValueListener() {
	};
	public final ListenerList<Command> statusListeners = new StatusListenerList(this);
	private boolean listening;
	private Awaitable dataSource;

	protected AbstractCommand(String name, boolean listenInput) {
		if (name == null) {
			throw new ArgumentNullException("name");
		}

		this.name = name;
		listening = false;
		dataSource = new ConstantResult(this);
		parameters = new GrowableArrayList();
	}

	/**
	 * Reports the old and new status as one pair to the status callback, if one is set.
	 */
	private void setStatus(int value) {
		int oldStatus = status;
		status = value;
		Command listener = statusListener;

		if (listener != null) {
			listener.execute(this, new Dimension(oldStatus, value));
		}
	}

	private Object cloneCommand() {
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Parameters go out in insertion order and the name last, so operands precede their operator.
	 */
	@Override
	public void writeTo(TokenWriter stream) {
		stream.writeChar('\n');

		Iterator iterator = parameters.iterator();
		while (iterator.hasNext()) {
			((Parameter) iterator.next()).writeTo(stream);
		}

		stream.writeString(getName());
	}

	@Override
	public int getParameterCount() {
		return parameters.size();
	}

	@Override
	public Parameter getParameter(int index) {
		return (Parameter) parameters.itemAt(index);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ElementEnumerator enumerator() {
		return parameters.enumerator();
	}

	@Override
	public Iterator iterator() {
		return enumerator();
	}

	/**
	 * Keys continue from the current count: two values added to a command that already holds one
	 * parameter get keys "1" and "2".
	 */
	@Override
	public void addParameters(GrowableArrayList source) {
		for (Iterator it = source.enumerator(); it.hasNext();) {
			Object value = it.next();
			addParameter(new PdfEntry(Integer.toString(getParameterCount()), value));
		}
	}

	public void addParameter(Parameter parameter) {
		if (parameter == null) {
			throw new ArgumentNullException("parameter");
		}

		if (locked) {
			parameter.getErrorListeners().addListener(errorListener);
			parameter.getValueListeners().addListener(valueListener);
		}

		parameters.appendItem(parameter);
	}

	@Override
	public void reset() {
		// Status 1 is left alone; any other status becomes 0, which notifies listeners, and the
		// parameters are cleared.
		synchronized (lock) {
			if (getStatus() != 1) {
				setStatus(0);
				if (parameters != null) {
					parameters.clear();
				}
			}
		}
	}

	@Override
	public Object getValue2() {
		// Status is zeroed directly because reset skips a command whose status is 1; reset then
		// sends the status-0 notification.
		AbstractCommand result = (AbstractCommand) cloneCommand();
		result.parameters = new GrowableArrayList();
		result.lock = new Object();
		result.status = 0;
		result.reset();
		return result;
	}

	public int getStatus() {
		return status;
	}

}
