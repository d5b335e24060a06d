/*
 * Reads a ten-byte classification array as ten unsigned digits, one per getter. toString labels
 * each digit with the name that BitFlags gives it in the matching table class of this package.
 */
package font.panose;

import app.fax.tasks.BitFlags;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.UserDirectories;

public class Panose {

    public Panose(byte[] data)
    {
        // Rejecting null and any length other than 10 keeps every getter's index, 0 to 9, in
        // range.
        if (data == null) {
            throw new NullArgumentException("data");
        }
        if (data.length != 10)
        {
            throw new ArgumentException("data");
        }
        // Keeps the caller's array itself, not a copy, so later writes to it change what the
        // getters return.
        this.digits = data;
    }


    public int getFamilyType() {
        // Masking turns the signed byte into 0 to 255, so a stored byte of -1 reads as 255.
        return 0xFF & digits[0];
    }
    public int getXHeight() {
        // X-height is the last byte, index 9, although its getter comes before the others here.
        return 0xFF & digits[9];
    }
    public int getSerifStyle() {
        return 0xFF & digits[1];
    }
    public int getWeight() {
        return 0xFF & digits[2];
    }
    public int getProportion() {
        return 0xFF & digits[3];
    }
    public int getContrast() {
        return 0xFF & digits[4];
    }
    public int getStrokeVariation() {
        return 0xFF & digits[5];
    }
    public int getArmStyle() {
        return 0xFF & digits[6];
    }
    public int getLetterform() {
        return 0xFF & digits[7];
    }
    public int getMidline() {
        return 0xFF & digits[8];
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Fields appear in byte order, index 0 through 9, each followed by
        // UserDirectories.defaultName, including the last, so the text ends with that separator. A
        // value with no table entry is rendered however BitFlags.nameOf handles it.
        builder.append("FamilyType: ")
                .append(BitFlags.nameOf(FamilyType.class, this.getFamilyType()))
                .append(UserDirectories.defaultName)
                .append("SerifStyle: ").append(BitFlags.nameOf(SerifStyle.class, this.getSerifStyle()))
                .append(UserDirectories.defaultName)
                .append("Weight: ").append(BitFlags.nameOf(Weight.class, this.getWeight()))
                .append(UserDirectories.defaultName)
                .append("Proportion: ").append(BitFlags.nameOf(Proportion.class, this.getProportion()))
                .append(UserDirectories.defaultName)
                .append("Contrast: ").append(BitFlags.nameOf(Contrast.class, this.getContrast()))
                .append(UserDirectories.defaultName)
                .append("StrokeVariation: ").append(BitFlags.nameOf(StrokeVariation.class, this.getStrokeVariation()))
                .append(UserDirectories.defaultName)
                .append("ArmStyle: ").append(BitFlags.nameOf(ArmStyle.class, this.getArmStyle()))
                .append(UserDirectories.defaultName)
                .append("Letterform: ").append(BitFlags.nameOf(Letterform.class, this.getLetterform()))
                .append(UserDirectories.defaultName)
                .append("Midline: ").append(BitFlags.nameOf(Midline.class, this.getMidline()))
                .append(UserDirectories.defaultName)
                .append("XHeight: ").append(BitFlags.nameOf(XHeight.class, this.getXHeight()))
                .append(UserDirectories.defaultName);

        return builder.toString();
    }

    private byte[] digits;
}
