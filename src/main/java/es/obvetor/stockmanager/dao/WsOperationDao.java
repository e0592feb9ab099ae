/*
 * Validates a string of serial numbers with one blocking web service call, using the same
 * SyncRequestHelper pattern as WsItemDao: the Runnable stores the Retrofit Response or its
 * IOException and counts down the latch in finally.
 */
package es.obvetor.stockmanager.dao;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.webservice.SyncRequestHelper;
import es.obvetor.stockmanager.webservice.response.GenericResponse;

import java.io.IOException;

import retrofit2.Response;

public class WsOperationDao extends WsDaoBase {

	public static boolean validateSeries(final String serialNumbers) throws IOException, WsResultErrorException, WsException {
        SystemUtil.writeLogString("LLAMADAAICGCLOUD:VALIDATESERIES");

        final SyncRequestHelper<Response<GenericResponse>> rh = new SyncRequestHelper<Response<GenericResponse>>();

		runOnBlockingThread(rh, new Runnable() {
			@Override
			public void run() {
				try {
					Response<GenericResponse> response = App.getWsClient().validateSeries(getWsPassword(), MAC_ADDR, getSignature(), serialNumbers).execute();
					rh.respHolder.setValue(response);
				} catch (IOException e) {
                    SystemUtil.writeLogFile(WsOperationDao.class.getSimpleName() + ".validateSeries " + serialNumbers, e);
					rh.exHolder.setValue(e);
				}
				finally {
					rh.latch.countDown();
				}
			}});
		
		// True only when the body's result is 0; any other value gives false, and the response is
		// read without a checkResultThrowWsException call.
		return rh.respHolder.getValue().body().result == 0;
	}
}
