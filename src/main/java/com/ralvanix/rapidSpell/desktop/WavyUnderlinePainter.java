package com.ralvanix.rapidSpell.desktop;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * {@code WavyUnderlinePainter} is used by {@code TextBoxUtilityAdapter} to
 * enable the highlighting of spelling errors in a {@code javax.swing.text.JTextComponent}.
 */

public class WavyUnderlinePainter implements Highlighter.HighlightPainter
{
	
    protected Color color;
    int style = 3; 
    Rectangle rStart;
    Rectangle rEnd;
    Rectangle rBounds;
    Rectangle gBounds;
    TextUI tui = null;
    int startBaselineOffset;
    int endBaselineOffset;
	
    /**
     * Constructs a new highlight painter that paints in red.
     */
    public WavyUnderlinePainter() {
        this(Color.red);
    }

    /**
     * Constructs a new highlight painter.
     *
     * @param c the color for the highlight
     */
    public WavyUnderlinePainter(Color c) {
        color = c;
    }

    /**
     * Returns the color of the highlight.
     *
     * @return the color
     */
    public Color getColor() {
        return color;
    }
    
    /**
     * Paints a highlight.
     * 
     * @param g the graphics context
     * @param p0 the starting model offset >= 0
     * @param p1 the ending model offset >= p0
     * @param bounds the bounding box for the highlight
     * @param c the editor
     */
    public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {	
    	// The UI is cached from the first component painted, so one painter instance should serve
    	// a single component.
    	if (tui == null)
    		tui = c.getUI();
	    
	    try
	    {
	    	gBounds = g.getClipBounds();
	    	rStart = tui.modelToView(c, p0);
	    	rEnd = tui.modelToView(c, p1);
	    	// Underline y is 3px above the bottom of the character box. Nothing is drawn when the
	    	// rows from the first to the last line are all outside the clip area.
	    	startBaselineOffset = rStart.y + rStart.height - 3;
	    	endBaselineOffset = rEnd.y + rEnd.height - 3;
		    if (gBounds.y <= endBaselineOffset && gBounds.y+gBounds.height >= startBaselineOffset)
		    {
		    	rBounds = bounds.getBounds();
			    
		    	g.setColor(color);
		    	
		    	if (rStart.y != rEnd.y)
		    	{
		    		//this is the first line
		    		paintUnderline(g,rStart.x, rBounds.x+rBounds.width, startBaselineOffset, style);
		    		// Middle lines step by the first line's height, assuming uniform line height.
		    		// Example: start row y=0, h=16 gives a baseline of 13, then next rows at 29,
		    		// 45 and so on while below rEnd.y.
		    		int y = startBaselineOffset + 1 + rStart.height;
		    		while (y < rEnd.y)
		    		{
		    			//draw all lines inbetween
		    			paintUnderline(g,rBounds.x, rBounds.x+rBounds.width, y-1, style);
			    		y += rStart.height;
		    		}
		    		//this is the last line
		    		paintUnderline(g,rBounds.x, rEnd.x, endBaselineOffset, style);
		    	}
		    	else
		    	{
		    		paintUnderline(g,rStart.x, rEnd.x, startBaselineOffset, style);
		    	}
		    	
		    }
    	}
	    catch (BadLocationException e) 
	    {
	    }
    }

   /**
    * Draws one horizontal segment in the given style.
    */
   protected void paintUnderline(Graphics g, int startX, int endX, int y, int style)
   {		
   		
		switch (style)
		{
			case 1:
				g.drawLine(startX, y, endX, y);
				break;

			case 2:
				g.drawLine(startX, y, endX, y);			
				
				//thick
				//make 2 lines one pixel apart
				g.drawLine(startX,y-1, endX,y-1);
				break;
	
			case 3:
				
				// Spans of 4px or less fall back to a straight line because a wave period is 4px.
				if (endX - startX <= 4)
				{
					//dont draw dashed lines if there is less
					//than 5 pixels for it
					g.drawLine(startX, y, endX, y);
					break;
				}
				
				//first draw all the descending lines
				for (int X = startX; X <= endX - 2; X+=4)
				{
					g.drawLine(X,y,X+2,y+2);
				}
				
				//now draw the rising bit
				for (int X = startX + 2; X <= endX - 2; X+=4)
				{
					g.drawLine(X,y+2,X+2,y);
				}
			
				break;
			case 4:
				
				if (endX - startX <= 4)
				{
					//don't draw dashed lines if there is less
					//than 5 pixels for it
					g.drawLine(startX, y, endX, y);
					break;
				}

				//first draw all the descending lines
				for (int X = startX; X <= endX - 2; X+=4)
				{
					// Like style 3, but the wave is 1px high and sits one pixel higher.
					g.drawLine(X,y - 1,X+2,y);
				}
				
				//now draw the rising bit
				for (int X = startX + 2; X <= endX - 2; X+=4)
				{
					g.drawLine(X,y,X+2,y - 1);
				}
				
				break;
			case 5:
				
				if (endX - startX <= 4)
				{
					//don't draw dashed lines if there is less
					//than 5 pixels for it
					g.drawLine(startX, y, endX, y);
					break;
				}
				
				//first draw all the descending lines
				for (int X = startX; X <= endX - 3; X+=6)
				{
					g.drawLine(X,y,X+2,y+2);
				}
				
				//now draw the rising bit
				for (int X = startX + 3; X <= endX - 3; X+=6)
				{
					g.drawLine(X,y+2,X+3,y);
				}
			
				break;
			case 6:
				
				if (endX - startX <= 4)
				{
					//don't draw dashed lines if there is less space for it
					g.drawLine(startX, y, endX, y);
					break;
				}
			
				for (int X = startX; X <= endX - 3; X+=6)
				{				
					//first draw the falling bit
					g.drawLine(X,y,X+3,y+2);
				}
				
				//now draw the rising bit
				for (int X = startX + 3; X <= endX - 3; X+=6)
				{
					g.drawLine(X,y+2,X+3,y);
				}
				
				break;
			default:
				g.drawLine(startX, y, endX, y);
				break;				  				  				  				  	
		}

   }	
   
   /**
    * @param color The color to paint lines in.
    */
   public void setColor(Color color)
   {
   	 this.color = color;
   }
	
   /**
    * Set the underline style
    * @param style 1 straight thin, 2 straight thick, 3 to 6 wavy variants; any other
    * value draws a straight thin line.  (default style is 3).
    */
   public void setUnderlineStyle(int style)
   {
   	 this.style = style;
   }	
}
