/*
 * Maps an index from 0 to 127 to a SizeSpec in six bands: 0-9, 10-19, 20-83, 84-119, 120-123 and
 * 124-127. Each band fixes kind, ascent and descent, while offsets and the two flags come from the
 * index and its evenness; the last two bands leave both offsets at zero.
 */
package font.table;

import app.convert.IndexOutOfRangeException;
import app.convert.ObjectHelper;
import app.value.TypedValue;

class SizeSpecLookup {
    public static SizeSpec forIndex(int index) {
        // Indexes outside 0 to 127 throw IndexOutOfRangeException.
        if (index > 127 || index < 0) {
            throw new IndexOutOfRangeException("Index must be in range beetween zero and 127");
        }

        SizeSpec res = new SizeSpec();
        if (index < 10)
        {
            res = new SizeSpec();
            res.kind = 2;
            res.descent = 8;
            // Example: index 7 gives offsetY 3*256 = 768, and flagB is false since 7 is odd.
            res.offsetY = (index / 2) * 256;
            res.flagB = (index % 2) == 0;
        }
        else if (index < 20) {
            res = new SizeSpec();
            res.kind = 2;
            res.ascent = 8;
            // Example: index 14 gives offsetX 2<<8 = 512 and flagA true.
            res.offsetX = ((index - 10) / 2) << 8;
            res.flagA = (index % 2) == 0;
        }
        else if (index < 84) {
            int off = index - 20;
            // Example: index 37 gives off 17 and offx 1+(1<<4) = 17; offsetY is
            // 1+(((17-17+1)/4)<<4) = 1, flagA is false, and flagB is true because 17/2 = 8 is
            // even.
            int offx = 1 + ((off / 16) << 4);
            res = new SizeSpec();
            res.kind = 2;
            res.ascent = 4;
            res.descent = 4;
            res.offsetX = offx;
            res.offsetY = 1 + (((off - ((offx) & 0xFFFF) + 1) / 4) << 4);
            res.flagA = (index % 2) == 0;
            res.flagB = ((off / 2) % 2) == 0;
        }
        else if (index < 120) {
            int off = index - 84;
            // Example: index 100 gives off 16 and offx 1+(1<<8) = 257; offsetY is
            // 1+(((16-1*12)/4)<<8) = 257, and both flags are true.
            int offx = 1 + ((off / 12) << 8);
            res = new SizeSpec();
            res.kind = 3;
            res.ascent = 8;
            res.descent = 8;
            res.offsetX = offx;
            res.offsetY = 1 + (((off - ((((offx) & 0xFFFF) - 1) / 256) * 12) / 4) << 8);
            res.flagA = (index % 2) == 0;
            res.flagB = ((off / 2) % 2) == 0;
        }
        else if (index < 124) {
            res = new SizeSpec();
            res.kind = 4;
            res.ascent = 12;
            res.descent = 12;
            res.flagA = (index % 2) == 0;
            // Here flagB follows the index's position within its band, taken in pairs.
            res.flagB = (((index - 120) / 2) % 2) == 0;
        }
        else {
            res = new SizeSpec();
            res.kind = 5;
            res.ascent = 16;
            res.descent = 16;
            res.flagA = (index % 2) == 0;
            res.flagB = (((index - 124) / 2) % 2) == 0;
        }

        return res;
    }


    /**
     * Plain value with public fields; equals compares all seven fields, and clone and copyValue
     * build a new instance through copyTo.
     */
    public static class SizeSpec extends TypedValue<SizeSpec> {
        public byte kind;
        public byte ascent;
        public byte descent;

        public boolean flagA;
        public boolean flagB;

        public int offsetX;
        public int offsetY;

        @Override
        public Object clone() {
            return copyValue();
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectHelper.isSameRef(null, obj)) {
                return false;
            }
            //Checks if object are the same
            if (ObjectHelper.isSameRef(this, obj)) {
                return true;
            }
            //Checks if types are different
            if (!(obj instanceof SizeSpec))
                return false;
            {
                SizeSpec x = (SizeSpec) obj;
                return x.kind == this.kind && x.ascent == this.ascent && x.descent == this.descent && x.offsetX == this.offsetX && x.offsetY == this.offsetY &&
                        x.flagA == this.flagA && x.flagB == this.flagB;
            }
        }

        @Override
        public SizeSpec copyValue() {
            SizeSpec x = new SizeSpec();
            copyTo(x);
            return x;
        }

        /**
         * Overwrites every field of target, so target is left equal to this.
         */
        public void copyTo(SizeSpec target) {
            target.kind = this.kind;
            target.ascent = this.ascent;
            target.descent = this.descent;

            target.offsetX = this.offsetX;
            target.offsetY = this.offsetY;

            target.flagA = this.flagA;
            target.flagB = this.flagB;
        }
    }
}
