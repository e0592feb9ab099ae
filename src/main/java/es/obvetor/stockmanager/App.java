/*
 * Holds process-wide state that the rest of the app reaches through static accessors: the
 * application context, the default EventBus, a Notifier, a lazily built web-service client and
 * per-thread Realm database instances. onCreate must run first, because it stores the context,
 * initializes Realm with its default configuration and migration, registers this object on the bus
 * and starts ConnectionManager. The web-service client is built from the host and port in Settings
 * and cached until a SettingsChangedEvent clears it. Bus events for HTTP failures and plain
 * messages are shown as long toasts, and failures are also counted by ConnectionManager.
 */
package es.obvetor.stockmanager;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.facebook.stetho.Stetho;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import es.obvetor.stockmanager.connection.ConnectionManager;
import es.obvetor.stockmanager.domain.operation.LabelPrintingOperation;
import es.obvetor.stockmanager.domain.operation.Operation;
import es.obvetor.stockmanager.event.HttpFailureEvent;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.event.SettingsChangedEvent;
import es.obvetor.stockmanager.persistence.util.Migration;
import es.obvetor.stockmanager.util.Toaster;
import es.obvetor.stockmanager.view.Notifier;
import es.obvetor.stockmanager.webservice.ServiceApi;
import es.obvetor.stockmanager.webservice.response.ErrorTypeResponse;
import es.obvetor.stockmanager.webservice.response.ExisteDocumentoResponse;
import es.obvetor.stockmanager.webservice.response.GenericResponse;
import es.obvetor.stockmanager.webservice.response.GetAlmacenesResponse;
import es.obvetor.stockmanager.webservice.response.GetApkResponse;
import es.obvetor.stockmanager.webservice.response.GetClientesResponse;
import es.obvetor.stockmanager.webservice.response.GetConceptosAjusteResponse;
import es.obvetor.stockmanager.webservice.response.GetConfiguracionResponse;
import es.obvetor.stockmanager.webservice.response.GetDissenysEtiquetasResponse;
import es.obvetor.stockmanager.webservice.response.GetDocumentoResponse;
import es.obvetor.stockmanager.webservice.response.GetFotoVendedorEscaladaResponse;
import es.obvetor.stockmanager.webservice.response.GetGenericStockManagerOperacionResponse;
import es.obvetor.stockmanager.webservice.response.GetIdentificadoresResponse;
import es.obvetor.stockmanager.webservice.response.GetImpresorasResponse;
import es.obvetor.stockmanager.webservice.response.GetInfoArticulo3Response;
import es.obvetor.stockmanager.webservice.response.GetListaDocumentosResponse;
import es.obvetor.stockmanager.webservice.response.GetMotivosTraspasoResponse;
import es.obvetor.stockmanager.webservice.response.GetNumerosSerieResponse;
import es.obvetor.stockmanager.webservice.response.GetPermisosResponse;
import es.obvetor.stockmanager.webservice.response.GetPreciosCompraArticuloResponse;
import es.obvetor.stockmanager.webservice.response.GetPreciosVentaArticuloResponse;
import es.obvetor.stockmanager.webservice.response.GetProveedoresResponse;
import es.obvetor.stockmanager.webservice.response.GetStockArticuloResponse;
import es.obvetor.stockmanager.webservice.response.GetStockTallasColoresAlmacenResponse;
import es.obvetor.stockmanager.webservice.response.GetTallasColoresResponse;
import es.obvetor.stockmanager.webservice.response.GetTarifasResponse;
import es.obvetor.stockmanager.webservice.response.GetVendedoresResponse;
import es.obvetor.stockmanager.webservice.response.GetVersionConfiguracionResponse;
import es.obvetor.stockmanager.webservice.response.GetVersionResponse;
import es.obvetor.stockmanager.webservice.response.LoadInfoArticuloResponse;
import es.obvetor.stockmanager.webservice.response.ValidarArticuloResponse;
import es.obvetor.stockmanager.webservice.response.ValidarInventarioResponse;
import es.obvetor.stockmanager.webservice.serialization.LabelPrintingOperationSerializer;
import es.obvetor.stockmanager.webservice.serialization.StandardOperationSerializer;
import es.obvetor.stockmanager.webservice.serialization.SvcIcgCloudDeserializer;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class App extends Application {

    private static final String WS_ENDPOINT = "/JSON/SvcIcgCloud/";

    /**
     * Set in onCreate and null before it; Settings reads it in its static initializer, so Settings
     * must not be loaded earlier.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    /**
     * Kept after being installed as Realm's default, so every Realm.getDefaultInstance() call in
     * getRealm uses this name, schema version and migration.
     */
    private static RealmConfiguration sDefaultCfg;
    @SuppressLint("StaticFieldLeak")
    private static Realm sRealmInstance;
    @SuppressLint("UseSparseArrays")
    private static Map<Long, Realm> mRealmInstances = Collections.synchronizedMap(new HashMap<Long, Realm>());

    @SuppressLint("StaticFieldLeak")
    private static Notifier sNotifier;

    private static ServiceApi sServiceApi;
    /**
     * Shared Gson used both for the Retrofit converter and for request bodies: nulls are written
     * out, dates use the pattern yyyyMMdd'T'HHmmss, and Operation types go through custom
     * serializers. Each response class listed is parsed by SvcIcgCloudDeserializer. A response
     * type missing from this list falls back to Gson's default reflective mapping.
     */
    private static Gson sGson = new GsonBuilder()
            .serializeNulls()
            .setDateFormat("yyyyMMdd'T'HHmmss")
            .registerTypeAdapter(Operation.class, new StandardOperationSerializer())
            .registerTypeAdapter(LabelPrintingOperation.class, new LabelPrintingOperationSerializer())
            .registerTypeAdapter(GenericResponse.class, new SvcIcgCloudDeserializer<GenericResponse>())
            .registerTypeAdapter(GetVendedoresResponse.class, new SvcIcgCloudDeserializer<GetVendedoresResponse>())
            .registerTypeAdapter(GetFotoVendedorEscaladaResponse.class, new SvcIcgCloudDeserializer<GetFotoVendedorEscaladaResponse>())
            .registerTypeAdapter(GetConfiguracionResponse.class, new SvcIcgCloudDeserializer<GetConfiguracionResponse>())
            .registerTypeAdapter(GetVersionConfiguracionResponse.class, new SvcIcgCloudDeserializer<GetVersionConfiguracionResponse>())
            .registerTypeAdapter(GetGenericStockManagerOperacionResponse.class, new SvcIcgCloudDeserializer<GetGenericStockManagerOperacionResponse>())
            .registerTypeAdapter(GetVersionResponse.class, new SvcIcgCloudDeserializer<GetVersionResponse>())
            .registerTypeAdapter(GetApkResponse.class, new SvcIcgCloudDeserializer<GetApkResponse>())
            .registerTypeAdapter(GetProveedoresResponse.class, new SvcIcgCloudDeserializer<GetProveedoresResponse>())
            .registerTypeAdapter(GetClientesResponse.class, new SvcIcgCloudDeserializer<GetClientesResponse>())
            .registerTypeAdapter(GetAlmacenesResponse.class, new SvcIcgCloudDeserializer<GetAlmacenesResponse>())
            .registerTypeAdapter(GetListaDocumentosResponse.class, new SvcIcgCloudDeserializer<GetListaDocumentosResponse>())
            .registerTypeAdapter(GetDocumentoResponse.class, new SvcIcgCloudDeserializer<GetDocumentoResponse>())
            .registerTypeAdapter(ExisteDocumentoResponse.class, new SvcIcgCloudDeserializer<ExisteDocumentoResponse>())
            .registerTypeAdapter(GetInfoArticulo3Response.class, new SvcIcgCloudDeserializer<GetInfoArticulo3Response>())
            .registerTypeAdapter(LoadInfoArticuloResponse.class, new SvcIcgCloudDeserializer<LoadInfoArticuloResponse>())
            .registerTypeAdapter(GetStockArticuloResponse.class, new SvcIcgCloudDeserializer<GetStockArticuloResponse>())
            .registerTypeAdapter(GetStockTallasColoresAlmacenResponse.class, new SvcIcgCloudDeserializer<GetStockTallasColoresAlmacenResponse>())
            .registerTypeAdapter(GetTallasColoresResponse.class, new SvcIcgCloudDeserializer<GetTallasColoresResponse>())
            .registerTypeAdapter(GetPreciosCompraArticuloResponse.class, new SvcIcgCloudDeserializer<GetPreciosCompraArticuloResponse>())
            .registerTypeAdapter(GetPreciosVentaArticuloResponse.class, new SvcIcgCloudDeserializer<GetPreciosVentaArticuloResponse>())
            .registerTypeAdapter(GetIdentificadoresResponse.class, new SvcIcgCloudDeserializer<GetIdentificadoresResponse>())
            .registerTypeAdapter(GetImpresorasResponse.class, new SvcIcgCloudDeserializer<GetImpresorasResponse>())
            .registerTypeAdapter(GetDissenysEtiquetasResponse.class, new SvcIcgCloudDeserializer<GetDissenysEtiquetasResponse>())
            .registerTypeAdapter(GetTarifasResponse.class, new SvcIcgCloudDeserializer<GetTarifasResponse>())
            .registerTypeAdapter(GetPermisosResponse.class, new SvcIcgCloudDeserializer<GetPermisosResponse>())
            .registerTypeAdapter(GetConceptosAjusteResponse.class, new SvcIcgCloudDeserializer<GetConceptosAjusteResponse>())
            .registerTypeAdapter(GetMotivosTraspasoResponse.class, new SvcIcgCloudDeserializer<GetMotivosTraspasoResponse>())
            .registerTypeAdapter(GetNumerosSerieResponse.class, new SvcIcgCloudDeserializer<GetNumerosSerieResponse>())
            .registerTypeAdapter(ValidarInventarioResponse.class, new SvcIcgCloudDeserializer<ValidarInventarioResponse>())
            .registerTypeAdapter(ValidarArticuloResponse.class, new SvcIcgCloudDeserializer<ValidarArticuloResponse>())
            .registerTypeAdapter(ErrorTypeResponse.class,new SvcIcgCloudDeserializer<ErrorTypeResponse>())
            .create();


    /**
     * The same default bus that App registers itself on in onCreate, so events posted anywhere
     * reach the handlers below.
     */
    private static EventBus sBus = EventBus.getDefault();

    public static Context getContext() {
        return sContext;
    }

    /**
     * Builds the client on first use and reuses it afterwards. Host and port are read only at
     * build time, so a change takes effect only after onSettingsChangedEvent clears the cache. The
     * 4 s connect timeout fails fast on an unreachable host, while the 900 s read and write
     * timeouts allow long server operations. The logging interceptor logs full request and
     * response bodies.
     */
    public static ServiceApi getWsClient() {

        if (sServiceApi == null) {

            sServiceApi = new Retrofit.Builder()
                    .baseUrl("http://" + Settings.getWsHost() + ":" + Settings.getWsPort() + WS_ENDPOINT)
                    .addConverterFactory(GsonConverterFactory.create(sGson))
                    .client(new OkHttpClient.Builder()
                            .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                            .connectTimeout(4, TimeUnit.SECONDS)
                            .readTimeout(900, TimeUnit.SECONDS)
                            .writeTimeout(900, TimeUnit.SECONDS)
                            .build())
                    .build()
                    .create(ServiceApi.class);
        }
        return sServiceApi;
    }

    /**
     * Dropping the cached client makes the next getWsClient call rebuild it with the current host
     * and port. This event is delivered only because onCreate registered this object on the bus.
     */
    @Subscribe
    public void onSettingsChangedEvent(SettingsChangedEvent event){
        sServiceApi = null;
    }

    public static EventBus getBus() {
        return sBus;
    }

    public static Notifier getNotifier() {
        return sNotifier;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored before anything else, since Notifier, ConnectionManager and Settings may use
        // App.getContext().
        sContext = this;

        Stetho.initializeWithDefaults(this);

        // Realm.init has to run before the configuration builder and before any instance is
        // opened. When the stored schema version differs from the one given here, Migration is
        // applied when the database is opened.
        Realm.init(this);
        sDefaultCfg = new RealmConfiguration.Builder()
                .name("default.realm")
                .schemaVersion(9051194L)
                .migration(new Migration())
                .build();

        Realm.setDefaultConfiguration(sDefaultCfg);

        sBus.register(this);
        sNotifier = new Notifier(this);
        ConnectionManager.initialize();
    }

    /**
     * Realm instances can only be used on the thread that opened them, so each caller gets the
     * instance that belongs to its own thread. A worker thread that calls this must later call
     * releaseRealm on that same thread, or its instance stays open in the map.
     */
    public static Realm getRealm() {
        /*
         * Cada thread que entre en contacto con la BBDD deberá abrir una instancia.
         * Para los hilos que no sean el principal, se recuperará la instancia que ya esté asociada a dicho hilo si es que ya existe, o se creará una nueva, y se guardará
         * en un map indexado por su id para futuras llamadas.
         */
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (sRealmInstance == null || sRealmInstance.isClosed()) {
                sRealmInstance = Realm.getDefaultInstance();
            }
            return sRealmInstance;
        } else {
            Log.d("getRealm keys", mRealmInstances.keySet().toString() + " Thread: " + Thread.currentThread().getId());
            if (!mRealmInstances.containsKey(Thread.currentThread().getId())) {
                // The first call from a given thread opens an instance and stores it. Later calls
                // from that thread return the same object.
                Realm r = Realm.getDefaultInstance();
                mRealmInstances.put(Thread.currentThread().getId(), r);
            }
            return mRealmInstances.get(Thread.currentThread().getId());
        }
    }

    /**
     * Removes the calling thread's entry before closing it, so a later getRealm on that thread
     * opens a fresh instance instead of returning a closed one.
     */
    public static void releaseRealm() {
        /*
        * Para las instancias no principales hay que cerrarlas manualmente.
        */
        long id = Thread.currentThread().getId();
        // A thread whose id is 1 is left untouched, and nothing is closed for it. Any other id
        // that has no entry leaves r null, and nothing happens.
        if(id != 1) {
            Realm r = mRealmInstances.remove(id);
            if(r != null) {
                r.close();
            }
        }
    }

    @Subscribe
    public void onHttpFailureEvent(HttpFailureEvent event) {
        Toaster.showLongToastControled(String.format(getString(R.string.net_error_occurred), event.actionString));
        ConnectionManager.registerFailure();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event){
        Toaster.showLongToastControled(event.message);
    }
}
