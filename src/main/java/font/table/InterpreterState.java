/*
 * Mutable fields for one interpreter run: an operand stack, a hint map, four matrix values, three
 * unit vectors, two ArithmeticOp instances, offsets and counters. The fields are package-visible
 * and are read and written directly, with no accessors.
 */
package font.table;

import app.collections4.HashDictionary;

final class InterpreterState {
    double scale;
    int pointCount;
    int strokeCount;
    int flagCount;
    NodePair opA;
    NodePair opB;
    NodePair opC;
    NodePair opD;
    OperandStack operands;
    HashDictionary<Integer, Integer> hintMap;
    double[] matrixValues;
    UnitVector matrixA;
    UnitVector matrixB;
    UnitVector matrixC;
    ArithmeticOp opFirst;
    ArithmeticOp opSecond;
    double offsetX;
    double offsetY;
    boolean active;
    int depth;
    int width;
    int height;
    
    public InterpreterState() {
        operands = new OperandStack();
        hintMap = new HashDictionary<Integer, Integer>();
        matrixValues = new double[4];
        
        for (int i = 0; i < 4; i++)
            matrixValues[i] = 0;
        
        matrixA = new UnitVector();
        // Each vector starts from normalize(1, 0).
        matrixA.normalize(1, 0);
        
        matrixB = new UnitVector();
        matrixB.normalize(1, 0);
        
        matrixC = new UnitVector();
        matrixC.normalize(1, 0);
        
        // Both operators start as AdditiveOperator.
        opFirst = new AdditiveOperator();
        opSecond = new AdditiveOperator();
        
        offsetX = 0;
        offsetY = 0;
        
        // The run starts active, with depth, width and height all 1 and both offsets 0.
        active = true;
        depth = 1;
        width = 1;
        height = 1;
    }
}
