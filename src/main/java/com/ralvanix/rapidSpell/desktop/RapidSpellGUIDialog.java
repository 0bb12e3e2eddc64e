package com.ralvanix.rapidSpell.desktop;

import com.ralvanix.rapidSpell.AdvancedTextBoundary;
import com.ralvanix.rapidSpell.BadWord;
import com.ralvanix.rapidSpell.CultureText;
import com.ralvanix.rapidSpell.ICheckerEngine;
import com.ralvanix.rapidSpell.NoCurrentBadWordException;
import com.ralvanix.rapidSpell.RapidSpellChecker;
import com.ralvanix.rapidSpell.event.SpellCheckEvent;
import com.ralvanix.rapidSpell.event.SpellCheckListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;

/**
 * Easy-to-use Java spell check GUI dialog for Swing.<br>
 * Use check() methods to detect spelling errors in a given text component, and show this dialog.<br> 
 */
public class RapidSpellGUIDialog extends javax.swing.JDialog implements  java.awt.event.ActionListener, java.awt.event.ItemListener, Runnable, FocusListener
{
	GUIWindowAdapter windowAdapter = new GUIWindowAdapter(this);
	
	int guiLanguage = 10001;
	
	protected ICheckerEngine   theSpellChecker = new RapidSpellChecker();
	protected WeakReference theTextComponentRef; // weak reference prevents memory leaks due to strong reference held to the text component to check

	private boolean              active;
	private boolean         checkingSelection;
	protected boolean      findSuggestions = true;
	private boolean                  wrapped;

	private BadWord theBadWord;
	
	private AdvancedTextBoundary wordIt = new AdvancedTextBoundary();
	
	protected JButton changeButton      = new JButton();
	protected JButton ignoreButton      = new JButton();
	protected JButton ignoreAllButton   = new JButton();
	protected JButton addButton         = new JButton();
	protected JButton changeAllButton   = new JButton();
	protected JButton cancelButton      = new JButton();
	protected JCheckBox suggestionFinderCheckBox = new JCheckBox(CultureText.get("Find Suggestions?", guiLanguage), findSuggestions);
	protected final JTextArea            queryWordPane     = new JTextArea();
	protected final JList suggestionsList  = new JList();
		
	public static int PHONETIC_SUGGESTIONS = 1;
	public static int HASHING_SUGGESTIONS = 2;
	
	private int fromPosition,toPosition,subFromPosition,subToPosition;
	
	protected JLabel            suggestionsLabel = new JLabel();
	protected JLabel            notInDictionaryLabel = new JLabel();

	private SuggestionFinder suggestionFinder;
	private Thread preCheckThread;
	
	DefaultHighlighter highlighter;
	DefaultHighlighter.DefaultHighlightPainter highlightPainter;
	
	Color highlightColor = new Color(200,200,255);
	
	boolean showMessageBoxAtEnd = true;
	
	ArrayList spellCheckListeners = new ArrayList(2);
	
	boolean cancelled = false;
	
	public boolean disposeAtEnd = true;
	
	boolean evalMessageBoxHasntBeenShown = true;
	
	/**
	 * Whether a spell check session is in progress.
	 */
	boolean running = false;
	
	/**
	 * Textual content of the text component.  Avoids the need to use
	 * the thread unsafe getText method of the text component in
	 * spell checker thread
	 */
	String textToCheck = "";

	Object currentHighlight = null;

	/**
	 * Creates a non-modal dialog without a title and without a specified Frame owner.
	 * The text component to be spell checked must be set by calling
	 * setJTextComponentToCheck(textComponentToCheck) before check() is called.
	 */
	public RapidSpellGUIDialog()
	{
		init();
	}

	/**
	 * Creates a non-modal dialog without a title with the specified Dialog as its owner.
	 * The text component to be spell checked must be set by calling
	 * setJTextComponentToCheck(textComponentToCheck) before check() is called.
	 */
	public RapidSpellGUIDialog(Dialog owner)
	{
		super(owner);
		init();
	}

	/**
	 * Creates a non-modal dialog with the specified title, initially invisible, with the 
	 * specified Dialog as its owner. The text component to be spell checked must be set by
	 * calling setJTextComponentToCheck(textComponentToCheck) before check() is called.
	 */
	public RapidSpellGUIDialog(Dialog owner, String title)
	{
		super(owner, title);
		init();
	}

	/**
	 * Creates a dialog with the specified title, modality, and specified Dialog 
	 * as its owner. The text component to be spell checked must be set by calling
	 * setJTextComponentToCheck(textComponentToCheck) before check() is called.
	 */
	public RapidSpellGUIDialog(Dialog owner, String title, boolean modal)
	{
		super(owner, title, modal);
		init();
	}

	/**
	 * Creates a modal or non-modal dialog without a title and 
	 * with the specified owner Dialog. The text component to be spell checked must be set by
	 * calling setJTextComponentToCheck(textComponentToCheck) before check() is called.
	 */
	public RapidSpellGUIDialog(Dialog owner, boolean modal)
	{
		super(owner, modal);
		init();
	}
	
	/**
	 * Creates a non-modal dialog without a title and with the specified owner frame.
	 * The text component to be spell checked must be set by calling
	 * setJTextComponentToCheck(textComponentToCheck) before check() is called.
	 */
	public RapidSpellGUIDialog(JFrame owner)
	{
		super(owner);
		init();
	}

	/**
	 * Creates a non-modal dialog with the specified title, initially invisible, with the 
	 * specified owner Frame. The text component to be spell checked must be set by calling
	 * setJTextComponentToCheck(textComponentToCheck) before check() is called.
	 */
	public RapidSpellGUIDialog(JFrame owner, String title)
	{
		super(owner, title);
		init();
	}

	/**
	 * Creates a modal or non-modal dialog with the specified title and the 
	 * specified owner frame. The text component to be spell checked must be set by calling
	 * setJTextComponentToCheck(textComponentToCheck) before check() is called.
	 */
	public RapidSpellGUIDialog(JFrame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		init();
	}

	/**
	 * Creates a modal or non-modal dialog without a title and with the specified owner 
	 * Frame. The text component to be spell checked must be set by calling
	 * setJTextComponentToCheck(textComponentToCheck) before check() is called.
	 */
	public RapidSpellGUIDialog(JFrame owner, boolean modal)
	{
		super(owner, modal);
		init();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == cancelButton)
		{
			cancelled = true;
			disposeAtEnd = true;
			end();
		}
		if(e.getSource() == changeButton)
			changeWord();
		if(e.getSource() == changeAllButton)
			changeAll();
		if(e.getSource() == ignoreButton)
		{
			// When the session is paused the same button is labelled Resume, and pressing it
			// starts a new check from the current caret or selection.
			if(active)
				ignore();
			else 
			{
				setEnterState();
				activate();
			}
		}
		if(e.getSource() == addButton)
			addWord();
		if(e.getSource() == ignoreAllButton)
			ignoreAll();
	}

	/**
	 * Each call starts a new background check of textToCheck; the action buttons stay disabled
	 * until endActivation turns them back on.
	 */
	private void activate()
	{
		// note we always do a check and then display the results,
		// even for 'check selection'.  But for check selection,
		// we only display the misspelled words which are within the selection.
		
		active = true;
		notInDictionaryLabel.setText(CultureText.get("Checking Document...", guiLanguage));
		ignoreButton.setEnabled(false);
		changeButton.setEnabled(false);
		changeAllButton.setEnabled(false);
		addButton.setEnabled(false);
		ignoreAllButton.setEnabled(false);
		
		preCheckThread = new Thread(this, "preCheckThread");
		preCheckThread.start();
	}

	/* Add listeners specific to this instance of state machine */
	void addListeners()
	{
		addWindowListener(windowAdapter);
		cancelButton.addActionListener(this);
		changeButton.addActionListener(this);
		ignoreButton.addActionListener(this);
		ignoreAllButton.addActionListener(this);
		addButton.addActionListener(this);
		changeAllButton.addActionListener(this);
		suggestionFinderCheckBox.addItemListener(this);
		queryWordPane.addFocusListener(this);
	}
	
	public void addSpellCheckListener(SpellCheckListener psl)
	{
		if(psl == null)
			throw new NullPointerException("null SpellCheckListener passed to addSpellCheckListener.");
		
		synchronized(spellCheckListeners)
		{
			spellCheckListeners.add(psl);
		}
	}

	private void addWord()
	{
		theSpellChecker.addWord(theBadWord.getWord());
		resume();
	}
	
	protected void buildGUI() throws Exception
	{
		JPanel queryWordPanel = new JPanel();
		JPanel changeButtonsPanelPanel = new JPanel();
		GridLayout gridLayout1 = new GridLayout(0, 1);
		Container suggestionsPanelPanel = new JPanel();
		Container replacePanelPanel = new JPanel();
		Container suggestionsPanel = new JPanel();
		GridLayout gridLayout2 = new GridLayout(0, 1);
		JPanel actionButtonsPanel = new JPanel();
		Container centreBox = Box.createVerticalBox();
		Container notDictionaryBox = Box.createHorizontalBox();
		Container replacePanel = Box.createVerticalBox();
		Container replaceBox = Box.createHorizontalBox();
		Container suggestionsBox = Box.createVerticalBox();
		Container changesPanelsBox = Box.createHorizontalBox();
		Container upperSuggBox = Box.createHorizontalBox();
		
		ignoreButton.setText(CultureText.get("Ignore", guiLanguage));
		ignoreButton.setEnabled(false);
		ignoreButton.setMaximumSize(new Dimension(57, 15));
		ignoreButton.setMinimumSize(new Dimension(57, 15));
		ignoreButton.setPreferredSize(new Dimension(57, 15));
		ignoreButton.setMargin(new Insets(0, 10, 0, 10));
		ignoreButton.setFont(
				new java.awt.Font(suggestionsLabel.getFont().getFamily(), suggestionsLabel.getFont().getStyle(), 11));
		
		ignoreAllButton.setMargin(new Insets(0, 10, 0, 10));
		ignoreAllButton.setText(CultureText.get("Ignore All", guiLanguage));
		ignoreAllButton.setFont(
				new java.awt.Font(suggestionsLabel.getFont().getFamily(), suggestionsLabel.getFont().getStyle(), 11));
		ignoreAllButton.setEnabled(false);
		
		gridLayout2.setColumns(1);
		gridLayout2.setRows(0);
		gridLayout2.setVgap(5);
		actionButtonsPanel.setLayout(gridLayout2);
		actionButtonsPanel.setPreferredSize(new Dimension(95, 63));
		queryWordPane.setToolTipText("");
		queryWordPane.setEditable(true);
		queryWordPane.setColumns(30);
		queryWordPane.setRows(4);
		
		addButton.setMargin(new Insets(0, 10, 0, 10));
		addButton.setText(CultureText.get("Add", guiLanguage));
		addButton.setFont(
				new java.awt.Font(suggestionsLabel.getFont().getFamily(), suggestionsLabel.getFont().getStyle(), 11));
		addButton.setEnabled(false);
		
		notInDictionaryLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		notInDictionaryLabel.setMaximumSize(new Dimension(200, 19));
		notInDictionaryLabel.setPreferredSize(new Dimension(300, 19));
		notInDictionaryLabel.setHorizontalAlignment(SwingConstants.LEFT);
		notInDictionaryLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		notInDictionaryLabel.setText(CultureText.get("Not in Dictionary:", guiLanguage));
		notInDictionaryLabel.setFont(new java.awt.Font(suggestionsLabel.getFont().getFamily(),
				suggestionsLabel.getFont().getStyle(), 11));
		
		queryWordPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		JComponent queryWordScroll = new JScrollPane(queryWordPane, 
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		queryWordScroll.setPreferredSize(new Dimension(245, 80));
		queryWordScroll.setMinimumSize(new Dimension(245, 80));
		
		changeAllButton.setMargin(new Insets(0, 10, 0, 10));
		changeAllButton.setText(CultureText.get("Change All", guiLanguage));
		changeAllButton.setFont(
				new java.awt.Font(suggestionsLabel.getFont().getFamily(), suggestionsLabel.getFont().getStyle(), 11));
		changeAllButton.setEnabled(false);
		
		cancelButton.setText(CultureText.get("Cancel", guiLanguage));
		cancelButton.setFont(
				new java.awt.Font(suggestionsLabel.getFont().getFamily(), suggestionsLabel.getFont().getStyle(), 11));
		
		suggestionsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		changeButtonsPanelPanel.setLayout(gridLayout1);
		changeButtonsPanelPanel.setPreferredSize(new Dimension(95, 46));
		
		changeButton.setMargin(new Insets(0, 10, 0, 10));
		changeButton.setText(CultureText.get("Change", guiLanguage));
		changeButton.setFont(
				new java.awt.Font(suggestionsLabel.getFont().getFamily(), suggestionsLabel.getFont().getStyle(), 11));
		changeButton.setEnabled(false);
		gridLayout1.setColumns(1);
		gridLayout1.setRows(0);
		gridLayout1.setVgap(5);
		suggestionsLabel.setAlignmentY(Component.TOP_ALIGNMENT);
		suggestionsLabel.setMaximumSize(new Dimension(200, 17));
		suggestionsLabel.setPreferredSize(new Dimension(200, 17));
		suggestionsLabel.setHorizontalAlignment(SwingConstants.LEFT);
		suggestionsLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		suggestionsLabel.setText("");
		suggestionsLabel.setFont(new java.awt.Font(suggestionsLabel.getFont().getFamily(),
				suggestionsLabel.getFont().getStyle(), 11));
		suggestionsLabel.setEnabled(findSuggestions);
		suggestionsPanel.add(suggestionsBox, null);
		changesPanelsBox.add(suggestionsPanelPanel, null);
		suggestionsList.setEnabled(findSuggestions);
		
		JComponent suggestionsScroll = new JScrollPane(suggestionsList,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		suggestionsPanelPanel.add(suggestionsScroll, null);
		suggestionsScroll.setPreferredSize(new Dimension(245, 80));
		suggestionsScroll.setMinimumSize(new Dimension(245, 80));
		changesPanelsBox.add(changeButtonsPanelPanel, null);
		changeButtonsPanelPanel.add(changeButton, null);
		changeButtonsPanelPanel.add(changeAllButton, null);
		changeButtonsPanelPanel.add(cancelButton, null);
		
		suggestionsBox.add(upperSuggBox, null);
		upperSuggBox.add(suggestionsLabel, null);
		upperSuggBox.add(Box.createHorizontalGlue(), null);
		suggestionsBox.add(changesPanelsBox, null);
		
		Container findSuggestionsBox = Box.createHorizontalBox();
		suggestionFinderCheckBox.setFont(
				new java.awt.Font(suggestionFinderCheckBox.getFont().getFamily(), suggestionFinderCheckBox.getFont().getStyle(), 11));
		findSuggestionsBox.add(suggestionFinderCheckBox, null);
		findSuggestionsBox.add(Box.createHorizontalGlue());
		suggestionsBox.add(findSuggestionsBox, null);

		
		suggestionFinderCheckBox.setEnabled(false);
		
		centreBox.add(replacePanelPanel, null);
		centreBox.add(suggestionsPanel, null);
		
		replacePanel.add(notDictionaryBox, null);
		replacePanel.add(replaceBox, null);
		
		notDictionaryBox.add(notInDictionaryLabel, null);
		notDictionaryBox.add(Box.createHorizontalGlue(), null);
		
		replaceBox.add(queryWordPanel, null);
		
		queryWordPanel.add(queryWordScroll, null);
		
		replaceBox.add(actionButtonsPanel, null);
		
		actionButtonsPanel.add(ignoreButton, null);
		actionButtonsPanel.add(ignoreAllButton, null);
		// The Add button is always put in the layout so setUserDictionaryFile can show it later;
		// it is only hidden when there is no valid user dictionary.
		if(theSpellChecker.getUserDictionary() != null && theSpellChecker.getUserDictionary().isValid())
		     actionButtonsPanel.add(addButton, null);
		else
		{
			actionButtonsPanel.add(addButton, null);
			addButton.setVisible(false);
			addButton.setEnabled(false);
		}
		
		replacePanelPanel.add(replacePanel, null);
		
		setResizable(false);
		
		this.getContentPane().add(centreBox, BorderLayout.CENTER);
	}
	
	private void changeAll()
	{
		String from = theBadWord.getWord();
		String to = makeChange(false);
		int pos = theTextComponent().getCaretPosition();
		// Walks every remaining bad word in the current pass and replaces only exact,
		// case-sensitive matches of the original word.
		while((theBadWord = theSpellChecker.nextBadWord()) != null)
		{
			selectText(theBadWord);
			if(from.equals(theBadWord.getWord()))
				makeChange(true);
		}
		// After the sweep the caret and the engine position go back to where the first change was
		// made, so the normal resume goes on from there; the new word is marked ignored so it is
		// not flagged again.
		theTextComponent().setCaretPosition(pos);
		theSpellChecker.setPosition(pos - subFromPosition);
		theSpellChecker.ignoreAll(to);

		resume();
	}
	
	private void changeWord()
	{
		makeChange(false);
		resume();
	}

	/**
	 * Detect spelling errors in the text component set by setJTextComponentToCheck(),
	 * and displays the GUI for the user to correct the errors.  It begins at the selection
	 * if there is any, otherwise it checks from the caret position.
	 * @throws NullJTextComponentException if a text component is not set
	 */
	public void check() throws NullJTextComponentException
	{
		if(theTextComponent() == null)
			throw new NullJTextComponentException(
			"Use setJTextComponentToCheck() before calling check().");
		
		// Shown at most once for each dialog instance.
		if(Key.ver.equals("evaluation") && evalMessageBoxHasntBeenShown)
		{
			JOptionPane.showMessageDialog(this,
					"Welcome to the Acme RapidSpell Evaluation. " +
					"   The change word and user dictionary functions have been removed.\n" +
					"The dictionary excludes words starting with 'z'.",
					"Evaluation",
					JOptionPane.INFORMATION_MESSAGE);
			evalMessageBoxHasntBeenShown = false;			
		}

		// Removing and then adding again means a dialog that is reused never ends up with
		// duplicate listeners.
		removeListeners();
		addListeners();

		wrapped = false;
		
		cancelled = false;
		
		suggestionFinder = new SuggestionFinder(suggestionsList, theSpellChecker, suggestionsLabel, guiLanguage);
		setEnterState();
		activate();
		fireSpellCheckStarted();
		// Shown last: a modal dialog blocks here until the check ends.
		setVisible(true);
	}

	/**
	 * Sets the text component to use and detects spelling errors, displays the GUI for 
	 * the user to correct the errors.  It begins at the selection
	 * if there is any, otherwise it checks from the caret position.
	 * @param ta The text component to spell check.
	 * @throws java.lang.NullPointerException if argument passed in is null
	 */
	public void check(JTextComponent ta) throws NullPointerException
	{
		setJTextComponentToCheck(ta);
		try
		{
			check();
		}
		catch(NullJTextComponentException e)
		{
			throw new NullPointerException("Null JTextComponent set to check.");
		}
	}
	
	private void deactivate()
	{
		active = false;
		if(currentHighlight != null && highlighter != null)
			highlighter.removeHighlight(currentHighlight);
		changeButton.setEnabled(false);
		changeAllButton.setEnabled(false);
		addButton.setEnabled(false);
		ignoreAllButton.setEnabled(false);
		ignoreButton.setText(CultureText.get("Resume", guiLanguage));
		resetTextComponents();
		theTextComponent().setSelectionEnd(theTextComponent().getSelectionStart());
	}
	
	public void dispose()
	{
		setJTextComponentToCheck(null);
		if(theSpellChecker instanceof RapidSpellChecker)
			((RapidSpellChecker)theSpellChecker).dispose();
		
		super.dispose();
	}
	
	/**
	 * Called by Cancel, by closing the window and when the text runs out; it removes the listeners
	 * first so that no more button events reach a session that is ending.
	 */
	final void end()
	{
		JTextComponent theTextComponent = theTextComponent();
		if(theTextComponent != null)
			theTextComponent.removeFocusListener(this);
		
		removeListeners();
		running = false;
		active = false;

		if(theTextComponent != null)
			theTextComponent.setSelectionStart(theTextComponent.getSelectionEnd());
		 
		// The text may have got shorter during the session, so toPosition is clamped before the
		// caret is moved to it.
		if(toPosition > getPlainText(theTextComponent).length())
			toPosition = getPlainText(theTextComponent).length();
		theTextComponent.setCaretPosition(toPosition);
		
		// dispose clears the component reference, but the local variable above still holds the
		// component for the steps below.
		if(disposeAtEnd)
			dispose();
			
		if( showMessageBoxAtEnd && !cancelled)
			JOptionPane.showMessageDialog(this,
					CultureText.get("The spelling check is complete.", guiLanguage),
					CultureText.get("Spelling", guiLanguage),
					JOptionPane.INFORMATION_MESSAGE);
		
		resetTextComponents();
		if(currentHighlight != null && highlighter != null)
			highlighter.removeHighlight(currentHighlight);
		// Clearing the reference means a later check() throws until a component is set again.
		theTextComponentRef = null;
		suggestionFinder = null;
		
		fireSpellCheckFinished();
	}
	
	// Called when the spell checking thread finishes checking
	private void endActivation()
	{
		// The user can cancel while the background check is still running; without this test the
		// buttons and resume would come back on a dialog that has already ended.
		if(!cancelled) // can cancel while check thread is checking
		{
			ignoreButton.setEnabled(true);
			notInDictionaryLabel.setText(CultureText.get("Not in Dictionary:", guiLanguage));
			if(!Key.ver.equals("evaluation"))
				changeButton.setEnabled(true);
			changeAllButton.setEnabled(true);
			addButton.setEnabled(shouldEnableAddButton());
			ignoreAllButton.setEnabled(true);
			ignoreButton.setText(CultureText.get("Ignore", guiLanguage));
			suggestionFinderCheckBox.setEnabled(true);
			running = true;
			resume();
		}
	}
	
	/**
	 * Use wordIt to find end of word.
	 * Returns input if found to be at word end already.
	 * @param pos current position
	 * @return position of end of word 
	 */
	private int findWordEnd(int pos)
	{
		JTextComponent theTextComponent = theTextComponent();
		wordIt.setText(getPlainText(theTextComponent));
		// Positions at or past the end of the text are returned unchanged, so following() is never
		// asked about an offset outside the text.
		if(!(getPlainText(theTextComponent).length()<=pos
				|| wordIt.isBoundary(pos)))
			pos = wordIt.following(pos);
		return pos;
	}
	
	private void fireSpellCheckFinished()
	{
		SpellCheckEvent event = new SpellCheckEvent(this);

		ArrayList tempSpellCheckListeners;
		// Listeners are copied under a lock so a callback can add or remove listeners without
		// disturbing the loop; add and remove lock the list itself, not this.
		synchronized(this)
		{
			tempSpellCheckListeners = (ArrayList)spellCheckListeners.clone();
		}

		for(int t = 0; t < tempSpellCheckListeners.size(); t++)
			((SpellCheckListener)tempSpellCheckListeners.get(t)).spellCheckFinished(event);
	}
	
	private void fireSpellCheckStarted()
	{
		SpellCheckEvent event = new SpellCheckEvent(this);

		ArrayList tempSpellCheckListeners;
		synchronized(this)
		{
			tempSpellCheckListeners = (ArrayList)spellCheckListeners.clone();
		}

		for(int t = 0; t < tempSpellCheckListeners.size(); t++)
			((SpellCheckListener)tempSpellCheckListeners.get(t)).spellCheckStarted(event);
	}
	
	public void focusGained(FocusEvent e)
	{
		if(e.getSource() == queryWordPane)
			suggestionsList.clearSelection();
		// Clicking in the text being checked pauses the session: temporary focus changes are
		// ignored, and the Ignore button turns into Resume, which sets the range again from the
		// new caret or selection.
		if(e.getSource() == theTextComponent() && running && !e.isTemporary())
			deactivate();
	}
	
	public void focusLost(FocusEvent e){}

	/**
	 * Get the state of whether compound words should be checked.
	 * @return boolean the state of whether compound words should be checked.
	 */
	public boolean getCheckCompoundWords()
	{
		return theSpellChecker.getCheckCompoundWords();
	}

	/**
	 * Get the engine used by the RapidSpellGUIDialog to find spelling errors.
	 * @return The ICheckerEngine used by the RapidSpellGUIDialog.
	 */
	public ICheckerEngine getCheckerEngine()
	{
		return theSpellChecker;
	}

	/**
	 * Get the file path of the master dictionary file to use.
	 * @return The file path of the master dictionary file to use for spell checking.
	 */
	public String getDictFilePath()
	{
		return theSpellChecker.getDictFilePath();
	}
	
	/**
	 * Get the current language setting for the GUI.
	 * @return The current language setting for the GUI.
	 * @see com.ralvanix.rapidSpell.CultureText
	 */
	public int getGUILanguage()
	{
		return guiLanguage;
	}

	/**
	 * Get the color to use for highlighting a misspelled word in the JTextComponent.
	 * The default is a very light lavender color.
	 * @return The color to highlight a misspelled word in the JTextComponent.
	 */
	public Color getHighlightColor()
	{
		return highlightColor;
	}

	/**
	 * Get the state of whether words with first-letter capitalization
	 * should be ignored.
	 * @return boolean the state of whether capitalized words should be ignored.
	 */
	public boolean getIgnoreCapitalizedWords()
	{
		return theSpellChecker.getIgnoreCapitalizedWords();
	}
	
	/**
	 * Get whether words containing digits should be ignored. <br>
	 * For example, "r2d2"
	 * @return boolean if words containing digits should be ignored
	 */
	public boolean getIgnoreWordsWithDigits()
	{
		return theSpellChecker.getIgnoreWordsWithDigits();
	}
	
	/**
	 * Get whether xml tags should be ignored when checking.
	 * @return boolean if xml tags should be ignored
	 */
	public boolean getIgnoreXML()
	{
		return theSpellChecker.getIgnoreXML();
	}
	
	/**
	 * Get whether the UserDictionary should be automatically included in suggestions.
	 * @return boolean if the UserDictionary should be automatically included in suggestions.
	 * @see com.ralvanix.rapidSpell.UserDictionary
	 */
	public boolean getIncludeUserDictionaryInSuggestions()
	{
		return theSpellChecker.getIncludeUserDictionaryInSuggestions();
	}
	
	
	/**
	 * Get the state of how word boundaries are determined.
	 * @return int The parser to use for finding boundaries between words.
	 * @see com.ralvanix.rapidSpell.AdvancedTextBoundary
	 * @see #setLanguageParser(int)
	 */
	public int getLanguageParser()
	{
		return wordIt.languageParsing;
	}

	/**
	 * Get whether words that are hyphenated over 2 lines are to be 
	 * checked (by joining the broken word).
	 * @return boolean if words that are hyphenated over 2 lines are to be 
	 * checked.
	 */
	public boolean getLookIntoHyphenatedText()
	{
		return theSpellChecker.getLookIntoHyphenatedText();
	}
	
	/**
	 * Get the plain text from the JTextComponent.
	 * @param jt The JTextComponent to get the text from.
	 * @return The plain text from the JTextComponent.
	 */
	String getPlainText(JTextComponent jt)
	{
		try{
			return jt.getDocument().getText(0, jt.getDocument().getLength());
		}catch(BadLocationException e){e.printStackTrace(); return "";} 
	}

	/**
	 * Get the setting for whether hyphenated words should be separated.
	 * @return boolean whether hyphenated words should be separated
	 */
	public boolean getSeparateHyphenWords()
	{
		return wordIt.separateHyphenWords;
	}
	
	/**
	 * Get list of listeners for spell checker.
	 * @return list of listeners for spell checker
	 */
	public synchronized SpellCheckListener[] getSpellCheckListeners()
	{
		return (SpellCheckListener[])spellCheckListeners.toArray(new SpellCheckListener[0]);
	}	
	
	/**
	 * Get whether spell checking will suggest splitting words.
	 * @return boolean whether spell checking will suggest splitting words.
	 */
	public boolean getSuggestSplitWords()
	{
		return theSpellChecker.getSuggestSplitWords();
	}

	/**
	 * Get the strategy for generating suggestions.
	 * @return The strategy for generating suggestions.
	 */
	public int getSuggestionsMethod()
	{
		// Any engine method other than phonetic is reported as hashing.
		if(theSpellChecker.getSuggestionsMethod() == RapidSpellChecker.PHONETIC_SUGGESTIONS)
			return PHONETIC_SUGGESTIONS;

		return HASHING_SUGGESTIONS;
	}
	
	/**
	 * Ignore the word and resume the spell checker.
	 */
	private void ignore() 
	{
		resume();
	}
	
	/**
	 * Add to ignored words, then resume.
	 */
	private void ignoreAll()
	{
		theSpellChecker.ignoreAll(theBadWord.getWord());
		resume();
	}

	void init()
	{
		theSpellChecker.setMaximumAnagramLength(8);
		
		setTitle(CultureText.get("Spelling",guiLanguage));
		// With DO_NOTHING_ON_CLOSE, closing the window goes only through GUIWindowAdapter, which
		// cancels and ends the session.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); // closing is handled by GUIWindowAdapter
		
		try
		{
			buildGUI();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			dispose();
		}
		pack();
	}

	/**
	 * Returning true indicates that the user pressed cancel and therefore
	 * not all text was checked. Use isShowFinishedMessageBox() to determine
	 * whether to display a message indicating the spell check is complete.
	 * @return true if the user pressed Cancel, false otherwise
	 */
	public boolean isCancelled()
	{
		return cancelled;
	}
	
	/**
	 * True by default.
	 * @return true if a message box showing 'Spell Check is Complete' is to be shown.
	 */
	public boolean isShowFinishedMessageBox()
	{
		return showMessageBoxAtEnd;
	}

	public void itemStateChanged(ItemEvent ie)
	{
		if(ie.getStateChange() == ItemEvent.SELECTED)
		{
			if(ie.getItemSelectable() == suggestionFinderCheckBox)
			{
				findSuggestions = true;
				suggestionsList.setEnabled(true);
				suggestionsLabel.setEnabled(true);
				// Turning suggestions back on during an active session fetches suggestions for the
				// current word at once.
				if(active)
					suggestionFinder.start();
			}
		}
		else
		if(ie.getStateChange() == ItemEvent.DESELECTED)
		{
			if(ie.getItemSelectable() == suggestionFinderCheckBox)
			{
				findSuggestions = false;
				suggestionsList.setEnabled(false);
				suggestionsLabel.setEnabled(false);
			}
		}
	}

	/**
	 * Change the word that was flagged as bad with the selected suggestion,
	 * or with the text in the query pane if none is selected.
	 */
	protected String makeChange(boolean changeAll)
	{
		JTextComponent theTextComponent = theTextComponent();
		// oldLength is the length of the bad word, and is used to work out how much
		// the text grew or shrank.
		int oldLength = theBadWord.getWord().length();
		String replacement = (String)suggestionsList.getSelectedValue();
		if(replacement == null)
			replacement = queryWordPane.getText();
	   try 
	   {
		theSpellChecker.changeBadWord(replacement);

		// if theTextComponent is JTextPane, replaceSelection  
		// does not carry character style, so do it manually 
		if(theTextComponent instanceof JTextPane)
		{
			JTextPane jp = (JTextPane)theTextComponent;
			int prevStrt = jp.getSelectionStart();
			int prevEnd = jp.getSelectionEnd();
			// The styles of the selected characters are recorded before replaceSelection, which
			// would otherwise drop them, and are copied onto the new word one character at a time.
			Vector styles = new Vector(prevEnd-prevStrt);
			for(int t = prevStrt;t<prevEnd;t++) // record all styles of replaced characters
				styles.add(jp.getStyledDocument().getCharacterElement(t).getAttributes());
			jp.replaceSelection(replacement);
			for(int t = prevStrt;t<prevEnd && t<replacement.length()+prevStrt;t++) // set styles in new word 
				jp.getStyledDocument().setCharacterAttributes(t, 1, 
						(AttributeSet)(styles.get(t-prevStrt)), true);
			// When the new word is longer, the extra characters take the style of the last old
			// character; the prevEnd>prevStrt test keeps styles.get from reading index -1 when the
			// selection was empty.
			if(prevEnd-prevStrt<replacement.length() && prevEnd>prevStrt) // if any characters were added, they follow style of last character of old word
				jp.getStyledDocument().setCharacterAttributes(prevEnd, replacement.length()-(prevEnd-prevStrt), 
						(AttributeSet)(styles.get(prevEnd-prevStrt-1)), true);
		}
		else
			theTextComponent.replaceSelection(replacement);
		// Keeps the range end in step with the edit: changing "teh" (3 chars) to "the end" (7
		// chars) moves subToPosition, and toPosition when checking a selection, 4 characters
		// further on.
		subToPosition += replacement.length() - oldLength;
		if(checkingSelection)
			toPosition += replacement.length() - oldLength;
	   } 
	   catch (NoCurrentBadWordException e) 
	   {
		e.printStackTrace();
	   }
		return replacement;
	}
	
	/**
	 * Move caret to end of current word, if it is in the middle/beginning of a word.
	 */
	private void moveCaretToWordEnd()
	{
		JTextComponent theTextComponent = theTextComponent();
		theTextComponent.setCaretPosition(findWordEnd(theTextComponent.getCaretPosition()));
	}

	/**
	 * Move caret (or selection start) to start of current word, if it is in the middle/end of a word.
	 */
	private void moveCaretToWordStart()
	{
		JTextComponent theTextComponent = theTextComponent();
		wordIt.setText(getPlainText(theTextComponent));
		
		if(theTextComponent.getSelectionEnd() == theTextComponent.getSelectionStart())
		{
			// The same end-of-text test applies here; otherwise the caret or selection start moves
			// back to the start of the word it is inside.
			if(!(getPlainText(theTextComponent).length()<=theTextComponent.getCaretPosition()
					|| wordIt.isBoundary(theTextComponent.getCaretPosition())))
				theTextComponent.setCaretPosition(wordIt.preceding(theTextComponent.getCaretPosition()));
		}
		else
		{
			if(!(getPlainText(theTextComponent).length()<=theTextComponent.getSelectionStart()
					|| wordIt.isBoundary(theTextComponent.getSelectionStart())))
				theTextComponent.setSelectionStart(wordIt.preceding(theTextComponent.getSelectionStart()));
		}
	}

	private void proceedFromEnd()
	{
		JTextComponent theTextComponent = theTextComponent();
		if(checkingSelection)
		{
			if(JOptionPane.showConfirmDialog(
				this,
				CultureText.get("Finished checking selection, would you like to check the rest of the text?", guiLanguage),
				CultureText.get("Finished Checking Selection",guiLanguage),
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				// Once the user has checked the selection and agrees, checking goes from the end
				// of the selection to the end of the text, and the old start becomes toPosition,
				// the point where a later wrap stops.
				int tmpFromPosition = fromPosition;
				moveCaretToWordEnd();
				fromPosition = theTextComponent.getCaretPosition();
				toPosition = tmpFromPosition;
				subFromPosition = fromPosition;
				subToPosition = getPlainText(theTextComponent).length();
				wrapped = false;
				checkingSelection = false;
				theTextComponent.setCaretPosition(fromPosition);
				textToCheck = getPlainText(theTextComponent).substring(subFromPosition, subToPosition);
				activate();
			}
			else
				end();
		}
		else if(!wrapped)
			wrap();
		else
			end();
	}
	
	void removeListeners()
	{
		removeWindowListener(windowAdapter);
		cancelButton.removeActionListener(this);
		changeButton.removeActionListener(this);
		ignoreButton.removeActionListener(this);
		ignoreAllButton.removeActionListener(this);
		addButton.removeActionListener(this);
		changeAllButton.removeActionListener(this);
		suggestionFinderCheckBox.removeItemListener(this);
		queryWordPane.removeFocusListener(this);
	}
	
	public void removeSpellCheckListener(SpellCheckListener psl)
	{
		if(psl == null)
			throw new NullPointerException("null SpellCheckListener passed to removeSpellCheckListener.");
		
		synchronized(spellCheckListeners)
		{
			spellCheckListeners.remove(psl);
		}
	}
	
	/**
	 * Reset state of suggestion and replace textAreas. 
	 */
	private void resetTextComponents()
	{
		queryWordPane.setText("");
		suggestionsList.setListData(new String[0]);
	}
	
	/**
	 * Resume spell checking, finding next bad word.
	 * This method is called after ignore(), ignoreAll() etc are finished, and
	 * after the spell checker thread finishes the check.  It selects (highlights)
	 * the next word marked bad, or calls proceedFromEnd() if the end of the
	 * text has been reached.
	 */
	private void resume()
	{
		resetTextComponents();
		if((theBadWord = theSpellChecker.nextBadWord()) != null)
		{
			// Duplicate words are skipped here by a recursive call, which shows the next word.
			if(theBadWord.getReason() == BadWord.REASON_DUPLICATE)
			{
				resume();
				return;
			}
			selectText(theBadWord);
			setButtonState(theBadWord.getReason() == BadWord.REASON_DUPLICATE);
			// subToPosition marks the end of the current range; once a bad word falls past it,
			// this pass is over and proceedFromEnd decides whether to check the rest, wrap or
			// finish.
			if(theTextComponent().getCaretPosition() <= subToPosition)
			{
				queryWordPane.setText(theBadWord.getWord());
				if(findSuggestions || theBadWord.getReason() == BadWord.REASON_DUPLICATE)
					suggestionFinder.start();
			}
			else
				proceedFromEnd();
		}
		else
			proceedFromEnd();
	}

	/**
	 * Runs on preCheckThread: after a short delay it checks the snapshot while holding the
	 * engine's lock, then hands back to the event thread, because Swing components must only be
	 * updated there.
	 */
	public void run()
	{
		try{Thread.sleep(600);}catch(Exception e){}
		synchronized(theSpellChecker)
		{
			theSpellChecker.check(textToCheck);
		}
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				endActivation();
			}
		});
	}
	
	/**
	 * Select and highlight the bad word in the text component.
	 */
	private void selectText(BadWord bw)
	{
		JTextComponent theTextComponent = theTextComponent();
		// Positions from the engine are offsets into the checked substring, so subFromPosition is
		// added to map them back onto the whole document.
		theTextComponent.setCaretPosition(bw.getStartPosition()+subFromPosition);
		theTextComponent.moveCaretPosition(bw.getEndPosition()+subFromPosition);
		if(currentHighlight != null && highlighter != null)
			highlighter.removeHighlight(currentHighlight);
		highlighter = (DefaultHighlighter)theTextComponent.getHighlighter();
		try
		{
			currentHighlight = highlighter.addHighlight(
				bw.getStartPosition()+subFromPosition, 
				bw.getEndPosition()+subFromPosition,
				highlightPainter);
		}catch(Exception e){}
	}
	
	/**
	 * Set state according to whether the word is a duplicate.
	 * @param dup bad word is duplicate.
	 */
	void setButtonState(boolean dup)
	{
		if(dup)
		{
			ignoreAllButton.setEnabled(false);
			changeAllButton.setEnabled(false);
			addButton.setEnabled(false);
		}
		else
		{
			ignoreAllButton.setEnabled(true);
			changeAllButton.setEnabled(true);
			addButton.setEnabled(shouldEnableAddButton());
		}
	}
	/**
	 * Set the state of whether compound words should be checked.
	 * @param cc the state of whether compound words should be checked.
	 */
	public void setCheckCompoundWords(boolean cc)
	{
		theSpellChecker.setCheckCompoundWords(cc);
	}

	/**
	 * Set the engine to use by the RapidSpellGUIDialog to find spelling errors.
	 * @param cs The ICheckerEngine to use for spell checking.
	 */
	public void setCheckerEngine(ICheckerEngine cs)
	{
		theSpellChecker = cs;
	}
	
	/**
	 * Set the file path of the master dictionary file to use.
	 * @param df The file path of the master dictionary file to use.
	 */
	public void setDictFilePath(String df)
	{
		theSpellChecker.setDictFilePath(df);
	}
	
	/**
	 * Set the range to check from the selection, or from the caret if there is none.
	 */
	private void setEnterState()
	{
		JTextComponent theTextComponent = theTextComponent();
		// The start is moved back to a word boundary so the first word is checked whole.
		moveCaretToWordStart();
		if(theTextComponent.getSelectionEnd() > theTextComponent.getSelectionStart())
		{
			fromPosition = theTextComponent.getSelectionStart();
			// A selection that ends inside a word is stretched to the end of that word.
			toPosition = findWordEnd(theTextComponent.getSelectionEnd());
			subFromPosition = fromPosition;
			subToPosition = toPosition;
			checkingSelection = true;
		}
		else
		{
			fromPosition = theTextComponent.getCaretPosition();
			toPosition = fromPosition;
			subFromPosition = fromPosition;
			subToPosition = getPlainText(theTextComponent).length();
			checkingSelection = false;
			wrapped = false;
		}
		// textToCheck is cut out here, on the event thread, because the checker thread must not
		// read the component; bad word positions it returns are relative to subFromPosition, e.g.
		// a word at 3..7 in a check started at 100 maps to 103..107 in the component.
		textToCheck = getPlainText(theTextComponent).substring(subFromPosition, subToPosition);
	}
	
	/**
	 * Sets the language to use for GUI prompts.
	 * @param language The language to use for GUI prompts.
	 * @see com.ralvanix.rapidSpell.CultureText
	 */
	public void setGUILanguage(int language)
	{
		guiLanguage = language;
		updateUIText();
	}

	/**
	 * Set the color to use for highlighting a misspelled word in the JTextComponent.
	 * The default is a very light lavender color.
	 * @param c The color to highlight a misspelled word in the JTextComponent.
	 * @throws NullPointerException if c is null
	 */
	public void setHighlightColor(Color c) throws NullPointerException
	{
		if(c == null)
			throw new NullPointerException("Null Color passed to setHighlightColor().");

		highlightColor = c;
		highlightPainter = new DefaultHighlighter.DefaultHighlightPainter(highlightColor);
	}
	
	/**
	 * Set the state of whether words with first-letter capitalization
	 * should be ignored.
	 * @param ic the state of whether capitalized words should be ignored.
	 */
	public void setIgnoreCapitalizedWords(boolean ic)
	{
		theSpellChecker.setIgnoreCapitalizedWords(ic);
	}
	
	/**
	 * Set whether to ignore words containing digits. <br>
	 * For example, should "r2d2" be flagged?
	 * @param digs the state of whether words containing digits 
	 * should be ignored
	 */
	public void setIgnoreWordsWithDigits(boolean digs)
	{
		theSpellChecker.setIgnoreWordsWithDigits(digs);
	}

	/**
	 * Set whether xml tags should be ignored when checking.
	 * @param b The state of whether xml tags should be ignored.
	 */
	public void setIgnoreXML(boolean b)
	{
		theSpellChecker.setIgnoreXML(b);
		wordIt.ignoreXML = b;
	}
	
	/**
	 * Set whether the UserDictionary should be automatically included in suggestions.
	 * @param inc whether the UserDictionary should be automatically included in suggestions.
	 */
	public void setIncludeUserDictionaryInSuggestions(boolean inc)
	{
		theSpellChecker.setIncludeUserDictionaryInSuggestions(inc);
	}
	
	/**
	 * Set the JTextComponent to spell check.
	 * @param ta The JTextComponent to spell check, or null to clear it.
	 */
	public void setJTextComponentToCheck(JTextComponent ta)
	{
		if(ta == null)
		{
			if(theTextComponent() != null)
				theTextComponent().removeFocusListener(this);
			theTextComponentRef = null;
			highlightPainter = null;
		}
		else
		{
			// remove the listener from any previous component
			if(theTextComponent() != null)
				theTextComponent().removeFocusListener(this);
			// Held weakly, so theTextComponent() may return null once the component is collected.
			theTextComponentRef = new WeakReference(ta);
			highlightPainter = new DefaultHighlighter.DefaultHighlightPainter(highlightColor);
			// The dialog listens for focus on the text so it can pause when the user clicks back
			// into it; any earlier component has already had the listener removed, so the dialog
			// is not registered twice.
			theTextComponent().addFocusListener(this);
			toPosition = getPlainText(theTextComponent()).length();
			wrapped = false;
		}
	}

	/**
	 * Set the state to determine how word boundaries are determined.
	 * @param p The parser to use for finding boundaries between words.
	 * @see com.ralvanix.rapidSpell.AdvancedTextBoundary
	 */
	public void setLanguageParser(int p)
	{
		wordIt.languageParsing = p;
		theSpellChecker.setLanguageParser(p);
	}
	
	/**
	 * Set whether words that are hyphenated over 2 lines are to be 
	 * checked (by joining the broken word).
	 * @param t the state of whether words that are hyphenated over 2 lines are to be 
	 * checked.
	 */
	public void setLookIntoHyphenatedText(boolean t)
	{
		theSpellChecker.setLookIntoHyphenatedText(t);
	}
	
	/**
	 * Set whether hyphenated words should be separated.
	 * @param enable whether hyphenated words should be separated
	 */
	public void setSeparateHyphenWords(boolean enable)
	{
		theSpellChecker.setSeparateHyphenWords(enable);
		wordIt.separateHyphenWords = enable;
	}
	
	/**
	 * Set whether to show a message indicating the spell check is complete when spell checking ends (if all text was checked).<br>
	 * If the user cancels the dialog by pressing Cancel, or closing it, this value is not used.<br>
	 * The default is <b>true</b> to show the message.
	 * @param show whether to show a message indicating the spell check is complete.
	 */
	public void setShowFinishedMessageBox(boolean show)
	{
		showMessageBoxAtEnd = show;
	}
	
	/**
	 * Set whether spell checking will suggest splitting words.
	 * @param ss The state of whether spell checking will suggest splitting words.
	 */
	public void setSuggestSplitWords(boolean ss)
	{
		theSpellChecker.setSuggestSplitWords(ss);
	}

	/**
	 * Set the strategy for generating suggestions.
	 * @param method The strategy for generating suggestions.
	 */
	public void setSuggestionsMethod(int method)
	{
		if(method == RapidSpellGUIDialog.PHONETIC_SUGGESTIONS)
			theSpellChecker.setSuggestionsMethod(RapidSpellChecker.PHONETIC_SUGGESTIONS);
		else
			// any other value uses hashing
			theSpellChecker.setSuggestionsMethod(RapidSpellChecker.HASHING_SUGGESTIONS);
	}
		
	/**
	 * Set the text file to use for the user dictionary.
	 * @param userDictionaryFile The text file to use for the user dictionary.
	 * @throws NullPointerException if the userDictionaryFile parameter is null
	 */
	public void setUserDictionaryFile(File userDictionaryFile)
	throws NullPointerException
	{
		if(userDictionaryFile == null)
			throw new NullPointerException(
			"Null File passed to setUserDictionaryFile(File userDictionaryFile)" +
			" - ensure userDictionaryFile parameter is not null.");
		theSpellChecker.setUserDictionary(userDictionaryFile);
		// The Add button is shown for a valid dictionary, and enabled during a session only while
		// the dictionary is valid.
		if(theSpellChecker.getUserDictionary() != null && theSpellChecker.getUserDictionary().isValid())
			addButton.setVisible(true);
		if(active)
			addButton.setEnabled(shouldEnableAddButton());
	}

	protected boolean shouldEnableAddButton()
	{
		return theSpellChecker.getUserDictionary() != null && theSpellChecker.getUserDictionary().isValid();
	}

	/**
	 * @return The JTextComponent being spell checked.
	 */
	protected JTextComponent theTextComponent()
	{
		try
		{
			if(theTextComponentRef == null)
				return null;
			return (JTextComponent)theTextComponentRef.get();
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Set the text used by components in the GUI dialog to display text. 
	 */
	private void updateUIText()
	{
		ignoreButton.setText(CultureText.get("Ignore", guiLanguage));
		ignoreAllButton.setText(CultureText.get("Ignore All", guiLanguage));
		addButton.setText(CultureText.get("Add", guiLanguage));
		changeAllButton.setText(CultureText.get("Change All", guiLanguage));
		cancelButton.setText(CultureText.get("Cancel", guiLanguage));
		changeButton.setText(CultureText.get("Change", guiLanguage));
		suggestionFinderCheckBox.setText(CultureText.get("Find Suggestions?", guiLanguage));
		notInDictionaryLabel.setText(CultureText.get("Not in Dictionary:", guiLanguage));
		suggestionsLabel.setText(CultureText.get("Suggestions:",guiLanguage));
		setTitle(CultureText.get("Spelling",guiLanguage));
	}

	/**
	 * Wrap checking to the start of the text component.
	 */
	private void wrap()
	{
		// The second pass runs from the start of the text up to toPosition, where checking first
		// began, so the two passes together cover the text once; wrapped stops a third pass.
		wrapped = true;
		subFromPosition = 0;
		// The wrap pass is checked on the event thread, unlike activate, which uses a background
		// thread.
		subToPosition = toPosition;
		theSpellChecker.check(getPlainText(theTextComponent()).substring(subFromPosition, subToPosition));
		resume();
	}
	
	static class GUIWindowAdapter extends WindowAdapter
	{
		private final RapidSpellGUIDialog dialog;
		
		GUIWindowAdapter(final RapidSpellGUIDialog dialog)
		{
			this.dialog = dialog;
		}
		
		/**
		 * Closing the window counts as Cancel, so the completion message is not shown.
		 */
		public void windowClosing(WindowEvent e)
		{
			dialog.cancelled = true;
			dialog.disposeAtEnd = true;
			dialog.end();
		}	
	}
}
