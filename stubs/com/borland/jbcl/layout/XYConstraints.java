/*
 * Stand-in for the builder tool's layout runtime, which no registry serves: the constraints
 * MainWindow passes to XYLayout. Only the members MainWindow calls.
 */
package com.borland.jbcl.layout;

/**
 * A component's position and size in pixels; a width or height of -1 keeps the preferred size.
 */
public class XYConstraints {
  int x, y, width, height;

  public XYConstraints(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
