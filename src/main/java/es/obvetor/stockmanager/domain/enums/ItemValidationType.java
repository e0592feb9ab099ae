package es.obvetor.stockmanager.domain.enums;

/**
 * The text codes, not the constant names, are what fromString matches, so renaming a string breaks
 * parsing of stored or received values.
 */
public enum ItemValidationType {

	OK("tvaOk"), // El artículo cumple todas las validaciones
	NOT_PURCHASE_RATE("tvaNoTarifaCompra"), // El artículo no tiene tarifas de compra
	NOT_PURCHASE_ORDER("tvaNoPedidoCompra"), // El artículo no pertenece a un pedido de compra
	NOT_SALE_ORDER("tvaNoPedidoVenta"), // El artículo no pertenece a un pedido de venta
	NOT_SERIAL_NUMBER("tvaNoNumeroSerie"); // El artículo no tiene control de numeros de serie

	private String text;

	private ItemValidationType(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	/**
	 * Case-insensitive lookup; returns null for null or unmatched input, never OK by default.
	 */
	public static ItemValidationType fromString(String text) {
		if (text != null) {
			for (ItemValidationType t : ItemValidationType.values()) {
				if (text.equalsIgnoreCase(t.text)) {
					return t;
				}
			}
		}
		return null;
	}

}
