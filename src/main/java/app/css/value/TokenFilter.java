/*
 * Decides whether a tree node matches. IntSetFilter matches nodes whose getErrorType() value is in
 * a fixed set of codes.
 */
package app.css.value;

import app.text.tree.TreeNodeApi;

import java.util.Arrays;

abstract class TokenFilter {
    public abstract boolean accept(TreeNodeApi node);

    static final class IntSetFilter extends TokenFilter {
        private int[] codes;                                                    // Code list

        /**
         * Sorts the given array in place and keeps it, because binarySearch in accept() needs
         * sorted codes; an array a caller passes as the varargs is reordered.
         */
        public IntSetFilter(int... values) {
            this.codes = values;

            // Sort the values
            Arrays.sort(values);
        }

        @Override
        public final boolean accept(TreeNodeApi node) {
            return Arrays.binarySearch(codes, node.getErrorType()) >= 0;
        }
    }
}
