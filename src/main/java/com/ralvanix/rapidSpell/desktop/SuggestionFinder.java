package com.ralvanix.rapidSpell.desktop;

import com.ralvanix.rapidSpell.CultureText;
import com.ralvanix.rapidSpell.ICheckerEngine;
import com.ralvanix.rapidSpell.NoCurrentBadWordException;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

	/**
	 * This class provides a Thread for finding suggestions
	 * to be displayed in a RapidSpellGUIDialog.
	 * 
	 *
	 */
	public class SuggestionFinder implements Runnable{
			/**
			 * Holds the most recently started thread; older threads compare against it and discard
			 * their results.
			 */
			Thread thread;
			JList jList;
			ICheckerEngine spellChecker;
			JLabel status;
			int guiLanguage;
			
			public SuggestionFinder(JList jl, ICheckerEngine rs, JLabel status, int guiLanguage){
				jList = jl;
				this.guiLanguage = guiLanguage;
				spellChecker = rs;
				this.status = status;
			}
			/**
			 * Runs off the event thread and hands its updates of the Swing components to the event
			 * thread.
			 */
			public void run(){
				SwingUtilities.invokeLater(new Runnable() { public void run() { status.setText(CultureText.get("Finding Suggestions...",guiLanguage)); }});
				try{
					final Vector suggestions = spellChecker.findSuggestions();
					final Thread finder = Thread.currentThread();
					SwingUtilities.invokeLater(new Runnable() { public void run() {
						// only the most recently started finder updates the list
						if(thread == finder){
							jList.setListData(suggestions);
							jList.revalidate();	
			
							// An index of -1 means no row is visible, taken here as an empty
							// suggestion list.
							if(jList.getFirstVisibleIndex() == -1){
								status.setText(CultureText.get("No Suggestions.",guiLanguage));
								
							}
							else{
								status.setText(CultureText.get("Suggestions:",guiLanguage));
								jList.setSelectedIndex(0);
							}
						}
					}});
				}
				catch(NoCurrentBadWordException nex){
					// Thrown when there is no current misspelled word; the status stays at
					// "Finding Suggestions...".
					;//ignore - no more checking!
				}
			}
			
			
			
			/**
			 * Clears the list before starting, so stale suggestions are never shown while a search
			 * runs.
			 */
			public void start(){
				// Clear the suggestion list.
				jList.setListData(new String[0]);
				thread = new Thread(this, "thread");
				thread.start();
			}
		}
