package app.threading;

// Special value for timeout, dueTime and period arguments.
public class TimeoutConstants {
    // Timeout must be non-negative or this value. 
	public static int NO_TIMEOUT = -1;
}
