// Stand-in for the layout factory of the puzzle library (com.xiaopo.flying.puzzle): a(type,
// pieceCount, theme) builds one template, b(pieceCount) lists every template for that count.
package com.xiaopo.flying.puzzle;

import java.util.ArrayList;
import java.util.List;

public class f {
    /** Themes: one row, one column, a grid, a big first piece on the left, a big first piece on top. */
    static final int THEME_ROW = 0, THEME_COLUMN = 1, THEME_GRID = 2, THEME_LEFT = 3, THEME_TOP = 4;
    private static final float BIG = 0.6f;

    /**
     * One template for pieceCount pieces. The type is kept as given (the caller passes 0 up to
     * three pieces, 1 above); a theme the count does not offer gives the first one.
     */
    public static PuzzleLayout a(int type, int pieceCount, int theme) {
        if (!themes(pieceCount).contains(theme)) {
            theme = THEME_ROW;
        }
        PuzzleLayout layout = new PuzzleLayout(type, theme);
        int n = Math.max(pieceCount, 1);
        switch (theme) {
            case THEME_COLUMN:
                for (int i = 0; i < n; i++) {
                    layout.addArea(0, (float) i / n, 1, (float) (i + 1) / n);
                }
                break;
            case THEME_GRID:
                int cols = (int) Math.ceil(Math.sqrt(n));
                int rows = (n + cols - 1) / cols;
                for (int i = 0; i < n; i++) {
                    int r = i / cols, c = i % cols;
                    // the last piece takes what is left of its row
                    float right = i == n - 1 ? 1 : (float) (c + 1) / cols;
                    layout.addArea((float) c / cols, (float) r / rows, right, (float) (r + 1) / rows);
                }
                break;
            case THEME_LEFT:
                layout.addArea(0, 0, BIG, 1);
                for (int i = 1; i < n; i++) {
                    layout.addArea(BIG, (float) (i - 1) / (n - 1), 1, (float) i / (n - 1));
                }
                break;
            case THEME_TOP:
                layout.addArea(0, 0, 1, BIG);
                for (int i = 1; i < n; i++) {
                    layout.addArea((float) (i - 1) / (n - 1), BIG, (float) i / (n - 1), 1);
                }
                break;
            default:
                for (int i = 0; i < n; i++) {
                    layout.addArea((float) i / n, 0, (float) (i + 1) / n, 1);
                }
        }
        return layout;
    }

    /** Every template for pieceCount pieces, of type 1 above three pieces and 0 up to three. */
    public static List<PuzzleLayout> b(int pieceCount) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        int type = pieceCount > 3 ? 1 : 0;
        for (int theme : themes(pieceCount)) {
            layouts.add(a(type, pieceCount, theme));
        }
        return layouts;
    }

    /** One piece has only the whole view; two have no grid (it would be the row again). */
    private static List<Integer> themes(int pieceCount) {
        List<Integer> themes = new ArrayList<>();
        themes.add(THEME_ROW);
        if (pieceCount > 1) {
            themes.add(THEME_COLUMN);
            if (pieceCount > 2) {
                themes.add(THEME_GRID);
            }
            themes.add(THEME_LEFT);
            themes.add(THEME_TOP);
        }
        return themes;
    }
}
