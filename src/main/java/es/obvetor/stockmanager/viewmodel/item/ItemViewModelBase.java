/*
 * Base for list-row view models: a click is passed to an optional owner listener, which receives
 * both clicks and long clicks through OnItemClickAndLongClickListener.
 */
package es.obvetor.stockmanager.viewmodel.item;

import android.view.View;

import java.io.Serializable;

public abstract class ItemViewModelBase implements Serializable {
    OnItemClickAndLongClickListener mOwner;

    public void setOwner(OnItemClickAndLongClickListener owner) {
        mOwner = owner;
    }

    public void onClick(View view) {
        // A row without an owner ignores clicks instead of throwing.
        if (mOwner != null) {
            mOwner.onItemClicked(this);
        }
    }

    public interface OnItemClickAndLongClickListener {
        void onItemClicked(ItemViewModelBase item);
        boolean onItemLongClicked(ItemViewModelBase item);
    }
}
