/*
 * Holds one underlined range, Start to End, with the style and color it was painted with.
 */
package com.ralvanix.rapidSpell.desktop;

import java.awt.Color;

class Underline 
{
	public int Start;
	public int End;
	public int Style;
	public Color Color;
	
	public Underline(int start,int end, int style,Color color)
	{
		Start = start;
        End = end;
        Style = style;
        Color = color;
    }
}
