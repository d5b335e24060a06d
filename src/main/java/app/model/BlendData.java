/*
 * Common base type for gradient blend data; it holds no state.
 */
package app.model;

/**
 * The blend data of a gradient brush: EmfPlusBlendColors or EmfPlusBlendFactors.
 */
public class BlendData {

    public BlendData() {
    }
}
