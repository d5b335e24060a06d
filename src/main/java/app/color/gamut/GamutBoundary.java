/*
 * Defines a display gamut boundary in CIE LCh from two lookup tables sampled every 10 degrees of
 * hue: the largest chroma for each hue and lightness, and the lightness at which each hue reaches
 * its peak chroma. maxChroma and maxLightness read these tables by bilinear and linear
 * interpolation. clipToGamut records the caller's test in a field and hands the Lab coordinates to
 * the injected GamutMapper together with this object. isInGamut then uses that recorded test, or,
 * when it is null, compares the point's chroma with maxChroma.
 */
package app.color.gamut;

import a.a.a.x5.b.a.convert.ValueConverter;
import color.transform.LabXyzConverter;
import app.convert.NullArgumentException;

/**
 * 色域（モニタで表現できる色の範囲）を定義する。
 * マクロレベルは{@link GamutMapper}で定め、
 * このオブジェクトは具体的な境界の規定を行う。これにより、
 * 各種の色変換アルゴリズムを様々な色域で実行できる。
 */
public class GamutBoundary implements GamutMappingContext {
    /**
     * 色相・明度毎の彩度の最大値(CIE-LCH)。
     */
    private float[][] chromaTable = {
            {0, 11, 26, 39, 52, 64, 74, 83, 91, 92, 91, 87, 82, 75, 67, 57, 47, 37, 25, 13, 0},
            {0, 10, 24, 38, 50, 62, 73, 82, 90, 92, 91, 87, 82, 75, 67, 58, 48, 37, 26, 13, 0},
            {0, 10, 23, 37, 50, 62, 73, 84, 93, 94, 94, 90, 85, 78, 70, 60, 50, 39, 27, 14, 0},
            {0, 9, 22, 35, 48, 61, 74, 86, 98, 100, 101, 96, 90, 83, 75, 65, 54, 42, 30, 15, 0},
            {0, 8, 21, 34, 47, 60, 73, 83, 93, 97, 101, 99, 97, 90, 83, 73, 61, 47, 34, 17, 0},
            {0, 8, 20, 32, 43, 55, 66, 77, 88, 95, 99, 101, 100, 98, 92, 85, 72, 56, 40, 20, 0},
            {0, 7, 17, 27, 37, 47, 57, 67, 76, 84, 91, 96, 100, 102, 103, 98, 90, 72, 51, 26, 0},
            {0, 6, 16, 25, 34, 43, 52, 60, 68, 76, 83, 90, 96, 100, 104, 107, 109, 100, 74, 37, 0},
            {0, 6, 15, 23, 32, 40, 48, 57, 64, 71, 78, 85, 91, 97, 103, 107, 110, 113, 110, 70, 0},
            {0, 6, 14, 22, 30, 39, 47, 55, 62, 68, 75, 82, 88, 95, 101, 106, 112, 117, 120, 123, 0},
            {0, 6, 14, 22, 30, 38, 46, 54, 61, 68, 74, 81, 88, 94, 100, 106, 109, 112, 112, 92, 0},
            {0, 6, 14, 22, 31, 39, 47, 55, 63, 69, 76, 83, 89, 96, 100, 103, 106, 107, 102, 75, 0},
            {0, 6, 15, 24, 32, 41, 49, 58, 66, 73, 80, 87, 93, 98, 101, 102, 99, 91, 73, 50, 0},
            {0, 6, 16, 25, 35, 44, 54, 63, 72, 80, 87, 93, 97, 101, 99, 94, 86, 73, 56, 34, 0},
            {0, 7, 18, 28, 38, 48, 57, 67, 77, 86, 95, 98, 101, 97, 93, 85, 75, 61, 44, 26, 0},
            {0, 7, 19, 30, 40, 51, 62, 72, 83, 92, 97, 99, 96, 91, 85, 76, 66, 52, 37, 22, 0},
            {0, 7, 20, 32, 44, 56, 68, 80, 92, 96, 99, 97, 92, 87, 79, 70, 59, 46, 33, 19, 0},
            {0, 8, 20, 32, 43, 53, 64, 75, 85, 91, 96, 93, 89, 82, 75, 65, 55, 42, 30, 17, 0},
            {0, 8, 20, 31, 41, 52, 62, 72, 81, 87, 92, 90, 86, 79, 71, 61, 52, 40, 28, 15, 0},
            {0, 8, 20, 30, 40, 50, 60, 68, 76, 82, 87, 85, 82, 76, 69, 60, 50, 39, 27, 14, 0},
            {0, 8, 20, 30, 38, 47, 56, 63, 70, 76, 82, 81, 77, 72, 66, 58, 49, 38, 27, 14, 0},
            {0, 8, 20, 29, 37, 46, 53, 60, 66, 73, 79, 80, 75, 70, 64, 57, 49, 38, 27, 14, 0},
            {0, 8, 20, 29, 37, 45, 52, 59, 65, 71, 76, 75, 72, 68, 63, 56, 48, 38, 27, 14, 0},
            {0, 9, 20, 29, 38, 46, 53, 59, 65, 70, 75, 73, 71, 66, 61, 54, 46, 36, 26, 13, 0},
            {0, 10, 22, 31, 40, 48, 55, 61, 67, 71, 74, 70, 66, 61, 56, 49, 41, 32, 23, 12, 0},
            {0, 11, 24, 34, 43, 51, 59, 65, 70, 73, 71, 68, 63, 58, 52, 45, 38, 30, 21, 11, 0},
            {0, 14, 27, 38, 48, 57, 64, 69, 73, 73, 70, 66, 61, 56, 50, 43, 35, 28, 20, 10, 0},
            {0, 17, 32, 45, 55, 65, 70, 75, 75, 73, 70, 66, 61, 55, 49, 42, 34, 27, 19, 10, 0},
            {0, 21, 42, 55, 68, 75, 81, 80, 79, 76, 72, 67, 61, 55, 49, 41, 34, 26, 18, 9, 0},
            {0, 26, 52, 68, 83, 86, 89, 87, 84, 80, 75, 69, 63, 57, 50, 42, 35, 27, 18, 10, 0},
            {0, 25, 69, 82, 95, 94, 93, 91, 88, 85, 79, 73, 66, 59, 52, 44, 36, 28, 19, 10, 0},
            {0, 21, 51, 74, 91, 97, 100, 98, 95, 90, 84, 77, 70, 63, 55, 47, 39, 30, 20, 10, 0},
            {0, 18, 41, 62, 79, 91, 102, 101, 98, 95, 89, 83, 76, 68, 60, 51, 42, 32, 22, 11, 0},
            {0, 16, 35, 53, 71, 82, 91, 100, 104, 102, 98, 91, 84, 76, 67, 57, 47, 36, 24, 12, 0},
            {0, 14, 31, 46, 61, 73, 83, 92, 101, 103, 99, 95, 89, 80, 71, 61, 50, 38, 26, 13, 0},
            {0, 12, 28, 42, 55, 68, 77, 86, 94, 96, 93, 90, 85, 77, 68, 58, 48, 37, 25, 13, 0},
            {0, 11, 26, 39, 52, 64, 74, 83, 91, 92, 91, 87, 82, 75, 67, 57, 47, 37, 25, 13, 0}
    };
    /**
     * 色相毎の彩度最大値を取るときの明度。
     */
    private float[] cuspLightnessTable = {
            45, 45, 50, 50, 50, 55, 70, 80, 85, 95, 90, 85, 75, 65, 60, 55, 50, 50, 50,
            50, 50, 55, 50, 50, 50, 45, 45, 40, 30, 30, 20, 30, 30, 40, 45, 45, 45
    };
    /**
     * Set by clipToGamut and kept after it returns. While it is non-null, isInGamut delegates to
     * it instead of the tables. Passing null to clipToGamut brings back the table test.
     */
    private GamutTest listener;
    private GamutMapper clippingStrategy;

    /**
     * コンストラクタ
     *
     * @param clippingStrategy 境界外の色をクリッピングする戦略
     */
    public GamutBoundary(GamutMapper clippingStrategy) {
        this.clippingStrategy = clippingStrategy;
        if (clippingStrategy == null)
            throw new NullArgumentException("clippingStrategy");
    }

    /**
     * Row spacing of both tables: row i holds hue 10i, so 37 rows cover 0 to 360. The last row
     * repeats row 0, so interpolation just below 360 blends back toward hue 0.
     */
    public float getHueStep() {
        return 10f;
    }

    /**
     * 与えられた色相と明度の彩度最大値を得る。
     *
     * @param hue   色相、0-360
     * @param light 明度、0-100
     * @return C 彩度、明度が範囲外なら-1
     */
    @Override
    public float maxChroma(float hue, float light) {
        //範囲外は常に色域外
        if (light < getMinLightness() || light > getMaxLightness()) {
            // -1 is below every table value, so isInGamut reads it as out of gamut.
            return -1f;
        }
        //色相が負なら正のまで足す
        while (hue < 0)
            hue += 360f;
        //色相が360以上なら360未満へ
        while (hue >= 360f)
            hue -= 360f;

        //テーブルのインデックスとしての色相と端数を算出
        int hIdx0 = ValueConverter.toIntByType(hue / getHueStep(), 13);
        // Fraction of the 10-degree step past row hIdx0. For example, hue 30 gives row 3 with
        // fraction 0.
        float hFrac = (hue - hIdx0 * getHueStep()) / getHueStep();

        //テーブルのインデックスとしての明度と端数を算出
        int lIdx0;
        float lFrac;
        // Column 0 holds the minimum lightness and column j ≥ 1 holds lightness 5j, so the first
        // interval is shorter than the others. For example, light 4 gives column 0 with fraction
        // (4 - 3.1373) / (5 - 3.1373) ≈ 0.46.
        if (light < getLightnessStep()) {
            lIdx0 = 0;
            lFrac = (light - getMinLightness()) / (getLightnessStep() - getMinLightness());
        } else if (light >= getMaxLightness()) {
            // Only a light of exactly 100 gets here, because larger values already returned -1.
            // Fraction 1 selects column 20, which is 0 for every hue.
            lIdx0 = 19;
            lFrac = 1f;
        } else {
            // For example, light 15 gives (15 - 5) / 5 = 2, plus 1, so column 3 with fraction 0:
            // exactly the stored value.
            lIdx0 = ValueConverter.toIntByType((light - getLightnessStep()) / getLightnessStep(), 13) + 1;
            // The result below blends along lightness within both neighbouring hue rows, then
            // between those two rows by hFrac.
            lFrac = (light - lIdx0 * getLightnessStep()) / getLightnessStep();
        }

        //線形補間
        return (float) ((chromaTable[hIdx0][lIdx0] * (1.0 - lFrac) +
                chromaTable[hIdx0][lIdx0 + 1] * lFrac) * (1.0 - hFrac) +
                (chromaTable[hIdx0 + 1][lIdx0] * (1.0 - lFrac) +
                        chromaTable[hIdx0 + 1][lIdx0 + 1] * lFrac) * hFrac);
    }

    /**
     * 与えられた色相の明度最大値を得る。
     *
     * @param hue 色相、0-360
     * @return 明度、0-100
     */
    @Override
    public float maxLightness(float hue) {
        //色相が負なら正のまで足す
        while (hue < 0)
            hue += 360f;
        //色相が360以上なら360未満へ
        while (hue >= 360f)
            hue -= 360f;

        //テーブルのインデックスとしての色相と端数を算出
        int hIdx0 = ValueConverter.toIntByType(hue / getHueStep(), 13);
        // The cusp table uses the same 10-degree hue steps, and its last entry repeats the first.
        float hFrac = (hue - hIdx0 * getHueStep()) / getHueStep();

        //線形補間
        return (float) (cuspLightnessTable[hIdx0] * (1.0 - hFrac) +
                cuspLightnessTable[hIdx0 + 1] * hFrac);
    }

    /**
     * CIEL*a*b*の座標を色域内にクリップする
     *
     * @param Lab CIEL*a*b*空間における座標(値が変更される)
     * @param listener 色域内か判定するリスナ
     */
    @Override
    public void clipToGamut(float[] Lab, GamutTest listener) {
        // Stored before mapping, so any isInGamut call on this object during map uses this test.
        this.listener = listener;

        if (clippingStrategy != null)
            clippingStrategy.map(Lab, new GamutTestAdapter(this), this);
    }

    /**
     * CIEL*a*b*空間における座標が色域内か判定する
     *
     * @param Lab L*a*b*空間における座標
     * @return 色域内ならtrue
     */
    public boolean isInGamut(float[] Lab) {
        // A test passed to the latest clipToGamut takes precedence over the tables.
        if (listener != null)
            return listener.isInGamut(Lab);

        // Works on a copy of the first three components, so decodeLab does not change the caller's
        // array.
        float[] clone = new float[3];
        System.arraycopy(Lab, 0, clone, 0, 3);

        LabXyzConverter.decodeLab(clone);
        float[] lch = LabXyzConverter.labToLch(clone);
        // Index 2 is passed as hue and index 0 as lightness, and index 1 is compared below as
        // chroma.
        float C = maxChroma(lch[2], lch[0]);

        // Out of gamut when the lightness is outside the table range (C is -1) or the chroma
        // exceeds the interpolated maximum. A chroma equal to the maximum counts as inside.
        return !(C < 0) && !(lch[1] > C);
    }

    /**
     * Column spacing of chromaTable: 21 columns span up to lightness 100 in steps of 5, with
     * column 0 standing for getMinLightness.
     */
    public float getLightnessStep() {
        return 5f;
    }

    /**
     * Below this lightness, maxChroma returns -1.
     */
    public float getMinLightness() {
        return 3.1373f;
    }

    public float getMaxLightness() {
        return 100f;
    }
}
