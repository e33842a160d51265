/*
 * Callback that lets a colour strip report each touched colour.
 */
package com.calleza.colorpicker;

public interface ColorChangeListener {
    /** Called with the colour under the finger as the strip is touched or dragged. */
    void onChangeColor(int color);
}
