package es.obvetor.stockmanager.domain;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.util.NumberUtil;
import es.obvetor.stockmanager.util.StringUtil;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Up to four nullable factors; the total is their product with missing ones counted as 1.
 */
public class Quantity extends RealmObject {
    private Double mQuantity1;

    private Double mQuantity2;

    private Double mQuantity3;

    private Double mQuantity4;

    public Quantity() {
    }

    //Es necesario que mQuantity1, mQuantity2, mQuantity3 y mQuantity4 sean Double en lugar de double, ya que es un campo
    //opcional.
    public Quantity(Double mQuantity1, Double mQuantity2, Double mQuantity3, Double mQuantity4) {
        //Pueden darse casos en los que encontremos valores erroneos, en estos casos los eliminamos.
        if ((mQuantity4 != null) && (Math.abs(mQuantity4) == 1)) {
            mQuantity4 = null;
        }

        if ((mQuantity3 != null) && (Math.abs(mQuantity3) == 1) && (mQuantity4 == null)) {
            mQuantity3 = null;
        }

        if ((mQuantity2 != null) && (Math.abs(mQuantity2) == 1) && (mQuantity3 == null)) {
            mQuantity2 = null;
        }

        this.mQuantity1 = mQuantity1;
        this.mQuantity2 = mQuantity2;
        this.mQuantity3 = mQuantity3;
        this.mQuantity4 = mQuantity4;
    }

    //Marca con 1 la dimensión más alta cuyo factor no sea 1; si ninguna lo es, usa la primera.
    public Quantity(double mQuantity2, double mQuantity3, double mQuantity4) {
        double q4 = mQuantity4;
        this.mQuantity4 = (Math.abs(q4) != 1) ? Double.valueOf(1) : null;
        this.mQuantity3 = ((Math.abs(mQuantity3) != 1) && (this.mQuantity4 == null)) ? Double.valueOf(1) : null;
        this.mQuantity2 = ((Math.abs(mQuantity2) != 1)
                && (this.mQuantity4 == null)
                && (this.mQuantity3 == null)) ? Double.valueOf(1) : null;
        this.mQuantity1 = ((this.mQuantity4 == null) && (this.mQuantity3 == null) && (this.mQuantity2 == null))
                ? Double.valueOf(1) : null;
    }

    public Quantity(double quantity) {
        this.mQuantity1 = quantity;
        this.mQuantity2 = null;
        this.mQuantity3 = null;
        this.mQuantity4 = null;
    }

    public Quantity(Quantity quantity) {
        this.mQuantity1 = quantity.getQuantity1();
        this.mQuantity2 = quantity.getQuantity2();
        this.mQuantity3 = quantity.getQuantity3();
        this.mQuantity4 = quantity.getQuantity4();
    }

    public Double getQuantity1() {
        return mQuantity1;
    }

    public Double getQuantity2() {
        return mQuantity2;
    }

    public Double getQuantity3() {
        return mQuantity3;
    }

    public Double getQuantity4() {
        return mQuantity4;
    }

    public void setQuantity1(double quantity1) {
        this.mQuantity1 = quantity1;
    }

    public void setQuantity2(double quantity2) {
        this.mQuantity2 = quantity2;
    }

    public void setQuantity3(double quantity3) {
        this.mQuantity3 = quantity3;
    }

    public void setQuantity4(double quantity4) {
        this.mQuantity4 = quantity4;
    }

    /**
     * Wraps the four setters in a transaction only when none is already open.
     */
    public void setUdsI(double quantity1, double quantity2, double quantity3, double quantity4) {
        Realm realm = App.getRealm();

        boolean alreadyInTransaction = realm.isInTransaction();
        if (!alreadyInTransaction) {
            realm.beginTransaction();
        }

        setQuantity1(quantity1);
        setQuantity2(quantity2);
        setQuantity3(quantity3);
        setQuantity4(quantity4);

        if (!alreadyInTransaction) {
            realm.commitTransaction();
        }
    }

    // Compara dos valores opcionales por su valor, no por referencia.
    private static boolean sameValue(Double first, Double second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Ignores quantity 1; nulls match only nulls.
     */
    public boolean uds234Iguales(Quantity quantity) {
        boolean iguales = sameValue(getQuantity2(), quantity.getQuantity2());
        if (iguales){
            iguales = sameValue(getQuantity3(), quantity.getQuantity3());
        }
        if (iguales){
            iguales = sameValue(getQuantity4(), quantity.getQuantity4());
        }
        return iguales;
    }
    
    /// La cantidad actual no es solo la primera completado por las siguientes.
    /// @return La cantidad actual que se está usando.
    public double getCurrent() {
        if (mQuantity1 != null) {
            return mQuantity1;
        } else if (mQuantity2 != null) {
            return mQuantity2;
        } else if (mQuantity3 != null) {
            return mQuantity3;
        } else {
            return mQuantity4;
        }
    }

    /// Escribe en la propiedad actual del objeto de cantidad.
    /// @param value El valor para escribir en esta propiedad.
    private void setCurrent(double value) {
        Realm realm = App.getRealm();

        boolean alreadyInTransaction = realm.isInTransaction();

        if (!alreadyInTransaction) {
            realm.beginTransaction();
        }

        if (mQuantity1 != null) {
            setQuantity1(value);
        } else if (mQuantity2 != null) {
            setQuantity2(value);
        } else if (mQuantity3 != null) {
            setQuantity3(value);
        } else {
            setQuantity4(value);
        }

        if (!alreadyInTransaction) {
            realm.commitTransaction();
        }
    }

    /// Escribe una cantidad en una propiedad.
    /// @param quantity La cantidad.
    /// @param needCalculation Determina si es necesario para realmente calcular un valor para escribir con el fin de que el total.
    public void setQuantity(double quantity, boolean needCalculation) {
        // With calculation, the value is divided by the other factors so the total equals the
        // value.
        if (needCalculation) {
            setCurrent(getCalcularUds1(quantity));
        } else {
            setCurrent(quantity);
        }
    }

    /// Calcular el valor real de los argumentos pasados.
    /// @param quantity El valor que se quiere establecer.
    /// @return La cantidad actual producto, teniendo en cuenta los principios de todos.
    private double getCalcularUds1(double quantity) {
        int current = getCurrentDimension();
        double q2 = (current != 2 && getQuantity2() != null) ? getQuantity2() : 1;
        double q3 = (current != 3 && getQuantity3() != null) ? getQuantity3() : 1;
        double q4 = (current != 4 && getQuantity4() != null) ? getQuantity4() : 1;
        return quantity / (q2 * q3 * q4);
    }

    /// Comprueba si ambas cantidades usan las mismas dimensiones.
    /// @param value La cantidad con la que comparar.
    /// @return Cierto si coinciden; de lo contrario falso.
    public boolean equals(Quantity value) {
        boolean quantity1Equals = (getQuantity1() == null)
                ? (value.getQuantity1() == null)
                : (value.getQuantity1() != null);
        boolean quantity2Equals = (getQuantity2() == null)
                ? (value.getQuantity2() == null)
                : (value.getQuantity2() != null);
        boolean quantity3Equals = (getQuantity3() == null)
                ? (value.getQuantity3() == null)
                : (value.getQuantity3() != null);
        boolean quantity4Equals = (getQuantity4() == null)
                ? (value.getQuantity4() == null)
                : (value.getQuantity4() != null);

        return quantity1Equals
                && quantity2Equals
                && quantity3Equals
                && quantity4Equals;
    }

    /// Comparar dos cantidad.
    /// @param cantidad1 La cantidad con la que comparar.
    /// @return Cierto si son idénticos; De lo contrario falso.
    public boolean identicas(Quantity cantidad1) {
        boolean iguales = sameValue(getQuantity1(), cantidad1.getQuantity1());
        if (iguales) {
            iguales = sameValue(getQuantity2(), cantidad1.getQuantity2());
        }
        if (iguales) {
            iguales = sameValue(getQuantity3(), cantidad1.getQuantity3());
        }
        if (iguales) {
            iguales = sameValue(getQuantity4(), cantidad1.getQuantity4());
        }

        return iguales;
    }

    /**
     * Obtener el total de quantity.
     */
    public double getTotal() {
        double q1 = (getQuantity1() != null) ? getQuantity1() : 1;
        double q2 = (getQuantity2() != null) ? getQuantity2() : 1;
        double q3 = (getQuantity3() != null) ? getQuantity3() : 1;
        double q4 = (getQuantity4() != null) ? getQuantity4() : 1;

        return NumberUtil.toDouble(StringUtil.quantityFormat(q1 * q2 * q3 * q4));
    }

    /// Obtener la primera propiedad no esté vacía.
    /// @return La dimensión de esta cantidad.
    public int getDimension() {
        if (mQuantity4 != null) {
            return 4;
        } else if (mQuantity3 != null) {
            return 3;
        } else if (mQuantity2 != null) {
            return 2;
        } else {
            return 1;
        }
    }

    /// La cantidad actual no es solo la primera completado por las siguientes.
    /// @return La dimensión de la cantidad actual.
    public int getCurrentDimension() {
        if (mQuantity1 != null) {
            return 1;
        } else if (mQuantity2 != null) {
            return 2;
        } else if (mQuantity3 != null) {
            return 3;
        } else {
            return 4;
        }
    }
}
