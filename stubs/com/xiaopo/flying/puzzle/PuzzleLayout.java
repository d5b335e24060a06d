// Stand-in for the puzzle layout of the puzzle library (com.xiaopo.flying.puzzle): a template's
// cells as fractions of the view, with the type and theme that chose it.
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class PuzzleLayout {
    private final int type;
    private final int theme;
    private final List<RectF> areas = new ArrayList<>();

    PuzzleLayout(int type, int theme) {
        this.type = type;
        this.theme = theme;
    }

    void addArea(float left, float top, float right, float bottom) {
        areas.add(new RectF(left, top, right, bottom));
    }

    public int getType() {
        return type;
    }

    public int getTheme() {
        return theme;
    }

    /** The cells, each as left, top, right and bottom between 0 and 1. */
    public List<RectF> getAreas() {
        return areas;
    }
}
