/*
 * Typed operand stack kept in parallel arrays. values holds reals and intValues holds ints. types
 * records each slot's kind, 1 for int and 2 for real. Each array has its own top index. Pops read
 * the top type and take the value from the matching array. Any other type throws
 * FontFormatException. Popping an empty stack indexes types[-1] and throws
 * ArrayIndexOutOfBoundsException. The arrays start at 100 slots, and pushReal doubles them as
 * needed.
 */
package font.table;

final class OperandStack {
    private double[] values;
    private int[] intValues;
    private int[] types;
    private int realTop;
    private int intTop;
    private int typeTop;
    
    public OperandStack() {
        values = new double[100];
        intValues = new int[100];
        types = new int[100];
        
        reset();
    }
    
    public final void reset() {
        // -1 means empty, so size() returns 0.
        realTop = typeTop = intTop = -1;
    }
    
    public final int size() {
        return typeTop + 1;
    }
    
    /**
     * An int slot is widened to double, and both the type top and that array's top move down by
     * one.
     */
    public final double popReal() {
        switch (peekType()) {
            case 1:
                --typeTop;
                return intValues[intTop--];
            case 2:
                --typeTop;
                return values[realTop--];
            default:
                throw new FontFormatException("Unexpected PS object type in"
                    + " PS program.");
        }
    }
    
    /**
     * The type tested is always the top slot's, and offset counts down within that array: after
     * pushReal(5) and pushReal(7), peekReal(1) returns 5.
     */
    public final double peekReal(int offset) {
        switch (peekType()) {
            case 1:
                return intValues[intTop - offset];
            case 2:
                return values[realTop - offset];
            default:
                throw new FontFormatException("Unexpected PS object type in"
                    + " PS program.");
        }
    }
    
    public final void pushReal(double value) {
        int realTop2 = realTop + 1;
        
        // The 101st real doubles values from 100 to 200 slots and copies the old entries.
        if (realTop2 >= values.length) {
            double[] array = new double[values.length << 1];
            
            for (int i = 0; i < values.length; i++)
                array[i] = values[i];
            
            values = array;
            
            // types grows to the same length so the type slot for the new real fits.
            if (array.length > types.length) {
                int[] array3 = new int[array.length];
                
                for (int i = 0; i < types.length; i++)
                    array3[i] = types[i];
                
                types = array3;
            }
        }
        
        // The type and real tops advance together, and the slot is tagged 2 for real.
        int t = ++typeTop;
        int r = ++realTop;
        
        values[r] = value;
        types[t] = 2;
    }
    
    private int peekType() {
        return types[typeTop];
    }

    public final double pop() {
        return popReal();
    }

    public final void push(double value) {
        pushReal(value);
    }

    /** Pops the operand of a dictionary operator: popReal. */
    public final double readValue() {
        return popReal();
    }
}
