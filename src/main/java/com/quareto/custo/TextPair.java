/*
 * Holds a title and a message as two public text fields.
 */
package com.quareto.custo;

public class TextPair
{
	public String title, message;
}
