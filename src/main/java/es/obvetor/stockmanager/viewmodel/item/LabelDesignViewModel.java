/*
 * Wraps a LabelDesign for a list row, showing its id as text and its description.
 */
package es.obvetor.stockmanager.viewmodel.item;

import es.obvetor.stockmanager.domain.LabelDesign;

public class LabelDesignViewModel extends ItemViewModelBase {
    private LabelDesign mLabelDesign;

    LabelDesignViewModel(LabelDesign labelDesign) {
        mLabelDesign = labelDesign;
    }

    public LabelDesign getLabelDesign() {
        return mLabelDesign;
    }

    /**
     * The id is converted with String.valueOf so the layout gets text.
     */
    public String getId() {return String.valueOf(mLabelDesign.realmGet$id());}

    public String getDescription() {return mLabelDesign.realmGet$description();}
}
