/*
 * Appends timestamped text lines to a per-day log file under a public Downloads subfolder, and
 * removes earlier days' files. Writing happens only while the logging setting is on and
 * external-storage write permission is granted; otherwise a line is silently dropped. Exceptions
 * are turned into a line holding a type label, the exception's text and its message. File names
 * come from one builder shared by writing, existence checks and deletion, so all three agree on
 * the naming scheme.
 */
package es.obvetor.stockmanager.util;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.Settings;
import es.obvetor.stockmanager.exception.LocationException;
import es.obvetor.stockmanager.exception.OperationException;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class SystemUtil {

    /**
     * A null exception logs the method name alone.
     */
    public static void writeLogFile(String methodName, Exception exception) {
        String log = getLogMessage(methodName, exception);
        SystemUtil.writeLogString(log);
    }

    /**
     * Walks backwards a day at a time starting from yesterday, deleting each day's file, and stops
     * at the first day whose file does not exist; today's file is kept, and files older than a
     * missing day stay.
     */
    public static void deleteAllFilesLogAnteriores() {
        Date date = Calendar.getInstance().getTime();
        date = DateUtil.sumarDias(date, -1);

        //Mientras va existiendo este fichero del día anterior
        String fileName = getFileNameForDay(DateUtil.getDay(date), DateUtil.getMonth(date), DateUtil.getYear(date));
        while (existeFichero(fileName)) {
            //borramos el fichero
            borrarFichero(fileName);

            //restamos un día para volver a comprobar
            date = DateUtil.sumarDias(date, -1);
            fileName = getFileNameForDay(DateUtil.getDay(date), DateUtil.getMonth(date), DateUtil.getYear(date));
       }
    }

    /**
     * Rebuilds the same directory path that writeLogString writes into, so deletion targets the
     * files it created.
     */
    private static void borrarFichero(String fileName) {
        //Directorio de logs en Descargas.
        String dirPath = Environment.DIRECTORY_DOWNLOADS + File.separator + "adm" + File.separator + "logs";
        File dirFile = Environment.getExternalStoragePublicDirectory(dirPath);

        //Generar file
        File file = new File(dirFile, fileName);

        file.delete();
    }

    /**
     * Same directory as writeLogString; reports whether that day's file is present.
     */
    private static boolean existeFichero(String fileName) {
        //Directorio de logs en Descargas.
        String dirPath = Environment.DIRECTORY_DOWNLOADS + File.separator + "adm" + File.separator + "logs";
        File dirFile = Environment.getExternalStoragePublicDirectory(dirPath);

        //Generar file
        File file = new File(dirFile, fileName);

        return file.exists();
    }

    /**
     * Each call opens the file in append mode, writes one line ending in CRLF and closes it, so
     * lines accumulate across calls and restarts.
     */
    public static void writeLogString(String line) {
        if (!Settings.getLogActive()) return;

        if (ContextCompat.checkSelfPermission(App.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //Sin permiso de almacenamiento no se escribe el log.
        } else {
            //Guarda el fichero en Descargas.
            String dirPath = Environment.DIRECTORY_DOWNLOADS + File.separator + "adm" + File.separator + "logs";
            File dirFile = Environment.getExternalStoragePublicDirectory(dirPath);

            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            // Failures inside this block are printed to standard error and not rethrown to the
            // caller.
            try {
                Date date = Calendar.getInstance().getTime();
                String fileName = getFileName();

                //Generar file
                File file = new File(dirFile, fileName);

                // The true flag appends instead of truncating. Each line reads timestamp;version;
                // text, and the version shows as null when the package lookup fails.
                FileWriter fwriter = new FileWriter(file, true);

                //Log string
                String logString = DateUtil.dateToString(date) + ";" + getVersionName() + "; " + line;

                //Escribir log en el fichero.
                fwriter.append(logString);
                fwriter.append("\r\n");
                fwriter.flush();
                fwriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private static String getFileName() {
        // Calendar.MONTH counts from 0, hence the +1; for day 5 of month 3 the name is
        // <year>.03.05_adm.txt.
        return getFileNameForDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), (Calendar.getInstance().get(Calendar.MONTH)+1), Calendar.getInstance().get(Calendar.YEAR));
    }

    private static String getFileNameForDay(int day, int month, int year) {
        return String.valueOf(year) + "." + dayMonthToString(month)
                + "."+ dayMonthToString(day) + "_adm.txt";
    }

    /**
     * Left-pads a one-digit number with a zero: 5 becomes "05", while 12 stays "12".
     */
    private static String dayMonthToString(int day) {
        StringBuilder fileName = new StringBuilder(String.valueOf(day));
        if (fileName.length() < 2) fileName.insert(0, "0");
        return fileName.toString();
    }

    /**
     * With an exception the result is "method; <type label> <toString>", plus " <message>" when
     * the message is non-null.
     */
    private static String getLogMessage(String method, Exception exception) {
        return method + (exception != null ? ("; " + getExceptionInfo(exception)) : "");
    }

    @Nullable
    private static String getVersionName() {
        // Stays null when the package lookup throws NameNotFoundException.
        String versionName = null;
        try {
            PackageInfo pInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo pInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private static String getExceptionInfo(Exception exception) {
        String exceptionInfo = getExceptionType(exception) + " " + exception.toString();
        if (exception.getMessage() != null) {
            exceptionInfo += " " + exception.getMessage();
        }
        return exceptionInfo;
    }

    /**
     * Tests run top to bottom and the first match wins, so subclasses must precede their parents:
     * UnsupportedEncodingException is checked before IOException, which it extends. Anything
     * unlisted is labelled "Exception".
     */
    private static String getExceptionType(Exception exception) {
        return exception instanceof LocationException ? "LocationException"
                : exception instanceof OperationException ? "OperationException"
                : exception instanceof WsException ? "WsException"
                : exception instanceof WsResultErrorException ? "WsResultErrorException"
                : exception instanceof UnsupportedEncodingException ? "UnsupportedEncodingException"
                : exception instanceof IOException ? "IOException"
                : exception instanceof ClassCastException ? "ClassCastException"
                : exception instanceof IllegalAccessException ? "IllegalAccessException"
                : exception instanceof IllegalStateException ? "IllegalStateException"
                : exception instanceof InstantiationException ? "InstantiationException"
                : exception instanceof InterruptedException ? "InterruptedException"
                : exception instanceof InvocationTargetException ? "InvocationTargetException"
                : exception instanceof NoSuchAlgorithmException ? "NoSuchAlgorithmException"
                : exception instanceof NoSuchMethodException ? "NoSuchMethodException"
                : exception instanceof NumberFormatException ? "NumberFormatException"
                : exception instanceof ParseException ? "ParseException"
                : "Exception";
    }
}
