/*
 * Null-tolerant helpers over a StateHolder: each returns false when the holder or its tracker is
 * null. increase adds step to the progress and returns true; checkValue returns the result of
 * advance.
 */
package state;

public class StateHelper {

    public static boolean increase(StateHolder holder, int step) {
        boolean result = false;
        if (holder != null && holder.getState() != null) {
            holder.getState().setProgress(holder.getState().getProgress() + step);
            result = true;
        }
        return result;
    }

    public static boolean checkValue(StateHolder holder, int value) {
        boolean result = false;
        if (holder != null && holder.getState() != null) {
            result = holder.getState().advance(value);
        }
        return result;
    }

}
