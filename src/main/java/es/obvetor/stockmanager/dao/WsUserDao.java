/*
 * Loads an employee's picture from the web service without blocking: the call is enqueued with a
 * 100 by 100 size, and the callback checks the result, decodes the Base64 picture into a Bitmap
 * and sets it on the employee as a BitmapDrawable. Result errors are logged and posted to the app
 * bus as a MessageEvent. Transport failures go to an empty onFailure, so setPicture is not called.
 */
package es.obvetor.stockmanager.dao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.domain.Employee;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.webservice.response.GetFotoVendedorEscaladaResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WsUserDao extends WsDaoBase {

	public static void loadPictureAsync(final Employee employee) {
		SystemUtil.writeLogString("LLAMADAAICGCLOUD:GETFOTOVENDEDORESCALADA");
		App.getWsClient().getSellerPicture(getWsPassword(), MAC_ADDR, employee.realmGet$code(), 100, 100).enqueue(
				new Callback<GetFotoVendedorEscaladaResponse>() {
					@Override
					public void onResponse(Call<GetFotoVendedorEscaladaResponse> call, Response<GetFotoVendedorEscaladaResponse> response) {
						try {
							// Must come before reading body(). A WsResultErrorException or
							// WsException from it skips the decode and goes to the catch below.
							WsDaoBase.checkResultThrowWsException(response);
							byte[] decodedString = Base64.decode(response.body().picture, Base64.DEFAULT);
							// Decodes the whole byte array, from offset 0 for its full length,
							// into a Bitmap.
							Bitmap bitMapImage = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
							employee.setPicture(new BitmapDrawable(App.getContext().getResources(), bitMapImage));
						} catch (WsResultErrorException | WsException wsEx) {
							SystemUtil.writeLogFile("WsUserDao.loadPictureAsync " + employee.realmGet$code(), wsEx);
							App.getBus().post(new MessageEvent(wsEx.getMessage()));
						}
					}

					@Override
					public void onFailure(Call<GetFotoVendedorEscaladaResponse> call, Throwable exception) {
					}
				}
		);
	}

}
