/*
 * Checks RectUtils on one square: rotating about the origin moves the centre, while scaling grows
 * the rectangle about its own centre.
 */
package com.seltalin.picture.util;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RectUtilsTest {
    @Test
    public void rotateMovesTheCentreAndScaleKeepsIt() {
        RectF rect = new RectF(5, -5, 15, 5);
        // The centre (10,0) turns 90 degrees about the origin to (0,10). A square keeps its width
        // of 10.
        RectUtils.rotateRect(rect, 0, 0, 90);
        assertEquals(0f, rect.centerX(), 1e-4f);
        assertEquals(10f, rect.centerY(), 1e-4f);
        assertEquals(10f, rect.width(), 1e-4f);

        RectUtils.scaleRect(rect, 1.5f);
        assertEquals(15f, rect.width(), 1e-4f);
        assertEquals(10f, rect.centerY(), 1e-4f);
    }
}
