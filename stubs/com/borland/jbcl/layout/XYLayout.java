/*
 * Stand-in for the builder tool's layout runtime, which no registry serves: a small working
 * absolute-position layout. Only the members MainWindow calls.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Places each component at the position of its XYConstraints.
 */
public class XYLayout implements LayoutManager2 {
  private final Map<Component, XYConstraints> constraints = new HashMap<>();

  public void addLayoutComponent(Component comp, Object constraint) {
    constraints.put(comp, constraint instanceof XYConstraints ? (XYConstraints) constraint : new XYConstraints(0, 0, -1, -1));
  }

  public void addLayoutComponent(String name, Component comp) {
    addLayoutComponent(comp, null);
  }

  public void removeLayoutComponent(Component comp) {
    constraints.remove(comp);
  }

  private Dimension size(Component comp, XYConstraints c) {
    Dimension pref = comp.getPreferredSize();
    return new Dimension(c.width < 0 ? pref.width : c.width, c.height < 0 ? pref.height : c.height);
  }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    for (Component comp : parent.getComponents()) {
      XYConstraints c = constraints.getOrDefault(comp, new XYConstraints(0, 0, -1, -1));
      Dimension d = size(comp, c);
      comp.setBounds(in.left + c.x, in.top + c.y, d.width, d.height);
    }
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets in = parent.getInsets();
    int w = 0, h = 0;
    for (Component comp : parent.getComponents()) {
      XYConstraints c = constraints.getOrDefault(comp, new XYConstraints(0, 0, -1, -1));
      Dimension d = size(comp, c);
      w = Math.max(w, c.x + d.width);
      h = Math.max(h, c.y + d.height);
    }
    return new Dimension(in.left + w + in.right, in.top + h + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  public Dimension maximumLayoutSize(Container parent) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container parent) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container parent) {
    return 0.5f;
  }

  public void invalidateLayout(Container parent) {
  }
}
