package es.obvetor.stockmanager.domain.enums;

/**
 * Each constant is bound to an external text code; fromString maps that code back, so constant
 * names can change but the strings must not.
 */
public enum InventoryValidationType {

	EXISTS("tviExiste"), // El inventario existe y tiene líneas
	EXISTS_SKIP_LINES("tviExisteNoLineas"), // El inventario existe, pero debe omitir líneas
	NOT_EXISTS("tviNoExiste"), // El inventario no existe
	REGULARIZED("tviRegularizado"), // El inventario ya está regularizado
	DATE_OUT_OF_RANGE("tviFechaFueraRango"), // La fecha del inventario está fuera de rango
	DATE_LOCKED("tviFechaBloqueada"); // La fecha del inventario está bloqueada

	private String text;

	private InventoryValidationType(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	/**
	 * Matching ignores case; null or an unknown code returns null rather than throwing, so callers
	 * must check for null.
	 */
	public static InventoryValidationType fromString(String text) {
		if (text != null) {
			for (InventoryValidationType t : InventoryValidationType.values()) {
				if (text.equalsIgnoreCase(t.text)) {
					return t;
				}
			}
		}
		return null;
	}

}
