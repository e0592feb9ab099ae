/*
 * Groups Realm-persisted line details that belong together and merges details that equals()
 * reports as equal by adding their quantities. Line number, serial number, expiration date and
 * quantity are read from the first detail only, falling back to 0, null or a zero Quantity when
 * the list is empty or its first entry is null or invalid. getTotalQuantity instead sums every
 * detail's total, and deleting the group removes its details before the group itself.
 */
package es.obvetor.stockmanager.domain;

import android.support.annotation.Nullable;

import io.realm.RealmList;
import io.realm.RealmObject;

public class LineDetailGroup extends RealmObject {

    private RealmList<LineDetail> linesDetail;

    public LineDetailGroup() {
        this.linesDetail = new RealmList<>();
    }

    public LineDetailGroup(LineDetail lineDetail) {
        linesDetail = new RealmList<>();

        addLineDetail(lineDetail);
    }

    /**
     * The list is read while this object is still valid, so the details are deleted first;
     * reversing the order would read a field of a deleted object, and both deletions need an open
     * Realm write transaction.
     */
    public void deleteAllFromRealm() {
        this.getLinesDetail().deleteAllFromRealm();
        this.deleteFromRealm();
    }

    public RealmList<LineDetail> getLinesDetail() {
        return linesDetail;
    }

    // Si ya existe un detalle igual, se suman las cantidades en lugar de añadir uno nuevo.
    public void addLineDetail(LineDetail lineDetail) {
        // Only the first matching detail receives the added quantity because of the break, and the
        // incoming detail is then not stored. For example, adding a detail equal to one already
        // held leaves the list size unchanged and increases that existing detail's quantity.
        boolean join = false;

        for (LineDetail ld : linesDetail) {
            if (ld.equals(lineDetail)) {
                ld.addQuantity(lineDetail.getQuantity());
                join = true;

                break;
            }
        }

        if (!join) {
            linesDetail.add(lineDetail);
        }
    }

    /**
     * The first detail stands for the whole group, so every detail is expected to share this
     * value.
     */
    public int getLineNumber() {
        if (linesDetail.size() > 0) {
            LineDetail lineDetail = linesDetail.get(0);

            if (lineDetail != null
                    && lineDetail.isValid()) {
                return lineDetail.getLineNumber();
            }
        }

        return 0;
    }

    @Nullable
    public String getSerialNumber() {
        if (linesDetail.size() > 0) {
            LineDetail lineDetail = linesDetail.get(0);

            if (lineDetail != null
                    && lineDetail.isValid()) {
                return lineDetail.getSerialNumber();
            }
        }

        return null;
    }

    @Nullable
    public String getExpirationDate() {
        if (linesDetail.size() > 0) {
            LineDetail lineDetail = linesDetail.get(0);

            if ((lineDetail != null)
                    && lineDetail.isValid()) {
                return lineDetail.getExpirationDate();
            }
        }

        return null;
    }

    /**
     * Example: details with totals 2.5 and 4 give 6.5, and an empty list gives 0.
     */
    public double getTotalQuantity() {
        double result = 0;

        for (LineDetail lineDetail : linesDetail) {
            result += lineDetail.getQuantity().getTotal();
        }

        return result;
    }

    public Quantity getQuantity() {
        if (linesDetail.size() > 0) {
            LineDetail lineDetail = linesDetail.get(0);

            if (lineDetail != null
                    && lineDetail.isValid()) {
                return lineDetail.getQuantity();
            }
        }

        // A new Quantity(0) is returned so that callers never receive null.
        return new Quantity(0);
    }

    @Nullable
    public LineDetail getLineDetail(LineDetail lineDetail) {
        for (LineDetail ld : linesDetail) {
            if (ld.equals(lineDetail)) {
                return ld;
            }
        }

        return null;
    }

    // Comprueba si el detalle es el último con número de serie genérico (".").
    public boolean isLastGenericSerialNumber(LineDetail lineDetailToCheck) {
        // Details with a null serial are skipped, and each "." detail overwrites the previous one,
        // so the last one in list order wins. With serials "A", ".", "." only the third detail
        // yields true, and with no "." detail the result is always false.
        LineDetail lastLineDetail = null;

        for (LineDetail lineDetail : linesDetail) {
            if (lineDetail.getSerialNumber() == null) {
                continue;
            }

            if (".".equals(lineDetail.getSerialNumber())) {
                lastLineDetail = lineDetail;
            }
        }

        return lastLineDetail != null && lastLineDetail.equals(lineDetailToCheck);
    }
}
