/*
 * Shared base for supplier and customer rows: subclasses set mThird in their constructors, and
 * these getters read it.
 */
package es.obvetor.stockmanager.viewmodel.item;

import es.obvetor.stockmanager.domain.ThirdParty;

public abstract class ThirdPartyViewModel extends ItemViewModelBase {
    /**
     * Package-private so the subclasses can set it directly; any getter fails if a subclass leaves
     * it null.
     */
    ThirdParty mThird;
    public ThirdParty getThird() {
        return mThird;
    }

    public String getCode() {
        return String.valueOf(mThird.getCode());
    }

    public String getName() {
        return mThird.getName();
    }

    public String getTradeName() {return mThird.getTradeName();}
}
