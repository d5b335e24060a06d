/*
 * mapPixel reduces a pixel's red, green and blue bytes to range numbers 0 to 10 with findByteRange
 * and looks them up in an 11 by 11 by 11 table of palette indices; the alpha byte plays no part.
 * Most entries equal 40 + 36 × red level + 6 × green level + blue level, where ranges 0, 1, 2–3,
 * 4–6, 7–9 and 10 give levels 0 to 5. A few cells hold indices 0 to 15 instead. writePixel stores
 * a value as one byte, and writeRows copies the locked rectangle of the image's byte buffer row by
 * row into a padded sample array.
 */
package app.image.de;

import java.awt.image.DataBufferByte;

import a.a.a.x5.b.a.paint.Bitmap2;
import bitmap.codec.LockRegion;
import app.image.stream.ByteStream;

/**
 * Raster to palette index encoder
 * 
 */
public class PaletteEncoder extends RasterEncoder
{
    /**
     * Returns the index of the last lower bound not above the sample: 0–31 gives 0, 32–79 gives 1,
     * 128–143 gives 4 and 150 gives 5. A negative sample would return -1, but mapPixel only passes
     * masked values 0–255.
     */
    private static int findByteRange(int sample)
    {
        for (int scan = 0; scan < RANGE_LIMITS.length; scan++)
            if (sample < RANGE_LIMITS[scan])
                return scan - 1;
        // Reached only by samples of 224 and above, which all fall in the last range, 10.
        return RANGE_LIMITS.length - 1;
    }

    /**
     * Lower bounds of the channel intensity ranges
     */
    private static final int[] RANGE_LIMITS = {0, 32, 80, 112, 128, 144, 160, 176, 192,
        208, 224};

    // Rows of palette indices by red range (R) and green range (G), indexed by blue range
    private static final int[] R0_G0 = {0, 41, 42, 4, 4, 43, 43, 44, 44, 44, 12};
    /**
     * Every row keeps one shape across the 11 blue ranges, a base index plus 0, 1, 2, 2, 3, 3, 3,
     * 4, 4, 4, 5, so blue ranges 2–3, 4–6 and 7–9 share entries; this row's base is 46.
     */
    private static final int[] R0_G1 = {46, 47, 48, 48, 49, 49, 49, 50, 50, 50, 51};
    /**
     * Within red range 0, green ranges 2 and 3 share base 52, ranges 4–6 share 58, 7–9 share 64
     * and range 10 has 70. Each green level adds 6 to the base.
     */
    private static final int[] R0_G2 = {52, 53, 54, 54, 55, 55, 55, 56, 56, 56, 57};
    /**
     * This row and the next replace the pattern: blue range 0 gives 2 and blue ranges 3–4 give 6,
     * where bases 52 and 58 would otherwise apply.
     */
    private static final int[] R0_G3 = {2, 53, 54, 6, 6, 55, 55, 56, 56, 56, 57};
    private static final int[] R0_G4 = {2, 59, 60, 6, 6, 61, 61, 62, 62, 62, 63};
    private static final int[] R0_G5 = {58, 59, 60, 60, 61, 61, 61, 62, 62, 62, 63};
    private static final int[] R0_G6 = {58, 59, 60, 60, 61, 61, 61, 62, 62, 62, 63};
    private static final int[] R0_G7 = {64, 65, 66, 66, 67, 67, 67, 68, 68, 68, 69};
    private static final int[] R0_G8 = {64, 65, 66, 66, 67, 67, 67, 68, 68, 68, 69};
    private static final int[] R0_G9 = {64, 65, 66, 66, 67, 67, 67, 68, 68, 68, 69};
    /**
     * Red range 0 with green range 10: blue ranges 0 and 10 give 10 and 14 in place of 70 and 75.
     */
    private static final int[] R0_G10 = {10, 71, 72, 72, 73, 73, 73, 74, 74, 74, 14};
    /**
     * Red range 1 has base 76, which is 36 above red range 0, and none of its rows replace any
     * entry.
     */
    private static final int[] R1_G0 = {76, 77, 78, 78, 79, 79, 79, 80, 80, 80, 81};
    private static final int[] R1_G1 = {82, 83, 84, 84, 85, 85, 85, 86, 86, 86, 87};
    private static final int[] R1_G2 = {88, 89, 90, 90, 91, 91, 91, 92, 92, 92, 93};
    private static final int[] R1_G3 = {88, 89, 90, 90, 91, 91, 91, 92, 92, 92, 93};
    private static final int[] R1_G4 = {94, 95, 96, 96, 97, 97, 97, 98, 98, 98, 99};
    private static final int[] R1_G5 = {94, 95, 96, 96, 97, 97, 97, 98, 98, 98, 99};
    private static final int[] R1_G6 = {94, 95, 96, 96, 97, 97, 97, 98, 98, 98, 99};
    private static final int[] R1_G7 = {100, 101, 102, 102, 103, 103, 103, 104, 104,
        104, 105};
    private static final int[] R1_G8 = {100, 101, 102, 102, 103, 103, 103, 104, 104,
        104, 105};
    private static final int[] R1_G9 = {100, 101, 102, 102, 103, 103, 103, 104, 104,
        104, 105};
    private static final int[] R1_G10 = {106, 107, 108, 108, 109, 109, 109, 110, 110,
        110, 111};
    /**
     * Red ranges 2 and 3 share base 112, so their rows match except where red range 3 holds
     * replaced entries.
     */
    private static final int[] R2_G0 = {112, 113, 114, 114, 115, 115, 115, 116, 116,
        116, 117};
    private static final int[] R2_G1 = {118, 119, 120, 120, 121, 121, 121, 122, 122,
        122, 123};
    private static final int[] R2_G2 = {124, 125, 126, 126, 127, 127, 127, 128, 128,
        128, 129};
    private static final int[] R2_G3 = {124, 125, 126, 126, 127, 127, 127, 128, 128,
        128, 129};
    private static final int[] R2_G4 = {130, 131, 132, 132, 133, 133, 133, 134, 134,
        134, 135};
    private static final int[] R2_G5 = {130, 131, 132, 132, 133, 133, 133, 134, 134,
        134, 135};
    private static final int[] R2_G6 = {130, 131, 132, 132, 133, 133, 133, 134, 134,
        134, 135};
    private static final int[] R2_G7 = {136, 137, 138, 138, 139, 139, 139, 140, 140,
        140, 141};
    private static final int[] R2_G8 = {136, 137, 138, 138, 139, 139, 139, 140, 140,
        140, 141};
    private static final int[] R2_G9 = {136, 137, 138, 138, 139, 139, 139, 140, 140,
        140, 141};
    private static final int[] R2_G10 = {142, 143, 144, 144, 145, 145, 145, 146, 146,
        146, 147};
    /**
     * With red range 3 or 4 and green range 0, blue range 0 gives 1 and blue ranges 3–4 give 5.
     */
    private static final int[] R3_G0 = {1, 113, 114, 5, 5, 115, 115, 116, 116, 116,
        117};
    private static final int[] R3_G1 = {118, 119, 120, 120, 121, 121, 121, 122, 122,
        122, 123};
    private static final int[] R3_G2 = {124, 125, 126, 126, 127, 127, 127, 128, 128,
        128, 129};
    /**
     * Red range 3 or 4 with green range 3 or 4 gives 3 for blue range 0 and 7 for blue ranges 3–4.
     */
    private static final int[] R3_G3 = {3, 125, 126, 7, 7, 127, 127, 128, 128, 128,
        129};
    private static final int[] R3_G4 = {3, 131, 132, 7, 7, 133, 133, 134, 134, 134,
        135};
    private static final int[] R3_G5 = {130, 131, 132, 132, 133, 133, 133, 134, 134,
        134, 135};
    private static final int[] R3_G6 = {130, 131, 132, 132, 133, 133, 133, 134, 134,
        134, 135};
    private static final int[] R3_G7 = {136, 137, 138, 138, 139, 139, 139, 140, 140,
        140, 141};
    private static final int[] R3_G8 = {136, 137, 138, 138, 139, 139, 139, 140, 140,
        140, 141};
    private static final int[] R3_G9 = {136, 137, 138, 138, 139, 139, 139, 140, 140,
        140, 141};
    private static final int[] R3_G10 = {142, 143, 144, 144, 145, 145, 145, 146, 146,
        146, 147};
    /**
     * Red ranges 4–6 share base 148, so red range 4 differs from ranges 5 and 6 only in its
     * replaced entries.
     */
    private static final int[] R4_G0 = {1, 149, 150, 5, 5, 151, 151, 152, 152, 152,
        153};
    private static final int[] R4_G1 = {154, 155, 156, 156, 157, 157, 157, 158, 158,
        158, 159};
    private static final int[] R4_G2 = {160, 161, 162, 162, 163, 163, 163, 164, 164,
        164, 165};
    private static final int[] R4_G3 = {3, 161, 162, 7, 7, 163, 163, 164, 164, 164,
        165};
    private static final int[] R4_G4 = {3, 167, 168, 7, 7, 169, 169, 170, 170, 170,
        171};
    private static final int[] R4_G5 = {166, 167, 168, 168, 169, 169, 169, 170, 170,
        170, 171};
    private static final int[] R4_G6 = {166, 167, 168, 168, 169, 169, 169, 170, 170,
        170, 171};
    private static final int[] R4_G7 = {172, 173, 174, 174, 175, 175, 175, 176, 176,
        176, 177};
    private static final int[] R4_G8 = {172, 173, 174, 174, 175, 175, 175, 176, 176,
        176, 177};
    private static final int[] R4_G9 = {172, 173, 174, 174, 175, 175, 175, 176, 176,
        176, 177};
    private static final int[] R4_G10 = {178, 179, 180, 180, 181, 181, 181, 182, 182,
        182, 183};
    private static final int[] R5_G0 = {148, 149, 150, 150, 151, 151, 151, 152, 152,
        152, 153};
    private static final int[] R5_G1 = {154, 155, 156, 156, 157, 157, 157, 158, 158,
        158, 159};
    private static final int[] R5_G2 = {160, 161, 162, 162, 163, 163, 163, 164, 164,
        164, 165};
    private static final int[] R5_G3 = {160, 161, 162, 162, 163, 163, 163, 164, 164,
        164, 165};
    private static final int[] R5_G4 = {166, 167, 168, 168, 169, 169, 169, 170, 170,
        170, 171};
    private static final int[] R5_G5 = {166, 167, 168, 168, 169, 169, 169, 170, 170,
        170, 171};
    private static final int[] R5_G6 = {166, 167, 168, 168, 169, 169, 169, 170, 170,
        170, 171};
    private static final int[] R5_G7 = {172, 173, 174, 174, 175, 175, 175, 176, 176,
        176, 177};
    private static final int[] R5_G8 = {172, 173, 174, 174, 175, 175, 175, 176, 176,
        176, 177};
    private static final int[] R5_G9 = {172, 173, 174, 174, 175, 175, 175, 176, 176,
        176, 177};
    private static final int[] R5_G10 = {178, 179, 180, 180, 181, 181, 181, 182, 182,
        182, 183};
    private static final int[] R6_G0 = {148, 149, 150, 150, 151, 151, 151, 152, 152,
        152, 153};
    private static final int[] R6_G1 = {154, 155, 156, 156, 157, 157, 157, 158, 158,
        158, 159};
    private static final int[] R6_G2 = {160, 161, 162, 162, 163, 163, 163, 164, 164,
        164, 165};
    private static final int[] R6_G3 = {160, 161, 162, 162, 163, 163, 163, 164, 164,
        164, 165};
    private static final int[] R6_G4 = {166, 167, 168, 168, 169, 169, 169, 170, 170,
        170, 171};
    private static final int[] R6_G5 = {166, 167, 168, 168, 169, 169, 169, 170, 170,
        170, 171};
    private static final int[] R6_G6 = {166, 167, 168, 168, 169, 169, 169, 170, 170,
        170, 171};
    /**
     * Red 6, green 7, blue 7 holds 8 where the pattern would give 172 + 4 = 176.
     */
    private static final int[] R6_G7 = {172, 173, 174, 174, 175, 175, 175, 8, 176,
        176, 177};
    private static final int[] R6_G8 = {172, 173, 174, 174, 175, 175, 175, 176, 176,
        176, 177};
    private static final int[] R6_G9 = {172, 173, 174, 174, 175, 175, 175, 176, 176,
        176, 177};
    private static final int[] R6_G10 = {178, 179, 180, 180, 181, 181, 181, 182, 182,
        182, 183};
    /**
     * Red ranges 7–9 share base 184 and repeat the same green grouping.
     */
    private static final int[] R7_G0 = {184, 185, 186, 186, 187, 187, 187, 188, 188,
        188, 189};
    private static final int[] R7_G1 = {190, 191, 192, 192, 193, 193, 193, 194, 194,
        194, 195};
    private static final int[] R7_G2 = {196, 197, 198, 198, 199, 199, 199, 200, 200,
        200, 201};
    private static final int[] R7_G3 = {196, 197, 198, 198, 199, 199, 199, 200, 200,
        200, 201};
    private static final int[] R7_G4 = {202, 203, 204, 204, 205, 205, 205, 206, 206,
        206, 207};
    private static final int[] R7_G5 = {202, 203, 204, 204, 205, 205, 205, 206, 206,
        206, 207};
    private static final int[] R7_G6 = {202, 203, 204, 204, 205, 205, 205, 8, 206,
        206, 207};
    /**
     * Index 8 fills the cell at ranges 7, 7, 7 and its six neighbours one range away along a
     * single channel. Here those are blue 6 and 8; green 6 and 8 sit in the rows beside this one,
     * and red 6 and 8 in the neighbouring red tables.
     */
    private static final int[] R7_G7 = {208, 209, 210, 210, 211, 211, 8, 8, 8, 212,
        213};
    private static final int[] R7_G8 = {208, 209, 210, 210, 211, 211, 211, 8, 212, 212,
        213};
    private static final int[] R7_G9 = {208, 209, 210, 210, 211, 211, 211, 212, 212,
        212, 213};
    private static final int[] R7_G10 = {214, 215, 216, 216, 217, 217, 217, 218, 218,
        218, 219};
    private static final int[] R8_G0 = {184, 185, 186, 186, 187, 187, 187, 188, 188,
        188, 189};
    private static final int[] R8_G1 = {190, 191, 192, 192, 193, 193, 193, 194, 194,
        194, 195};
    private static final int[] R8_G2 = {196, 197, 198, 198, 199, 199, 199, 200, 200,
        200, 201};
    private static final int[] R8_G3 = {196, 197, 198, 198, 199, 199, 199, 200, 200,
        200, 201};
    private static final int[] R8_G4 = {202, 203, 204, 204, 205, 205, 205, 206, 206,
        206, 207};
    private static final int[] R8_G5 = {202, 203, 204, 204, 205, 205, 205, 206, 206,
        206, 207};
    private static final int[] R8_G6 = {202, 203, 204, 204, 205, 205, 205, 206, 206,
        206, 207};
    private static final int[] R8_G7 = {208, 209, 210, 210, 211, 211, 211, 8, 212, 212,
        213};
    private static final int[] R8_G8 = {208, 209, 210, 210, 211, 211, 211, 212, 212,
        212, 213};
    private static final int[] R8_G9 = {208, 209, 210, 210, 211, 211, 211, 212, 212,
        212, 213};
    private static final int[] R8_G10 = {214, 215, 216, 216, 217, 217, 217, 218, 218,
        218, 219};
    private static final int[] R9_G0 = {184, 185, 186, 186, 187, 187, 187, 188, 188,
        188, 189};
    private static final int[] R9_G1 = {190, 191, 192, 192, 193, 193, 193, 194, 194,
        194, 195};
    private static final int[] R9_G2 = {196, 197, 198, 198, 199, 199, 199, 200, 200,
        200, 201};
    private static final int[] R9_G3 = {196, 197, 198, 198, 199, 199, 199, 200, 200,
        200, 201};
    private static final int[] R9_G4 = {202, 203, 204, 204, 205, 205, 205, 206, 206,
        206, 207};
    private static final int[] R9_G5 = {202, 203, 204, 204, 205, 205, 205, 206, 206,
        206, 207};
    private static final int[] R9_G6 = {202, 203, 204, 204, 205, 205, 205, 206, 206,
        206, 207};
    private static final int[] R9_G7 = {208, 209, 210, 210, 211, 211, 211, 212, 212,
        212, 213};
    private static final int[] R9_G8 = {208, 209, 210, 210, 211, 211, 211, 212, 212,
        212, 213};
    private static final int[] R9_G9 = {208, 209, 210, 210, 211, 211, 211, 212, 212,
        212, 213};
    private static final int[] R9_G10 = {214, 215, 216, 216, 217, 217, 217, 218, 218,
        218, 219};
    /**
     * Red range 10 has base 220; with green range 0, blue ranges 0 and 10 give 9 and 13 instead of
     * 220 and 225.
     */
    private static final int[] R10_G0 = {9, 221, 222, 222, 223, 223, 223, 224, 224,
        224, 13};
    private static final int[] R10_G1 = {226, 227, 228, 228, 229, 229, 229, 230, 230,
        230, 231};
    private static final int[] R10_G2 = {232, 233, 234, 234, 235, 235, 235, 236, 236,
        236, 237};
    private static final int[] R10_G3 = {232, 233, 234, 234, 235, 235, 235, 236, 236,
        236, 237};
    private static final int[] R10_G4 = {238, 239, 240, 240, 241, 241, 241, 242, 242,
        242, 243};
    private static final int[] R10_G5 = {238, 239, 240, 240, 241, 241, 241, 242, 242,
        242, 243};
    private static final int[] R10_G6 = {238, 239, 240, 240, 241, 241, 241, 242, 242,
        242, 243};
    private static final int[] R10_G7 = {244, 245, 246, 246, 247, 247, 247, 248, 248,
        248, 249};
    private static final int[] R10_G8 = {244, 245, 246, 246, 247, 247, 247, 248, 248,
        248, 249};
    private static final int[] R10_G9 = {244, 245, 246, 246, 247, 247, 247, 248, 248,
        248, 249};
    /**
     * Blue ranges 0 and 10 give 11 and 15 in place of 250 and 255, so a pixel with all three
     * channels at 224 or above maps to 15.
     */
    private static final int[] R10_G10 = {11, 251, 252, 252, 253, 253, 253, 254, 254,
        254, 15};
    /**
     * Each RED_ table lists the 11 green rows for one red range. PALETTE stacks them so its
     * indices run red, green, blue, matching the lookup order in mapPixel.
     */
    private static final int[][] RED_0 = {R0_G0, R0_G1, R0_G2, R0_G3, R0_G4, R0_G5,
        R0_G6, R0_G7, R0_G8, R0_G9, R0_G10};
    private static final int[][] RED_1 = {R1_G0, R1_G1, R1_G2, R1_G3, R1_G4, R1_G5,
        R1_G6, R1_G7, R1_G8, R1_G9, R1_G10};
    private static final int[][] RED_2 = {R2_G0, R2_G1, R2_G2, R2_G3, R2_G4, R2_G5,
        R2_G6, R2_G7, R2_G8, R2_G9, R2_G10};
    private static final int[][] RED_3 = {R3_G0, R3_G1, R3_G2, R3_G3, R3_G4, R3_G5,
        R3_G6, R3_G7, R3_G8, R3_G9, R3_G10};
    private static final int[][] RED_4 = {R4_G0, R4_G1, R4_G2, R4_G3, R4_G4,
        R4_G5, R4_G6, R4_G7, R4_G8, R4_G9, R4_G10};
    private static final int[][] RED_5 = {R5_G0, R5_G1, R5_G2, R5_G3, R5_G4,
        R5_G5, R5_G6, R5_G7, R5_G8, R5_G9, R5_G10};
    private static final int[][] RED_6 = {R6_G0, R6_G1, R6_G2, R6_G3, R6_G4,
        R6_G5, R6_G6, R6_G7, R6_G8, R6_G9, R6_G10};
    private static final int[][] RED_7 = {R7_G0, R7_G1, R7_G2, R7_G3, R7_G4,
        R7_G5, R7_G6, R7_G7, R7_G8, R7_G9, R7_G10};
    private static final int[][] RED_8 = {R8_G0, R8_G1, R8_G2, R8_G3, R8_G4,
        R8_G5, R8_G6, R8_G7, R8_G8, R8_G9, R8_G10};
    private static final int[][] RED_9 = {R9_G0, R9_G1, R9_G2, R9_G3, R9_G4,
        R9_G5, R9_G6, R9_G7, R9_G8, R9_G9, R9_G10};
    private static final int[][] RED_10 = {R10_G0, R10_G1, R10_G2, R10_G3, R10_G4,
        R10_G5, R10_G6, R10_G7, R10_G8, R10_G9, R10_G10};
    /**
     * Palette index by red, green and blue range
     */
    private static final int[][][] PALETTE = {RED_0, RED_1, RED_2, RED_3, RED_4,
        RED_5, RED_6, RED_7, RED_8, RED_9, RED_10};

    /**
     * Encode raster
     * 
     * @param gfx graphics to convert
     * @param lock filter image type
     */
    public PaletteEncoder(Bitmap2 gfx, LockRegion lock)
    {
        super(gfx, lock);
    }
    
    /**
     * Write palette index
     */
    @Override
    protected final void writePixel(int gray, ByteStream data)
    {
        // Only the low 8 bits are written, so index 200 becomes the byte 0xC8; every table entry
        // lies within 0–255.
        data.writeByte((byte)gray);
    }

    /**
     * Map pixel to palette index
     */
    @Override
    protected final int mapPixel(int argb)
    {
        // Example: 0xFF808080 puts every channel (128) in range 4. The pattern would give 40 + 108
        // + 18 + 3 = 169, but PALETTE[4][4][4] holds 7. For 0xFF204080, ranges 1, 1 and 4 give
        // R1_G1[4] = 85.
        int r = findByteRange((argb >> 0x10) & 0xff);
        int g = findByteRange((argb >> 8) & 0xff);
        int b = findByteRange((argb) & 0xff);
        return PALETTE[r][g][b];
    }

    /**
     * Copy raster rows into samples
     */
    @Override
    protected final void writeRows(byte[] samples)
    {
        // The cast requires a raster backed by a DataBufferByte; the offsets below treat it as one
        // byte per pixel.
        byte[] data = ((DataBufferByte)getDataBuffer()).getData();
        int width = getImage().getWidth();
        // format is the number of bytes copied per row, while width here is the full image width
        // used as the source stride.
        int format = this.width;
        // Offset of the region's top-left pixel: with image width 100, x 10 and y 2 it is 210.
        int position = x + this.y * width;
        int scan = 0;
        for (int row = 0; row < height; row++)
        {
            System.arraycopy(data, position, samples, scan, format);
            position += width;
            // Destination rows are skip bytes longer than the copied width. With width 20 and skip
            // 4, rows start at 0, 24 and 48 while the source advances by 100.
            scan += (skip + format);
        }
    }
}
