/*
 * Lets the user build an article filter from a department, a section within that department and a
 * brand, and hands it back to the host activity. Each choice is made by launching
 * SeleccionSimpleActivity for a result, and onActivityResult writes the returned code and
 * description only into the on-screen controls. The TFiltroArtics field is refreshed from those
 * controls by controlsToData and drawn back onto them by dataToControls, so each clear button and
 * the OK button read the screen first. OK passes the filter to the activity through
 * OnExitFrameDialogFiltroArticulos, which onAttach takes from the activity.
 */
package es.obvetor.stockmanager.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.domain.TFiltroArtics;
import es.obvetor.stockmanager.util.TConfigSeleccionSimple;
import es.obvetor.stockmanager.util.TConvert;
import es.obvetor.stockmanager.util.TTipoSeleccionSimple;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.listener.SeleccionSimpleActivity;

public class DialogFiltroArtics extends DialogFragment {

    private EditText EDpto;
    private EditText ESeccion;
    private EditText EMarca;
    private ImageButton botDpto;
    private ImageButton botQuitarDpto;
    private ImageButton botSeccion;
    private ImageButton botQuitarSeccion;
    private ImageButton botMarca;
    private ImageButton botQuitarMarca;
    private TextView lDpto;
    private TextView lSeccion;
    private TextView lMarca;
    private Button botOk;
    //Identificadores
    public int DIALOGDPTO = 1;
    public int DIALOGSECCION = 2;
    public int DIALOGMARCA = 3;
    /**
     * Set in onAttach when the activity implements the interface; the OK handler skips the
     * callback while it is null.
     */
    public OnExitFrameDialogFiltroArticulos onExitFrameDialogFiltroArticulos;

    /**
     * Working filter; -1 in DPTO, SECCION or MARCA means that criterion is unset, and
     * dataToControls shows it as empty text.
     */
    private TFiltroArtics FILTROARTICS;

    /**
     * Builds the dialog over baseDatos and loads the caller's filter into it through assign. The
     * values live only in the FILTROARTICS field and are not put into the fragment's arguments, so
     * an instance made by the no-argument constructor starts from a new TFiltroArtics.
     */
    public static DialogFiltroArtics getInstance(TBaseDatos baseDatos, Activity activity, TFiltroArtics filtroArtics) {

        DialogFiltroArtics dialog = new DialogFiltroArtics(baseDatos);

        dialog.FILTROARTICS.assign(filtroArtics);

        return dialog;
    }

    // The framework makes the dialog anew with this constructor when the screen is recreated.
    public DialogFiltroArtics() {
        this(new TBaseDatos(App.getContext()));
    }

    /**
     * Creates the working filter over the given database; its values come later from getInstance
     * or from the controls.
     */
    public DialogFiltroArtics(TBaseDatos baseDatos) {
        this.FILTROARTICS = new TFiltroArtics(baseDatos);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View v = getActivity().getLayoutInflater().inflate( R.layout.dialogfiltroartics , null);
        String title = App.getContext().getString(R.string.MsgFiltroArticulos);

        EDpto = v.findViewById(R.id.EDpto);
        ESeccion = v.findViewById(R.id.ESeccion);
        EMarca = v.findViewById(R.id.EMarca);
        botDpto = v.findViewById(R.id.botDpto);
        botQuitarDpto = v.findViewById(R.id.botQuitarDpto);
        botSeccion = v.findViewById(R.id.botSeccion);
        botQuitarSeccion = v.findViewById(R.id.botQuitarSeccion);
        botMarca = v.findViewById(R.id.botMarca);
        botQuitarMarca = v.findViewById(R.id.botQuitarMarca);
        lDpto = v.findViewById(R.id.lDpto);
        lSeccion = v.findViewById(R.id.lSeccion);
        lMarca = v.findViewById(R.id.lMarca);
        botOk = v.findViewById(R.id.botOk);

        // The code fields are read-only, so codes enter them only through picker results or
        // dataToControls, which keeps each code paired with the description label beside it.
        EDpto.setEnabled(false);
        ESeccion.setEnabled(false);
        EMarca.setEnabled(false);

        // Fills the controls from the filter before any listener can read them back with
        // controlsToData.
        dataToControls();

        //DPTO
        //-------------------------------------------------------------------------------------------------------------------------------
        botDpto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TConfigSeleccionSimple configSeleccionSimple = new TConfigSeleccionSimple();

                configSeleccionSimple.tipoSeleccionSimple = TTipoSeleccionSimple.tssDPTO;

                // The answer to this request arrives in onActivityResult, not here.
                Intent intent = SeleccionSimpleActivity.execSeleccionSimple(DIALOGDPTO, DialogFiltroArtics.this.getActivity(), configSeleccionSimple);
                startActivityForResult(intent, DIALOGDPTO);
            }
        });
        //-------------------------------------------------------------------------------------------------------------------------------

        //Quitar DPTO
        //-------------------------------------------------------------------------------------------------------------------------------
        botQuitarDpto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the screen first, because picker results live only in the controls.
                // Without this, dataToControls below would redraw stale filter values and drop a
                // brand chosen since the dialog opened. The section is cleared along with the
                // department because sections are picked under a department.
                controlsToData();
                FILTROARTICS.DPTO = -1;
                FILTROARTICS.SECCION = -1;
                dataToControls();
            }
        });
        //-------------------------------------------------------------------------------------------------------------------------------

        //SECCION
        //-------------------------------------------------------------------------------------------------------------------------------
        botSeccion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iDpto;
                TConfigSeleccionSimple configSeleccionSimple;

               // Reads the department from the screen rather than the filter, so a department just
               // picked counts. An empty field gives the default -1, and the section picker is
               // then refused with a toast.
               iDpto = TConvert.strToIntDef(EDpto.getText().toString(), -1);
               if (iDpto == -1) {

                   Toaster.showLongToast(App.getContext().getString(R.string.MsgPrimeroSeleccioneDpto));
                   return;
               }

               configSeleccionSimple = new TConfigSeleccionSimple();

               configSeleccionSimple.tipoSeleccionSimple = TTipoSeleccionSimple.tssSECCION;
               // Hands the department code to the picker as its DPTO filter value, so the section
               // list is tied to the department on screen.
               configSeleccionSimple.filtroSeleccionSimple.FiltroByName("DPTO").setAsInteger(iDpto);

               Intent intent = SeleccionSimpleActivity.execSeleccionSimple(DIALOGSECCION, DialogFiltroArtics.this.getActivity(), configSeleccionSimple);
               startActivityForResult(intent, DIALOGSECCION);
            }
        });
        //-------------------------------------------------------------------------------------------------------------------------------

        //Quitar SECCION
        //-------------------------------------------------------------------------------------------------------------------------------
        botQuitarSeccion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same capture, clear and redraw order as the department clear, but only the
                // section is reset.
                controlsToData();
                FILTROARTICS.SECCION = -1;
                dataToControls();
            }
        });
        //-------------------------------------------------------------------------------------------------------------------------------

        //MARCA
        //-------------------------------------------------------------------------------------------------------------------------------
        botMarca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TConfigSeleccionSimple configSeleccionSimple = new TConfigSeleccionSimple();

                configSeleccionSimple.tipoSeleccionSimple = TTipoSeleccionSimple.tssMARCA;

                Intent intent = SeleccionSimpleActivity.execSeleccionSimple(DIALOGMARCA, DialogFiltroArtics.this.getActivity(), configSeleccionSimple);
                startActivityForResult(intent, DIALOGMARCA);
            }
        });
        //-------------------------------------------------------------------------------------------------------------------------------

        //Quitar MARCA
        //-------------------------------------------------------------------------------------------------------------------------------
        botQuitarMarca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlsToData();
                FILTROARTICS.MARCA = -1;
                dataToControls();
            }
        });
        //-------------------------------------------------------------------------------------------------------------------------------

        //OK
        //-------------------------------------------------------------------------------------------------------------------------------
        botOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter is taken from the screen before dismissing, so the callback receives
                // what the user saw. Because setCancelable(false) is set below, the back key and
                // taps outside the dialog do not close it.
                controlsToData();
                DialogFiltroArtics.this.dismiss();

                if (onExitFrameDialogFiltroArticulos != null)
                    onExitFrameDialogFiltroArticulos.selectedFiltro(true, FILTROARTICS);
            }
        });
        //-------------------------------------------------------------------------------------------------------------------------------

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setCancelable(false)
                .setView(v)
                .create();
    }

    /**
     * Draws the filter onto the controls. A set code shows its number and stored description; for
     * example, DPTO 5 puts intToStr(5) in EDpto and DESCDPTO in lDpto. A value of -1 blanks both.
     */
    private void dataToControls() {

        if (this.FILTROARTICS.DPTO != -1) {

            this.EDpto.setText(TConvert.intToStr(this.FILTROARTICS.DPTO));
            this.lDpto.setText(this.FILTROARTICS.DESCDPTO);

        } else {
            this.EDpto.setText("");
            this.lDpto.setText("");
        }

        if (this.FILTROARTICS.SECCION != -1) {

            this.ESeccion.setText(TConvert.intToStr(this.FILTROARTICS.SECCION));
            this.lSeccion.setText(this.FILTROARTICS.DESCSECCION);

        } else {
            this.ESeccion.setText("");
            this.lSeccion.setText("");
        }

        if (this.FILTROARTICS.MARCA != -1) {

            this.EMarca.setText(TConvert.intToStr(this.FILTROARTICS.MARCA));
            this.lMarca.setText(this.FILTROARTICS.DESCMARCA);

        } else {
            this.EMarca.setText("");
            this.lMarca.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the controls unchanged. The picker is identified by the
        // IDDIALOG extra; if it is absent the result is -1, which matches no identifier and is
        // ignored.
        if (resultCode == Activity.RESULT_OK) {

            int iDialogReturn = data.getIntExtra("IDDIALOG", -1);

            if (iDialogReturn == this.DIALOGDPTO) {

                String code = data.getStringExtra("CODIGO");
                String desc = data.getStringExtra("DESCRIPCION");

                this.EDpto.setText(code);
                this.lDpto.setText(desc);

                // A new department blanks the section, since the section on screen was chosen
                // under the previous department.
                this.ESeccion.setText("");
                this.lSeccion.setText("");

            } else if (iDialogReturn == this.DIALOGSECCION) {

                String code = data.getStringExtra("CODIGO");
                String desc = data.getStringExtra("DESCRIPCION");
                this.ESeccion.setText(code);
                this.lSeccion.setText(desc);

            } else if (iDialogReturn == this.DIALOGMARCA) {

                String code = data.getStringExtra("CODIGO");
                String desc = data.getStringExtra("DESCRIPCION");

                this.EMarca.setText(code);
                this.lMarca.setText(desc);

            }
        }
    }

    public interface OnExitFrameDialogFiltroArticulos{
        public void selectedFiltro(boolean bOk, TFiltroArtics filtroArtics);
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);

        try {
            // If the activity does not implement the interface, the cast fails, the exception is
            // swallowed and the listener keeps its current value.
            this.onExitFrameDialogFiltroArticulos = (OnExitFrameDialogFiltroArticulos) activity;
        } catch (ClassCastException e) {

        }
    }

    /**
     * Reads the screen back into the filter. An empty code field is parsed with the default -1,
     * which returns that criterion to unset. Descriptions are copied from the labels exactly as
     * shown.
     */
    private void controlsToData() {

        this.FILTROARTICS.DPTO = TConvert.strToIntDef(this.EDpto.getText().toString(), -1);
        this.FILTROARTICS.DESCDPTO = this.lDpto.getText().toString();
        this.FILTROARTICS.SECCION = TConvert.strToIntDef(this.ESeccion.getText().toString(), -1);
        this.FILTROARTICS.DESCSECCION = this.lSeccion.getText().toString();
        this.FILTROARTICS.MARCA = TConvert.strToIntDef(this.EMarca.getText().toString(), -1);
        this.FILTROARTICS.DESCMARCA = this.lMarca.getText().toString();
    }
}
