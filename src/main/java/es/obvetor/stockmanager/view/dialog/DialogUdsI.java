/*
 * Asks for a quantity as up to four dimensions whose product is the total number of units, and
 * returns the four values to the host activity. getInstance reads the dimension names and count
 * from TParametros, picking the C or V set by bEsAlbcomp, and stores every setting both in fields
 * and in the fragment arguments. onCreateDialog reads them back from the arguments, so a recreated
 * fragment shows the same dialog. controlsToData parses the fields and turns each 0 into 1,
 * calcularTotal multiplies the four values, and OK checks the product against an optional maximum
 * before calling OnExitFrameDialogUdsI.
 */
package es.obvetor.stockmanager.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.SQLLite.TBaseDatos;
import es.obvetor.stockmanager.SQLLite.TParametros;
import es.obvetor.stockmanager.util.TConvert;

public class DialogUdsI extends DialogFragment {

    private EditText eDimension1;
    private EditText eDimension2;
    private EditText eDimension3;
    private EditText eDimension4;
    private TextView lTotalUds;
    private TextView lMsgError;
    private TextView lDimension1;
    private TextView lDimension2;
    private TextView lDimension3;
    private TextView lDimension4;
    private Button botOk;
    private Button botCancel;
    public OnExitFrameDialogUdsI onExitFrameDialogUdsI;
    public boolean bEditandoScanGroup;
    private TableRow filaDim1;
    private TableRow filaDim2;
    private TableRow filaDim3;
    private TableRow filaDim4;

    /**
     * Fallback names, used only when the arguments lack DIM1 to DIM4; both branches of getInstance
     * replace them.
     */
    private String sDimension1 = App.getContext().getString(R.string.dimension1);
    private String sDimension2 = App.getContext().getString(R.string.dimension2);
    private String sDimension3 = App.getContext().getString(R.string.dimension3);
    private String sDimension4 = App.getContext().getString(R.string.dimension4);

    /**
     * Current values of the four fields. controlsToData overwrites them, so after any total
     * calculation they hold the parsed values with zeros turned into 1.
     */
    public double eUds1;
    public double eUds2;
    public double eUds3;
    public double eUds4;
    private boolean bCanDecimales = false;
    private boolean bCanNegativos = false;
    /**
     * Rows 1 up to this number are shown, and the rest are hidden.
     */
    private int iNumeroDimensiones = 2; // Numero de dimensiones a mostrar
    // Maximo de unidades permitido (0 = sin limite)
    private double eUdsMaximas = 0.0;

    /**
     * Settings are written both to the fields and to the arguments Bundle. The fields serve the
     * first onCreateDialog, while the Bundle survives recreation through the no-argument
     * constructor.
     */
    public static DialogUdsI getInstance(TBaseDatos baseDatos, Activity activity, boolean bEditandoScanGroup, String DescArtic, boolean bEsAlbcomp ,
                                         boolean bCanDecimales, boolean bCanNegativos, double Unid1, double Unid2, double Unid3, double Unid4, double UdsMaximas) {

        DialogUdsI dialog = new DialogUdsI();

        TParametros parametros = new TParametros(baseDatos);

        // bEsAlbcomp chooses the C names and dimension count; otherwise the V ones are used.
        if(bEsAlbcomp){

            dialog.sDimension1 = parametros.getNombreDimension1C();
            dialog.sDimension2 = parametros.getNombreDimension2C();
            dialog.sDimension3 = parametros.getNombreDimension3C();
            dialog.sDimension4 = parametros.getNombreDimension4C();

            dialog.iNumeroDimensiones = parametros.getNUMDIMENSIONESC();

        }else{
            dialog.sDimension1 = parametros.getNombreDimension1V();
            dialog.sDimension2 = parametros.getNombreDimension2V();
            dialog.sDimension3 = parametros.getNombreDimension3V();
            dialog.sDimension4 = parametros.getNombreDimension4V();

            dialog.iNumeroDimensiones = parametros.getNUMDIMENSIONESV();
        }

        dialog.bEditandoScanGroup = bEditandoScanGroup;
        dialog.bCanDecimales = bCanDecimales;
        dialog.bCanNegativos = bCanNegativos;
        dialog.eUds1 = Unid1;
        dialog.eUds2 = Unid2;
        dialog.eUds3 = Unid3;
        dialog.eUds4 = Unid4;
        dialog.eUdsMaximas = UdsMaximas;

        Bundle args = new Bundle();
        args.putString("DESCARTIC", DescArtic);
        args.putString("DIM1", dialog.sDimension1);
        args.putString("DIM2", dialog.sDimension2);
        args.putString("DIM3", dialog.sDimension3);
        args.putString("DIM4", dialog.sDimension4);
        args.putInt("NUMDIM", dialog.iNumeroDimensiones);
        args.putBoolean("EDITSCANGROUP", bEditandoScanGroup);
        args.putBoolean("DECIMALES", bCanDecimales);
        args.putBoolean("NEGATIVOS", bCanNegativos);
        args.putDouble("UDS1", Unid1);
        args.putDouble("UDS2", Unid2);
        args.putDouble("UDS3", Unid3);
        args.putDouble("UDS4", Unid4);
        args.putDouble("UDSMAX", UdsMaximas);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String DescArtic = getArguments().getString("DESCARTIC");
        Bundle args = getArguments();
        // Each getter takes the current field as its default, so a missing key keeps the value set
        // by getInstance or by the field initializer.
        sDimension1 = args.getString("DIM1", sDimension1);
        sDimension2 = args.getString("DIM2", sDimension2);
        sDimension3 = args.getString("DIM3", sDimension3);
        sDimension4 = args.getString("DIM4", sDimension4);
        iNumeroDimensiones = args.getInt("NUMDIM", iNumeroDimensiones);
        bEditandoScanGroup = args.getBoolean("EDITSCANGROUP", bEditandoScanGroup);
        bCanDecimales = args.getBoolean("DECIMALES", bCanDecimales);
        bCanNegativos = args.getBoolean("NEGATIVOS", bCanNegativos);
        eUds1 = args.getDouble("UDS1", eUds1);
        eUds2 = args.getDouble("UDS2", eUds2);
        eUds3 = args.getDouble("UDS3", eUds3);
        eUds4 = args.getDouble("UDS4", eUds4);
        eUdsMaximas = args.getDouble("UDSMAX", eUdsMaximas);

        Integer iInputType = 0;

        View v = getActivity().getLayoutInflater().inflate( R.layout.dialog_udsi , null);
        String title = DescArtic;
        String sMsgInput = App.getContext().getString(R.string.input_quantity);

        eDimension1 = v.findViewById(R.id.eDimension1);
        eDimension2 = v.findViewById(R.id.eDimension2);
        eDimension3 = v.findViewById(R.id.eDimension3);
        eDimension4 = v.findViewById(R.id.eDimension4);
        lTotalUds = v.findViewById(R.id.lTotalUds);
        lMsgError = v.findViewById(R.id.lMsgError);
        lDimension1 = v.findViewById(R.id.lDimension1);
        lDimension2 = v.findViewById(R.id.lDimension2);
        lDimension3 = v.findViewById(R.id.lDimension3);
        lDimension4 = v.findViewById(R.id.lDimension4);

        filaDim1 = v.findViewById(R.id.filaDim1);
        filaDim2 = v.findViewById(R.id.filaDim2);
        filaDim3 = v.findViewById(R.id.filaDim3);
        filaDim4 = v.findViewById(R.id.filaDim4);

        botOk = v.findViewById(R.id.botOk);
        botCancel = v.findViewById(R.id.botCancel);

        lMsgError.setVisibility(View.GONE);
        lMsgError.setTextColor(Color.RED);

        // Example: an iNumeroDimensiones of 2 shows rows 1 and 2 and hides rows 3 and 4. A value
        // of 0 or less hides all four rows, and any value above 4 shows all four.
        if(iNumeroDimensiones >= 1){
            filaDim1.setVisibility(View.VISIBLE);
        }else{
            filaDim1.setVisibility(View.GONE);
        }

        if(iNumeroDimensiones >= 2){
            filaDim2.setVisibility(View.VISIBLE);
        }else{
            filaDim2.setVisibility(View.GONE);
        }

        if(iNumeroDimensiones >= 3){
            filaDim3.setVisibility(View.VISIBLE);
        }else{
            filaDim3.setVisibility(View.GONE);
        }

        if(iNumeroDimensiones >= 4){
            filaDim4.setVisibility(View.VISIBLE);
        }else{
            filaDim4.setVisibility(View.GONE);
        }

        lDimension1.setText(sDimension1);
        lDimension2.setText(sDimension2);
        lDimension3.setText(sDimension3);
        lDimension4.setText(sDimension4);
        lTotalUds.setGravity(Gravity.RIGHT);

        // Builds the keyboard type from flags. With both options on it is TYPE_CLASS_NUMBER |
        // TYPE_NUMBER_FLAG_DECIMAL | TYPE_NUMBER_FLAG_SIGNED; with neither, the field asks for
        // plain numbers with no decimal point or sign.
        iInputType = InputType.TYPE_CLASS_NUMBER;
        if (bCanDecimales) iInputType = iInputType | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        if (bCanNegativos) iInputType = iInputType | InputType.TYPE_NUMBER_FLAG_SIGNED;

        eDimension1.setInputType(iInputType);
        eDimension1.setGravity(Gravity.RIGHT);
        eDimension1.setText(TConvert.doubleToStr(eUds1));
        // Selecting the whole text makes the first key typed replace the preset value instead of
        // being appended to it.
        int pos = eDimension1.length();
        eDimension1.setSelection(0, pos);

        eDimension2.setInputType(iInputType);
        eDimension2.setText(TConvert.doubleToStr(eUds2));
        eDimension2.setGravity(Gravity.RIGHT);
        pos = eDimension2.length();
        eDimension2.setSelection(0, pos);

        eDimension3.setInputType(iInputType);
        eDimension3.setText(TConvert.doubleToStr(eUds3));
        eDimension3.setGravity(Gravity.RIGHT);
        pos = eDimension3.length();
        eDimension3.setSelection(0, pos);

        eDimension4.setInputType(iInputType);
        eDimension4.setGravity(Gravity.RIGHT);
        eDimension4.setText(TConvert.doubleToStr(eUds4));
        pos = eDimension4.length();
        eDimension4.setSelection(0, pos);

        // Shows the starting total. As a side effect it rewrites eUds1 to eUds4 through
        // controlsToData. Hidden rows keep their preset text and still enter the product.
        calcularTotal();

        eDimension1.setOnFocusChangeListener(onFocusChangeListenerUds);
        eDimension1.setOnKeyListener(onKeyListenerUds);

        eDimension2.setOnFocusChangeListener(onFocusChangeListenerUds);
        eDimension2.setOnKeyListener(onKeyListenerUds);

        eDimension3.setOnFocusChangeListener(onFocusChangeListenerUds);
        eDimension3.setOnKeyListener(onKeyListenerUds);

        eDimension4.setOnFocusChangeListener(onFocusChangeListenerUds);
        eDimension4.setOnKeyListener(onKeyListenerUds);

        botOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlsToData();
                double TotalCantidadInstroducida = 0;
                boolean bOK = true;
                // Computed from the fields just parsed, including hidden rows. For example, fields
                // reading 2, 3, 0 and 0 give 2*3*1*1 = 6.
                TotalCantidadInstroducida= eUds1*eUds2*eUds3*eUds4;

                // A maximum of 0 disables the check; otherwise only a total strictly above it is
                // refused. With a maximum of 10, 2*6 = 12 shows the red stockInsuficiente message
                // and keeps the dialog open, while 2*5 = 10 is accepted.
                if(eUdsMaximas != 0){

                    if(TotalCantidadInstroducida > eUdsMaximas){

                        lMsgError.setText(R.string.stockInsuficiente);
                        lMsgError.setVisibility(View.VISIBLE);
                        bOK = false;

                    }
                }

                if(bOK){

                    DialogUdsI.this.dismiss();
                    onExitFrameDialogUdsI.selectedUdsI(true,bEditandoScanGroup, eUds1, eUds2, eUds3, eUds4);
                }
            }
        });

        botCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel still parses the fields, so the callback gets the edited values. It
                // differs from OK only in passing bOk false and skipping the maximum check.
                DialogUdsI.this.dismiss();
                controlsToData();
                onExitFrameDialogUdsI.selectedUdsI(false, bEditandoScanGroup, eUds1, eUds2, eUds3, eUds4);
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(sMsgInput)
                .setCancelable(false)
                .setView(v)
                .create();
    }

    public interface OnExitFrameDialogUdsI{
        public void selectedUdsI(boolean bOk, boolean bEditandoScanGroup, double eUds1, double eUds2, double eUds3, double eUds4);
    }

    /**
     * Shared by all four fields. The total refreshes whenever focus enters or leaves any of them,
     * and the soft keyboard is kept visible while moving between fields.
     */
    public View.OnFocusChangeListener onFocusChangeListenerUds = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            calcularTotal();

            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    };

    public View.OnKeyListener onKeyListenerUds = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter also refreshes the total. This runs for both key down and key up, which only
            // repeats the same calculation. Returning false leaves the key event to the field's
            // normal handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                calcularTotal();
            }
            return false;
        }
    };

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);

        try {
            // If the cast fails, the exception is swallowed and the field keeps its current value.
            // The OK and Cancel handlers call this listener directly.
            this.onExitFrameDialogUdsI = (OnExitFrameDialogUdsI) activity;
        } catch (ClassCastException e) {

        }
    }

    /**
     * Parses each field with TConvert.strToDouble. A 0 becomes 1, so a field left at zero counts
     * as a neutral factor instead of zeroing the product.
     */
    private void controlsToData() {

        eUds1 = TConvert.strToDouble(eDimension1.getText().toString());
        eUds2 = TConvert.strToDouble(eDimension2.getText().toString());
        eUds3 = TConvert.strToDouble(eDimension3.getText().toString());
        eUds4 = TConvert.strToDouble(eDimension4.getText().toString());

        if (eUds1 == 0)
            eUds1 = 1;

        if (eUds2 == 0)
            eUds2 = 1;

        if (eUds3 == 0)
            eUds3 = 1;

        if (eUds4 == 0)
            eUds4 = 1;
    }

    /**
     * Refreshes the total label from the screen. It also updates the eUds fields, which the OK and
     * Cancel handlers read again through their own controlsToData call.
     */
    private void calcularTotal(){
        controlsToData();

        double totUds = 0;

        totUds = this.eUds1 * this.eUds2 * this.eUds3 * this.eUds4;

        this.lTotalUds.setText(TConvert.doubleToStr(totUds));
    }
}
