/*
 * Fetches reference data from the web service (warehouses, printers, label designs, rates,
 * adjustment concepts, transfer reasons, server version and APK) and validates warehouse lock
 * dates and inventories, with each call blocking its caller. Each method that issues a request
 * logs a marker string and creates a SyncRequestHelper. It then gives runOnBlockingThread a
 * Runnable that executes the Retrofit call, stores the Response in respHolder or the IOException
 * in exHolder, and counts down the latch in finally. Once runOnBlockingThread returns, the method
 * reads respHolder and unpacks the body. Private list methods take an id or code; public
 * single-item wrappers take element 0, and the list-all overloads pass -1 in place of an id.
 */
package es.obvetor.stockmanager.dao;

import android.support.annotation.Nullable;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.domain.AdjustmentConcept;
import es.obvetor.stockmanager.domain.Employee;
import es.obvetor.stockmanager.domain.LabelDesign;
import es.obvetor.stockmanager.domain.Printer;
import es.obvetor.stockmanager.domain.Rate;
import es.obvetor.stockmanager.domain.TransferReason;
import es.obvetor.stockmanager.domain.Warehouse;
import es.obvetor.stockmanager.domain.enums.InventoryValidationType;
import es.obvetor.stockmanager.event.ValidatedInventoryEvent;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.util.DateUtil;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.webservice.SyncRequestHelper;
import es.obvetor.stockmanager.webservice.response.GenericResponse;
import es.obvetor.stockmanager.webservice.response.GetAlmacenesResponse;
import es.obvetor.stockmanager.webservice.response.GetApkResponse;
import es.obvetor.stockmanager.webservice.response.GetCheckConnectionResponse;
import es.obvetor.stockmanager.webservice.response.GetConceptosAjusteResponse;
import es.obvetor.stockmanager.webservice.response.GetDissenysEtiquetasResponse;
import es.obvetor.stockmanager.webservice.response.GetImpresorasResponse;
import es.obvetor.stockmanager.webservice.response.GetMotivosTraspasoResponse;
import es.obvetor.stockmanager.webservice.response.GetTarifasResponse;
import es.obvetor.stockmanager.webservice.response.GetVersionResponse;
import es.obvetor.stockmanager.webservice.response.ValidarInventarioResponse;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

public class WsSupportDao extends WsDaoBase {

	/**
	 * Lists warehouses for a user and corporate place by passing a null code, which getWarehouses
	 * sends as an empty string.
	 */
	public static List<Warehouse> getAlmacenes(final int userCode, final int corporatePlaceCode, final boolean searchStock)
			throws WsResultErrorException, IOException, WsException {
		return getWarehouses(null, userCode, corporatePlaceCode, searchStock);
	}

	/**
	 * Looks up one warehouse by code, sending -1 for user and place and false for searchStock. An
	 * empty list becomes a RuntimeException whose message fills the localized not-found template
	 * with the lower-cased R.string.warehouse label, a space and the code. Otherwise the first
	 * entry is returned, even if several came back.
	 */
	public static Warehouse getWarehouse(final String code) throws WsResultErrorException, IOException, WsException {
		List<Warehouse> warehouses = getWarehouses(code, -1, -1, false);
		if (warehouses.size() == 0) {
			throw new RuntimeException(String.format(App.getContext().getString(R.string.one_not_found_on_server),
					App.getContext().getString(R.string.warehouse).toLowerCase() + " " + code));
		}
		return warehouses.get(0);
	}

	/**
	 * Shared worker for both warehouse lookups; all four arguments go to the service unchanged
	 * except the code, which is normalized below.
	 */
	private static List<Warehouse> getWarehouses(@Nullable final String warehouseCode, final int userCode,
												 final int corporatePlaceCode, final boolean searchStock)
			throws WsResultErrorException, IOException, WsException {
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:GETALMACENES");
		// A null code is sent as an empty string, and the copy is final so the anonymous Runnable
		// can capture it.
		final String finalWarehouseCode = warehouseCode == null ? "" : warehouseCode;
		SyncRequestHelper<Response<GetAlmacenesResponse>> rh = new SyncRequestHelper<>();
		// The Runnable fills exactly one of the helper's two holders, either the response or the
		// IOException, and always releases the latch.
		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					// execute() performs the HTTP call synchronously on the thread that runs this
					// Runnable, not on the caller's thread.
					Response<GetAlmacenesResponse> response = App.getWsClient().getWarehouses(getWsPassword(), MAC_ADDR, getSignature(),
							finalWarehouseCode, userCode, corporatePlaceCode, searchStock).execute();

					rh.respHolder.setValue(response);
				} catch (IOException e) {
					SystemUtil.writeLogFile("WsSupportDao.getWarehouses " + finalWarehouseCode + " " + userCode + " "
							+ corporatePlaceCode + (searchStock ? " transferSeries" : ""), e);
					rh.exHolder.setValue(e);
				} finally {
					// Counting down in finally releases the latch both on success and on
					// IOException.
					rh.latch.countDown();
				}
			}
		});
		// Read only after runOnBlockingThread has returned, taking the list straight from the
		// deserialized body.
		return rh.respHolder.getValue().body().getWarehouses();
	}

	/**
	 * Fetches the printers of the given type with the same blocking helper pattern.
	 */
	public static List<Printer> getPrinters(final int type) throws WsResultErrorException, IOException, WsException {
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:GETIMPRESORAS");
		SyncRequestHelper<Response<GetImpresorasResponse>> rh = new SyncRequestHelper<>();
		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					Response<GetImpresorasResponse> response = App.getWsClient().getPrinters(getWsPassword(), MAC_ADDR, getSignature(),
							type).execute();

					rh.respHolder.setValue(response);
				} catch (IOException e) {
					SystemUtil.writeLogFile("WsSupportDao.getPrinters " + type, e);
					rh.exHolder.setValue(e);
				} finally {
					rh.latch.countDown();
				}
			}
		});
		return rh.respHolder.getValue().body().printers;
	}

	/**
	 * Private list fetch. The public getLabelDesign(int) filters by id, and getLabelDesigns()
	 * passes -1.
	 */
	private static List<LabelDesign> getLabelDesigns(final int labelId) throws WsResultErrorException, IOException, WsException {
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:GETDISENYETIQUETAS");
		SyncRequestHelper<Response<GetDissenysEtiquetasResponse>> rh = new SyncRequestHelper<>();
		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					Response<GetDissenysEtiquetasResponse> response = App.getWsClient().getLabelDesigns(getWsPassword(), MAC_ADDR,
							getSignature(), labelId).execute();

					rh.respHolder.setValue(response);
				} catch (IOException e) {
					SystemUtil.writeLogFile("WsSupportDao.getLabelDesigns " + labelId, e);
					rh.exHolder.setValue(e);
				} finally {
					rh.latch.countDown();
				}
			}
		});
		return rh.respHolder.getValue().body().labelDesigns;
	}

	public static LabelDesign getLabelDesign(final int labelId) throws WsResultErrorException, IOException, WsException {
		// Logs its own marker before getLabelDesigns logs GETDISENYETIQUETAS, so one lookup writes
		// two log lines.
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:GETLABELDESIGNS");
		List<LabelDesign> labelDesigns = getLabelDesigns(labelId);
		// An empty result becomes a RuntimeException with the lower-cased R.string.design label
		// and the id in the not-found message.
		if (labelDesigns.size() == 0) {
			throw new RuntimeException(String.format(App.getContext().getString(R.string.one_not_found_on_server),
					App.getContext().getString(R.string.design).toLowerCase() + " " + labelId));
		}
		return labelDesigns.get(0);
	}

	public static List<LabelDesign> getLabelDesigns() throws WsResultErrorException, IOException, WsException {
		return getLabelDesigns(-1);
	}

	/**
	 * Takes both a rate code and a user code. Each public overload fixes one of them to -1.
	 */
	private static List<Rate> getRates(final int rateCode, final int userCode) throws WsResultErrorException, IOException, WsException {
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:GETRATES");
		SyncRequestHelper<Response<GetTarifasResponse>> rh = new SyncRequestHelper<>();
		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					Response<GetTarifasResponse> response = App.getWsClient().getRates(getWsPassword(), MAC_ADDR, getSignature(), rateCode, userCode)
							.execute();

					rh.respHolder.setValue(response);
				} catch (IOException e) {
					SystemUtil.writeLogFile("WsSupportDao.getRates " + rateCode + " " + userCode, e);
					rh.exHolder.setValue(e);
				} finally {
					rh.latch.countDown();
				}
			}
		});
		return rh.respHolder.getValue().body().rates;
	}

	/**
	 * Single-rate lookup sends userCode -1. An empty list raises the localized not-found
	 * RuntimeException; otherwise element 0 is returned.
	 */
	public static Rate getRate(final int codRate) throws WsResultErrorException, IOException, WsException {
		List<Rate> rates = getRates(codRate, -1);
		if (rates.size() == 0) {
			throw new RuntimeException(String.format(App.getContext().getString(R.string.one_not_found_on_server),
					App.getContext().getString(R.string.rate).toLowerCase() + " " + codRate));
		}
		return rates.get(0);
	}

	public static List<Rate> getRates(final Employee employee) throws WsResultErrorException, IOException, WsException {
		// Reads the user code through the Realm-generated accessor on Employee.
		return getRates(-1, employee.realmGet$userCode());
	}

	/**
	 * Same request as getRates(Employee), but it takes the raw user code.
	 */
	public static List<Rate> getTarifasVenta(final int userCode) throws WsResultErrorException, IOException, WsException {
		return getRates(-1, userCode);
	}

	/**
	 * Private list fetch keyed by the id passed in; -1 is used by the list-all overload.
	 */
	private static List<AdjustmentConcept> getAdjustmentConcepts(final int adjustmentSeriesId) throws WsResultErrorException, IOException, WsException {
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:GETADJUSTEMENTSCONCEPTS");
		SyncRequestHelper<Response<GetConceptosAjusteResponse>> rh = new SyncRequestHelper<>();
		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					Response<GetConceptosAjusteResponse> response = App.getWsClient().getAdjustmentConcepts(getWsPassword(), MAC_ADDR,
							getSignature(), adjustmentSeriesId).execute();

					rh.respHolder.setValue(response);
				} catch (IOException e) {
					SystemUtil.writeLogFile("WsSupportDao.getAdjustmentConcepts " + adjustmentSeriesId, e);
					rh.exHolder.setValue(e);
				} finally {
					rh.latch.countDown();
				}
			}
		});
		return rh.respHolder.getValue().body().adjustmentConcepts;
	}

	public static AdjustmentConcept getAdjustmentConcept(final int adjustmentConceptId) throws WsResultErrorException, IOException, WsException {
		// No empty check here, so an empty result makes get(0) throw IndexOutOfBoundsException
		// instead of the localized not-found message.
		return getAdjustmentConcepts(adjustmentConceptId).get(0);
	}

	public static List<AdjustmentConcept> getAdjustmentConcepts() throws WsResultErrorException, IOException, WsException {
		return getAdjustmentConcepts(-1);
	}

	/**
	 * Private list fetch keyed by series id, following the same blocking pattern as the other list
	 * methods.
	 */
	private static List<TransferReason> getTransferReasons(final int transferSeriesId) throws WsResultErrorException, IOException, WsException {
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:GETMOTIVOSTRASPASO");
		SyncRequestHelper<Response<GetMotivosTraspasoResponse>> rh = new SyncRequestHelper<>();
		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					Response<GetMotivosTraspasoResponse> response = App.getWsClient().getTransferReasons(getWsPassword(), MAC_ADDR,
							getSignature(), transferSeriesId).execute();

					rh.respHolder.setValue(response);
				} catch (IOException e) {
					SystemUtil.writeLogFile("WsSupportDao.getTransferReasons " + transferSeriesId, e);
					rh.exHolder.setValue(e);
				} finally {
					rh.latch.countDown();
				}
			}
		});
		return rh.respHolder.getValue().body().transferReasons;
	}

	public static TransferReason getTransferReason(final int transferSeriesId)
			throws WsResultErrorException, IOException, WsException {
		// As with adjustment concepts, an empty list surfaces as IndexOutOfBoundsException from
		// get(0).
		return getTransferReasons(transferSeriesId).get(0);
	}

	public static List<TransferReason> getTransferReasons() throws WsResultErrorException, IOException, WsException {
		return getTransferReasons(-1);
	}

	/**
	 * Unlike the other calls, this request sends no password, MAC address or signature, and an
	 * IOException is stored without being written to the log file.
	 */
	public static boolean checkConnection() throws IOException, WsResultErrorException, WsException {
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:CHECKCONNECTION");
		SyncRequestHelper<Response<GetCheckConnectionResponse>> rh = new SyncRequestHelper<>();
		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					Response<GetCheckConnectionResponse> response = App.getWsClient().getCheckConnection().execute();

					rh.respHolder.setValue(response);
				} catch (IOException e) {
					rh.exHolder.setValue(e);
				} finally {
					rh.latch.countDown();
				}
			}
		});
		// A result of 0 maps to true; any other value maps to false.
		return (rh.respHolder.getValue().body().result == 0);
	}

	/**
	 * Returns the version string from the response body.
	 */
	public static String getVersion() throws IOException, WsResultErrorException, WsException {
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:GETVERSION");
		SyncRequestHelper<Response<GetVersionResponse>> rh = new SyncRequestHelper<>();
		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					Response<GetVersionResponse> response = App.getWsClient().getVersion(getWsPassword(), MAC_ADDR, getSignature()).execute();

					rh.respHolder.setValue(response);
				} catch (IOException e) {
					SystemUtil.writeLogFile("WsSupportDao.getVersion", e);
					rh.exHolder.setValue(e);
				} finally {
					rh.latch.countDown();
				}
			}
		});
		return rh.respHolder.getValue().body().version;
	}

	/**
	 * Returns the apk field of the response body as a String.
	 */
	public static String getApk() throws IOException, WsResultErrorException, WsException {
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:GETAPK");
		SyncRequestHelper<Response<GetApkResponse>> rh = new SyncRequestHelper<>();
		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					Response<GetApkResponse> response = App.getWsClient().getApk(getWsPassword(), MAC_ADDR, getSignature()).execute();

					rh.respHolder.setValue(response);
				} catch (IOException e) {
					SystemUtil.writeLogFile("WsSupportDao.getApk", e);
					rh.exHolder.setValue(e);
				} finally {
					rh.latch.countDown();
				}
			}
		});
		return rh.respHolder.getValue().body().apk;
	}

	/**
	 * Asks the service whether the lock date is acceptable for one or two warehouses.
	 */
	public static boolean validateWarehouseLockDate(final Date lockDate, @Nullable final String warehouseCode,
													@Nullable final String secondWarehouseCode) throws WsResultErrorException, IOException, WsException {
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:VALIDATEWAREGOUSE");
		// Only the second code is normalized to an empty string. The first warehouseCode is passed
		// through as given, including null.
		final String finalSecondWarehouseCode = secondWarehouseCode == null ? "" : secondWarehouseCode;
		// The date is formatted once by DateUtil.dateToString on the calling thread; the same
		// string is sent and logged.
		final String finalDate = DateUtil.dateToString(lockDate);
		SyncRequestHelper<Response<GenericResponse>> rh = new SyncRequestHelper<>();
		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					Response<GenericResponse> response = App.getWsClient().validateWarehouseLockDate(getWsPassword(), MAC_ADDR,
							getSignature(), finalDate, warehouseCode, finalSecondWarehouseCode).execute();

					rh.respHolder.setValue(response);
				} catch (IOException e) {
					SystemUtil.writeLogFile("WsSupportDao.validateWarehouseLockDate " + finalDate + " "
							+ warehouseCode + " " + finalSecondWarehouseCode, e);
					rh.exHolder.setValue(e);
				} finally {
					rh.latch.countDown();
				}
			}
		});
		// As in checkConnection, result 0 means the validation passed.
		return (rh.respHolder.getValue().body().result == 0);
	}

	/**
	 * Validates an inventory counted on the given date and returns the series, number and
	 * validation type the service assigns, wrapped in a ValidatedInventoryEvent.
	 */
	public static ValidatedInventoryEvent validateInventory(final Date dateCounted,
															@Nullable final String warehouseCode,
															final int operationSeriesId)
			throws WsResultErrorException, IOException, WsException {
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:VALIDATEINVENTORY");
		final String finalDate = DateUtil.dateToString(dateCounted);
		SyncRequestHelper<Response<ValidarInventarioResponse>> rh = new SyncRequestHelper<>();
		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					Response<ValidarInventarioResponse> response = App.getWsClient().validateInventory(getWsPassword(), MAC_ADDR,
							getSignature(), finalDate, warehouseCode, operationSeriesId).execute();

					rh.respHolder.setValue(response);
				} catch (IOException e) {
					SystemUtil.writeLogFile("WsSupportDao.validateInventory " + finalDate + " " + warehouseCode + " "
							+ operationSeriesId, e);
					rh.exHolder.setValue(e);
				} finally {
					rh.latch.countDown();
				}
			}
		});
		// The textual validation type is converted through InventoryValidationType.fromString
		// before the event is built.
		InventoryValidationType validationType = InventoryValidationType.fromString(rh.respHolder.getValue().body().validationType);
		return new ValidatedInventoryEvent(rh.respHolder.getValue().body().series, rh.respHolder.getValue().body().number,
				validationType);
	}
}
