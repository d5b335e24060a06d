/*
 * Empty abstract subtype of Component with no members of its own.
 */
package app.fax.primitives;

public abstract class Primitive
        extends Component {

}
