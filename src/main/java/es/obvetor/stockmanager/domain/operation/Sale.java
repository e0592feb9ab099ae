package es.obvetor.stockmanager.domain.operation;

/**
 * Marks an {@link Operation} as a sale. Used for operation filters.
 */
public interface Sale {
}
