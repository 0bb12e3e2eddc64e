package com.ralvanix.rapidSpell.desktop;

		/**
		 * This is a custom Exception 
		 * to represent a null JTextComponent.
		 *
		 */
		public class NullJTextComponentException extends Exception{
			/**
			 * Package-private, so only classes in this package can create it.
			 */
			NullJTextComponentException(){
				
			}
			NullJTextComponentException(String message){
				super(message);
			}
		}
