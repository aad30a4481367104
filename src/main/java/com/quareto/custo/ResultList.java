/*
 * Wraps a public, mutable list of ListItem results that starts empty per instance.
 */
package com.quareto.custo;

import java.util.ArrayList;

public class ResultList{
	public ArrayList<ListItem> items = new ArrayList<ListItem>();
}
