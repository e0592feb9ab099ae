/*
 * Backs the login screen: it lists employees as clickable items and logs one in, either directly
 * when the employee has no password or after inputEmployeePassword matches it. The settings screen
 * is gated the same way by the app password, through navigateToSettings and inputSettingsPassword.
 * A click stores the chosen employee in mClickedEmployee, which the password check later reads, so
 * onItemClicked must run before inputEmployeePassword. The class also fetches a version string
 * from the server and compares it with the installed one. It can then download the new APK, write
 * it to the Downloads folder and launch the package installer.
 */
package es.obvetor.stockmanager.viewmodel;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.Settings;
import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.databinding.ActivityLoginBinding;
import es.obvetor.stockmanager.domain.Employee;
import es.obvetor.stockmanager.domain.config.TDatosGlobales;
import es.obvetor.stockmanager.funcionesgenericas.TGenericStockManagerOperacion;
import es.obvetor.stockmanager.model.OperationModel;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.view.LoginActivity;
import es.obvetor.stockmanager.view.SettingsActivity;
import es.obvetor.stockmanager.view.listener.NewMainActivity;
import es.obvetor.stockmanager.viewmodel.item.EmployeeViewModel;
import es.obvetor.stockmanager.viewmodel.item.ItemViewModelBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class LoginViewModel extends ActivityViewModel implements ItemViewModelBase.OnItemClickAndLongClickListener {
    /**
     * Filled once in the constructor with one item per employee, each holding this view model as
     * its click owner; nothing in this class refreshes it afterwards.
     */
    private List<EmployeeViewModel> mItems = new ArrayList<>();
    private Employee mClickedEmployee; //Vendedor que se clicó, cuando la contraseña es correcta, será el vendedor con el que se hará login
    /**
     * Binds each EmployeeViewModel in the list to the item_employee row layout.
     */
    public ItemBinding<EmployeeViewModel> itemBinding = ItemBinding.of(6, R.layout.item_employee);

    public static final String EMPTY_CONFIGURED_OPERATIONS = "emptyConfiguredOperations";
    public static final int EMPTY_CONFIGURED_OPERATIONS_REQUEST = 1;

    private boolean mEmptyConfiguredOperations = false;

    public boolean isEmptyConfiguredOperations() {
        return mEmptyConfiguredOperations;
    }

    public void setEmptyConfiguredOperations(boolean mEmptyConfiguredOperations) {
        this.mEmptyConfiguredOperations = mEmptyConfiguredOperations;
    }

    public LoginViewModel(ActivityLoginBinding binding) {
        super(binding);
        // The employees are loaded while the view model is being built, so the list order is the
        // order returned by icgCloud_getVendedores.
        List<Employee> employees = TGenericStockManagerOperacion.icgCloud_getVendedores();

        for (int j = 0, employeesSize = employees.size(); j < employeesSize; j++) {
            Employee employee = employees.get(j);
            mItems.add(new EmployeeViewModel(this, employee));
        }
    }

    @Override
    public LoginActivity getActivity() {
        // Narrows the base activity to LoginActivity so the dialog and navigation calls below can
        // use its methods; the cast throws ClassCastException if this view model is attached to
        // any other activity.
        return (LoginActivity) super.getActivity();
    }

    public List<EmployeeViewModel> getEmployees() {
        return mItems;
    }

    @Override
    public void onItemClicked(ItemViewModelBase item) {
        SystemUtil.writeLogString("LOVM4.");
        // Stored before the password branch because the dialog path completes later in
        // inputEmployeePassword, which compares against this employee.
        mClickedEmployee = ((EmployeeViewModel) item).getEmployee();
        //Si no tiene contraseña, se inicia sesión directamente
        SystemUtil.writeLogString("LOVM5.");
        // An empty stored password means no check at all, and the employee is logged in at once.
        if (mClickedEmployee.realmGet$password().equals("")) {
            SystemUtil.writeLogString("LOVM7.");
            loginEmployeeSucceed();
        } else {
            SystemUtil.writeLogString("LOVM6.");
            //Mostrar diálogo para ingresar la contraseña de empleado
            getActivity().showPasswordDialog(1, getActivity().getString(R.string.invalid_password));
        }
    }

    /**
     * Inicia sesión con un vendedor ya configurado.
     */
    private void loginEmployeeSucceed() {
        SystemUtil.writeLogString("LOVM8.");
        // The employee is recorded in both OperationModel and TDatosGlobales before the main
        // screen is started.
        OperationModel.getInstance().setCurrentEmployee(mClickedEmployee);
        TDatosGlobales.getInstance().setVendedorActual(mClickedEmployee);
        // Started for a result with request code 1, the same value as
        // EMPTY_CONFIGURED_OPERATIONS_REQUEST.
        getActivity().startActivityForResult(new Intent(getActivity(), NewMainActivity.class), 1);
    }

    /**
     * Se navega al la Activity de opciones, ya ingresó correctamente la contraseña.
     */
    private void loginSettingsSucceed() {
        SystemUtil.writeLogString("LOVM13.");
        // Started as a plain activity rather than for a result, and the login activity is not
        // finished here.
        getActivity().startActivity(new Intent(getActivity(), SettingsActivity.class));
    }

    /**
     * Comprueba la contraseña de empleado, si está bien, se ejecuta el login
     *
     * @param pass
     * @return true si está bien
     */
    public boolean inputEmployeePassword(String pass) {
        SystemUtil.writeLogString("LOVM14.");
        // Exact, case-sensitive String.equals, so "1234 " with a trailing space does not match
        // "1234"; mClickedEmployee must already be set by onItemClicked, and pass must not be null
        // because equals is called on it.
        if (pass.equals(mClickedEmployee.realmGet$password())) {
            SystemUtil.writeLogString("LOVM15.");
            loginEmployeeSucceed();
            SystemUtil.writeLogString("LOVM16.");
            return true;
        }
        SystemUtil.writeLogString("LOVM17.");
        return false;
    }

    /**
     * Comprueba la contraseña de configuración de la aplicación, si está bien, se va a la Activity de Opciones
     *
     * @param pass
     * @return true si está bien
     */
    public boolean inputSettingsPassword(String pass) {
        // Uses the same exact comparison as the employee check, against the app password held by
        // Settings.
        if (pass.equals(Settings.getAppPassword())) {
            SystemUtil.writeLogString("LOVM18.");
            loginSettingsSucceed();
            SystemUtil.writeLogString("LOVM19.");
            return true;
        }
        SystemUtil.writeLogString("LOVM20.");
        return false;
    }

    /**
     * Navega a la Activity de OPciones, pero si está configurada, se pide la contraseña
     */
    public void navigateToSettings() {
        SystemUtil.writeLogString("LOVM21.");
        // The constant comes first in the equals call, so a null from Settings.getAppPassword goes
        // to the else branch instead of throwing.
        if ("".equals(Settings.getAppPassword())) {
            SystemUtil.writeLogString("LOVM24.");
            //No hay contraseña en la aplicación, se continúa y se puede configurar esta
            loginSettingsSucceed();
            SystemUtil.writeLogString("LOVM25.");
        } else {
            SystemUtil.writeLogString("LOVM22.");
            //Hay contraseña en la aplicación, mostrar diálogo, del cual se comprueba si se ingresó bien la contraseña por parte del usuario.
            getActivity().showPasswordDialog(2, getActivity().getString(R.string.invalid_password));
            SystemUtil.writeLogString("LOVM23.");
        }
    }

    /**
     * Comprueba si hay una versión nueva y si se puede descargar
     *
     * @param version version actual, la que está instalada
     * @return true si hay una versión nueva
     */
    public boolean isNewVersionAvailable(String version) {
        SystemUtil.writeLogString("LOVM26.");
        // Fetched from ConnectionManager on every call, and the raw value is logged before any
        // check.
        String newVersion = ConnectionManager.getNewVersion();
        SystemUtil.writeLogString("NEWVERSION=" + newVersion);
        SystemUtil.writeLogString("LOV27.");
        // Null or empty means no update. Only a string that passes isNewVersion's format and
        // numeric checks returns true, for example server 1234.10 against installed 1234.5.
        return newVersion != null && !"".equals(newVersion) && isNewVersion(newVersion, version);
    }

    /**
     * Compara dos versiones de la app
     */
    private boolean isNewVersion(String newVersion, String version) {
        Log.e("LoginViewModel", "Current version: " + version);
        Log.e("LoginViewModel", "New version: " + newVersion);
        try {
            SystemUtil.writeLogString("CurrentVersion=" + version);
            SystemUtil.writeLogString("NewVersion=" + newVersion);
            SystemUtil.writeLogString("LOVM28.");
            // split takes a regex, hence the escaped dot; it drops trailing empty strings, so
            // "1234." yields one part and is rejected below.
            String[] newParts = newVersion.split("\\.");
            String[] currentParts = version.split("\\.");
            SystemUtil.writeLogString("LOVM29.");
            // Both strings need exactly two parts, a major of at least four characters and a minor
            // of one to three; the three-character cap keeps the zero padding in getFormatVersion
            // in range, and any string outside these rules counts as not newer.
            if (newParts.length != 2 || currentParts.length != 2 || newParts[0].length() < 4 || currentParts[0].length() < 4 ||
                    newParts[1].length() > 3 || currentParts[1].length() > 3 ||
                    newParts[1].length() < 1 || currentParts[1].length() < 1)
                return false;

            // Worked numbers: 1234.5 becomes 1234005 and 1234.10 becomes 1234010, so the minor
            // part compares as a number (10 above 5) rather than as text.
            final int newnumber = getFormatVersion(newVersion);
            final int oldnumber = getFormatVersion(version);

            SystemUtil.writeLogString("newnumber=" + String.valueOf(newnumber));
            SystemUtil.writeLogString("oldnumber=" + String.valueOf(oldnumber));
            SystemUtil.writeLogString("LOVM30.");

            return newnumber > oldnumber;
        } catch (Exception e) {
            // Non-numeric parts, or a major long enough to push the joined digits past the int
            // range, make Integer.valueOf throw; the error is logged and the method falls through
            // to false.
            SystemUtil.writeLogFile("LoginViewModel.isNewVersion " + newVersion + " " + version, e);
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Joins the major with the minor left-padded to three digits. For 1234.5 the minor is 5, 000
     * minus one leading character gives 00, and the result is 1234005. Without a dot, three zeros
     * are appended, so 1234 gives 1234000.
     */
    private int getFormatVersion(String version) {
        SystemUtil.writeLogString("LOVM31.A=" + version);

        if (version.contains(".")) {
            SystemUtil.writeLogString("LOVM31.");
            // Everything after the first dot; isNewVersion has already ensured one dot and one to
            // three characters after it, so the substring on 000 below stays in range.
            String anymore = version.substring(version.indexOf(".")+1, version.length());
            SystemUtil.writeLogString("LOVM31.B=" + anymore);
            return Integer.valueOf(version.substring(0, version.indexOf(".")) + "000".substring(anymore.length()) + anymore);
        }
        else {
            return Integer.valueOf(version + "000");
        }
    }

    /**
     * Descarga la versión nueva como apk, se almacena en la carpeta Downloads.
     */
    public void downloadNewVersion() {
        SystemUtil.writeLogString("LOVM32.");
        // The whole APK arrives as one Base64 string held in memory; null or empty ends the method
        // without any message.
        String encodedApk = ConnectionManager.getNewApk();
        SystemUtil.writeLogString("LOVM33.");
        if (encodedApk != null && !"".equals(encodedApk)) {
            File apknewfile = checkDownloadFile(encodedApk);
            // A failed write returns null, and the method stops without starting an installer.
            if (apknewfile == null) {
                return;
            }
            SystemUtil.writeLogString("LOVM34.");
            Intent installIntent = new Intent();
            installIntent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            // Read permission is granted so the installer can open a content Uri.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            SystemUtil.writeLogString("LOVM35.");
            Uri data = Uri.fromFile(apknewfile);

            // From API 23 the APK is shared through a FileProvider content Uri whose authority is
            // the package name plus .fileprovider, and getUriForFile needs a matching provider
            // declared for the app; older versions use the plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SystemUtil.writeLogString("LOVM36.");
                data = FileProvider.getUriForFile(App.getContext(),
                        App.getContext().getApplicationContext().getPackageName() + ".fileprovider", apknewfile);
            }

            SystemUtil.writeLogString("LOVM37.");
            installIntent.setDataAndType(data, "application/vnd.android.package-archive");
            SystemUtil.writeLogString("LOVM38.");
            getActivity().startActivity(installIntent);
            SystemUtil.writeLogString("LOVM39.");
            // The login activity is finished right after the installer starts, so it no longer
            // stays on the back stack.
            getActivity().finish();
            SystemUtil.writeLogString("LOVM40.");
        }
    }

    private File checkDownloadFile(String encodedApk) {
        SystemUtil.writeLogString("LOVM41.");
        // The file sits in the public Downloads folder under a fixed name, so each download
        // replaces the previous stockmanager.apk.
        File PathDownloadFolder = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);

        File apknewfile = new File(PathDownloadFolder, "stockmanager.apk");

        try {
            SystemUtil.writeLogString("LOVM42.");

            if (!apknewfile.exists()) {
                SystemUtil.writeLogString("LOVM43.");
                apknewfile.createNewFile();
            }

            SystemUtil.writeLogString("LOVM44.");
            // A malformed Base64 string makes decode throw IllegalArgumentException, which the
            // catch turns into null.
            byte[] decodedApk = Base64.decode(encodedApk, Base64.DEFAULT);
            SystemUtil.writeLogString("LOVM45.");

            // FileOutputStream truncates an existing file, so old bytes never remain after the new
            // APK.
            OutputStream os = new FileOutputStream(apknewfile);
            SystemUtil.writeLogString("LOVM46.");
            os.write(decodedApk);
            os.flush();
            os.close();

        } catch (Exception e) {
            // Any failure in creating, decoding or writing is logged and reported to the caller as
            // null.
            SystemUtil.writeLogFile("LoginViewModel.checkDownloadFile", e);
            e.printStackTrace();
            return null;
        }

        return apknewfile;
    }

    @Override
    public boolean onItemLongClicked(ItemViewModelBase item) {
        return true;
    }
}
