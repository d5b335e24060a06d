/*
 * Static steps of the bitwise integer decoder driven by GenericRegionDecoder.decodeValue, which
 * passes its running state in one-element arrays so each step can update it in place. Phase 2
 * grows a threshold through 1, 3, 7 and so on, and phase 3 bisects. Every comparison is coded in a
 * context that is looked up, or lazily allocated, in the decoder's three parallel history lists.
 */
package a.a.a.x5.b.a.state;

import app.platform.sdk.runtime.imaging.codec.coding.TypedRecord;

public final class ArithmeticSteps {
    public static int decodeBitStep(TypedRecord<Integer> record, int phase, boolean bit, boolean[] negative, int[] value, int[] step, int[] contextIndex) {
        switch(phase) {
            case 2:
                phase = advanceState(bit, value, step);
                break;
            case 3:
                halveAndAdjust(bit, value, step);
        }

        contextIndex[0] = record.getValue();
        return phase;
    }

    /**
     * Phase 1 compares against 0. A false bit marks a negative value, later returned as -v-1, so
     * [low, high] becomes the magnitude range [-high-1, -low-1]; for example, [-262143, 262142]
     * maps onto itself. Value then restarts at 1.
     */
    public static int updateRange(int[] low, int[] high, int[] reference, boolean bit, boolean[] negative, int[] value, RasterEncoder decoder) {
        negative[0] = !bit;
        if(negative[0]) {
            if(decoder.isEmbedded()) {
                reference[0] = -reference[0] - 1;
            }

            // Mirror the range onto the negative side.
            int oldLow = -low[0] - 1;
            low[0] = -high[0] - 1;
            high[0] = oldLow;
        }

        value[0] = 1;
        return 2;
    }

    /**
     * Phase 3 halves step and moves value by the new step/2 toward the side the bit chose. At step
     * 1 a false bit only lowers value by one: 5 with step 4 and bits true, false gives 6, then 5.
     */
    public static void halveAndAdjust(boolean bit, int[] value, int[] step) {
        step[0] /= 2;
        if(step[0] != 1) {
            if(!bit) {
                value[0] -= step[0] >> 1;
            } else {
                value[0] += step[0] >> 1;
            }
        } else if(!bit) {
            --value[0];
        }

    }

    public static boolean decodeWithStep(int low, int high, TypedRecord<Integer>[] record, int reference, int contextIndex, int value, RasterEncoder decoder) {
        boolean result;
        if(contextIndex == 0) {
            result = decodeSingleContext(low, high, record, reference, value, decoder);
        } else {
            result = decodeIndexed(low, high, record, reference, contextIndex, value, decoder);
        }

        return result;
    }

    /**
     * Allocates slot pass and stores its index in record[0]. It appends one context and two child
     * records, so every history keeps pass entries, then sets record[0] to the child for the
     * outcome. No bit is read when low >= value or high < value already settles the comparison.
     */
    public static boolean decodeSingleContext(int low, int high, TypedRecord<Integer>[] record, int reference, int value, RasterEncoder decoder) {
        int pass = decoder.getPass();
        record[0].setValue(Integer.valueOf(pass));
        TypedRecord<Byte> byteContext = new TypedRecord<>(Byte.valueOf((byte)0));
        TypedRecord<Integer> lowContext = new TypedRecord<>(Integer.valueOf(0));
        TypedRecord<Integer> highContext = new TypedRecord<>(Integer.valueOf(0));
        decoder.getByteHistory().append(byteContext);
        decoder.setPass(decoder.getPass() + 1);
        decoder.getIntHistory().append(lowContext);
        decoder.getIntSets().append(highContext);
        boolean straddles = low < value && high >= value;
        boolean result = low >= value || high >= value && decoder.decodeBit(false, byteContext);
        result = decoder.isEmbedded()?(straddles?decoder.decodeBit(reference >= value, byteContext):reference >= value):result;
        record[0] = result?highContext:lowContext;
        return result;
    }

    /**
     * Phase 2: a true bit sets value to 2v+1. A false bit puts the result below value and at or
     * above the previous threshold. Failing at 7 gives step 4, value 5 and a range of 3 to 6,
     * while failing at 1 yields 0 and ends the loop.
     */
    public static int advanceState(boolean bit, int[] value, int[] step) {
        int phase = 2;
        if(!bit) {
            phase = 3;
            step[0] = value[0] + 1 >> 1;
            if(step[0] != 1) {
                value[0] = value[0] - (step[0] >> 1);
            } else {
                value[0] = 0;
            }
        } else {
            value[0] = (value[0] << 1) + 1;
        }

        return phase;
    }

    public static boolean decodeIndexed(int low, int high, TypedRecord<Integer>[] record, int reference, int contextIndex, int value, RasterEncoder decoder) {
        boolean straddles = low < value && high >= value;
        boolean result = low >= value || high >= value && decoder.decodeBit(false, (TypedRecord)decoder.getByteHistory().itemAt(contextIndex));
        result = decoder.isEmbedded()?(straddles?decoder.decodeBit(reference >= value, (TypedRecord)decoder.getByteHistory().itemAt(contextIndex)):reference >= value):result;
        record[0] = (TypedRecord)(result?decoder.getIntSets():decoder.getIntHistory()).itemAt(contextIndex);
        return result;
    }

}
