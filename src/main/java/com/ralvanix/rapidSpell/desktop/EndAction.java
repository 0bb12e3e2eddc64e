/*
 * Runnable that ends the held dialog's spelling session when run.
 */
package com.ralvanix.rapidSpell.desktop;

final class EndAction implements Runnable{
	private final RapidSpellGUI gui;
	
	EndAction(RapidSpellGUI gui){
		this.gui=gui;
	}
	
	public void run(){
		gui.end();
	}
}
