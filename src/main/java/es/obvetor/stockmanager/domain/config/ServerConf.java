package es.obvetor.stockmanager.domain.config;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.dao.WsConfigDao;
import es.obvetor.stockmanager.domain.operation.OperationConf;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ServerConfRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;

/**
 * Locally stored server configuration. The constructor fixes the primary key at 1, so at most one
 * row is kept and copyToRealmOrUpdate replaces it rather than adding a second.
 */
public class ServerConf extends RealmObject implements ServerConfRealmProxyInterface {

    @PrimaryKey
    public int pk;

    @SerializedName("VERSION")
    public String version;

    @SerializedName("CONFIG_GENERAL")
    public SystemConfig systemConfig;

    @SerializedName("CONFIG_OPERACIONES")
    public RealmList<OperationConf> configuredOperations;

    public ServerConf() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every instance, including ones built from JSON, gets pk 1; this is what makes the stored
        // configuration a single row.
        realmSet$pk(1);
    }

    /**
     * Must run inside an open write transaction. Children are deleted before this object because
     * once it is deleted its list and system config link can no longer be read. A null
     * systemConfig would throw here.
     */
    private void cascadeDelete() {
        // Antes de borrar nosotros, borramos los hijos: las configuraciones de operaciones del servidor
        this.realmGet$configuredOperations().deleteAllFromRealm();
        // También borramos la configuración de sistema
        this.realmGet$systemConfig().deleteFromRealm();

        this.deleteFromRealm();
    }

    // Método para obtener la configuración de operación con id 0 del servidor indicado
    @Nullable
    public static OperationConf getOperationConf(int ID_OPERATION) {
        // The query ignores the argument's name: it looks for id 0 and matches the argument
        // against serverId. Returns null when no such row exists.
        Realm realm = App.getRealm();

        OperationConf op = realm.where(OperationConf.class).equalTo("id", 0).equalTo("serverId", ID_OPERATION).findFirst();

        return op;
    }

    // Método para borrar la configuración de este servidor al completo
    public static void deleteServerConf() {
        Realm realm = App.getRealm();
        // Only the first row is looked at, since pk 1 allows no more than one.
        ServerConf conf = realm.where(ServerConf.class).findFirst();

        if(conf != null) {
            realm.beginTransaction();
            conf.cascadeDelete();
            realm.commitTransaction();
        }
    }

    /**
     * Método para obtener la configuración del servidor al completo. Si no hay configuración en local,
     * se obtiene del servidor. Si la hay, solo se actualiza cuando getOnlyIfNewer es true y la versión ha cambiado.
     * @return La ServerConf actualizada del servidor
     */
    public static ServerConf getServerConf(boolean getOnlyIfNewer) throws WsResultErrorException, IOException, WsException {
        Realm realm = App.getRealm();
        // With no stored row, the server is always asked regardless of getOnlyIfNewer; with a row
        // and getOnlyIfNewer false, the stored copy is returned without any network call.
        ServerConf conf = realm.where(ServerConf.class).findFirst();

        boolean obtainFromServer = false;

        // Si no hay configuración previa, se debe obtener de servidor
        if(conf == null) {
            obtainFromServer = true;

        // Si hay configuración previa, solo se obtiene de servidor si se pide comprobar la versión y esta ha cambiado
        } else {
            if(getOnlyIfNewer) {
                String versionServidor = WsConfigDao.getConfigVersion();
                // Any difference in the version string counts as newer, including an older one. A
                // null stored version would throw here.
                obtainFromServer = !conf.realmGet$version().equals(versionServidor);
            }
        }

        if(obtainFromServer) {
            // Hacemos la llamada al ws para obtener la configuración
            ServerConf serverConf = WsConfigDao.getConfig();

            if(conf != null) {
                // Borramos la configuración anterior si existe
                realm.beginTransaction();
                // The delete is committed in its own transaction before the save; if the save then
                // fails, no configuration remains stored.
                conf.cascadeDelete();
                realm.commitTransaction();
            }

            realm.beginTransaction();

            // Guardamos la configuración de este servidor en local
            conf = realm.copyToRealmOrUpdate(serverConf);

            // Ordenamos las operaciones por su tipo de operación
            Collections.sort(conf.realmGet$configuredOperations(), new Comparator<OperationConf>() {
                @Override
                public int compare(OperationConf op1, OperationConf op2) {
                    // Assumes every operation has a non-null operation type.
                    return op1.getOperationType().compareTo(op2.getOperationType());
                }
            });
            realm.commitTransaction();
        }

        return conf;
    }

    /**
     * Este método hace lo mismo que {@link #getServerConf(boolean)} pero devuelve null en caso de error.
     * @return La configuración del servidor o NULL en caso de error.
     */
    public static ServerConf getServerConfAuto(boolean getOnlyIfNewer) {
        // Each failure is posted on the app bus as a message before returning null, so callers
        // must handle null and need not show the error themselves.
        try {
            return getServerConf(getOnlyIfNewer);

        } catch (WsResultErrorException e) {
            // This exception carries its text in getErrorMessage rather than getMessage.
            App.getBus().post(new MessageEvent(e.getErrorMessage()));
            return null;

        } catch (WsException e) {
            App.getBus().post(new MessageEvent(e.getMessage()));
            return null;

        } catch (IOException e) {
            App.getBus().post(new MessageEvent(e.getMessage()));
            return null;
        }
    }

    // GETTERS Y SETTERS
    @Override
    public int realmGet$pk() {
        return pk;
    }

    @Override
    public void realmSet$pk(int pk) {
        this.pk = pk;
    }

    @Override
    public String realmGet$version() {
        return version;
    }

    @Override
    public void realmSet$version(String version) {
        this.version = version;
    }

    @Override
    public SystemConfig realmGet$systemConfig() {
        return systemConfig;
    }

    @Override
    public void realmSet$systemConfig(SystemConfig systemConfig) {
        this.systemConfig = systemConfig;
    }

    @Override
    public RealmList<OperationConf> realmGet$configuredOperations() {
        return configuredOperations;
    }

    @Override
    public void realmSet$configuredOperations(RealmList<OperationConf> configuredOperations) {
        this.configuredOperations = configuredOperations;
    }
}
