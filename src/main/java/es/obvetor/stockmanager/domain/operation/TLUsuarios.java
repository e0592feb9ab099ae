/*
 * Holds an ordered, growable list of integer user codes and converts it to and from a
 * comma-separated string. Entries are appended as 0 by addUsuario and then filled through
 * setUsuario at the returned index, the pattern that assign and setAsString both follow.
 */
package es.obvetor.stockmanager.domain.operation;

import es.obvetor.stockmanager.util.TConvert;

import java.util.ArrayList;
import java.util.List;

public class TLUsuarios {

	private List<Integer> lprivUsuarios;

	public TLUsuarios() {
		this.lprivUsuarios = new ArrayList<Integer>();
	}

	public void clear() {
		this.lprivUsuarios.clear();
	}

	public int getUsuario(int p) {
		return this.lprivUsuarios.get(p);
	}

	public void setUsuario(int p, int usuario) {
		this.lprivUsuarios.set(p, usuario);
	}

	public int count() {
		return this.lprivUsuarios.size();
	}

	/**
	 * Linear scan from index 0 that returns the first position holding the code, or -1 when the
	 * code is absent or the list is empty.
	 */
	public int indexOfUsuario(int usuario) {
		int i = 0;
		boolean trobat = false;

		while ((i < count()) && (!trobat)) {
			trobat = (getUsuario(i) == usuario);

			if (!trobat) {
				i++;
			}
		}

		return (trobat) ? i : -1;
	}

	public int addUsuario() {
		this.lprivUsuarios.add(0);
		return this.lprivUsuarios.size() - 1;
	}

	public void assign(TLUsuarios usuarios) {
		this.clear();
	
		for (int i = 0; i < usuarios.count(); i++) {
			setUsuario(addUsuario(),usuarios.getUsuario(i));
		}
	}

	/**
	 * Replaces the whole content: spaces are removed before the text is split on commas, and each
	 * piece is parsed with TConvert.strToInt.
	 */
	public void setAsString(String str) {
		clear();

		String str2 = str.replaceAll(" ", "");
		
		List<String> lDatos = TConvert.stringToStringList(str2, ",");

		for (int i = 0; i < lDatos.size(); i++) {
			setUsuario(addUsuario(), TConvert.strToInt(lDatos.get(i)));
		}
	}

	public String getAsString() {
		String str = "";

		for (int i = 0; i < count(); i++) {
			if (!str.equals("")) {
				str = str+ ",";
			}

			str =  str + TConvert.intToStr(getUsuario(i));
		}

		return str;
	}
}
