/*
 * Adapts one Document to a data-bound list row owned by a DocumentSelectionViewModel. Getters turn
 * the document's fields into display strings. Clicks and long clicks are logged and passed back to
 * the owner along with this row. setSelected swaps the background color and notifies bound views.
 * Whether the third-party document and position fields apply is asked of the owner, not decided
 * per document.
 */
package es.obvetor.stockmanager.viewmodel.item;

import android.annotation.SuppressLint;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.util.Log;
import android.view.View;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.Document;
import es.obvetor.stockmanager.viewmodel.DocumentSelectionViewModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DocumentViewModel extends BaseObservable{

    private final Document mDocument;
    private final DocumentSelectionViewModel mOwner;

    /**
     * Holds 0 until setSelected is first called, because nothing else assigns it.
     */
    private int mBackgroundColor;

    public DocumentViewModel(DocumentSelectionViewModel owner, Document document) {
        mOwner = owner;
        mDocument = document;
    }

    public Document getDocument() {
        return mDocument;
    }

    public String getSeries() {
        return mDocument.getSeries();
    }

    public String getNumber() {
        return String.valueOf(mDocument.getNumber());
    }

    public String getThirdDoc() {
        return mDocument.getThirdDoc();
    }

    public String getPos() {
        return mDocument.getPos();
    }

    public String getDate() {
        // The date uses the device locale's short style, while getTime below always uses the US
        // locale with a 24-hour HH:mm pattern, so a 14:05 time reads "14:05" in any locale.
        return SimpleDateFormat.getDateInstance(DateFormat.SHORT).format(mDocument.getDate());
    }

    public String getTime() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(mDocument.getDate());
    }

    @Bindable
    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    @SuppressLint("PrivateResource")
    public void setSelected(boolean isSelected) {
        // Selected rows take the lighter_gray resource color and unselected rows take the light
        // material background, both resolved through the application context.
        if (isSelected) {
            mBackgroundColor = App.getContext().getResources().getColor(R.color.lighter_gray);
        } else {
            mBackgroundColor = App.getContext().getResources().getColor(R.color.background_material_light);
        }
        // The notification fires after the new color is stored, so observers that react to it read
        // the updated value.
        notifyPropertyChanged(1);
    }

    public void onClick(final View item) {
        Log.i("DocumentViewModel (" + item.toString() + ")", getDocument() + " clicked!");
        mOwner.onItemClicked(this);
    }

    public boolean onLongClick(final View item) {
        Log.i("DocumentViewModel (" + item.toString() + ")", getDocument() + " long clicked!");
        mOwner.onItemLongClicked(this);
        // Returning true tells Android the long click was consumed, so no ordinary click follows
        // it.
        return true;
    }

    public boolean getRequiresThirdDoc() {
        // Any exception from the owner is printed and turned into false, so the row simply hides
        // what depends on this flag.
        try {
            return mOwner.getRequiresThirdDoc();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean getRequiresPos() {
        try {
            return mOwner.getRequiresPos();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
