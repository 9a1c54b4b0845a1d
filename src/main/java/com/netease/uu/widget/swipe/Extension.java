/*
 * Declares one method through which an implementer reports its action width as a float.
 */
package com.netease.uu.widget.swipe;

public interface Extension {

    float getActionWidth();
}
