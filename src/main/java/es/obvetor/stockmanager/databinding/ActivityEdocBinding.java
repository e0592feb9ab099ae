/*
 * Binds the activity_edoc layout to typed view fields: the toolbar, the series and number text
 * inputs with their labels and table rows, the OK, cancel and new-document buttons, and their
 * containers. Every static inflate and bind method ends in the constructor, which looks each view
 * up once through the id-to-slot table and casts it into its field. The layout declares no binding
 * variables and observes nothing, so the dirty-flag cycle only clears its own state and never
 * updates a view.
 */
package es.obvetor.stockmanager.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import es.obvetor.stockmanager.R;

public class ActivityEdocBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each entry maps a view id to its slot in the bindings array the constructor reads. Slot
        // 0 is kept for the root, so 14 ids plus the root give the array size of 15 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.lAll, 2);
        sViewsWithIds.put(R.id.tTabla, 3);
        sViewsWithIds.put(R.id.filaSerie, 4);
        sViewsWithIds.put(R.id.lSerie, 5);
        sViewsWithIds.put(R.id.ESerie, 6);
        sViewsWithIds.put(R.id.filaNumero, 7);
        sViewsWithIds.put(R.id.lNumero, 8);
        sViewsWithIds.put(R.id.ENumero, 9);
        sViewsWithIds.put(R.id.lBotones, 10);
        sViewsWithIds.put(R.id.botOk, 11);
        sViewsWithIds.put(R.id.botCancel, 12);
        sViewsWithIds.put(R.id.bajobotones, 13);
        sViewsWithIds.put(R.id.botNuevoDoc, 14);
    }

    public final EditText ENumero;
    public final EditText ESerie;
    public final LinearLayout bajobotones;
    public final Button botCancel;
    public final FloatingActionButton botNuevoDoc;
    public final Button botOk;
    public final TableRow filaNumero;
    public final TableRow filaSerie;
    public final LinearLayout lAll;
    public final LinearLayout lBotones;
    public final TextView lNumero;
    public final TextView lSerie;
    private final RelativeLayout mboundView0;
    private long mDirtyFlags;
    public final TableLayout tTabla;
    public final Toolbar toolbar;

    public ActivityEdocBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is the count of observable local fields, zero here because this
        // binding registers nothing to observe.
        super(bindingComponent, root, 0);
        // Starting at -1 sets every bit, so the binding counts as pending until invalidateAll
        // below narrows the flags to bit 1.
        this.mDirtyFlags = -1;
        // mapBindings walks the tree under root and puts each view whose id is in sViewsWithIds
        // into its slot. The casts below depend on the slot numbers matching that table.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.ENumero = (EditText) bindings[9];
        this.ESerie = (EditText) bindings[6];
        this.bajobotones = (LinearLayout) bindings[13];
        this.botCancel = (Button) bindings[12];
        this.botNuevoDoc = (FloatingActionButton) bindings[14];
        this.botOk = (Button) bindings[11];
        this.filaNumero = (TableRow) bindings[7];
        this.filaSerie = (TableRow) bindings[4];
        this.lAll = (LinearLayout) bindings[2];
        this.lBotones = (LinearLayout) bindings[10];
        this.lNumero = (TextView) bindings[8];
        this.lSerie = (TextView) bindings[5];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's plain tag held the layout marker that bind checks; it is cleared before
        // setRootTag links the view back to this binding.
        this.mboundView0.setTag((Object) null);
        this.tTabla = (TableLayout) bindings[3];
        this.toolbar = (Toolbar) bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this class uses; setting it keeps hasPendingBindings true
            // until executeBindings runs.
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables, so the id and value are ignored and nothing is
        // stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags under the lock, which ends the pending state; no view is touched.
        synchronized (this) {
            final long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityEdocBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEdocBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns it as this binding type, attaching it to
        // root only when attachToRoot is true.
        return DataBindingUtil.<ActivityEdocBinding>inflate(inflater, R.layout.activity_edoc, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityEdocBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEdocBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the tag check still applies.
        return bind(inflater.inflate(R.layout.activity_edoc, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivityEdocBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEdocBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries this marker tag. Any other view, including one with a
        // null tag, fails here with a RuntimeException that names the tag found.
        if (!"layout/activity_edoc_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEdocBinding(bindingComponent, view);
    }
}
