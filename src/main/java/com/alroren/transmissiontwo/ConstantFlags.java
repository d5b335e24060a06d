/*
 * Holds one global Boolean switch, fixed at true.
 */
package com.alroren.transmissiontwo;

public final class ConstantFlags {
    public final static Boolean enabled = true; //启用
}
