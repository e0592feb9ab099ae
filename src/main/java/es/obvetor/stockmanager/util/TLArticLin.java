/*
 * Owns a list of TArticLin entries; addArticLin appends a blank entry and returns its index so the
 * caller can fill it through getArticLin. assign empties this list and copies each source entry
 * into a fresh entry through TArticLin.assign.
 */
package es.obvetor.stockmanager.util;

import java.util.ArrayList;
import java.util.List;

public class TLArticLin 
{
	private List<TArticLin> privLArticlin;	
	
	public TLArticLin()
	{
		this.privLArticlin = new ArrayList<TArticLin>();
	}

	public void clear()
	{
		this.privLArticlin.clear();
	} //clear

	public int addArticLin()
	{
		privLArticlin.add(new TArticLin());
		// The new entry is always last, so its index is the size minus one.
		return (this.privLArticlin.toArray().length -1);
	}//addArticLin
	
	public TArticLin getArticLin(int nIndex)
	{
		return (privLArticlin.get(nIndex));
	}//getArticLin

	public int count()
	{
		return this.privLArticlin.toArray().length;
	}//count

	public void assign(TLArticLin l)
	{
		clear();
		int i=0;

		while (i<l.count())
		{
			this.getArticLin(addArticLin()).assign(l.getArticLin(i));
			i++;
		}	
	}//assign
	
}//TLArticLin
