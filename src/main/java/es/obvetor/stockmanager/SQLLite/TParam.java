/*
 * Holds a parameter value as text with a type tag. Each setter converts its value to text and sets
 * the tag, while each getter parses the text whatever the tag says.
 */
package es.obvetor.stockmanager.SQLLite;

import es.obvetor.stockmanager.util.TConvert;

public class TParam
{
	public enum TTipoParam
	{
		TPINTEGER,
		TPTEXT,
		TPREAL;		
	}
	
	//Propiedades...
	public String paramName;
	public String valor;
	public TTipoParam tipo;

	public String getAsString()
	{
		return valor;
	}
	
	public void setAsString(String value)
	{
		valor = value;
		tipo = TTipoParam.TPTEXT;
	}
	
	public double getAsFloat()
	{
		return TConvert.strToDouble(valor);
	}
		
	public void setAsFloat(double value)
	{
		valor = TConvert.doubleToStr(value);
		tipo = TTipoParam.TPREAL;
	}
	
	public int getAsInteger()
	{
		return TConvert.strToInt(valor);
	}	

	public void setAsInteger(int value)
	{
		valor = TConvert.intToStr(value);
		tipo = TTipoParam.TPINTEGER;
	}	
	
	public void setAsBoolean(boolean value)
	{
		// Booleans are stored as integer text. getAsBoolean is true only for exactly "1", so "2"
		// reads as false.
		valor= (value==true?"1":"0");
		tipo = TTipoParam.TPINTEGER;
	}
	
	public boolean getAsBoolean()
	{
		return valor.equals("1");
	}
}
