/*
 * Five Grade codes, 0 to 4, follow the keyword aliases X_LOW, LOW, MEDIUM, HIGH and X_HIGH in
 * order, so a later keyword in that list has a higher code.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class Grade extends BitFlags<Grade> {

    private Grade(int bits) {
        super(bits);
    }

    public static final Grade VALUE_0 = new Grade(0);

    public static final Grade VALUE_1 = new Grade(1);

    public static final Grade VALUE_2 = new Grade(2);

    public static final Grade VALUE_3 = new Grade(3);

    public static final Grade VALUE_4 = new Grade(4);

    // Keyword names of the values above.
    public static final Grade X_LOW = VALUE_0;
    public static final Grade LOW = VALUE_1;
    public static final Grade MEDIUM = VALUE_2;
    public static final Grade HIGH = VALUE_3;
    /**
     * X_HIGH takes the top code, 4.
     */
    public static final Grade X_HIGH = VALUE_4;

    static {
        nameStaticFields(Grade.class);
    }

    public Grade() {
    }
}
