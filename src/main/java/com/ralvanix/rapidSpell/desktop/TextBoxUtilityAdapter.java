/*
 * Keeps a list of underlined text ranges in step with wavy-line highlights on a Swing text
 * component. The constructor registers the adapter as the component's property, document and mouse
 * listener. On each insert or remove, OnTextChanged compares the new text with the last snapshot
 * through IdentifyChange. It then shifts underline offsets, drops underlines the edit touched and
 * trims the highlights, before the event is passed on to the listeners added here. Mouse presses
 * and releases record where a popup click lands inside an underline, and swapping in a new
 * document clears every underline.
 */
package com.ralvanix.rapidSpell.desktop;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * {@code TextBoxUtilityAdapter} enables the highlighting of spelling errors in a
 * {@code javax.swing.text.JTextComponent}.  In order to use the highlight feature yourself,
 * call the method {@code Underline}.  You could use the colors to differentiate item type.
 */

public class TextBoxUtilityAdapter implements DocumentListener, MouseListener,PropertyChangeListener
{
	/**
	 * The {@code JTextComponent} to be highlighted.
	 */
	protected JTextComponent textBox;
	Graphics textBoxCanvas;
	protected String currentText;
	/**
	 * Text as of the previous change, compared with currentText to find what the latest edit
	 * touched.
	 */
	protected String oldText;
	/**
	 * Start and end offsets, in the current text, of the span the last edit changed, as returned
	 * by IdentifyChange.
	 */
	int[] changeIndices = new int[2];
	boolean inScroll = false;
	boolean middleScroll = false;
	/**
	 * Offset of the last popup click that fell inside an underline, -1 if it missed them all, and
	 * 0 before any click.
	 */
	int lastRightClickChar;
	/**
	 * Underline entries, inserted by Underline in start order and kept beside the highlighter's
	 * own highlights.
	 */
	protected ArrayList underlines = new ArrayList();
	WavyUnderlinePainter highlightPainter = null;
	Highlighter highlighter;
	ArrayList documentListeners = new ArrayList(1);
	/**
	 * tu, highlight and contains are scratch fields shared and overwritten by several methods.
	 */
	Underline tu;
	Highlighter.Highlight highlight;
	boolean contains;
	
	HighlightChecker highlightChecker = new HighlightChecker();
	
	class HighlightChecker implements Runnable 
	{
		Thread t;	
		
		/**
		 * For each highlight ending in the five offsets up to and including the change end,
		 * shrinks it to an underline with the same start when that underline ends earlier; with a
		 * change end of 10, highlight 3-9 and underline 3-7, the highlight becomes 3-7.
		 */
		void checkHighlightLengths(int[] changeIndices)
		{
			Highlighter.Highlight[] highlights = highlighter.getHighlights();
			for (int h = 0; h < highlights.length; h++)
			{
				highlight = highlights[h];
				
				if (highlight.getEndOffset() <= changeIndices[1])
				{
					if (highlight.getEndOffset() > (changeIndices[1] - 5))
					{
						for (int u = 0; u < underlines.size(); u++)
						{
							Underline underline = (Underline)underlines.get(u);
							if (underline.Start == highlight.getStartOffset())
							{
								if (underline.End < highlight.getEndOffset())
								{
									//the underline is shorter than the highlight
									//try to match it
									try
									{
										highlighter.changeHighlight(highlight, underline.Start, underline.End);										
									}
									catch (BadLocationException e)
									{
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
		}
		
		public void run () 
		{
		  	synchronized (highlighter)
		  	{
		  	}
		}
		
		public void start()
		{
		  	t = new Thread (this, "thread");
		  	t.start ();
		}
	
	}
		
	public TextBoxUtilityAdapter(JTextComponent textBox)
	{
		highlightPainter  = getNewWavyUnderlinePainter();
		this.textBox = textBox;
		this.textBox.addPropertyChangeListener(this);
		this.textBox.getDocument().addDocumentListener(this);
		this.textBox.addMouseListener(this);
		highlightPainter.setUnderlineStyle(3);
		highlighter = this.textBox.getHighlighter();
		this.oldText = getPlainText(this.textBox);
		this.currentText = oldText;
    }

    /**
     * Scans forward within the shorter text for the first differing char, then backward from both
     * ends for the last one. For old "cat" and new "cart", start is 2 and the back scan differs at
     * c=2, giving end 4-2+1=3, so the change is [2,3).
     */
    protected int[] IdentifyChange()
    {
        int start = -1;
        int count;
        if (this.currentText.length() > this.oldText.length()) count = this.oldText.length(); else count = this.currentText.length();
        for (int c = 0; c < count && start < 0; ++c)
        {
            if (this.currentText.charAt(c) != this.oldText.charAt(c))
                start = c;
        }

		// No difference within the shorter length, so the edit begins where the shorter text ends.
		if (start == -1)
		{
        	//didn't identify a change between the first char of both strings
        	//thus the change was in the last char
        	if (this.currentText.length() > this.oldText.length())
        	{
            	start =  this.oldText.length();
        	}
        	else
		    	start = this.currentText.length();
        }

        int end = -1;
        for (int c = 1; c <= count && end < 0; ++c)
        {
            if (this.currentText.charAt(currentText.length() - c) != this.oldText.charAt(oldText.length() - c))
            {
                end = currentText.length() - c + 1;
            }
        }
        // The back scan can overlap the front one on repeated letters: old "aa" and new "aaa" give
        // start 2 and no back difference, so end is raised to 2.
        if (end < start)
            end = start;
        // A zero count means one of the texts is empty, so the whole current text is treated as
        // changed.
        if (count == 0)
        {
            //this implies it's zero because its a new document
            //we can assume everything is new
            start = 0;
            end = currentText.length();
        }

        return new int[] {start, end};
    }

    public int LastRightClickChar()
    {
        return lastRightClickChar;
    }

    /**
     * Called on both press and release, because the popup trigger comes with a different one of
     * these events on different platforms.
     */
    void OnMousePressed(Object sender, MouseEvent mouseEvent)
    {

        if (mouseEvent.isPopupTrigger())
        {
    		if (sender == textBox)
            {

                
                int clickInd = textBox.getUI().viewToModel(textBox,mouseEvent.getPoint());

                boolean contains = false;
                for (int u = 0; u < underlines.size(); ++u)
                {
                    Underline underline = (Underline)underlines.get(u);
                    // Both ends are inclusive, so a click just past an underline's last char still
                    // counts.
                    if (underline.Start <= clickInd && underline.End >= clickInd)
                        contains = true;
                    
                }
                if (contains)
                    lastRightClickChar = clickInd;
                else
                    lastRightClickChar = -1;
            }
        }
    }

    /**
     * oldText is replaced before the loop so that the next edit is compared against this text.
     */
    protected void OnTextChanged()
    {
        this.currentText = getPlainText(textBox);
        changeIndices = IdentifyChange();
        int lengthDiff = currentText.length() - oldText.length();
        this.oldText = currentText;
        Underline underline;
        for (int u = 0; u < underlines.size() && u >= 0; ++u)
        {
            underline = (Underline)underlines.get(u);


            // Underlines at or after the change start shift by the length difference but never
            // move before the change start: deleting 3 chars at 2 moves a start of 4 to 2, not 1.
            if (changeIndices[0] <= underline.Start)
            {
                if (underline.Start + lengthDiff >= changeIndices[0])
                    underline.Start += lengthDiff;
                else
                    underline.Start = changeIndices[0];

            }
            if (changeIndices[0] < underline.End)
            {
                if (underline.End + lengthDiff >= changeIndices[0])
                    underline.End += lengthDiff;
                else
                    underline.End = changeIndices[0];
            }


            // Removes any underline the changed span overlaps or covers, or that has shrunk to
            // nothing; u-- re-checks the index that the removal refilled. Inserting 2 chars at 0
            // moves 5-9 to 7-11, and since [0,2) misses it, it stays.
            if ((changeIndices[0] >= underline.Start && changeIndices[0] < underline.End) || (changeIndices[1] > underline.Start && changeIndices[1] <= underline.End) || (changeIndices[0] <= underline.Start && changeIndices[1] >= underline.End) || (underline.Start == underline.End))
            {
                RemoveUnderline(u);
                u--;
            }
        }
    	
		//check highlight lengths against the changed range
		highlightChecker.checkHighlightLengths(changeIndices);
		
    }

	/**
	 * Removes the entry at index u, then only the first highlight lying within its range.
	 */
	public void RemoveUnderline(int u)
	{
		tu = (Underline)underlines.get(u);				
		underlines.remove(u);
		Highlighter.Highlight[] highlights = highlighter.getHighlights();
		for (int h = 0; h < highlights.length; h++)
		{
			highlight = highlights[h];
			if (highlight.getStartOffset() >= tu.Start && highlight.getEndOffset() <= tu.End)
			{
				highlighter.removeHighlight(highlight);
				break;
			}
		}			
	}

    /**
     * Removes the first underline inside [start,end], stopping early at an entry that starts after
     * start since the list is in start order, then removes the first highlight inside the same
     * range.
     */
    public void RemoveUnderline(int start,int end, int style,Color color)
    {
		contains = false;
    	
		for (int u=0; u < underlines.size(); u++)
		{
			tu = (Underline)underlines.get(u);
			
			if (tu.Start >= start && tu.End <= end)
			{
				underlines.remove(u);			
				u--;
				contains = true;
				break;
			}
			else if (tu.Start > start)
				break;
		}			

		if (contains)
		{
			Highlighter.Highlight[] highlights = highlighter.getHighlights();
			for (int h = 0; h < highlights.length; h++)
			{
				highlight = highlights[h];
				if (highlight.getStartOffset() >= start && highlight.getEndOffset() <= end)
				{
					highlighter.removeHighlight(highlight);
					break;
				}
			}			
		}
    }

    /**
     * An existing underline inside [start,end] is widened to the range, and the first highlight
     * inside it is resized, keeping its old style and color. Otherwise a new entry goes before the
     * first one starting at or after end: with 2-5 and 10-14, Underline(6,9) is inserted at index
     * 1.
     */
    public void Underline(int start,int end, int style,Color color)
    {
        int underlineToAddAt;
        underlineToAddAt = underlines.size();
        contains = false;


        for (int u=0; u < underlines.size(); u++)
        {
            tu = (Underline)underlines.get(u);
            if (tu.Start >= start && tu.End <= end)
            {
                contains = true;
                tu.Start = start;
                tu.End = end;
                
	            Highlighter.Highlight[] highlights = highlighter.getHighlights();
	            for (int h = 0; h < highlights.length; h++)
	            {
	                highlight = highlights[h];
					if (highlight.getStartOffset() >= start && highlight.getEndOffset() <= end)
					{
						try
						{
							highlighter.changeHighlight(highlight, tu.Start, tu.End);							
						}
						catch (BadLocationException e)
						{
						}
						break;
					}
                }
		          
                break;
            }
            else if (tu.Start >= end)
            {
                underlineToAddAt = u;
                break;
            }
        }
		if (!contains)
		{
			underlines.add(underlineToAddAt,new Underline(start, end, style, color));
			
            try
            {
                // Each highlight gets its own painter, so it keeps the style and color set here.
                highlightPainter = getNewWavyUnderlinePainter();
                highlightPainter.setUnderlineStyle(style);
    			highlightPainter.setColor(color);
    			highlighter.addHighlight(start,end, highlightPainter);
            }
            catch (BadLocationException e)
            {
            }
		}
    }

    public void addDocumentListener(DocumentListener l)
    {
        documentListeners.add(l);
    }

    /**
     * Attribute changes leave the text as it is, so they are only passed on. The list is cloned
     * under the lock so a listener can add or remove listeners during dispatch without disturbing
     * the loop.
     */
    public void changedUpdate(DocumentEvent e)
    {
		ArrayList listeners = null;
		synchronized(this) {
			listeners = (ArrayList)documentListeners.clone();
		}
		for (int i = 0; i < listeners.size(); i++) {
			DocumentListener listener = (DocumentListener)listeners.get(i);
			listener.changedUpdate(e);
		}
	}

    protected WavyUnderlinePainter getNewWavyUnderlinePainter()
    {
        return new WavyUnderlinePainter();
    }
    /**
     * Returns the whole document text, or "" if the read throws BadLocationException.
     */
    String getPlainText(JTextComponent comp) 
    {
		Document doc = comp.getDocument();
		try {
			return doc.getText(0, doc.getLength());
		}
		catch (BadLocationException e) {
			// Should never happen
			e.printStackTrace();
		}
		return "";
	}

    /**
     * Underline offsets are updated before the listeners run, so they already see the shifted
     * ranges.
     */
    public void insertUpdate(DocumentEvent e)
    {
        OnTextChanged();
		ArrayList listeners = null;
		synchronized(this) {
			listeners = (ArrayList)documentListeners.clone();
		}
		for (int i = 0; i < listeners.size(); i++) {
			DocumentListener listener = (DocumentListener)listeners.get(i);
			listener.insertUpdate(e);
		}
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e) {
	}
    
    public void mouseExited(MouseEvent e) {
	}
    
    public void mousePressed(MouseEvent e)
    {
        OnMousePressed(e.getSource(),e);
    }

    public void mouseReleased(MouseEvent e)
    {
        OnMousePressed(e.getSource(),e);
    }

    /**
     * On a new document, the adapter moves its listener from the old document to the new one,
     * clears all underlines, then re-diffs through insertUpdate, which passes a null event on to
     * listeners.
     */
    public void propertyChange(PropertyChangeEvent e) 
    {

		if (e.getPropertyName().equals("document") && e.getSource() == textBox)
		{
			((Document)e.getOldValue()).removeDocumentListener(this);
			textBox.getDocument().addDocumentListener(this);
			removeAllUnderlines();
			insertUpdate(null);
		}
	}
	
    /**
     * Each removal is followed by u--, so index 0 is removed again until the list is empty; the
     * highlights are then cleared in one call.
     */
    public void removeAllUnderlines()
    {
        for (int u = 0; u < underlines.size(); u++)
        {
            underlines.remove(u);
            u--;
        }

		highlighter.removeAllHighlights();
    }

	public void removeDocumentListener(DocumentListener l) {
		documentListeners.remove(l);
	}

    public void removeUpdate(DocumentEvent e)
    {
        OnTextChanged();
		ArrayList listeners = null;
		synchronized(this) {
			listeners = (ArrayList)documentListeners.clone();
		}
		for (int i = 0; i < listeners.size(); i++) {
			DocumentListener listener = (DocumentListener)listeners.get(i);
			listener.removeUpdate(e);
		}		
    }
    
	/**
	 * Prints both the underline ranges and the highlight ranges to standard output so the two
	 * lists can be compared.
	 */
	void showHighlights()
	{
		System.out.println("Underlines:");
		for (int u = 0; u < underlines.size(); u++)
		{
			tu = (Underline)underlines.get(u);				
			System.out.println("\t" + tu.Start + " - " + tu.End);
		}
		 
		System.out.println("Highlights:");
		Highlighter.Highlight[] highlights = highlighter.getHighlights();
		for (int h = 0; h < highlights.length; h++)
		{
			highlight = highlights[h];
			System.out.println("\t" + highlight.getStartOffset() + " - " + highlight.getEndOffset());
		}
	}
}
