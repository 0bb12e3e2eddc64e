/*
 * Runs a Swing window for creating, opening, editing, merging and saving one dict file held in a
 * DictManagerModel. Menu items and buttons reach the *_actionPerformed methods through small
 * adapter classes; those methods call the model and append results to the read-only info area
 * through addMessage. The shared state is dictFile: null means no file is loaded, and updateView
 * enables or disables the controls from it. Loading and saving run on their own threads. Each
 * starts beside a ProgressReporter thread that polls model.progress and model.currentProcess every
 * 100 ms until progress reaches 100. closeDict swaps in a fresh model, so each new or opened file
 * starts from an empty one.
 */
package com.ralvanix.rapidSpell;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class MainWindow extends JFrame {
  JPanel contentPane;
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu jMenuFile = new JMenu();
  JMenu jMenuTools = new JMenu("Tools");
  JMenuItem jMenuFileNew = new JMenuItem("New Dict...");
  JMenuItem jMenuFileOpen = new JMenuItem("Open Dict...");
  JMenuItem jMenuFileSave = new JMenuItem("Save Dict");
  JMenuItem jMenuFileClose = new JMenuItem("Close Dict");
  JMenuItem jMenuToolsAddWords = new JMenuItem("Add Words From File...");
  JMenuItem jMenuToolsAddWordsUD = new JMenuItem("Add Words From User Dictionary File...");
  JMenuItem jMenuFileExit = new JMenuItem();
  JMenu jMenuHelp = new JMenu();
  JMenuItem jMenuHelpAbout = new JMenuItem();
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Absolute path of the current dict file, or null when none is loaded; updateView reads only
   * this field to choose between the loaded and not-loaded control states.
   */
  String dictFile = null;
  /**
   * Read through this field on every use, including from the loader, saver and reporter threads,
   * so after closeDict they all see the fresh instance.
   */
  DictManagerModel model;
  XYLayout xYLayout1 = new XYLayout();
  JLabel jLabel1 = new JLabel();
  JLabel dictFileNameLabel = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea dictInfoTextBox = new JTextArea();
  JTextField editWord = new JTextField();
  JButton lookUpButton = new JButton();
  JButton addButton = new JButton();
  JButton removeButton = new JButton();
  JProgressBar progressBar1 = new JProgressBar();

  //Construct the frame
  public MainWindow() {
    // Without this mask processWindowEvent would not receive window events, since no
    // WindowListener is registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      initComponents();
    }
    catch(Exception e) {
      // A layout failure is only printed, so construction goes on and the model is still created.
      e.printStackTrace();
    }
    model = new DictManagerModel();
    // dictFile is still null here, so the window opens with editing and tools disabled and the "No
    // Dict File is loaded" message shown.
    updateView();
  }

  private void initComponents() {
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(xYLayout1);
    this.setSize(new Dimension(616, 311));
    this.setTitle("Dict Manager");
    jMenuFile.setText("File");
    jMenuFileExit.setText("Exit");
    jMenuFileExit.addActionListener(new MainWindow_jMenuFileExit_ActionAdapter(this));
    jMenuHelp.setText("Help");
    jMenuHelpAbout.setText("About");
    jMenuHelpAbout.addActionListener(new MainWindow_jMenuHelpAbout_ActionAdapter(this));
    contentPane.setPreferredSize(new Dimension(616, 311));
    jMenuFileNew.addActionListener(new MainWindow_jMenuFileNew_actionAdapter(this));
    jLabel1.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    jLabel1.setText("Dict File:");
    dictFileNameLabel.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    dictFileNameLabel.setToolTipText("");
    dictFileNameLabel.setText(" ");
    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.
        VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane1.setPreferredSize(new Dimension(21, 21));
    dictInfoTextBox.setEditable(false);
    dictInfoTextBox.setText("");
    editWord.setText("");
    lookUpButton.setText("Look Up");
    lookUpButton.addActionListener(new MainWindow_lookUpButton_actionAdapter(this));
    addButton.setOpaque(true);
    addButton.setText("Add Word");
    addButton.addActionListener(new MainWindow_addButton_actionAdapter(this));
    removeButton.setText("Remove Word");
    removeButton.addActionListener(new MainWindow_removeButton_actionAdapter(this));
    statusBar1.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    statusBar1.setText("Ready");
    jMenuFileOpen.addActionListener(new MainWindow_jMenuFileOpen_actionAdapter(this));
    jMenuFileSave.addActionListener(new MainWindow_jMenuFileSave_actionAdapter(this));
    jMenuFileClose.addActionListener(new MainWindow_jMenuFileClose_actionAdapter(this));
    jMenuToolsAddWords.addActionListener(new MainWindow_jMenuToolsAddWords_actionAdapter(this));
    jMenuToolsAddWordsUD.addActionListener(new MainWindow_jMenuToolsAddWordsUD_actionAdapter(this));
    jMenuFile.add(jMenuFileNew);
    jMenuFile.add(jMenuFileOpen);
    jMenuFile.add(jMenuFileSave);
    jMenuFile.add(jMenuFileClose);
    jMenuFile.add(jMenuFileExit);
    jMenuHelp.add(jMenuHelpAbout);
    jMenuBar1.add(jMenuFile);
    jMenuBar1.add(jMenuTools);
    jMenuTools.add(jMenuToolsAddWords);
    jMenuTools.add(jMenuToolsAddWordsUD);
    jMenuBar1.add(jMenuHelp);
    this.setJMenuBar(jMenuBar1);
    contentPane.add(jScrollPane1, new XYConstraints(72, 48, 512, 120));
    contentPane.add(dictFileNameLabel, new XYConstraints(72, 11, 512, 22));
    jScrollPane1.getViewport().add(dictInfoTextBox, null);
    contentPane.add(editWord, new XYConstraints(71, 185, 226, -1));
    contentPane.add(lookUpButton, new XYConstraints(303, 184, -1, -1));
    contentPane.add(removeButton, new XYConstraints(476, 184, -1, -1));
    contentPane.add(progressBar1, new XYConstraints(425, 225, 154, 19));
    contentPane.add(jLabel1, new XYConstraints(19, 13, -1, -1));
    contentPane.add(statusBar1, new XYConstraints(18, 225, -1, -1));
    contentPane.add(addButton, new XYConstraints(384, 184, -1, -1));
    // pack sizes the frame from the content pane's preferred 616x311 plus the menu bar and
    // borders, replacing the earlier setSize.
    this.pack();
  }

  //File | Exit action performed
  public void jMenuFileExit_actionPerformed(ActionEvent e) {
    // Only unsaved changes trigger the prompt; answering No, or having nothing dirty, goes
    // straight to exit.
    if(model.dirty)
      if(JOptionPane.showConfirmDialog(this, "Would you like to save the .dict file before closing?", "Save before closing?", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      if(!model.saveDict()) {
        dictInfoTextBox.setText("");
        addMessage("Error couldn't save dict file!\r\n");
        // A window-closing event has already hidden the frame by default, so it is shown again to
        // keep the user in the app after the failed save.
        setVisible(true);
        return;
      }
    }
    // Ends the JVM, including any loader, saver or reporter thread still running.
    System.exit(0);
  }

  //Help | About action performed
  public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
    MainWindow_AboutBox dlg = new MainWindow_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    // Centers the dialog over the frame, e.g. frame 616x311 at (100,50) and dialog 300x200 give
    // ((616-300)/2+100, (311-200)/2+50) = (258,105), with integer division.
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    // Being modal, show() blocks until the About box is closed.
    dlg.setModal(true);
    dlg.pack();
    dlg.show();
  }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // The superclass runs first so registered listeners and the default close behaviour still
    // apply; closing is then routed to the Exit handler, which ignores its event argument.
    super.processWindowEvent(e);
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      jMenuFileExit_actionPerformed(null);
    }
  }

  /**
   * The loaded branch leaves the info text untouched so earlier messages stay; only the empty
   * branch clears it.
   */
  private void updateView() {
    if(dictFile == null) {
      jMenuFileSave.setEnabled(false);
      statusBar1.setText("Ready");
      jMenuFileClose.setEnabled(false);
      jMenuFileOpen.setEnabled(true);
      jMenuFileExit.setEnabled(true);
      jMenuToolsAddWords.setEnabled(false);
      jMenuToolsAddWordsUD.setEnabled(false);
      lookUpButton.setEnabled(false);
      addButton.setEnabled(false);
      removeButton.setEnabled(false);
      dictInfoTextBox.setText("");
      addMessage("No Dict File is loaded");
    }
    else {
      jMenuFileSave.setEnabled(true);
      statusBar1.setText("Ready");
      jMenuFileClose.setEnabled(true);
      jMenuFileOpen.setEnabled(true);
      jMenuFileExit.setEnabled(true);
      jMenuToolsAddWords.setEnabled(true);
      jMenuToolsAddWordsUD.setEnabled(true);
      lookUpButton.setEnabled(true);
      addButton.setEnabled(true);
      removeButton.setEnabled(true);
    }
  }

  /**
   * Appends with no separator, so callers add their own line breaks. Putting both selection ends
   * at the text length moves the caret to the end, which scrolls the area to the newest message.
   */
  void addMessage(String m) {
    dictInfoTextBox.setText(dictInfoTextBox.getText() + m);
    dictInfoTextBox.setSelectionStart(dictInfoTextBox.getText().length());
    dictInfoTextBox.setSelectionEnd(dictInfoTextBox.getSelectionStart());
  }

  void jMenuFileNew_actionPerformed(ActionEvent e) {
    // The current dict is closed before the chooser appears, so cancelling the dialog leaves no
    // dict loaded.
    closeDict();
    newDict();
  }

  // Start directory for file choosers, or null when the variable is not set
  String getEnvStartDir() {
    return System.getenv().get("DICTMANDEFAULTDIR");
  }

  /**
   * The open dialog is relabelled "Create" so the user can type a new name; the typed path is used
   * as-is, with no extension added by the filter.
   */
  void newDict() {
    JFileChooser chooser;
    if(getEnvStartDir() == null)
      chooser = new JFileChooser();
    else
      chooser = new JFileChooser(getEnvStartDir());
    SimpleFileFilter filter = new SimpleFileFilter(new String[] {"dict"},
        "RapidSpell Dict File");
    chooser.setFileFilter(filter);
    chooser.setApproveButtonText("Create");
    int returnVal = chooser.showOpenDialog(this);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      closeDict();
      dictFile = (chooser.getSelectedFile()).getAbsolutePath();
      newDictFile();
    }
  }//newDict()

  /**
   * Creates then loads the file at dictFile; on create or load failure dictFile is reset to null
   * so updateView disables editing.
   */
  void newDictFile() {
    dictFileNameLabel.setText(dictFile);
    statusBar1.setText("Creating dict file...");
    if(model.createDict(dictFile)) {
      statusBar1.setText("Loading new dict file...");
      if(model.loadDict(dictFile)) {
        statusBar1.setText("Ready");
        dictInfoTextBox.setText("");
        addMessage("New dict file created.\r\n");
        addMessage(model.getWordCount() + " words in dict.\r\n");
        addButton.setEnabled(true);
        removeButton.setEnabled(true);
        jMenuFileClose.setEnabled(true);
      }
      else
        dictFile = null;
    }
    else {
      dictFile = null;
      addMessage("New dict file couldn't be created!\r\n");
    }
    // With a non-null dictFile this also enables Save, Tools and Look Up, which the success branch
    // above does not set.
    updateView();
  }//newDictFile()

  void openDictButton_actionPerformed(ActionEvent e) {
    openDictFile();
  }

  void jMenuFileOpen_actionPerformed(ActionEvent e) {
    openDictFile();
  }

  /**
   * Unlike newDict, the current dict is closed only after the user approves a file, so cancelling
   * keeps it.
   */
  void openDictFile() {
    JFileChooser chooser;
    if(getEnvStartDir() == null)
      chooser = new JFileChooser();
    else
      chooser = new JFileChooser(getEnvStartDir());
    SimpleFileFilter filter = new SimpleFileFilter(new String[] {"dict"},
        "RapidSpell Dict File");
    chooser.setFileFilter(filter);
    int returnVal = chooser.showOpenDialog(this);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      closeDict();
      dictFile = (chooser.getSelectedFile()).getAbsolutePath();
      loadDictFile();
      // Loading runs on another thread, so this label is set right away, before the load ends and
      // whether or not it succeeds.
      dictFileNameLabel.setText(dictFile);
    }
  }//openDictFile()

  private void loadDictFile() {
    // Resetting progress first stops the new reporter from exiting at once on a 100 left by an
    // earlier operation. The reporter only ends once the model drives progress to 100.
    model.progress = 0;
    progressReporter = new ProgressReporter();
    (new Thread(progressReporter)).start();
    Thread loadThread = new Thread(new DictFileLoader(dictFile));
    loadThread.start();
  }

  /**
   * Copies the path at construction, so a later change to the outer dictFile does not redirect a
   * load already under way.
   */
  class DictFileLoader implements Runnable {
    String dictFile;

    public DictFileLoader(String file) {
      dictFile = file;
    }

    /**
     * Every control is disabled while the model loads so no other action touches it mid-load. On
     * success all are re-enabled; on failure only Open and Exit come back.
     */
    public void run() {
      jMenuFileSave.setEnabled(false);
      statusBar1.setText("Loading Dict file...");
      jMenuFileClose.setEnabled(false);
      jMenuFileOpen.setEnabled(false);
      jMenuFileExit.setEnabled(false);
      jMenuToolsAddWords.setEnabled(false);
      jMenuToolsAddWordsUD.setEnabled(false);
      lookUpButton.setEnabled(false);
      addButton.setEnabled(false);
      removeButton.setEnabled(false);

      if(model.loadDict(dictFile)) {
        dictInfoTextBox.setText("");
        addMessage("Dict file loaded.\r\n");
        addMessage(model.getWordCount() + " words in dict.\r\n");
        jMenuFileClose.setEnabled(true);
        jMenuFileSave.setEnabled(true);
        jMenuToolsAddWords.setEnabled(true);
        jMenuToolsAddWordsUD.setEnabled(true);
        lookUpButton.setEnabled(true);
        addButton.setEnabled(true);
        removeButton.setEnabled(true);
      }
      else {
        dictInfoTextBox.setText("");
        addMessage("Error couldn't load dict file!\r\n");
      }
      jMenuFileOpen.setEnabled(true);
      jMenuFileExit.setEnabled(true);
      synchronized(statusBar1) {
        statusBar1.setText("Ready");
      }
    }
  }

  /**
   * Same disable, run, re-enable pattern as the loader, but saveDict takes no path, and every
   * control is re-enabled whatever the outcome. Success appends to the existing text; failure
   * clears it first.
   */
  class DictFileSaver implements Runnable {

    public void run() {
      jMenuFileSave.setEnabled(false);
      statusBar1.setText("Saving Dict file...");
      jMenuFileClose.setEnabled(false);
      jMenuFileOpen.setEnabled(false);
      jMenuFileExit.setEnabled(false);
      jMenuToolsAddWords.setEnabled(false);
      jMenuToolsAddWordsUD.setEnabled(false);
      lookUpButton.setEnabled(false);
      addButton.setEnabled(false);
      removeButton.setEnabled(false);

      if(model.saveDict()) {
        addMessage("Dict file saved.\r\n\r\n");
      }
      else {
        dictInfoTextBox.setText("");
        addMessage("Error couldn't save dict file!\r\n");
      }
      jMenuFileOpen.setEnabled(true);
      jMenuFileSave.setEnabled(true);
      jMenuFileExit.setEnabled(true);
      jMenuFileClose.setEnabled(true);
      jMenuToolsAddWords.setEnabled(true);
      jMenuToolsAddWordsUD.setEnabled(true);
      lookUpButton.setEnabled(true);
      addButton.setEnabled(true);
      removeButton.setEnabled(true);
      synchronized(statusBar1) {
        statusBar1.setText("Ready");
      }
    }
  }

  void jMenuFileSave_actionPerformed(ActionEvent e) {
    // Resets progress before starting the reporter, for the same reason as in loadDictFile.
    model.progress = 0;
    progressReporter = new ProgressReporter();
    (new Thread(progressReporter)).start();
    Thread saveThread = new Thread(new DictFileSaver());
    saveThread.start();
  }//jMenuFileSave_actionPerformed

  /**
   * Clears dictFile before updateView so the controls switch to the no-file state. The new model
   * then discards the old words and dirty flag without any save prompt.
   */
  void closeDict() {
    dictFile = null;
    updateView();
    model = new DictManagerModel();
    progressReporter = null;
  }//closeDict()

  void jMenuFileClose_actionPerformed(ActionEvent e) {
    closeDict();
    // Only this path clears the label; new and open set it themselves.
    dictFileNameLabel.setText("");
  }//jMenuFileClose_actionPerformed

  void lookUpButton_actionPerformed(ActionEvent e) {
    // The text is passed as typed, empty included, and the result is appended without clearing
    // earlier messages.
    if(model.lookUp(editWord.getText())) {
      addMessage("'" + editWord.getText() + "' found in dict.\r\n");
    }
    else {
      addMessage("'" + editWord.getText() + "' NOT found in dict.\r\n");
    }
  }


  /**
   * Empty input is skipped with no message. The text box is cleared only on success, so a word
   * that fails stays there to be edited.
   */
  void addButton_actionPerformed(ActionEvent e) {
    statusBar1.setText("Adding word...");
    if(!editWord.getText().equals("")) {
      if(model.addWord(editWord.getText())) {
        addMessage("'" + editWord.getText() + "' added to dict.\r\n");
        addMessage(model.getWordCount() + " words in dict.\r\n");
        editWord.setText("");
      }
      else {
        addMessage("'" + editWord.getText() + "' couldn't be added to dict.\r\n");
      }
    }
    statusBar1.setText("Ready");
  }//addButton_actionPerformed


  void removeButton_actionPerformed(ActionEvent e) {
    statusBar1.setText("Removing word...");
    // Same rules as adding: empty input is ignored, and the word stays in the box when removal
    // fails.
    if(!editWord.getText().equals("")) {
      if(model.removeWord(editWord.getText())) {
        addMessage("'" + editWord.getText() + "' removed from dict.\r\n");
        addMessage(model.getWordCount() + " words in dict.\r\n");
        editWord.setText("");
      }
      else {
        addMessage("'" + editWord.getText() + "' couldn't be removed from dict.\r\n");
      }
    }
    statusBar1.setText("Ready");
  }//removeButton_actionPerformed


  void jMenuToolsAddWords_actionPerformed(ActionEvent e) {
    JFileChooser chooser;
    if(getEnvStartDir() == null)
      chooser = new JFileChooser();
    else
      chooser = new JFileChooser(getEnvStartDir());
    // The filter only limits which files the chooser lists; mergeWordListFrom decides the format
    // from the chosen path's ending.
    SimpleFileFilter filter = new SimpleFileFilter(new String[] {"dict", "txt"},
        "Dict File, TXT File (UTF-16 Encoding)");
    chooser.setFileFilter(filter);
    chooser.setApproveButtonText("Merge");
    int returnVal = chooser.showOpenDialog(this);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      String mergeFile = (chooser.getSelectedFile()).getAbsolutePath();
      mergeWordListFrom(mergeFile);
    }
  }


  void jMenuToolsAddWordsUD_actionPerformed(ActionEvent e) {
    JFileChooser chooser;
    if(getEnvStartDir() == null)
      chooser = new JFileChooser();
    else
      chooser = new JFileChooser(getEnvStartDir());
    SimpleFileFilter filter = new SimpleFileFilter(new String[] {"txt"},
        "User Dictionary File, TXT File (UTF-8 Encoding)");
    chooser.setFileFilter(filter);
    chooser.setApproveButtonText("Merge");
    int returnVal = chooser.showOpenDialog(this);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      String mergeFile = (chooser.getSelectedFile()).getAbsolutePath();
      // Passes true so a text file is merged as a user dictionary. A path ending in .dict still
      // goes to mergeDictFile, because the extension check runs first.
      mergeWordListFrom(mergeFile, Boolean.valueOf(true));
    }
  }


  /**
   * Holds the most recent reporter; a new operation replaces the reference without stopping the
   * old thread, and closeDict sets it to null.
   */
  ProgressReporter progressReporter;

  void mergeWordListFrom(String mergeFile) {
    mergeWordListFrom(mergeFile, Boolean.valueOf(false));
  }

  /**
   * The merge itself runs on the calling thread, unlike load and save; only the reporter runs on
   * its own thread. The extension check is case-sensitive, so "words.DICT" goes to mergeTextFile.
   */
  void mergeWordListFrom(String mergeFile, Boolean isUserDict) {
    model.progress = 0;
    progressReporter = new ProgressReporter();
    (new Thread(progressReporter)).start();
    statusBar1.setText("Merging words...");
    boolean success;
    // A path ending in .dict is merged as a dict file, everything else as text.
    if(mergeFile.endsWith(".dict")) {
      success = model.mergeDictFile(mergeFile);
    }
    else {
      success = model.mergeTextFile(mergeFile, isUserDict);
    }
    if(success) {
      addMessage("Merged words from " + mergeFile + ".\r\n");
      addMessage(model.getWordCount() + " words in dict.\r\n");
    }
    else {
      addMessage("Couldn't merge words from " + mergeFile + "!\r\n");
    }
    synchronized(statusBar1) {
      statusBar1.setText("Ready");
    }
  }//mergeWordListFrom


  /**
   * Every 100 ms it copies model.currentProcess into the status bar and model.progress into the
   * progress bar. Reaching 100 resets the bar to 0 and the status to "Ready". Interrupts during
   * the sleep are swallowed and polling goes on.
   */
  class ProgressReporter implements Runnable {

    public void run() {
      int progress = 0;
      // The test uses the value read on the previous pass, so a read of 100 is shown, followed by
      // one more 100 ms sleep before the loop exits.
      while(progress < 100) {
        progress = model.progress;
        statusBar1.setText(model.currentProcess);
        progressBar1.setValue(progress);
        try {
          Thread.sleep(100); //sleep 100 ms.
        }
        catch(Exception e) {
        }
      }
      progressBar1.setValue(0);
      statusBar1.setText("Ready");
    }
  }
  /**
   * Field initializers run before the constructor body, so this label exists by the time
   * initComponents uses it.
   */
  JLabel statusBar1 = new JLabel();
}
