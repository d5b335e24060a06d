package app.convert;

/**
 * Has no state. Only the type parameter carries meaning.
 */
public class Holder <T> {

	public Holder()
	{
		//do nothing
	}
}
