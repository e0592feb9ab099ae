/*
 * Calls the configuration web-service operations, each sent with the password, the device string
 * and the signature from WsDaoBase. The blocking methods run the Retrofit call on a worker thread
 * through runOnBlockingThread, which waits on the helper's latch, throws a stored IOException and
 * checks the result code before the response body is read here. The asynchronous variant instead
 * enqueues the call and reports every outcome, success or failure, as a
 * GenericStockManagerOperacionEvent tagged with the caller's operation name.
 */
package es.obvetor.stockmanager.dao;

import android.util.Log;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.config.ServerConf;
import es.obvetor.stockmanager.event.GenericStockManagerOperacionEvent;
import es.obvetor.stockmanager.event.HttpFailureEvent;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.funcionesgenericas.TOutputGenericStockManagerOperacion;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.webservice.SyncRequestHelper;
import es.obvetor.stockmanager.webservice.response.GetConfiguracionResponse;
import es.obvetor.stockmanager.webservice.response.GetGenericStockManagerOperacionResponse;
import es.obvetor.stockmanager.webservice.response.GetVersionConfiguracionResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WsConfigDao extends WsDaoBase {

	/**
	 * Configuración de la apk
	 */
	public static ServerConf getConfig() throws IOException, WsResultErrorException, WsException {
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:GETCONFIGURACION=" + MAC_ADDR);
		final SyncRequestHelper<Response<GetConfiguracionResponse>> rh = new SyncRequestHelper<>();
		// run on new thread
		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					Response<GetConfiguracionResponse> resp =
							App.getWsClient().getConfig(getWsPassword(), MAC_ADDR, getSignature()).execute();
					// The worker stores either the response or the IOException in the helper; the
					// waiting caller reads only the helper.
					rh.respHolder.setValue(resp);
				} catch (IOException e) {
					SystemUtil.writeLogFile("WsConfigDao.getConfig", e);
					rh.exHolder.setValue(e);
				} finally {
					// Counting down in finally releases the waiting caller even when the call
					// throws; without it runOnBlockingThread would block forever.
					rh.latch.countDown();
				}
			}
		});
		// Reached only after runOnBlockingThread returned normally, so no IOException was stored
		// and any body carried result 0.
		Response<GetConfiguracionResponse> resp = rh.respHolder.getValue();
		ServerConf conf = resp.body().getConfig();
		return conf;

	}

	public static TOutputGenericStockManagerOperacion GenericStockManagerOperacion(String sXML) throws WsResultErrorException, IOException, WsException {
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:GenericStockManagerOperacion=" + MAC_ADDR);
		final SyncRequestHelper<Response<GetGenericStockManagerOperacionResponse>> rh = new SyncRequestHelper<>();
		// run on new thread
		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					Response<GetGenericStockManagerOperacionResponse> resp =
							App.getWsClient().getGenericStockManagerOperacion(getWsPassword(), MAC_ADDR, getSignature(), sXML).execute();
					rh.respHolder.setValue(resp);
				} catch (IOException e) {
					SystemUtil.writeLogFile("WsConfigDao.GENERICSTOCKMANAGEROPERATION", e);
					rh.exHolder.setValue(e);
				} finally {
					rh.latch.countDown();
				}
			}
		});
		Response<GetGenericStockManagerOperacionResponse> resp = rh.respHolder.getValue();
		TOutputGenericStockManagerOperacion o = new TOutputGenericStockManagerOperacion();
		o.xmlout = resp.body().xmlout;
		o.msgerror = resp.body().errorMsg;
		// When the server sent no message, the message of a stored exception is used instead, so
		// ok below reflects that failure.
		if (( o.msgerror == "" || o.msgerror == null )
			&& rh.exHolder != null && rh.exHolder.getValue() != null ) {
			o.msgerror = rh.exHolder.getValue().getMessage();
		}
		// Success means a null or empty message: errorMsg "" gives ok true, while any text gives
		// ok false with that text kept in msgerror.
		o.ok = o.msgerror == null || o.msgerror.equals("");
		return o;
	}

	public static void GenericStockManagerOperacionAsincrono(final String sOperacion, final String sXML) {
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:GenericStockManagerOperacionAsincrono=" + MAC_ADDR);
		App.getWsClient().getGenericStockManagerOperacion(getWsPassword(), MAC_ADDR, getSignature(), sXML)
				.enqueue(new Callback<GetGenericStockManagerOperacionResponse>() {
					@Override
					public void onResponse(Call<GetGenericStockManagerOperacionResponse> call,
										   Response<GetGenericStockManagerOperacionResponse> response) {
						TOutputGenericStockManagerOperacion o = new TOutputGenericStockManagerOperacion();
						// An HTTP error or empty body yields ok false, echoes the sent XML and
						// builds the message from the status, e.g. code 500 gives "HTTP 500".
						if (response.isSuccessful() && response.body() != null) {
							o.xmlout = response.body().xmlout;
							o.msgerror = response.body().errorMsg;
							o.ok = o.msgerror == null || o.msgerror.equals("");
						} else {
							o.xmlout = sXML;
							o.msgerror = "HTTP " + response.code();
							o.ok = false;
						}
						App.getBus().post(new GenericStockManagerOperacionEvent(sOperacion, o));
					}

					@Override
					public void onFailure(Call<GetGenericStockManagerOperacionResponse> call, Throwable t) {
						// On a network failure both a generic HttpFailureEvent and the operation
						// event with message "OFFLINE" are posted, so subscribers to the operation
						// still get an answer.
						Log.i("WsItemDao", t.toString());
						TOutputGenericStockManagerOperacion o = new TOutputGenericStockManagerOperacion();
						o.xmlout = sXML;
						o.ok = false;
						o.msgerror = "OFFLINE";
						App.getBus().post(new HttpFailureEvent(R.string.loading_item_data, t));
						App.getBus().post(new GenericStockManagerOperacionEvent(sOperacion, o));
					}
				});
	}

	public static String getConfigVersion() throws WsResultErrorException, IOException, WsException {
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:GETVERSIONCONFIGURACION=" + MAC_ADDR);
		final SyncRequestHelper<Response<GetVersionConfiguracionResponse>> rh = new SyncRequestHelper<>();
		// run on new thread
		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					Response<GetVersionConfiguracionResponse> resp =
							App.getWsClient().getConfigVersion(getWsPassword(), MAC_ADDR, getSignature()).execute();
					rh.respHolder.setValue(resp);
				} catch (IOException e) {
					SystemUtil.writeLogFile("WsConfigDao.getConfigVersion", e);
					rh.exHolder.setValue(e);
				} finally {
					rh.latch.countDown();
				}
			}
		});
		Response<GetVersionConfiguracionResponse> resp = rh.respHolder.getValue();
		String version = resp.body().version;
		return version;
	}
}
