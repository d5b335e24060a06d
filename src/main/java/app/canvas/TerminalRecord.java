/*
 * Short-pair record whose function id is fixed at 0x0142.
 */
package app.canvas;

final class TerminalRecord extends ShortPairRecord{
    public TerminalRecord(){
        // intentionally left blank
    }

    @Override
    public final short getFunctionId(){
        return 0x0142;
    }
}
