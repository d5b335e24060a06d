/*
 * Abstract operation mapping a value, an int array and an offset to an int.
 */
package app.codec.entropy;

import app.fax.tasks.Node2;

abstract class CostFunction extends Node2 {
    public abstract int apply(int value, int[] data, int offset);
}
