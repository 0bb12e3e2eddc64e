/*
 * Swing dialog that walks the user through the misspelled words of a text component, one at a
 * time. check() works out the range to check from the caret or the selection. activate() then runs
 * the engine on that text in a background thread, and endActivation() comes back on the event
 * thread and calls resume(). resume() pulls each bad word from the engine, selects and highlights
 * it in the component, and starts the suggestion finder. The button handlers change, ignore or add
 * the word and then call resume() again. When the words run out, proceedFromEnd() offers to check
 * the rest after a selection, wraps to the text before the start point, or calls end(), which
 * tears the session down and fires the finished event.
 */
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
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.WindowConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;

/**
 * The dialog is its own listener for buttons, the checkbox and focus, and its run() is the body of
 * the background check thread.
 */
public class RapidSpellGUI extends JFrame implements ActionListener, ItemListener, Runnable, FocusListener
{
	/**
	 * Every label goes through CultureText.get with this value; setGUILanguage changes it and
	 * rewrites the texts through updateUIText.
	 */
	int guiLanguage=10001;
	//Engine
	protected ICheckerEngine theSpellChecker=new RapidSpellChecker();
	/**
	 * Held weakly so the dialog does not keep the checked component alive, so every use goes
	 * through theTextComponent(), which may return null.
	 */
	protected WeakReference theTextComponentRef;
	
	//spellchecking resources
	private boolean active;
	/**
	 * True when the session began with a non-empty selection; proceedFromEnd then asks about the
	 * rest of the text, and makeChange also shifts toPosition.
	 */
	private boolean checkingSelection;

	protected boolean findSuggestions=true;
	/**
	 * Set once wrap() has queued the text before the start point; running off the end a second
	 * time then ends the session.
	 */
	private boolean wrapped;
	/**
	 * The word currently shown; it becomes null once nextBadWord is exhausted, including after the
	 * loop in changeAll.
	 */
	private BadWord theBadWord;

	/**
	 * Snaps the caret and selection to word edges; the hyphen, XML and language setters keep it in
	 * step with the engine.
	 */
	private AdvancedTextBoundary wordIt=new AdvancedTextBoundary();

	protected JButton changeButton = new JButton();
	protected JButton ignoreButton = new JButton();
	protected JButton ignoreAllButton = new JButton();
	protected JButton addButton = new JButton();
	protected JButton changeAllButton = new JButton();
	protected JButton cancelButton = new JButton();
	protected JCheckBox suggestionFinderCheckBox = new JCheckBox(CultureText.get("Find Suggestions?",guiLanguage), findSuggestions);
	protected final JTextArea queryWordPane = new JTextArea();
	protected final JList suggestionsList = new JList();
	public static int PHONETIC_SUGGESTIONS = 1;
	public static int HASHING_SUGGESTIONS = 2;
	/**
	 * fromPosition and toPosition are document offsets of the whole range, while subFromPosition
	 * and subToPosition bound the substring handed to the engine. Engine offsets are relative to
	 * that substring: with the caret at 50 in a 200-char text, 50..200 is checked, and a word at
	 * engine offset 3 is selected at 53.
	 */
	private int fromPosition, toPosition, subFromPosition, subToPosition;
	protected JLabel suggestionsLabel = new JLabel();
	protected JLabel notInDictionaryLabel = new JLabel();
	
	/**
	 * Created fresh in each check() and started by resume and itemStateChanged to fill
	 * suggestionsList for the shown word.
	 */
	private SuggestionFinder suggestionFinder;
	private Thread preCheckThread;
	/**
	 * Re-read from the component in every selectText; currentHighlight is the tag it returned,
	 * used to remove the previous highlight.
	 */
	DefaultHighlighter highlighter;
	DefaultHighlighter.DefaultHighlightPainter highlightPainter;
	Color highlightColor=new Color(200,200,255);
	boolean showMessageBoxAtEnd=true;

	ArrayList spellCheckListeners=new ArrayList(2);
	/**
	 * cancelled suppresses the completion message and stops endActivation from re-enabling the
	 * dialog; disposeAtEnd decides whether end() disposes the frame.
	 */
	boolean cancelled=false;
	public boolean disposeAtEnd=true;
	boolean evalMessageBoxHasntBeenShown=true;
	/**
	 * Becomes true in endActivation; focusGained pauses only while it is set.
	 */
	boolean running=false;	
	/**
	 * The substring run() hands to the engine; setEnterState and proceedFromEnd fill it before
	 * activate() starts the thread.
	 */
	String textToCheck="";	
	GUIWindowAdapter windowAdapter=new GUIWindowAdapter(this);
	Object currentHighlight=null;
	
	public RapidSpellGUI()
    {	
		theSpellChecker.setMaximumAnagramLength(8);
    	setTitle(CultureText.get("Spelling",guiLanguage));
    	// Closing the window is left to GUIWindowAdapter, which cancels and ends the session like
    	// the Cancel button.
    	setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    	// If building fails, the trace is printed and the frame is disposed, but pack() below
    	// still runs.
    	try {
    		this.buildGUI();
    	}catch(Exception e) {
    		e.printStackTrace();
    		this.dispose();
    	}
    	this.pack();
    }

	public void actionPerformed(ActionEvent theEvent) {
		if(theEvent.getSource()==cancelButton) {
			cancelled=true;
			disposeAtEnd=true;
			end();
			
		}
		if(theEvent.getSource()==changeButton) {
			changeWord();
		}
		if(theEvent.getSource()==changeAllButton) {
			changeAll();
		}
		if(theEvent.getSource()==ignoreButton) {
			// After deactivate() this button reads Resume; pressing it recomputes the range from
			// wherever the caret now is and restarts the background check.
			if (active){
				ignore();
			} else {				
				setEnterState();
				activate();
			}
		}
		if(theEvent.getSource()==addButton) {
			addWord();
		}
		if(theEvent.getSource()==ignoreAllButton) {
			ignoreAll();
		}
	}
		
	/**
	 * The word buttons stay disabled until the background thread finishes and endActivation
	 * re-enables them; the thread runs this.run().
	 */
	private void activate() {
		active=true;
		notInDictionaryLabel.setText(CultureText.get("Checking Document...",guiLanguage));
		ignoreButton.setEnabled(false);
		changeButton.setEnabled(false);
		changeAllButton.setEnabled(false);
		addButton.setEnabled(false);
		ignoreAllButton.setEnabled(false);		
		preCheckThread=new Thread(this,"preCheckThread");
		preCheckThread.start();
	}

	/**
	 * Paired with removeListeners; check() removes first so that calling check() again does not
	 * register the dialog twice on the same buttons.
	 */
	void addListeners() {
		this.addWindowListener(windowAdapter);
		cancelButton.addActionListener(this);
		changeButton.addActionListener(this);
		ignoreButton.addActionListener(this);
		ignoreAllButton.addActionListener(this);
		addButton.addActionListener(this);
		changeAllButton.addActionListener(this);
		suggestionFinderCheckBox.addItemListener(this);
		queryWordPane.addFocusListener(this);
	}
	
	/**
	 * Null is rejected; additions lock the list so the fire methods can clone a consistent copy.
	 */
	public void addSpellCheckListener(SpellCheckListener listener)
	{
		if(listener==null){
			throw new NullPointerException("null SpellCheckListener passed to addSpellCheckListener.");
		}
		synchronized(this.spellCheckListeners){
			spellCheckListeners.add(listener);
		}
	}	
	
	/**
	 * Adds the shown word to the user dictionary, then moves on to the next word.
	 */
	private void addWord(){
		theSpellChecker.addWord(theBadWord.getWord());
    	resume();
	}
	
	/**
	 * A vertical box stacks the query part over the suggestions part. The query part holds the
	 * label, the editable word pane, and a column with Ignore, Ignore All and Add. The suggestions
	 * part holds the label, the list, a column with Change, Change All and Cancel, and the
	 * find-suggestions checkbox. The word buttons and the checkbox start disabled until
	 * endActivation.
	 */
	protected void buildGUI() throws Exception
    {
    	JPanel queryPanel=new JPanel();
    	JPanel changeButtonsPanel=new JPanel();
    	GridLayout changeButtonsLayout=new GridLayout();
    	Container suggestionsListPanel=new JPanel();
    	Container queryPartPanel=new JPanel();//holds the not-in-dictionary part
    	Container suggestionsPanel=new JPanel();
    	GridLayout ignoreButtonsLayout=new GridLayout();
    	JPanel ignoreButtonsPanel=new JPanel();
    	Container overallTopPanel=Box.createVerticalBox();
    	
        Container notInDictionaryBox=Box.createHorizontalBox();
        
    	Container queryPartBox=Box.createVerticalBox();//down and dictionaryButtons
    
    	Container queryAndIgnoreButtonsBox=Box.createHorizontalBox(); //for queryPanel and ignore buttons, horizontal
    	
        Container suggestionsPanelInnerLeftPart=Box.createVerticalBox();//part of suggestions panel
    
    	Container suggestionsLabelBox=Box.createHorizontalBox();//part of suggestions panel
        
    	ignoreButton.setText(CultureText.get("Ignore",guiLanguage));
    	ignoreButton.setEnabled(false);
    	ignoreButton.setMaximumSize(new Dimension(57, 15));
        ignoreButton.setMinimumSize(new Dimension(57, 15));
        ignoreButton.setPreferredSize(new Dimension(57, 15));
    	ignoreButton.setMargin(new Insets(0,10,0,10));
    	ignoreButton.setFont(new java.awt.Font(suggestionsLabel.getFont().getFamily(), suggestionsLabel.getFont().getStyle(), 11));
    	ignoreAllButton.setMargin(new Insets(0,10,0,10));
    	ignoreAllButton.setText(CultureText.get("Ignore All",guiLanguage));
    	ignoreAllButton.setFont(new java.awt.Font(suggestionsLabel.getFont().getFamily(), suggestionsLabel.getFont().getStyle(), 11));
    	ignoreAllButton.setEnabled(false);
    
    	ignoreButtonsLayout.setColumns(1);
    	ignoreButtonsLayout.setRows(0);
    	ignoreButtonsLayout.setVgap(5);
    	ignoreButtonsPanel.setLayout(ignoreButtonsLayout);
    
    	ignoreButtonsPanel.setPreferredSize(new Dimension(95, 63));
    	
    	queryWordPane.setToolTipText("");
    	queryWordPane.setEditable(true);
    	queryWordPane.setColumns(30);
    	queryWordPane.setRows(4);

    	addButton.setMargin(new Insets(0,10,0,10));
    	
    	addButton.setText(CultureText.get("Add",guiLanguage));
    	addButton.setFont(new java.awt.Font(suggestionsLabel.getFont().getFamily(), suggestionsLabel.getFont().getStyle(), 11));
    	addButton.setEnabled(false);
    
    	notInDictionaryLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    	notInDictionaryLabel.setMaximumSize(new Dimension(200, 19));
    	notInDictionaryLabel.setPreferredSize(new Dimension(300, 19));
    	notInDictionaryLabel.setHorizontalAlignment(SwingConstants.LEFT);
    	notInDictionaryLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    	notInDictionaryLabel.setText(CultureText.get("Not in Dictionary:",guiLanguage));
    	
    	notInDictionaryLabel.setFont(new java.awt.Font(suggestionsLabel.getFont().getFamily(), suggestionsLabel.getFont().getStyle(), 11));
    	
        Container suggestionsAndChangeButtonsBox=Box.createHorizontalBox();
        
    	queryPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    	
    	JScrollPane queryScrollPane=new JScrollPane(queryWordPane, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    	queryScrollPane.setPreferredSize(new Dimension(245, 80));
    	queryScrollPane.setMinimumSize(new Dimension(245, 80));
    	
    	changeAllButton.setMargin(new Insets(0,10,0,10));
    	changeAllButton.setText(CultureText.get("Change All",guiLanguage));
    	changeAllButton.setFont(new java.awt.Font(suggestionsLabel.getFont().getFamily(), suggestionsLabel.getFont().getStyle(), 11));
    	changeAllButton.setEnabled(false);
    	
    	
    	cancelButton.setText(CultureText.get("Cancel",guiLanguage));
    	cancelButton.setFont(new java.awt.Font(suggestionsLabel.getFont().getFamily(), suggestionsLabel.getFont().getStyle(), 11));
    	
    	suggestionsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	
    	changeButtonsPanel.setLayout(changeButtonsLayout);
    	changeButtonsPanel.setPreferredSize(new Dimension(95, 46));
    	changeButton.setMargin(new Insets(0,10,0,10));
    	changeButton.setText(CultureText.get("Change",guiLanguage));
    	changeButton.setFont(new java.awt.Font(suggestionsLabel.getFont().getFamily(), suggestionsLabel.getFont().getStyle(), 11));
    	changeButton.setEnabled(false);
    	changeButtonsLayout.setColumns(1);
    	changeButtonsLayout.setRows(0);
    	changeButtonsLayout.setVgap(5);
    	       
    	suggestionsLabel.setAlignmentY(Component.TOP_ALIGNMENT);
    	suggestionsLabel.setMaximumSize(new Dimension(200, 17));
    	suggestionsLabel.setPreferredSize(new Dimension(200, 17));
    	suggestionsLabel.setHorizontalAlignment(SwingConstants.LEFT);
    	suggestionsLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    	suggestionsLabel.setText("");
    	suggestionsLabel.setFont(new java.awt.Font(suggestionsLabel.getFont().getFamily(), suggestionsLabel.getFont().getStyle(), 11));
    	suggestionsLabel.setEnabled(findSuggestions);
    	    	
    	suggestionsPanel.add(suggestionsPanelInnerLeftPart, null);
    	suggestionsAndChangeButtonsBox.add(suggestionsListPanel, null);
    	suggestionsList.setEnabled(findSuggestions);
    	JScrollPane suggestionsListScrollPane=new JScrollPane(suggestionsList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);    	
    	suggestionsListPanel.add(suggestionsListScrollPane, null);
    	suggestionsListScrollPane.setPreferredSize(new Dimension(245, 80));
    	suggestionsListScrollPane.setMinimumSize(new Dimension(245, 80));


    	suggestionsAndChangeButtonsBox.add(changeButtonsPanel, null);
    	changeButtonsPanel.add(changeButton, null);
    	changeButtonsPanel.add(changeAllButton, null);
    	changeButtonsPanel.add(cancelButton, null);
    	
    	suggestionsPanelInnerLeftPart.add(suggestionsLabelBox, null);
    	suggestionsLabelBox.add(suggestionsLabel, null);
    	suggestionsLabelBox.add(Box.createHorizontalGlue(), null);
    	suggestionsPanelInnerLeftPart.add(suggestionsAndChangeButtonsBox, null);
    	
    	Container suggestionsPanelCheckBoxPanel=Box.createHorizontalBox();
		suggestionFinderCheckBox.setFont(new java.awt.Font(suggestionFinderCheckBox.getFont().getFamily(), suggestionFinderCheckBox.getFont().getStyle(), 11));

    	suggestionsPanelCheckBoxPanel.add(suggestionFinderCheckBox);
    	suggestionsPanelCheckBoxPanel.add(Box.createHorizontalGlue());
    	suggestionsPanelInnerLeftPart.add(suggestionsPanelCheckBoxPanel);
    	
    	suggestionFinderCheckBox.setEnabled(false);
        
    	//query part on top, suggestions below
    	overallTopPanel.add(queryPartPanel, null);
    	overallTopPanel.add(suggestionsPanel, null);

    	queryPartBox.add(notInDictionaryBox, null);   		
    	queryPartBox.add(queryAndIgnoreButtonsBox, null);
    	    
    	notInDictionaryBox.add(notInDictionaryLabel, null);
    	notInDictionaryBox.add(Box.createHorizontalGlue());
    	
    	
    	queryAndIgnoreButtonsBox.add(queryPanel, null);
    	queryPanel.add(queryScrollPane, null);    	
    	queryAndIgnoreButtonsBox.add(ignoreButtonsPanel, null);    
    	
    	ignoreButtonsPanel.add(ignoreButton, null);
    	ignoreButtonsPanel.add(ignoreAllButton, null);
    	// Add is placed in both branches so its slot exists; with no valid user dictionary it is
    	// hidden and disabled, and setUserDictionaryFile can show it later.
    	if(theSpellChecker.getUserDictionary()!=null && theSpellChecker.getUserDictionary().isValid()) {
        	ignoreButtonsPanel.add(addButton, null);
        }
        else 
        {	        	
        	ignoreButtonsPanel.add(addButton, null);
        	addButton.setVisible(false);
        	addButton.setEnabled(false);	        	
        }

    	queryPartPanel.add(queryPartBox, null);
		
        this.setResizable(false);
        getContentPane().add(overallTopPanel, BorderLayout.CENTER);
    }

	/**
	 * Replaces the shown word, then drains the engine's remaining bad words and replaces each one
	 * whose text equals the original exactly. Each replacement uses the same list selection or
	 * typed text, since neither is reset inside the loop. For example, with "teh" flagged at 10
	 * and at 40 and "the" chosen, both become "the".
	 */
	private void changeAll() {
		String theBadWordString=theBadWord.getWord();
		String replacementWord=makeChange(false);
		// The caret is saved just after the first replacement so that checking can resume from
		// there once the loop has moved it.
		int caret=theTextComponent().getCaretPosition();
		while((theBadWord=theSpellChecker.nextBadWord())!=null) {
			selectText(theBadWord);
			if(theBadWordString.equals(theBadWord.getWord())) {
				makeChange(true);
			}
		}
		theTextComponent().setCaretPosition(caret);
		// Converts the caret back to an engine offset, then ignores the replacement so it is not
		// flagged itself.
		theSpellChecker.setPosition(caret-subFromPosition);
		theSpellChecker.ignoreAll(replacementWord);
	    resume();
	}
	
	private void changeWord() {
		makeChange(false);
	    resume();
	}
	
	/**
	 * A component must be set first. Order matters here: listeners are reset, then the flags, then
	 * a new SuggestionFinder, then the range, and then the background check starts. The started
	 * event fires before that check has finished.
	 */
	public void check() throws NullJTextComponentException {
		if(theTextComponent()==null){
			throw new NullJTextComponentException("Use setJTextComponentToCheck() before calling check().");
		}
		// The notice is shown at most once per dialog when Key.ver is "evaluation".
		if(Key.ver.equals("evaluation") && evalMessageBoxHasntBeenShown) {
			JOptionPane.showMessageDialog(this, "Welcome to the Ralvanix RapidSpell Evaluation. " +
					"   The change word and user dictionary functions have been removed.\n" +
					"The dictionary excludes words starting with 'z'.","Evaluation",JOptionPane.INFORMATION_MESSAGE);
			evalMessageBoxHasntBeenShown=false;
		}
		setVisible(true); 
		removeListeners();
		addListeners();
    	wrapped=false;
    	cancelled=false;
        suggestionFinder = new SuggestionFinder(suggestionsList,theSpellChecker, suggestionsLabel, guiLanguage);
        setEnterState();
        activate();
        fireSpellCheckStarted();
	}
	
	/**
	 * Turns the missing-component exception into a NullPointerException, so passing null fails
	 * after the reference has been cleared.
	 */
	public void check(JTextComponent jTextComponent) throws NullPointerException {	
		setJTextComponentToCheck(jTextComponent);
		try {
			check();
		}
		catch(NullJTextComponentException e) {
			throw new NullPointerException("Null JTextComponent set to check.");
		}	
	}
	
	/**
	 * Called when the user clicks back into the checked text mid-session. It drops the highlight,
	 * disables the word buttons and relabels Ignore as Resume. It also collapses the selection so
	 * that typing does not overwrite the flagged word.
	 */
	private void deactivate()
    {
        active = false;
        if(currentHighlight!=null && highlighter!=null)highlighter.removeHighlight(currentHighlight);
		changeButton.setEnabled(false);
        changeAllButton.setEnabled(false);
    	addButton.setEnabled(false);
    	ignoreAllButton.setEnabled(false);
        ignoreButton.setText(CultureText.get("Resume",guiLanguage));
        resetTextComponents();
        theTextComponent().setSelectionEnd(theTextComponent().getSelectionStart());
    }
	
	/**
	 * Drops the component reference and its focus listener before disposing the engine and the
	 * frame.
	 */
	public void dispose(){
		setJTextComponentToCheck(null);
		if(theSpellChecker instanceof RapidSpellChecker){
			((RapidSpellChecker)theSpellChecker).dispose();
		}
		super.dispose();
	}

	/**
	 * Ends the session, whether by Cancel, by window close or by running out of words. After it,
	 * theTextComponentRef is null, so check() needs a new setJTextComponentToCheck call.
	 */
	final void end() {
		JTextComponent theTextComponent=theTextComponent();
		if(theTextComponent!=null) {
			theTextComponent.removeFocusListener(this);
		}
		removeListeners();
		running=false;
		// The session is over, so setUserDictionaryFile no longer enables Add.
		active=false;
		if(theTextComponent!=null) {
			// Collapses any selection left on the last flagged word.
			theTextComponent.setSelectionStart(theTextComponent.getSelectionEnd());
		}
		// Changes may have shortened the text, so toPosition is clamped before it is used as the
		// caret.
		if(toPosition>getPlainText(theTextComponent).length())
			toPosition=getPlainText(theTextComponent).length();
		theTextComponent.setCaretPosition(toPosition);
		if(disposeAtEnd)
			dispose();
	    
		if(showMessageBoxAtEnd && ! cancelled)
			JOptionPane.showMessageDialog(this, CultureText.get("The spelling check is complete.",guiLanguage), CultureText.get("Spelling",guiLanguage), JOptionPane.INFORMATION_MESSAGE);
	    
		resetTextComponents();
		if(currentHighlight!=null && highlighter!=null)highlighter.removeHighlight(currentHighlight);
		// Clearing the reference and the finder ends this session's hold on both before listeners
		// hear that it finished.
		theTextComponentRef = null;
		suggestionFinder = null;
		fireSpellCheckFinished();
	}
	
	/**
	 * Runs on the event thread after the background check; if Cancel was pressed meanwhile,
	 * nothing is re-enabled and no word is shown.
	 */
	private void endActivation()
    {
        if(!cancelled){
        	ignoreButton.setEnabled(true);
            notInDictionaryLabel.setText(CultureText.get("Not in Dictionary:",guiLanguage));
            // Change stays disabled when Key.ver is "evaluation"; Change All is still enabled.
            if(!Key.ver.equals("evaluation")) {//disabled for evaluation version.	
                changeButton.setEnabled(true);
            }
            changeAllButton.setEnabled(true);
            addButton.setEnabled(shouldEnableAddButton());
            ignoreAllButton.setEnabled(true);
            ignoreButton.setText(CultureText.get("Ignore",guiLanguage));
            suggestionFinderCheckBox.setEnabled(true);
            // From here on, focus moving into the checked text pauses the session.
            running = true;
            resume();
        }
    }

	/**
	 * When position lies inside the text and not on a boundary, it moves to
	 * wordIt.following(position); positions at or past the end come back unchanged.
	 */
	private int findWordEnd(int position) {
		JTextComponent theTextComponent=theTextComponent();
		wordIt.setText(getPlainText(theTextComponent));
		if(getPlainText(theTextComponent).length()>position && !wordIt.isBoundary(position))
    		position=wordIt.following(position);
		return position;
	}
	
	private void fireSpellCheckFinished()
	{
		SpellCheckEvent spellCheckEvent = new SpellCheckEvent(this);
		ArrayList list=null;
		// Listeners run on a clone, so they can add or remove listeners during the callback
		// without disturbing the loop.
		synchronized(this)//Cloned, take snapshot.
		{
			list = (ArrayList)spellCheckListeners.clone();
		}
		for(int i=0;i<list.size();i++){
			((SpellCheckListener)list.get(i)).spellCheckFinished(spellCheckEvent);
		}
	}

	private void fireSpellCheckStarted()
	{
		SpellCheckEvent spellCheckEvent = new SpellCheckEvent(this);
		ArrayList list=null;
		synchronized(this)//Cloned, take snapshot.
		{
			list = (ArrayList)spellCheckListeners.clone();
		}
		for(int i=0;i<list.size();i++){
			((SpellCheckListener)list.get(i)).spellCheckStarted(spellCheckEvent);
		}
	}
	
	public void focusGained(FocusEvent e) {
		// Clearing the list selection makes makeChange take the typed text, because it prefers a
		// selected suggestion.
		if(e.getSource()==queryWordPane) {
			suggestionsList.clearSelection();
		}
		if(e.getSource()==theTextComponent()) {
			// Temporary focus changes, such as those to a menu, do not pause the session.
			if(running && !e.isTemporary()) {
				deactivate();
			} 			
		}
	}

	public void focusLost(FocusEvent e) {
	}
		
	public boolean getCheckCompoundWords() {
		return theSpellChecker.getCheckCompoundWords();
	}
	
	public ICheckerEngine getCheckerEngine() {
		return theSpellChecker;
	}
	
	public String getDictFilePath() {
		return theSpellChecker.getDictFilePath();
	}
	
	public int getGUILanguage() {
		return guiLanguage;
	}
	
	public Color getHighlightColor(){
		return highlightColor;
	}
	
	public boolean getIgnoreCapitalizedWords() {
		return theSpellChecker.getIgnoreCapitalizedWords();
	}
	
	public boolean getIgnoreWordsWithDigits() {	
		return theSpellChecker.getIgnoreWordsWithDigits();
	}
	
	public boolean getIgnoreXML() {
		return theSpellChecker.getIgnoreXML();
	}
	
	public boolean getIncludeUserDictionaryInSuggestions() {
		return theSpellChecker.getIncludeUserDictionaryInSuggestions();
	}
	
	public int getLanguageParser() {
		return wordIt.languageParsing;
	}
	
	public boolean getLookIntoHyphenatedText() {
		return theSpellChecker.getLookIntoHyphenatedText();
	}
	
	/**
	 * Reads the whole document text; on BadLocationException it prints the trace and returns "".
	 */
	String getPlainText(JTextComponent jtc){
		try{
			return jtc.getDocument().getText(0,jtc.getDocument().getLength());
		}
		catch(BadLocationException e){
			e.printStackTrace();
			return "";
		}
	}
	
	public boolean getSeparateHyphenWords() {
		return wordIt.separateHyphenWords;
	}
		
	/**
	 * Returns a snapshot array, so later changes to the listener list do not affect it.
	 */
	public synchronized SpellCheckListener[] getSpellCheckListeners()
	{
		return (SpellCheckListener[]) spellCheckListeners.toArray(new SpellCheckListener[0]);
	}

	public boolean getSuggestSplitWords() {
		return theSpellChecker.getSuggestSplitWords();
	}
	
	public int getSuggestionsMethod() {
		// Maps the engine's constant to this class's own; any method other than phonetic is
		// reported as hashing.
		if(theSpellChecker.getSuggestionsMethod()==RapidSpellChecker.PHONETIC_SUGGESTIONS)	return PHONETIC_SUGGESTIONS;
		else return HASHING_SUGGESTIONS;
	}
	
	private void ignore() {
		resume();
	}
	
	private void ignoreAll() {
		theSpellChecker.ignoreAll(theBadWord.getWord());
	    resume();
	}
	
	public boolean isCancelled(){
		return cancelled;
	}
	
	public boolean isShowFinishedMessageBox() {
		return showMessageBoxAtEnd;
	}
	
	/**
	 * Only the checkbox is handled. Turning it on while a word is shown fills suggestions at once;
	 * turning it off just clears the flag and greys the list and label.
	 */
	public void itemStateChanged(ItemEvent e) {
		if(e.getStateChange()==ItemEvent.SELECTED) {
			if(e.getItemSelectable()==suggestionFinderCheckBox) {
				findSuggestions=true;
				suggestionsList.setEnabled(true);
				suggestionsLabel.setEnabled(true);
				if(active)
					suggestionFinder.start();
			}	
		}
		else if(e.getStateChange()==ItemEvent.DESELECTED) {
			if(e.getItemSelectable()==suggestionFinderCheckBox) {
				findSuggestions=false;
				suggestionsList.setEnabled(false);
				suggestionsLabel.setEnabled(false);
			}	
		}
	}

	/**
	 * The replacement is the selected suggestion, or failing that the typed text. The engine is
	 * told first, so if it has no current word the exception skips the document edit and the text
	 * is still returned.
	 */
	protected String makeChange(boolean changeAll) {
		JTextComponent jTextComponent=theTextComponent();
		int length=theBadWord.getWord().length();
		String replacement = (String)suggestionsList.getSelectedValue();
		if(replacement==null){
			replacement=this.queryWordPane.getText();
		}
		try {
			theSpellChecker.changeBadWord(replacement);
			// A styled pane loses per-character styling on replaceSelection, so the old attributes
			// are saved for each selected position and then reapplied.
			if(jTextComponent instanceof JTextPane) {
				JTextPane jTextPane=(JTextPane)jTextComponent;
				int from=jTextPane.getSelectionStart();
				int to=jTextPane.getSelectionEnd();

		        Vector list = new Vector(to-from);
		        for (int v = from; v < to; v++) {
		            list.add(jTextPane.getStyledDocument().getCharacterElement(v).getAttributes());
		        }
		        
				jTextPane.replaceSelection(replacement);
				
		        // Positions are restyled only as far as both lengths reach, so a shorter
		        // replacement simply drops the trailing old attributes.
		        for (int m = from; m < to && m < (replacement.length()+from) ; m++) {
		            jTextPane.getStyledDocument().setCharacterAttributes(m, 1, (AttributeSet) list.get(m - from), true);
		        }
		        
		        // Example: old "teh" at 10..13, new "thee". Positions 10..12 get their own old
		        // attributes, then position 13 (count 4-3=1) gets the attributes of index 2.
		        if(((to-from)<replacement.length()) && to>from){//inserted text might be longer
			        int finalIndexInOriginalList = to-from-1;
			        int numberToApplyFinalIndexTo = (from+replacement.length())-to;
		            jTextPane.getStyledDocument().setCharacterAttributes(to, numberToApplyFinalIndexTo, (AttributeSet)list.get(finalIndexInOriginalList) , true); 		
		        }
					        				
			} else {
				jTextComponent.replaceSelection(replacement);
			}
			// The length difference shifts the end of the checked substring; for example,
			// "recieveing" (10) to "receiving" (9) moves it back by 1.
			subToPosition+=replacement.length()-length;
			// Only in selection mode does toPosition lie after the edited word; in whole-text mode
			// it marks the start point, which lies before every word checked.
			if(checkingSelection)toPosition+=replacement.length()-length;
		}
		catch(NoCurrentBadWordException e) {
			e.printStackTrace();
		}
		return replacement;
	}
	
	private void moveCaretToWordEnd() {
		JTextComponent textComponent=theTextComponent();
		textComponent.setCaretPosition(findWordEnd(textComponent.getCaretPosition()));
	}
	
	/**
	 * Moves back to the start of a word the caret or selection start lies inside, so a part-word
	 * is checked whole. With no selection the caret moves; otherwise only the selection start is
	 * extended backward.
	 */
	private void moveCaretToWordStart() {
		JTextComponent textComponent=theTextComponent();
		wordIt.setText(getPlainText(textComponent));
		if(textComponent.getSelectionEnd()==textComponent.getSelectionStart()){
	    	if(getPlainText(textComponent).length()>textComponent.getCaretPosition() && !wordIt.isBoundary(textComponent.getCaretPosition()))
	    		textComponent.setCaretPosition(wordIt.preceding(textComponent.getCaretPosition()));
		}
		else {
			if(getPlainText(textComponent).length()>textComponent.getSelectionStart() && !wordIt.isBoundary(textComponent.getSelectionStart()))
				textComponent.setSelectionStart(wordIt.preceding(textComponent.getSelectionStart()));
			}
	}
	
	/**
	 * Decides what happens when the checked range is used up. After a selection, a yes answer sets
	 * a new range from the word end after the selection to the end of the text. toPosition then
	 * becomes the old start, so a later wrap covers 0..old start. For example, with a selection of
	 * 100..150 in 300 chars, 150..300 is checked, then 0..100, and then the session ends.
	 */
	private void proceedFromEnd() {
		JTextComponent jTextComponent=theTextComponent();
        if(checkingSelection){
        	if(JOptionPane.showConfirmDialog(this,CultureText.get("Finished checking selection, would you like to check the rest of the text?",guiLanguage), CultureText.get("Finished Checking Selection",guiLanguage), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
        		int newToPosition=fromPosition;
        		moveCaretToWordEnd();
        		fromPosition=jTextComponent.getCaretPosition();
        		toPosition=newToPosition;
                subFromPosition=fromPosition;
                subToPosition=getPlainText(jTextComponent).length();
    	    	wrapped=false;
                checkingSelection=false;
        		jTextComponent.setCaretPosition(fromPosition);
        		textToCheck=getPlainText(jTextComponent).substring(subFromPosition,subToPosition);
        		activate();
        	} else {
        		end();
        	}
        } else {
	        // In whole-text mode the first run-out wraps to the text before the start point, and
	        // the second ends the session.
	        if(!wrapped){
	        	wrap();
	        } else {
	        	end();
	        }
        }

	}
	
	void removeListeners() {
		this.removeWindowListener(windowAdapter);
		cancelButton.removeActionListener(this);
		changeButton.removeActionListener(this);
		ignoreButton.removeActionListener(this);
		ignoreAllButton.removeActionListener(this);
		addButton.removeActionListener(this);
		changeAllButton.removeActionListener(this);
		suggestionFinderCheckBox.removeItemListener(this);	
		queryWordPane.removeFocusListener(this);		
	}

	public void removeSpellCheckListener(SpellCheckListener listener)
	{
		if(listener==null){
			throw new NullPointerException("null SpellCheckListener passed to removeSpellCheckListener.");
		}
		synchronized(this.spellCheckListeners)
		{
			spellCheckListeners.remove(listener);
		}
	}
	
	
	private void resetTextComponents() {
		queryWordPane.setText("");
		suggestionsList.setListData(new String[0]);
	}
	
	/**
	 * Shows the next flagged word or, if none is left, hands over to proceedFromEnd.
	 * Duplicate-word reports are skipped by calling itself again, one stack frame per skipped
	 * report.
	 */
	private void resume() {
		resetTextComponents();
	    if((theBadWord=theSpellChecker.nextBadWord())!=null) {
	    	if(theBadWord.getReason()==BadWord.REASON_DUPLICATE) {
	    		resume();
	    		return;
	    	}
	    		
	    	selectText(theBadWord);
	    	setButtonState(theBadWord.getReason()==BadWord.REASON_DUPLICATE);
	    	// selectText leaves the caret at the word's end, so a word ending beyond subToPosition
	    	// counts as past the range.
	    	if(theTextComponent().getCaretPosition()<=subToPosition) {
	            queryWordPane.setText(theBadWord.getWord());
	            if(findSuggestions || theBadWord.getReason()==BadWord.REASON_DUPLICATE) {
	            	suggestionFinder.start();
	            }	            	
	    	} else {
	        	proceedFromEnd();	            	
	    	}	
	    } else {
	        proceedFromEnd();
	    }	
	}
	
	/**
	 * Sleeps 600 ms, then checks textToCheck while holding the engine's lock. endActivation goes
	 * back to the event thread through invokeLater because it changes Swing components.
	 */
	public void run()
    {
		//this is called on preCheckThread.
		try{ Thread.sleep(600); } catch(Exception e){}
		synchronized(theSpellChecker){
			theSpellChecker.check(textToCheck);
		}
		SwingUtilities.invokeLater(new Runnable() { public void run() { endActivation(); }});
    }
	
	/**
	 * Engine offsets are relative to the checked substring, so subFromPosition is added. Setting
	 * the caret and then moving it leaves the caret at the word end, which resume tests and
	 * replaceSelection relies on.
	 */
	private void selectText(BadWord theBadWord) {
		
		JTextComponent jTextComponent=theTextComponent();
		jTextComponent.setCaretPosition(theBadWord.getStartPosition()+subFromPosition);
		jTextComponent.moveCaretPosition(theBadWord.getEndPosition()+subFromPosition);		
		
		
		if(currentHighlight!=null && highlighter!=null){ 
			highlighter.removeHighlight(currentHighlight);
		}
			
		// Any failure to add the highlight, for instance with no painter set, is swallowed, and
		// the word stays selected without it.
		highlighter= (DefaultHighlighter)jTextComponent.getHighlighter();
			
			try {//failures to add the highlight are ignored
			currentHighlight = highlighter.addHighlight(theBadWord.getStartPosition()+subFromPosition, theBadWord.getEndPosition()+subFromPosition, highlightPainter);
			} catch(Exception e){}
	
	}
	
	/**
	 * A duplicate report disables the all-words actions and Add; otherwise Add depends on the user
	 * dictionary.
	 */
	void setButtonState(boolean duplicate) {
		if(duplicate) {
            ignoreAllButton.setEnabled(false);
            changeAllButton.setEnabled(false);
        	addButton.setEnabled(false);
        }
        else {
            ignoreAllButton.setEnabled(true);
            changeAllButton.setEnabled(true);
        	addButton.setEnabled(shouldEnableAddButton());
        }
	}
	
	public void setCheckCompoundWords(boolean compoundWords) {
		theSpellChecker.setCheckCompoundWords(compoundWords);
	}
	
	/**
	 * Later setters forward to whichever engine is set when they are called; the next check()
	 * builds its SuggestionFinder with this engine.
	 */
	public void setCheckerEngine(ICheckerEngine jSpell) {
		theSpellChecker=jSpell;
	}

	public void setDictFilePath(String dictionaryPath) {
		theSpellChecker.setDictFilePath(dictionaryPath);
	}

	/**
	 * Computes the range for a new pass and the text the engine will see. With a selection, it
	 * runs from the snapped selection start to the word end after the selection end. Without one,
	 * it runs from the snapped caret to the end of the text, and toPosition keeps the start point
	 * for the later wrap. For example, with the caret at 8 in "hello world", 6..11 is checked
	 * first and 0..6 after wrapping.
	 */
	private void setEnterState() {
		JTextComponent textComponent=theTextComponent();
		moveCaretToWordStart();
		if(textComponent.getSelectionEnd()>textComponent.getSelectionStart()) {
			fromPosition=textComponent.getSelectionStart();
			toPosition=findWordEnd(textComponent.getSelectionEnd());
    		subFromPosition=fromPosition;
    		subToPosition=toPosition;
    		checkingSelection=true;
	    }
    	else{
	    	fromPosition=textComponent.getCaretPosition();
	    	toPosition=fromPosition;
    		subFromPosition=fromPosition;
    		subToPosition=getPlainText(textComponent).length();
    		checkingSelection=false;
	    	wrapped=false;
    	}
		textToCheck=getPlainText(textComponent).substring(subFromPosition,subToPosition);
	}
	
	public void setGUILanguage(int language) {
		this.guiLanguage=language;
		updateUIText();
	}
	
	/**
	 * Sets the colour of the painter that highlights the current bad word.
	 */
	public void setHighlightColor(Color c) throws NullPointerException{
		// Null is rejected; setJTextComponentToCheck rebuilds the painter from highlightColor, and
		// clearing the component drops it.
		if(c==null){
			throw new NullPointerException("Null Color passed to setHighlightColor().");
		}
		this.highlightColor=c;
		this.highlightPainter = new DefaultHighlighter.DefaultHighlightPainter(c);
	}
	
	public void setIgnoreCapitalizedWords(boolean ignoreNames) {
		theSpellChecker.setIgnoreCapitalizedWords(ignoreNames);
	}
	
	public void setIgnoreWordsWithDigits(boolean ignoreNumbers) {
		theSpellChecker.setIgnoreWordsWithDigits(ignoreNumbers);
	}
	
	public void setIgnoreXML(boolean ignoreXML) {
		theSpellChecker.setIgnoreXML(ignoreXML);
		// The engine and the boundary finder both get the flag, so words and word edges are found
		// the same way.
		wordIt.ignoreXML=ignoreXML;
	}
	
	public void setIncludeUserDictionaryInSuggestions(boolean userDictionaryInSuggestions) {
		theSpellChecker.setIncludeUserDictionaryInSuggestions(userDictionaryInSuggestions);
	}
	
	/**
	 * Moves the focus listener from the old component to the new one and resets toPosition to the
	 * end of the new text. Null clears the reference and the painter.
	 */
	public void setJTextComponentToCheck(JTextComponent jTextComponent){
		if(jTextComponent==null) {
			if(theTextComponent()!=null) {
				theTextComponent().removeFocusListener(this);
			}
			theTextComponentRef=null;
			this.highlightPainter = null;
		}
		else {
			if(theTextComponent()!=null) {
				theTextComponent().removeFocusListener(this);
			}
			theTextComponentRef = new WeakReference(jTextComponent);
			this.highlightPainter = new DefaultHighlighter.DefaultHighlightPainter(highlightColor);
			theTextComponent().addFocusListener(this);
			toPosition=getPlainText(theTextComponent()).length();
			wrapped=false;
		}
	}
	
	public void setLanguageParser(int language) {
		wordIt.languageParsing=language;
		theSpellChecker.setLanguageParser(language);
	}
	
	public void setLookIntoHyphenatedText(boolean lookIntoHyphenatedText) {
		theSpellChecker.setLookIntoHyphenatedText(lookIntoHyphenatedText);
	}
	
	public void setSeparateHyphenWords(boolean separateHyphenWords) {
		theSpellChecker.setSeparateHyphenWords(separateHyphenWords);
		wordIt.separateHyphenWords=separateHyphenWords;
	}
	
	public void setShowFinishedMessageBox(boolean show) {
		showMessageBoxAtEnd=show;
	}
	
	public void setSuggestSplitWords(boolean suggestSplitWords) {
		theSpellChecker.setSuggestSplitWords(suggestSplitWords);
	}
	
	/**
	 * Any value other than PHONETIC_SUGGESTIONS selects hashing.
	 */
	public void setSuggestionsMethod(int method) {
		if(method==PHONETIC_SUGGESTIONS){			
			theSpellChecker.setSuggestionsMethod(RapidSpellChecker.PHONETIC_SUGGESTIONS);
		}
		else theSpellChecker.setSuggestionsMethod(RapidSpellChecker.HASHING_SUGGESTIONS);
	}

	public void setUserDictionaryFile(File file)  throws NullPointerException{
		if(file==null) throw new NullPointerException("Null File passed to " +
				"setUserDictionaryFile(File userDictionaryFile) - ensure userDictionaryFile parameter is not null.");
		// Add is shown once the dictionary is valid and is never hidden again here; it is enabled
		// only while a session is active.
		theSpellChecker.setUserDictionary(file);
	    if(theSpellChecker.getUserDictionary()!=null && theSpellChecker.getUserDictionary().isValid()){
        	this.addButton.setVisible(true);
	    }
	    // Enables Add only while a word is shown and the dictionary is valid.
	    if(active) {
	    	addButton.setEnabled(shouldEnableAddButton());
	    }
	}
	
	protected boolean shouldEnableAddButton() {
		return theSpellChecker.getUserDictionary()!=null && theSpellChecker.getUserDictionary().isValid();
	}
	
	/*theTextComponent could become null at any time (weak reference) so you should always do a 
	 * null check. 
	 * @return the component referenced for checking, or null if one isn't set.
	 */
	protected JTextComponent theTextComponent() {
		try {
			if(theTextComponentRef==null) return null;
			return (JTextComponent)theTextComponentRef.get();	
		}
		catch(Exception e) {
			return null;
		}
	}

	/**
	 * Rewrites every label in the current language; the suggestions label, left empty by buildGUI,
	 * gets its text here.
	 */
	private void updateUIText() {
		ignoreButton.setText(CultureText.get("Ignore",guiLanguage));
    	ignoreAllButton.setText(CultureText.get("Ignore All",guiLanguage));
    	addButton.setText(CultureText.get("Add",guiLanguage));
    	changeAllButton.setText(CultureText.get("Change All",guiLanguage));
    	cancelButton.setText(CultureText.get("Cancel",guiLanguage));
    	changeButton.setText(CultureText.get("Change",guiLanguage));
    	suggestionFinderCheckBox.setText(CultureText.get("Find Suggestions?",guiLanguage));
    	notInDictionaryLabel.setText(CultureText.get("Not in Dictionary:",guiLanguage));
    	suggestionsLabel.setText(CultureText.get("Suggestions:",guiLanguage));
    	this.setTitle(CultureText.get("Spelling",guiLanguage));
    }

	/**
	 * Checks 0..toPosition on the calling thread, unlike activate's background thread, and then
	 * shows the first word found. For example, with the start point at 50, only the first 50
	 * characters are checked.
	 */
	private void wrap() {
		wrapped=true;
		subFromPosition=0;
		subToPosition=toPosition;
		theSpellChecker.check(getPlainText(theTextComponent()).substring(subFromPosition,subToPosition));
		resume();
	}
	
	/**
	 * Closing the window sets the same flags as Cancel and ends the session.
	 */
	static class GUIWindowAdapter extends WindowAdapter
	{
		private final RapidSpellGUI gui;		
		GUIWindowAdapter(RapidSpellGUI gui){
			this.gui=gui;
		}
		public void windowClosing(WindowEvent e)
		{
            gui.cancelled=true;
			gui.disposeAtEnd=true;
			gui.end();
		}
	}
}
