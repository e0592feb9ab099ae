/*
 * Keeps an ordered list of named parameters and finds them by name with a linear scan. Both
 * lookups by name append a new parameter carrying that name when none matches, so they never
 * return null.
 */
package es.obvetor.stockmanager.SQLLite;

import es.obvetor.stockmanager.util.Toaster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TLParams
{
	private List<TParam> lprivParams;
	
	public TLParams()
	{
		lprivParams = new ArrayList<TParam>();
	}
		
	public void clear()
	{
		lprivParams.clear();
	}
	
	public TParam fieldByName(String paramName)
	{
		int pos = indexOfParam(paramName);
		// A missing name is reported in a toast, but a new empty parameter is still created and
		// returned, unlike paramByName, which creates one silently.
		if (pos == -1)
		{
			Toaster.showLongToast("CAMPO NO ENCONTRADO=" + paramName);
			pos = addParam();
			getParam(pos).paramName=paramName;
			return getParam(pos);
		}
		else
		{
			return getParam(pos);
		}
	}
	
	public TParam paramByName(String paramName)
	{
		int pos = indexOfParam(paramName);
		if (pos == -1)
		{
			pos = addParam();
			getParam(pos).paramName=paramName;
		}
		return getParam(pos);
	}
		
	public int count()
	{
		return lprivParams.size();
	}
	
	public int indexOfParam(String paramName)
	{		
		int i=0;
		boolean found = false;
		// Stops at the first match. Each list held here has unique names, because names are added
		// only after a lookup misses.
		while(found == false && i < count())
		{
			found = paramName.equals( getParam(i).paramName);				
			if (found == false) i++;
		}
		if (found)
		{
			return i;
		}
		else
		{
			return -1;
		}				
	}
	
	public TParam getParam(int index)
	{
		return lprivParams.get(index);
	}
	
	private int addParam()
	{
		lprivParams.add(new TParam());
		// The new parameter is always last, so its index is the new size minus one.
		return count()-1;
	}
	
	public void ordenarPorLongitudParametro()
	{
		Collections.sort(lprivParams, new Comparator<TParam>() 
		{
			@Override
			public int compare(TParam lhs, TParam rhs) 
			{
				// Longest names come first, for example CODIGO before COD. Names of equal length
				// keep their order, since Collections.sort is stable.
				if ( lhs.paramName.length() > rhs.paramName.length()) 
					return -1;
		        else if ( lhs.paramName.length() < rhs.paramName.length() ) 
		            return 1;
               else
                    return 0;                
            }
        });	
	}
}
