/*
 * Item search kinds, each paired with a text key; fromString maps a key back to its constant.
 */
package es.obvetor.stockmanager.domain.enums;

public enum ItemSearchType {

	BARCODE("tbaCodBarras"), 
	SCALE_BARCODE("tbaCodBarrasBalanza"), 
	EAN128("tbaEan128"),
	REFERENCE("tbaReferencia"), 
	DESCRIPTION("tbaDescripcion");

	private String text;

	private ItemSearchType(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	public static ItemSearchType fromString(String text) {
		if (text != null) {
			for (ItemSearchType t : ItemSearchType.values()) {
				if (text.equalsIgnoreCase(t.text)) {
					return t;
				}
			}
		}
		// Null or unmatched text, compared ignoring case, yields null rather than an exception.
		return null;
	}

}
