/*
 * Empty holder type, used as the element type of Checkpoint.flags.
 */
package a.a.a.x5.b.a.tiffwriter;

import a.a.a.x5.b.a.convert.BaseHolder;

public class Segment extends BaseHolder<Segment> {

}
