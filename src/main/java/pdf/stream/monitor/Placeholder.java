/*
 * Empty class with no fields or methods.
 */
package pdf.stream.monitor;

public class Placeholder{

}
