package font.table;

import java.util.ArrayList;

/**
 * The path segments a charstring parse has produced so far (HintSegment, LineSegment,
 * AffineMatrix3, HintMask), in drawing order.
 */
final class StateData extends ArrayList<Object> {
}
