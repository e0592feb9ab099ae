/*
 * Keeps a time of day as separate hour, minute and second integers, starting at the current clock
 * time, and converts it to and from "HH:MM:SS" or "HH:MM" text.
 */
package es.obvetor.stockmanager.util;

import java.util.Calendar;
import java.util.Date;

public class THora
{
	public int hora;
	public int minuto;
	public int segundo;


	public THora()
	{
		clear();
	}
	
	/**
	 * Resets to the current clock time, not to midnight.
	 */
	public void clear()
	{
		getHoraActual();
	}
		
	public String getAsString()
	{
		String strHora;
		String strMinuto;
		String strSegundo;
		
		strHora = TConvert.intToStr(hora);
		// Each part that prints as one character gets a leading zero, so 9, 5, 30 becomes
		// "09:05:30".
		if (strHora.length()==1) strHora = "0"+strHora;	
		strMinuto = TConvert.intToStr(minuto);
		if (strMinuto.length()==1) strMinuto = "0"+strMinuto;	
		strSegundo = TConvert.intToStr(segundo);
		if (strSegundo.length()==1) strSegundo = "0"+strSegundo;	
		return strHora+":"+strMinuto+":"+strSegundo;
	}
	
	public void setAsString(String s)
	{
		String strHora;
		String strMinuto;
		String strSegundo;

		// Only exactly 8 characters are parsed, reading positions 0-1, 3-4 and 6-7 without
		// checking the separators; e.g. "14:07:09" gives 14, 7, 9, and any other length leaves all
		// three fields unchanged.
		if (s.length()==8)
		{
			strHora   = s.substring(0,2);
			strMinuto = s.substring(3,5);
			strSegundo = s.substring(6,8);
			hora = TConvert.strToInt(strHora);
			minuto = TConvert.strToInt(strMinuto);
			segundo = TConvert.strToInt(strSegundo);
		}
	}
	
	public void getHoraActual()
	{
    	
    	Calendar calendario = Calendar.getInstance();
    	// HOUR_OF_DAY gives the 24-hour value, 0 to 23.
    	hora = calendario.get(Calendar.HOUR_OF_DAY);
    	minuto = calendario.get(Calendar.MINUTE);
    	segundo = calendario.get(Calendar.SECOND);
	}
	
	public void assign(THora hora)
	{
		this.hora = hora.hora;
		this.minuto = hora.minuto;
		this.segundo = hora.segundo;
	}
    
	/**
	 * Produces the same text as getAsString.
	 */
	public String getAsStringHHMMSS()
	{
		String strHora;
		String strMinuto;
		String strSegundo;
		
		strHora = TConvert.intToStr(hora);
		if (strHora.length()==1) strHora = "0"+strHora;	
		strMinuto = TConvert.intToStr(minuto);
		if (strMinuto.length()==1) strMinuto = "0"+strMinuto;	
		strSegundo = TConvert.intToStr(segundo);
		if (strSegundo.length()==1) strSegundo = "0"+strSegundo;	
		return strHora+":"+strMinuto+":"+strSegundo;
	}
	
	public String getAsStringHHMM()
	{
		String strHora;
		String strMinuto;
		
		strHora = TConvert.intToStr(hora);
		if (strHora.length()==1) strHora = "0"+strHora;	
		strMinuto = TConvert.intToStr(minuto);
		if (strMinuto.length()==1) strMinuto = "0"+strMinuto;	
		return strHora+":"+strMinuto;
	}
	
	public void setHoraFromDate( Date date )
	{
		hora = DateUtil.getHora( date );
		minuto = DateUtil.getMin( date );
		segundo = DateUtil.getSg( date );
	}
}// THora
