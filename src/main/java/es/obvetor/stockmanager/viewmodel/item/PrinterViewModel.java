/*
 * Wraps a Printer for a list row, reading the name straight from its public field.
 */
package es.obvetor.stockmanager.viewmodel.item;

import es.obvetor.stockmanager.domain.Printer;

public class PrinterViewModel extends ItemViewModelBase {
    private Printer mPrinter;

    PrinterViewModel(Printer printer) {
        mPrinter = printer;
    }

    public Printer getPrinter() {
        return mPrinter;
    }

    public String getName() {return mPrinter.name;}
}
