package es.obvetor.stockmanager.domain.operation;

/**
 * Marks an {@link Operation} as a purchase. Used for operation filters.
 */
public interface Purchase {
}
