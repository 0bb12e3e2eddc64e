/*
 * Supplies JavaBeans introspection data for RapidSpellGUI: a bean descriptor for that class, the
 * superclass's introspected info as additional info, and icons picked by the requested type. Tools
 * that inspect beans call these methods, and icons are loaded as classpath resources.
 */
package com.ralvanix.rapidSpell.desktop;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

import javax.swing.ImageIcon;

		public class RapidSpellGUIBeanInfo extends SimpleBeanInfo{
			private final Class beanClass =
				RapidSpellGUI.class;
			
			  /**
			   * Wraps the superclass's introspected BeanInfo in a one-element array so that its
			   * features are reported along with RapidSpellGUI's own; an IntrospectionException is
			   * rethrown as an Error.
			   */
			  public BeanInfo[] getAdditionalBeanInfo() {
			    try {
			      BeanInfo[] beanInfo = new BeanInfo[1];

			      beanInfo[0]
			        = Introspector.getBeanInfo(beanClass.getSuperclass());

			      return beanInfo;
			    } catch (IntrospectionException e) {
			      throw new Error(e.toString());
			    }
			  }
			  
			  public BeanDescriptor getBeanDescriptor(){
				return new BeanDescriptor(beanClass);
			  }

			  
			  /**
			   * Builds the resource path from a prefix and a size, so ICON_COLOR_32x32 gives
			   * "/gui-icon-32.gif"; any other type keeps the defaults and gives
			   * "/mono-icon-16.gif".
			   */
			  public Image getIcon(int iconType) {
			        String iconPrefix;
			        String iconSize;

			        iconPrefix = "/mono-icon-";
			        iconSize = "16";  
			        
			        if (iconType == BeanInfo.ICON_MONO_16x16) {
			        	iconPrefix = "/gui-mono-icon-";
			            iconSize = "16";
			        }
			        if (iconType == BeanInfo.ICON_MONO_32x32) {
			        	iconPrefix = "/gui-mono-icon-";
			            iconSize = "32";
			        }
			        if (iconType == BeanInfo.ICON_COLOR_16x16) {
			        	iconPrefix = "/gui-icon-";
			            iconSize = "16";
			        }
			        if (iconType == BeanInfo.ICON_COLOR_32x32) {
			        	iconPrefix = "/gui-icon-";
			            iconSize = "32";
			        }
			        return new ImageIcon(RapidSpellGUIBeanInfo.class.getResource(iconPrefix + iconSize + ".gif")).getImage();
			    }	  
		}
