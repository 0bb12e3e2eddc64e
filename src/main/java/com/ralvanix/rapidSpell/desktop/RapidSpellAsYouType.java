package com.ralvanix.rapidSpell.desktop;

import com.ralvanix.rapidSpell.AdvancedTextBoundary;
import com.ralvanix.rapidSpell.BadWord;
import com.ralvanix.rapidSpell.CultureText;
import com.ralvanix.rapidSpell.RapidSpellChecker;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * A class to provide as-you-type spell checking functionality for a Swing text component (such as JTextArea or JTextPane).
 *  
 * To enable RapidSpell-as-you-type for a JTextComponent, provide your JTextComponent(s) to RapidSpellAsYouType using
 * either the setTextComponent() or setTextComponents() method.
 */
public class RapidSpellAsYouType implements FocusListener, DocumentListener, MouseListener, ActionListener, KeyListener 
{

	JMenuItem[] menuItems;//popup menu items
	RapidSpellChecker theSpellChecker = null;
	JTextComponent theCurrentTextComponent=null;//the currently "focused" Swing text component (for spellchecking)
	int currentComponentIndex=0;
	JTextComponent[] theTextComponents=null;//array of text components to check
	String[] oldTexts=null;//array to hold "old" text for textcomponents
	TextBoxUtilityAdapter currentTbUtilityAdapter;//the textboxutilityadapter for the currently "focused" text component (for spell checking)
	TextBoxUtilityAdapter[] tbUtilityAdapters;//the textboxutilityadapter's for all the text components being checked
	int underlineStyle=3;
	Color underlineColor=Color.red;//default deco color is red
	BadWord theBadWord;
	boolean showAddMenuOption=true;//so that "Add" option (for adding word to user dic) can be hidden, if required
	private AdvancedTextBoundary wordIt = new AdvancedTextBoundary();
	int checkFromPosition;
	String defaultIgnoreAllMenuText = "Ignore All";
	String defaultAddMenuText = "Add";
	String ignoreAllMenuText = "Ignore All";//definitions of various GUI text displayed by the plugin
	String addMenuText = "Add";//definitions of various GUI text displayed by the plugin
	int checkToPosition;
	boolean checkCompoundWords = false;//the setting itself is held by the RapidSpellChecker
	boolean suggestSplitWords=true;//the setting itself is held by the RapidSpellChecker
    boolean showSuggestionsContextMenu = true;//default on
	static int OPTIMIZE_FOR_SPEED = 1;
    int optimization = OPTIMIZE_FOR_SPEED;//spellchecker optimization "speed" by default
    JPopupMenu contextMenu;//the context menu with suggestions
	String currentOldText = "";//for the currently "focused" text component, since updated content can be obtained from the text component
    boolean ignoreWordsWithDigits = true;//default to true
    int guiLanguage = 10001;
    int languageParser = 10001;
    int suggestionsMethod = RapidSpellChecker.HASHING_SUGGESTIONS;//default suggestions method as hashing
    String userDictionaryFile = null;
    String dictFilePath = null;//the path to a dictionary
    boolean separateHyphenWords = false;//should text on either side of a hyphen be checked were it to appear on its own
    boolean lookIntoHyphenatedText = true;//should text following a hyphen be checked as if it were a word, even if it is not preceded by a space
    boolean ignoreXML = false;//ignore escape sequences, e.g. &#32; or &igrave;
    boolean includeUserDictionaryInSuggestions = false;//include all words in the user dictionary in suggestions
  	boolean ignoreCapitalizedWords = false;//ignore all capitalized words
  	boolean checkAsYouType = true;
	int considerationRange = 80;//number of words larger than input which are considered for suggestions
	Vector suggestions;
	
	static boolean synchronizedScanText = false;

	// widens the changed block out to word boundaries
	int[] AdjustAroundWords(int[] result, AdvancedTextBoundary parser, boolean afterEdit)
	{
		int sideA = result[0]; int sideB = result[1];
		int newA = FindWordStart(sideA);
		int newB;
		if (afterEdit) newB = FindWordEnd(sideB);
		else newB = FindWordStart(sideB);
		result[0] = newA; result[1] = newB;
		return result;
	}
	
	private void CheckNewText() 
	{
        // The checker reports word positions relative to this substring. highlightText and
        // deHighlightText add checkFromPosition to map them back into the document.
        String textToCheck = getPlainText(theCurrentTextComponent).substring(checkFromPosition, checkToPosition);
        String theWord;
        synchronized (getRapidSpellChecker()) 
        {
            getRapidSpellChecker().check(textToCheck);
        }
		//CaretSnapBack before as-you-type checking
		int caretPosition=theCurrentTextComponent.getSelectionStart();
		// underline flagged words, remove underlines from the others
		while ((theWord = getRapidSpellChecker().getNextWord()) != null) 
		{
			// Words on the checker's ignore list are de-highlighted even if flagged, which clears
			// underlines left from before an Ignore All.
			if (getRapidSpellChecker().flagged(theWord) && !getRapidSpellChecker().ignoreList.contains(theWord))
			{
				highlightText(new BadWord(theWord,getRapidSpellChecker().getWordStart(),getRapidSpellChecker().getWordEnd()));
			}
			else
			{
				deHighlightText(new BadWord(theWord,getRapidSpellChecker().getWordStart(),getRapidSpellChecker().getWordEnd()));
			}
		}
		//CaretSnapBack after as-you-type checking
		if(caretPosition >= 0 ) 
		{
			theCurrentTextComponent.setSelectionStart(caretPosition);
		}
		
	}

	/**
	 * Creates and returns a new TextBoxUtilityAdapter of a specified type.
	 * 
	 * @return TextBoxUtilityAdapter
	 */
	protected TextBoxUtilityAdapter createNewTextBoxUtilityAdapter(JTextComponent component)
	{
		return new TextBoxUtilityAdapter(component);
	}
	
	/**
	 * Removes the highlighting of a word.
	 * 
	 * @param bw BadWord
	 */
	protected void deHighlightText(BadWord bw) 
	{
		currentTbUtilityAdapter.RemoveUnderline(bw.getStartPosition()+checkFromPosition, 
				bw.getEndPosition()+checkFromPosition,underlineStyle,underlineColor);
	}
	
	public void dispose()
	{
		// Turning checking off first clears highlights while the components are still attached.
		// The components are then detached and the checker disposed.
		setCheckAsYouType(false);
		setTextComponents(null);
		setTextComponent(null);
		getRapidSpellChecker().dispose();
	}
	
	protected void finalize() throws Throwable 
	{
	}
	
	private void fireSpellCheckFinished(){
		}
	private void fireSpellCheckStarted(){
	}  	


	
	/**
	 * Invoked when a component gains the keyboard focus.
	 *
	 * @param e FocusEvent
	 */
	public void focusGained(FocusEvent e) 
	{
		OnFocus(e.getComponent());
	}

	/**
	 * Invoked when a component loses the keyboard focus.
	 *
	 * @param e FocusEvent
	 */
	public void focusLost(FocusEvent e) 
	{
		// Forcing the scan on focus loss checks the word that was still being typed.
		if (checkAsYouType) scanChange(true);
	}
	
	/**
	 * Forces checking of all text in monitored text component(s) 
	 * (explicitly setting text within, or auto-loading text into, a monitored text component bypasses the as-you-type detection of changes to text).
	 * Forces checking of the entire text in the currently set text components.  Use setTextCompnent() or setTextComponents() to set text components.  
	 * Use if you need to explicitly force checking of your text components, for example, if you have set text in a component or loaded a document into a text component using a method that bypasses 
	 * the normal events fired for a document change.   Only performs this check if checkAsYouType is true.
	 */
	public void forceCheckAll() 
	{
		// use oldtext "" and new text whole doc for general "check all"
		if (theTextComponents != null && checkAsYouType)
		{ 
			for (int i = 0; i < theTextComponents.length; i++) 
			{
				currentOldText = "";
				// set up for scan of the full text component change
				theCurrentTextComponent = theTextComponents[i];
				currentTbUtilityAdapter = tbUtilityAdapters[i];
				// Clearing the stored old text makes IdentifyChange treat the whole document as
				// new.
				oldTexts[i] = "";
				if (theCurrentTextComponent != null)
				{
					scanChange(true); 
				}
			}
			// Puts back the focused component's state, which the loop overwrote.
			// currentComponentIndex must be valid for the current arrays.
			theCurrentTextComponent = theTextComponents[currentComponentIndex];
			currentTbUtilityAdapter = tbUtilityAdapters[currentComponentIndex];
			currentOldText = oldTexts[currentComponentIndex];
		}
	}
	
	/**
	 * @return the Add menu text displayed by the plugin (default = "Add")
	 */
	public String getAddMenuText()
	{
		return addMenuText;
	}

	/**
	 * @return the checkAsYouType
	 */
	public boolean getCheckAsYouType() 
	{
		return checkAsYouType;
	}
	
	/**
	 * @return boolean specifying whether or not compound words will be checked
	 */
	public boolean getCheckCompoundWords()
	{
		return this.getRapidSpellChecker().getCheckCompoundWords();
	}
	
	/**
	 * @return the considerationRange
	 */
	public int getConsiderationRange() 
	{
		return considerationRange;
	}

	/**
	 * @return the dictFilePath
	 */
	public String getDictFilePath() 
	{
		return this.getRapidSpellChecker().getDictFilePath();
	}
	
	/**
	 * @return current user interface language code
	 */
	public int getGUILanguage() 
	{
		return this.guiLanguage;
	}
	
	/**
	 * @return the Ignore All menu text displayed by the plugin (default = "Ignore All")
	 */
	public String getIgnoreAllMenuText()
	{
		return ignoreAllMenuText;
	}

	/**
	 * @return the ignoreCapitalizedWords
	 */
	public boolean getIgnoreCapitalizedWords() 
	{
		return ignoreCapitalizedWords;
	}
	
	public boolean getIgnoreWordsWithDigits() {
		return this.getRapidSpellChecker().getIgnoreWordsWithDigits();
	}
	
	public boolean getIgnoreXML() 
	{
		return this.getRapidSpellChecker().getIgnoreXML();
	}
	
	/**
	 * @return the includeUserDictionaryInSuggestions
	 */
	public boolean getIncludeUserDictionaryInSuggestions() 
	{
		return includeUserDictionaryInSuggestions;
	}
		
	
	/**
	 * @return the currently set language parser 
	 */
	public int getLanguageParser()
	{
		return this.getRapidSpellChecker().getLanguageParser();
	}
	
	public boolean getLookIntoHyphenatedText() 
	{
		return this.getRapidSpellChecker().getLookIntoHyphenatedText();
	}
	
	
	/**
	 * Extract plain text from a text component
	 * @param c text component
	 * @return text content in the text component
	 */
	String getPlainText(JTextComponent c)
	{
		try
		{
			// Returns "" if the document range is rejected, so callers must cope with an empty
			// text.
			return c.getDocument().getText(0,c.getDocument().getLength());
		}
		catch ( BadLocationException e )
		{
			e.printStackTrace();
			return "";
		}
	}	

	public RapidSpellChecker getRapidSpellChecker() 
	{
		// Created lazily, so every getter and setter that delegates to the checker also creates it
		// on first use.
		if (theSpellChecker == null) theSpellChecker = new RapidSpellChecker();
		return theSpellChecker;
	}
	
	public boolean getSeparateHyphenWords() 
	{
		return this.getRapidSpellChecker().getSeparateHyphenWords();
	}
	
	/**
	 * @return the showAddMenuOption
	 */
	public boolean getShowAddMenuOption() 
	{
		return showAddMenuOption;
	}
	
	public boolean getShowSuggestionsContextMenu()
	{
		return this.showSuggestionsContextMenu;
	}
	
	public boolean getSuggestSplitWords() 
	{
		return this.getRapidSpellChecker().getSuggestSplitWords();
	}
	
	public JMenuItem[] getSuggestions() 
	{
		// build menu
		int theChar = currentTbUtilityAdapter.LastRightClickChar();
		if (theChar != -1) 
		{
			//get bad word
			int strt = FindWordStart(theChar);
			int end = FindWordEnd(theChar);
			String badWord = getPlainText(theCurrentTextComponent).substring(strt, end);
			if (!badWord.equals("")) 
			{
				int menuAdjust; if (this.getShowAddMenuOption()) menuAdjust=2; else menuAdjust=1;
				// get suggests
				suggestions = getRapidSpellChecker().findSuggestions(badWord);
				// At most 7 suggestions are shown, followed by "Ignore All" and, if enabled,
				// "Add". With 10 suggestions and Add shown the array has 7 + 2 = 9 items:
				// suggestions at 0..6, Ignore All at 7 and Add at 8.
				if (suggestions.size() >= 7) menuItems = new JMenuItem[7+menuAdjust]; 
				else if (suggestions.size() > 0) menuItems = new JMenuItem[menuAdjust + suggestions.size()]; 
				else menuItems = new JMenuItem[menuAdjust + 0]; // no suggests
				int mi = 0;
				for (int j = 0; j < suggestions.size(); j++) 
				{
					String suggest = (String) suggestions.get(j);
					if (mi < 7) 
					{
						menuItems[mi] = new JMenuItem(suggest);
						menuItems[mi].addActionListener(this);
						mi++;
					}
				}
				menuItems[mi] = new JMenuItem(getIgnoreAllMenuText());
				menuItems[mi].addActionListener(this);
				if (getShowAddMenuOption())
				{//only add the "Add" option to the context menu if this option is enabled
					menuItems[mi + 1] = new JMenuItem(getAddMenuText());
					menuItems[mi + 1].addActionListener(this);
					// Add stays visible but is disabled when the checker has no valid user
					// dictionary.
					if (this.getRapidSpellChecker().userDictionary == null || !this.getRapidSpellChecker().userDictionary.isValid())
						menuItems[mi + 1].setEnabled(false);
				}
				return menuItems;
			}
		}
		// Returns null when there is no right-clicked character or it is not inside a word.
		return null; 
	}
	
	public int getSuggestionsMethod() 
	{
		return this.suggestionsMethod;
	}
	
	/**
	 * @return the theCurrentTextComponent
	 */
	public JTextComponent getTextComponent() 
	{
		return theCurrentTextComponent;
	}
	
	/**
	 * @return the theTextComponents
	 */
	public JTextComponent[] getTextComponents() 
	{
		return theTextComponents;
	}
	
	public Color getUnderlineColor() 
	{
		return underlineColor;
	}
	
	public int getUnderlineStyle() 
	{
		return underlineStyle;
	}
	
	/**
	 * Adds or modifies the highlighting of a word.
	 * 
	 * @param bw BadWord
	 */
	protected void highlightText(BadWord bw) 
	{
		// we add underline to selected text
		currentTbUtilityAdapter.Underline(bw.getStartPosition()+checkFromPosition, 
				bw.getEndPosition()+checkFromPosition,underlineStyle,underlineColor);
	}	
	
	//Swing specific methods follow
	private int FindWordEnd(int pos) 
	{
		int position = pos;
		// moves to the end of the word containing pos, unless pos is already at a word's right boundary
		wordIt.setText(getPlainText(theCurrentTextComponent));
		// A position at or past the end of the text, or already on a word's right boundary, is
		// returned unchanged.
		if (!(getPlainText(theCurrentTextComponent).length() <= pos) && !wordIt.isBoundaryRight(pos)) 
		{
			position=wordIt.following(pos);
		}
		// A negative result from the boundary iterator becomes 0.
		if (position<0) position = 0;
		return position;
	}
	
	// normal word find
	private int FindWordStart(int pos) 
	{
		int position = pos;
		wordIt.setText(getPlainText(theCurrentTextComponent));
		// Positions outside 0..length-1, or already at a word start, are returned unchanged.
		// Otherwise the result is the boundary before pos.
		if ((pos < getPlainText(theCurrentTextComponent).length()) && pos >= 0 && !wordIt.isBoundaryLeft(pos)) position = wordIt.preceding(pos);
		
		if (position < 0) position = 0;
		
		return position;
	}
	
	// figure out where change in document has occurred (between old and new text) and return the block changed
	protected int[] IdentifyChange() 
	{
		// Finds the changed block by comparing against the text seen at the last scan. posA is the
		// first index where the texts differ, and posB is the end of the change in the new text.
		// For "the cat" to "the cart", posA is 6, the suffix "t" matches, and posB is 8 - (7 - 6)
		// = 7, so the block is {6,7}, the inserted 'r'.
		String oldText = currentOldText; String newText = getPlainText(theCurrentTextComponent);int posA=-1;
		int minLength; if (newText.length() > oldText.length()) minLength = oldText.length(); else minLength = newText.length();
		for (int i = 0; i < minLength; i++) 
		{
			if (posA < 0) 
			{
				if (newText.charAt(i) != oldText.charAt(i)) 
				{
					posA = i;
				}
			}
		}
		if (posA == -1) 
		{
			// No difference in the common prefix means text was appended or cut off at the end, so
			// the change starts at the end of the shorter text.
			if (newText.length() > oldText.length()) posA = oldText.length(); else posA = newText.length();
		}
		int posB = -1;
		// The bound stops the suffix scan from running back into the prefix already matched.
		// Without it, a repeated letter such as "aa" to "aaa" would be counted twice.
		for (int i = 1; (i <= oldText.length() - posA) && (i <= newText.length() - posA); i++) 
		{
			if (posB < 0) 
			{
				if (newText.charAt(newText.length() - i) != oldText.charAt(oldText.length() - i)) 
				{
					// One past the last differing character, counted from the end of the new text.
					posB = newText.length() - i+1;
				}
			}
		}
		if (posB == -1) posB = newText.length() - (oldText.length() - posA);
		if (posA >= oldText.length()) posB = newText.length();
		if ((posB == -1) && (newText.length() > oldText.length())) 
		{
			posB = newText.length() - oldText.length();
		}
		// A deletion can put posB before posA. For example, "abc" to "ac" gives posA 1 and posB 2
		// - (3 - 1) = 0, so the range is clamped to the empty block {1,1}.
		if (posB < posA) posB = posA;
		// When either text is empty the whole new text is treated as changed. forceCheckAll relies
		// on this by setting the old text to "".
		if (minLength == 0) 
		{
			posA = 0;
			posB = newText.length();
		}
		return new int[] {posA,posB};
	}
	
	protected void OnFocus(Component comp) 
	{
		theCurrentTextComponent = (JTextComponent) comp;
		// If comp is not in the list, currentComponentIndex keeps its previous value.
		for (int j = 0; j < theTextComponents.length; j++) 
		{
			if (theTextComponents[j] == theCurrentTextComponent)
			{
				currentComponentIndex = j;
			}
		}
		currentTbUtilityAdapter = tbUtilityAdapters[currentComponentIndex];
		currentOldText = oldTexts[currentComponentIndex];
	}
	
	void OnPopUpClick(Object source, ActionEvent event) 
	{
		int index = -1;
		for (int j = 0; j < menuItems.length; j++) 
		{
			if (source == menuItems[j]) 
			{
				index = j;
			}
		}
		if (index > -1) 
		{
			int theChar = currentTbUtilityAdapter.LastRightClickChar();
			if (theChar != -1) 
			{

				int start = FindWordStart(theChar);
				int end = FindWordEnd(theChar);
				String word = getPlainText(theCurrentTextComponent).substring(start, end);
				// The action is chosen by position from the end of the menu, so this must match
				// the layout built in getSuggestions. The last item is Add when shown, and the
				// item before it, or the last when Add is hidden, is Ignore All.
				if (index == menuItems.length-1 && getShowAddMenuOption()) 
				{
					this.getRapidSpellChecker().addWord(word);
					// Adding, ignoring or replacing can change the flags of other occurrences, so
					// every component is rechecked.
					forceCheckAll();
				}
				else if ((index == menuItems.length-2 && getShowAddMenuOption()) || (index == menuItems.length-1 && !getShowAddMenuOption())) 
				{
					this.getRapidSpellChecker().ignoreAll(word);
					forceCheckAll();
				}
				else
				{
					theCurrentTextComponent.setSelectionStart(start);
					theCurrentTextComponent.setSelectionEnd(end);
					// Any other index is a suggestion, because suggestions fill the first menu
					// slots in the same order as the suggestions vector.
					theCurrentTextComponent.replaceSelection((String) suggestions.get(index));
					forceCheckAll();
				}
			}		
		}
	}
	
	protected void OnPopup(MouseEvent e) 
	{
		// build menu
		contextMenu = new JPopupMenu();
		int theChar = currentTbUtilityAdapter.LastRightClickChar();
		// The menu is offered only with no selection and when the suggestions menu is enabled.
		if ((theChar != -1) && (theCurrentTextComponent.getSelectionEnd() - theCurrentTextComponent.getSelectionStart() == 0) && this.getShowSuggestionsContextMenu()) 
		{
			//get bad word
			int strt = FindWordStart(theChar);
			int end = FindWordEnd(theChar);
			String badWord = getPlainText(theCurrentTextComponent).substring(strt, end);
			if (!badWord.equals("")) 
			{
				// number of option items ("Ignore All" and possibly "Add") at the end of the menu
				int menuAdjust; if (this.getShowAddMenuOption()) menuAdjust=2; else menuAdjust=1;
				// get suggests
				this.getSuggestions();
				for (int i = 0; i < menuItems.length; i++)
				{
					// A separator goes before the option items only when at least one suggestion
					// is shown.
					if (i == menuItems.length - menuAdjust &&  menuItems.length > menuAdjust) 
					{
						contextMenu.addSeparator();
					}
					contextMenu.add(menuItems[i]);
				}
				contextMenu.show(theCurrentTextComponent,e.getX(),e.getY());
			}
		}
	}
	protected void OnTextChanged() 
	{
		Runnable runner = new Runnable() 
		{
			public void run() 
			{
				if (theCurrentTextComponent != null) scanChange(false);
			}
		};
		// The scan is deferred so it reads the document after the current document notification
		// has finished.
		if (checkAsYouType) SwingUtilities.invokeLater(runner);
	}
	
	public void SetUserDictionaryFile(File userDictionaryFile)
	{
		// Unlike setUserDictionaryFile, this rejects null and does not recheck the text.
		if (userDictionaryFile == null) throw new NullPointerException("Null file name String passed to setUserDictionaryFile(File userDictionaryFile) - ensure userDictionaryFile parameter is not null.");
		else
		{
			this.getRapidSpellChecker().setUserDictionary(userDictionaryFile);
		}
	}

	
	// EVENTS FOLLOW
	public void actionPerformed(ActionEvent a) 
	{
		if (a.getSource() instanceof JMenuItem) 	
		{
			OnPopUpClick(a.getSource(), a);
		}
	}
	
	public void changedUpdate(DocumentEvent e) {}
	
	void check() 
	{
		if ((theTextComponents == null) || (theTextComponents.length == 0))
		{
			// In single-component mode the current component is wrapped in a one-element array, so
			// the rest of the code always works on arrays.
			theTextComponents = new JTextComponent[1];
			theTextComponents[0] = theCurrentTextComponent;
		}
		if (Key.ver.equals("evaluation"))
		{
			JOptionPane.showMessageDialog(theTextComponents[0],"Welcome to the Ralvanix RapidSpell Desktop Evaluation.    The user dictionary functionality has been removed and there are no 'z' words in the main dictionary.","Evaluation",JOptionPane.INFORMATION_MESSAGE);
		}
		
		// The adapter and old-text arrays stay parallel to theTextComponents, and index i always
		// refers to the same component. Null entries get no listeners.
		tbUtilityAdapters = new TextBoxUtilityAdapter[theTextComponents.length];
		oldTexts = new String[theTextComponents.length];
		currentComponentIndex = 0;
		for (int i = 0; i < theTextComponents.length; i++) 
		{
			if (theTextComponents[i] != null) 
			{
				theTextComponents[i].addFocusListener(this);
				// Holds the text as it is when the component is attached. forceCheckAll below
				// resets it to "" for a full check when checking is on.
				oldTexts[i] = theTextComponents[i].getText();
				tbUtilityAdapters[i] = createNewTextBoxUtilityAdapter(theTextComponents[i]); 
				tbUtilityAdapters[i].addDocumentListener(this);//this triggers checking also
				theTextComponents[i].addMouseListener(this);
				theTextComponents[i].addKeyListener(this);
			}
		}
		
		// A full check runs only while as-you-type checking is enabled.
		if (checkAsYouType)
		{
			fireSpellCheckStarted();
			forceCheckAll();
		}

	}
	/**
	 * Clears all deco (e.g. highlighting) from all monitored text component(s)
	 * Clears deco of all types from all text components.   Use to clear previous highlighting or underlining
	 * of words for use in methods such as setTextComponent(), setTextComponents() or forceCheckAll().
	 */
	public void clearAllHighlights() 
	{
		if (theTextComponents != null) 
		{
			for (int i = 0; i < theTextComponents.length; i++) 
			{
				if (tbUtilityAdapters[i] != null) tbUtilityAdapters[i].removeAllUnderlines();
			}
		}
	}

	public void insertUpdate(DocumentEvent e) 
	{
		OnTextChanged();
	}
	
	public void keyPressed(KeyEvent e) {}
	
	public void keyReleased(KeyEvent event) 
	{
		// Moving the caret can leave an unfinished word, so navigation keys trigger an unforced
		// scan.
		if (event.getKeyCode() == KeyEvent.VK_DOWN || event.getKeyCode() == KeyEvent.VK_UP || event.getKeyCode() == KeyEvent.VK_LEFT || event.getKeyCode() == KeyEvent.VK_RIGHT || event.getKeyCode() == KeyEvent.VK_HOME || event.getKeyCode() == KeyEvent.VK_END || event.getKeyCode() == KeyEvent.VK_PAGE_UP || event.getKeyCode() == KeyEvent.VK_PAGE_DOWN) 
			if (checkAsYouType) scanChange(false);
	}
	
	public void keyTyped(KeyEvent e) {}
	
	public void mouseClicked(MouseEvent evt) {}
	public void mouseEntered(MouseEvent evt) {}
	public void mouseExited(MouseEvent evt) {}


	public void mousePressed(MouseEvent event) 
	{
		//if context menu triggered
		if (event.isPopupTrigger()) 
		{
			OnFocus((Component) event.getSource());
			OnPopup(event);
		}	
	}
	
	public void mouseReleased(MouseEvent event) 
	{
		if (event.isPopupTrigger())
		{
			OnFocus((Component) event.getSource());
			OnPopup(event);
		}	
	}
	public void removeUpdate(DocumentEvent e) 
	{
		OnTextChanged();
	}
	
	void scanChange(boolean force) 
	{

		synchronized(theCurrentTextComponent)
		{
			boolean scanChange = true;
			// While this static flag is set, every instance skips scanning entirely.
			if (synchronizedScanText)
			{
				scanChange = false;
			}
			
			
			if (scanChange)
			{

				
				int[] sides;//the start and end indexes of the entire section of the document that needs checking
				sides = IdentifyChange();
				if (sides[0] > -1) 
				{
					wordIt.setText(getPlainText(theCurrentTextComponent));
					//replace sides between two word boundaries if not edit explicitly to an extant word
					//diff means change is evident & cursor is trying to leave
					boolean diff = ((getPlainText(theCurrentTextComponent).length() < currentOldText.length()) || force || (wordIt.isBoundaryLeft(sides[1])) || (!wordIt.isBoundaryRight(theCurrentTextComponent.getSelectionStart()))) ;
					
					// With diff the block end is extended to the end of its word; otherwise it is
					// pulled back to the word start. This keeps a word that is still being typed
					// out of the check.
					sides = AdjustAroundWords(sides,wordIt,diff);
					checkFromPosition = sides[0];
					checkToPosition = sides[1];
					// Checks only a non-empty block, or an empty one left by a deletion. The block
					// must also start before the last word boundary, or the text must have shrunk,
					// or diff must be set.
					if (((sides[1] > sides[0]) || (sides[0] == sides[1] && getPlainText(theCurrentTextComponent).length() < currentOldText.length())) && (((sides[0] < (getPlainText(theCurrentTextComponent).length()) && (wordIt.following(sides[0])) < (getPlainText(theCurrentTextComponent).length())) || (getPlainText(theCurrentTextComponent).length() < currentOldText.length()) || diff))) 
					{
						CheckNewText();//actual block check.
						// The old text is recorded only after a check runs, so edits that were
						// skipped build up into the next diff instead of being lost.
						currentOldText = getPlainText(theCurrentTextComponent);
						oldTexts[currentComponentIndex] = currentOldText;
					}
				}
			}

		}


	}
	
	public void setAddMenuText(String theText)
	{
		this.addMenuText = theText;
	}
	
	/**
	 * Enables or disables as-you-type checking of text component(s).
	 * If set to true, all text in the registered text component(s) is checked.
	 * If set to false, the spell checker will stop checking and all highlights are cleared.
	 * @param aValue the checkAsYouType to set
	 */
	public void setCheckAsYouType(boolean aValue) 
	{
		//only carry out check if value changed
		if (aValue && !this.checkAsYouType)//if true and checkAsYouType is currently false
		{
			this.checkAsYouType = aValue;
			this.fireSpellCheckStarted();
			this.forceCheckAll();
		}
		else if (!aValue && this.checkAsYouType)//if false and checkAsYouType is currently true
		{
			this.checkAsYouType = aValue;
			// A null current component means no component was ever set, so there are no underlines
			// to clear.
			if (theCurrentTextComponent != null)//only clear highlights if deco has been initialized by a call to setTextComponent()/setTextComponents()
			{
				this.fireSpellCheckFinished();
				this.clearAllHighlights();
			}
		}
		//else no change in value needed, nothing to do

	}
	
	/**
	 * Sets whether to check compound words (e.g. decision-making) or not.
	 * 
	 * @param theValue
	 */
	public void setCheckCompoundWords(boolean theValue) 
	{
		this.getRapidSpellChecker().setCheckCompoundWords(theValue);
	}
	
	/**
	 * @param considerationRange the considerationRange to set
	 */
	public void setConsiderationRange(int considerationRange) 
	{
		this.considerationRange = considerationRange;
		this.getRapidSpellChecker().setConsiderationRange(this.considerationRange);
	}

	/**
	 * @param path the dictFilePath to set
	 */
	public void setDictFilePath(String path)
	{
		this.getRapidSpellChecker().setDictFilePath(path);
	}

	/**
	 * Sets the language for display in the pop-up menu and GUI elements
	 * @param guiLanguage the code of the desired language
	 */
	public void setGUILanguage(int guiLanguage) 
	{
		// The menu texts follow the language only while they still equal the default for the old
		// language, so custom texts set through setAddMenuText are kept. The comparison must
		// happen before guiLanguage is changed.
		if (this.getAddMenuText().equals(CultureText.get(defaultAddMenuText,this.guiLanguage)))
		{
			this.setAddMenuText(CultureText.get(defaultAddMenuText,guiLanguage));
		}
		if (this.getIgnoreAllMenuText().equals(CultureText.get(defaultIgnoreAllMenuText,this.guiLanguage)))
		{
			this.setIgnoreAllMenuText(CultureText.get(defaultIgnoreAllMenuText,guiLanguage));
		}
		
		this.guiLanguage = guiLanguage;
	}
	

	
	/**
	 * Sets the text displayed by the "Ignore All" option in the plugin context menu.
	 * @param theText the new text to display in the Ignore All context menu option
	 * 
	 */
	public void setIgnoreAllMenuText(String theText)
	{
		this.ignoreAllMenuText = theText;
	}

	/**
	 * @param ignoreCapitalizedWords the ignoreCapitalizedWords to set
	 */
	public void setIgnoreCapitalizedWords(boolean ignoreCapitalizedWords) 
	{
		this.ignoreCapitalizedWords = ignoreCapitalizedWords;
		this.getRapidSpellChecker().setIgnoreCapitalizedWords(this.ignoreCapitalizedWords);
	}
	
	public void setIgnoreWordsWithDigits(boolean aValue) 
	{
		this.getRapidSpellChecker().setIgnoreWordsWithDigits(aValue);
	}
	
	public void setIgnoreXML(boolean aValue) 
	{
		this.ignoreXML = aValue;
		this.getRapidSpellChecker().setIgnoreXML(this.ignoreXML);
	}
	
	
	/**
	 * @param includeUserDictionaryInSuggestions the includeUserDictionaryInSuggestions to set
	 */
	public void setIncludeUserDictionaryInSuggestions(boolean includeUserDictionaryInSuggestions) 
	{
		this.includeUserDictionaryInSuggestions = includeUserDictionaryInSuggestions;
		this.getRapidSpellChecker().setIncludeUserDictionaryInSuggestions(this.includeUserDictionaryInSuggestions);		
	}
	
	/**
	 * Sets the language parser to a code for the specified language
	 * @param languageParser the language ID of the language for spell check parsing
	 */
	public void setLanguageParser(int languageParser)
	{
		this.getRapidSpellChecker().setLanguageParser(languageParser);
	}
		
	public void setLookIntoHyphenatedText(boolean lookIntoHyphenatedText) 
	{
		this.getRapidSpellChecker().setLookIntoHyphenatedText(lookIntoHyphenatedText);
	}
	
	public void setRapidSpellChecker(RapidSpellChecker theSpellChecker) 
	{
		this.theSpellChecker = theSpellChecker;
	}
	
	public void setSeparateHyphenWords(boolean separateHyphenWords)
	{
		this.getRapidSpellChecker().setSeparateHyphenWords(separateHyphenWords);
	}
	
	
	/**
	 * Sets whether the 'Add' option will be shown in the plugin context menu next to suggestions.
	 * @param theValue
	 */
	public void setShowAddMenuOption(boolean theValue)
	{
		this.showAddMenuOption = theValue;
	}

	public void setShowSuggestionsContextMenu(boolean theValue)
	{
		this.showSuggestionsContextMenu = theValue;
	}
	
	/**
	 * Sets whether to suggest split words in the event that a single word should not be suggested (e.g. checking deadlin would suggest 'dead line').
	 * @param theValue
	 */
	public void setSuggestSplitWords(boolean theValue) 
	{
		this.getRapidSpellChecker().setSuggestSplitWords(theValue);
	}

	
	public void setSuggestionsMethod(int theValue)
	{
		// The field keeps the raw value, but the checker gets PHONETIC_SUGGESTIONS only for that
		// exact value and HASHING_SUGGESTIONS for anything else.
		this.suggestionsMethod = theValue;
		if (this.suggestionsMethod == RapidSpellChecker.PHONETIC_SUGGESTIONS){
			this.getRapidSpellChecker().setSuggestionsMethod(RapidSpellChecker.PHONETIC_SUGGESTIONS);
		}else{
			this.getRapidSpellChecker().setSuggestionsMethod(RapidSpellChecker.HASHING_SUGGESTIONS);
		}
	}
	

	
	/**
	 * Sets the single text component that the plugin will use for spell checking of the document.
	 * @param theCurrentTextComponent the text component to perform spell checking on
	 */
	public void setTextComponent(JTextComponent theCurrentTextComponent)
	{
		synchronized(this)//wait until previous text setting is finished
		{
			if (theCurrentTextComponent != null)
			{
				this.theCurrentTextComponent = theCurrentTextComponent;
				// Detaching the list makes check() fall back to the single component.
				setTextComponents(null);//remove list and its listeners if there is one, resort to single jtc
				check();//perform spell checking if turned on, hook up listeners for text component
			}
			else
			{
				if (this.theCurrentTextComponent != null)
				{	
					// Detaches the listeners before the reference is cleared.
					setTextComponents(null);//remove all listeners for set of text components
				}			
				this.theCurrentTextComponent = null;
			}
		}
	}
	
	/**
	 * Sets the array of text components that the plugin will use for spell checking of the document.
	 * @param theTextComponents the text component to perform spell checking on
	 */
	public void setTextComponents(JTextComponent[] theTextComponents)
	{
		synchronized(this)//wait until previous text setting is finished
		{
			if (theTextComponents != null)
			{
				setTextComponents(null);//remove the listeners of any previous components
				this.theTextComponents = theTextComponents;
				check();//check with textComponents set (not single jtc set)
			}
			else
			{
				if (this.theTextComponents != null)//remove listeners if we have some
				{
					for (int i=0;i<this.theTextComponents.length;i++)
					{
						if (this.theTextComponents[i] != null)
						{
							this.theTextComponents[i].removeFocusListener(this);
							if (this.tbUtilityAdapters[i] != null)
							{
								this.tbUtilityAdapters[i].removeDocumentListener(this);
							}
							this.theTextComponents[i].removeMouseListener(this);
							this.theTextComponents[i].removeKeyListener(this);
						}
					}	
				}
				this.theTextComponents = null;
			}
		}
		
	}

	
	public void setUnderlineColor(Color theColor)
	{
		this.underlineColor = theColor;
		// Existing underlines are removed and all text is rechecked, so every word is redrawn in
		// the new color.
		clearAllHighlights();
		forceCheckAll();
	}
	
	/**
	 * Sets the underline style (draw, squiggle etc).
	 * @param theStyle underline style
	 */
	public void setUnderlineStyle(int theStyle)
	{
		this.underlineStyle = theStyle;
		// Existing underlines are removed and all text is rechecked, so every word is redrawn in
		// the new style.
		clearAllHighlights();
		forceCheckAll();
	}
	
	/**
	 * Sets the user dictionary so that words in the file are considered correctly spelled within the plugin.
	 *  
	 * @param userDictionaryFile File containing words for the user dictionary.
	 */
	public void setUserDictionaryFile(File userDictionaryFile)
	{
		this.getRapidSpellChecker().setUserDictionary(userDictionaryFile);
		// Words in the new dictionary may no longer be flagged, so all text is rechecked.
		forceCheckAll();
	}

}
