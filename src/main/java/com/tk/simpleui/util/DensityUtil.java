/*
 * Converts dp to px; at density 1.5, 10 dp gives 15 px and 0.3 dp rounds to 0.
 */
package com.tk.simpleui.util;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to px at the display's density, rounded to the nearest pixel.
     */
    public static int dipToPx(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
