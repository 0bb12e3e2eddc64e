package com.ralvanix.rapidSpell.desktop;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

		/**
		 * <P>This class is a demo of RapidSpellGUIDialog for 
		 * use on a JEditorPane.</p>
		 * 
		 *
		 */
		public class Example extends JFrame implements ActionListener{
			
			
			/**
			 * This is the menubar for
			 * this example.
			 */
			JMenuBar menuBar;
			
			/**
			 * This is the Spelling part
			 * of the menubar.
			 */
			JMenu spellingMenu;
			/**
			 * This is the GUI language
			 * part of the menubar.
			 */
			JMenu languageMenu;
			
			
			//spelling code.
			/**
			 * This is a menu item for
			 * Performing a spell check
			 * using the RapidSpellGUI.
			 */
			JMenuItem checkSpellingMenuItem;
			
			/**
			 * This is a check box menu item for
			 * As You Type Spell Checking.
			 */
			JMenuItem aytSpellingMenuItem;
			
			
			//language setting code.
			/**
			 * This is a menu item for 
			 * changing the language of the spelling
			 * GUI to English.
			 */
			JMenuItem englishMenuItem;
			
			
			/**
			 * This is a menu item for 
			 * changing the language of the spelling
			 * GUI to French.
			 */
			JMenuItem frenchMenuItem;
			
			
			/**
			 * This is a menu item for 
			 * changing the language of the spelling
			 * GUI to German.
			 */
			JMenuItem germanMenuItem;
			
			
			/**
			 * This is a menu item for 
			 * changing the language of the spelling
			 * GUI to Italian.
			 */
			JMenuItem italianMenuItem;
			
			/**
			 * This is a JEditorPane for
			 * writing in
			 * and spelling checking.
			 */
			JEditorPane box;
			
			
			/**
			 * Relative path, so the file is resolved against the working directory at launch.
			 */
			File userDict = new File("mydict.txt");
			
			RapidSpellGUIDialog rapidGUI;
			RapidSpellAsYouType rapidAYT;
			
		    public Example()
		    {
		        super("Spell");
		        
		        try {
		            // Set system L&F
		            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		        } 
		        catch (Exception e) {
		            System.out.println("Couldn't configure look and feel: " + e.toString()); 
		        }  
		        
		        //if this windows close button is pressed, the
		        //application will end.
		        addWindowListener(new WindowAdapter() {
		          // Closing the window ends the whole JVM, not just this frame.
		          public void windowClosing(WindowEvent e) {
		            System.exit(0);
		          }
		        });
		        
		        
		        menuBar = new JMenuBar();
		        setJMenuBar(menuBar);
		        
		        //the spelling part of the menu bar that has a shortcut key.
		        spellingMenu = new JMenu("Spelling");
		        // Alt+S opens the Spelling menu.
		        spellingMenu.setMnemonic(KeyEvent.VK_S); 
		        
		        //the language GUI window part of menu.
		        languageMenu = new JMenu("GUI Language");
		        // Alt+G opens the GUI Language menu; German below also uses G as its in-menu
		        // mnemonic.
		        languageMenu.setMnemonic(KeyEvent.VK_G);
		        
		        menuBar.add(spellingMenu);
		        menuBar.add(languageMenu);
		        
		        //a menu item for spelling that can be accessed with Alt+C letter C.
		        checkSpellingMenuItem = new JMenuItem("Check Spelling...", KeyEvent.VK_C);
		        
		        //a check box menu item for as you type checking.
		        aytSpellingMenuItem = new JCheckBoxMenuItem("Check As You Type", true);
		        
		        //a menu item that maps to F7 key - the key used by word processors.
		        checkSpellingMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, ActionEvent.ALT_MASK));
		        
		        //menu items for each of the different GUI languages
		        englishMenuItem = new JMenuItem("English", KeyEvent.VK_E);
		        frenchMenuItem = new JMenuItem("French", KeyEvent.VK_F);
		        germanMenuItem = new JMenuItem("German", KeyEvent.VK_G);
		        italianMenuItem = new JMenuItem("Italian", KeyEvent.VK_I);
		        
		        //add the spelling menu items
		        spellingMenu.add(checkSpellingMenuItem);
		        spellingMenu.add(aytSpellingMenuItem);
		        
		        //add the menu items for language of the GUI
		        languageMenu.add(englishMenuItem);
		        languageMenu.add(frenchMenuItem);
		        languageMenu.add(germanMenuItem);
		        languageMenu.add(italianMenuItem);
		        
		        
		        //attach listeners to the new menu items.
		        checkSpellingMenuItem.addActionListener(this);
		        aytSpellingMenuItem.addActionListener(this);
		        englishMenuItem.addActionListener(this);
		        frenchMenuItem.addActionListener(this);
		        germanMenuItem.addActionListener(this);
		        italianMenuItem.addActionListener(this);
		      
		        
		        // Throws NullPointerException if icon.gif is not at the classpath root.
		        setIconImage(new ImageIcon(Example.class.getResource("/icon.gif")).getImage());
		        
		        //set the text component's reference that the spell checker will work with
		        box = new JEditorPane("text/html", "<html>\r\n" + 
		        		"  <head>\r\n" + 
		        		"\r\n" + 
		        		"  </head>\r\n" + 
		        		"  <body>\r\n" + 
		        		"    This is eek  text  baa\r\n" + 
		        		"  </body>\r\n" + 
		        		"</html>");
		        JComponent js = new JScrollPane(box);
		        js.setPreferredSize(new Dimension(600, 410));
		        this.getContentPane().add(js);
		        
		        //setup GUI settings.
			
				rapidGUI = new RapidSpellGUIDialog(this);
				// Set before the dialog is first used, so the HTML tags in the pane are not
				// checked as words.
				rapidGUI.setIgnoreXML(true);
				rapidGUI.setUserDictionaryFile(userDict);
				rapidAYT = new RapidSpellAsYouType();
				rapidAYT.setUserDictionaryFile(userDict);
				rapidAYT.setTextComponent(box);
		        
		        // pack() must come after the scroll pane is added so its 600x410 preferred size
		        // takes effect.
		        pack();
		        this.setVisible(true);
		        
		        rapidGUI.setIncludeUserDictionaryInSuggestions(true);
		        rapidGUI.setLocation(300, 200);
		    }

		    
		    public void actionPerformed(ActionEvent ae){
		    	if(ae.getSource() == checkSpellingMenuItem){
		    		// Runs a dialog check over the current contents of box.
		    		rapidGUI.check(box);
				}
		    	else if(ae.getSource() == aytSpellingMenuItem){
		    		rapidAYT.setCheckAsYouType(aytSpellingMenuItem.isSelected());
				}
		    	else if(ae.getSource() == englishMenuItem){
		    		//code to change language of GUI or dictionary download page
					JOptionPane.showMessageDialog(this, "This changes the language of the spell check GUI.\nCheck ralvanix.com for dictionary availability.", "", JOptionPane.INFORMATION_MESSAGE);
					// Each language item shows the same notice, then passes its own code to
					// setGUILanguage: 10001 English, 10002 French, 10003 German, 10004 Italian.
					rapidGUI.setGUILanguage(10001);
				}
		    	else if(ae.getSource() == frenchMenuItem){
		    		//code to change language of GUI or dictionary download page
					JOptionPane.showMessageDialog(this, "This changes the language of the spell check GUI.\nCheck ralvanix.com for dictionary availability.", "", JOptionPane.INFORMATION_MESSAGE);
					rapidGUI.setGUILanguage(10002);
				}
		    	else if(ae.getSource() == germanMenuItem){
		    		//code to change language of GUI or dictionary download page
					JOptionPane.showMessageDialog(this, "This changes the language of the spell check GUI.\nCheck ralvanix.com for dictionary availability.", "", JOptionPane.INFORMATION_MESSAGE);
					rapidGUI.setGUILanguage(10003);
				
				}
				else if(ae.getSource() == italianMenuItem){
					//code to change language of GUI or dictionary download page
					JOptionPane.showMessageDialog(this, "This changes the language of the spell check GUI.\nCheck ralvanix.com for dictionary availability.", "", JOptionPane.INFORMATION_MESSAGE);
					rapidGUI.setGUILanguage(10004);
					}
				else if(ae.getSource() == null){
				}
			}
		    
		    public static void main(String args[])
		    {
		        
		        // The constructor shows the frame itself, so the reference needs no further use.
		        new Example();
		        
		    }
		}
