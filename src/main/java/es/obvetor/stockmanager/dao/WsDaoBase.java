/*
 * Shared support for the web-service DAOs: it builds the device string and signature sent with
 * each call, runs blocking calls on a worker thread and turns server results into exceptions.
 * MAC_ADDR is computed once when the class loads, so the App context must already be available
 * before any DAO is first used. runOnBlockingThread starts the caller's task, waits on the
 * helper's latch, then either rethrows the task's IOException or checks the response with
 * checkResultThrowWsException.
 */
package es.obvetor.stockmanager.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.Settings;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.util.SystemUtil;
import es.obvetor.stockmanager.webservice.SyncRequestHelper;
import es.obvetor.stockmanager.webservice.response.GenericResponse;

import java.io.IOException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

class WsDaoBase {

	static final String N = "B";

	private static final String SIG_KEY = "SIGNATURE_KEY_PLACEHOLDER";
	/**
	 * Numero de veces que se va a llamar
	 */
	private static final int MAX_ATTEMPTS = 1;

	/**
	 * Holds the ANDROID_ID and the device description joined by "|", fixed for the life of the
	 * process.
	 */
	static final String MAC_ADDR = getNewInfoMacAdress();

	static String getWsPassword() {
		return Settings.getWsPassword();
	}

	static void checkResultThrowWsException(Response<? extends GenericResponse> resp)
			throws WsResultErrorException, WsException {

		// Retrofit gives a body only for a successful HTTP status; a non-zero result code there
		// becomes WsResultErrorException with the server's code and message.
		if (resp.body() != null) {
			int result = resp.body().result;
			if (result != 0) {
				throw new WsResultErrorException(result, resp.body().errorMsg);
			}
		} else  {
			// not a 200 http status
			try {
				// If the error body cannot be read, the IOException is logged and the method
				// returns without throwing.
				throw new WsException(resp.errorBody().string());
			} catch (IOException e) {
				SystemUtil.writeLogFile("WsDaoBase.checkResultThrowWsException", e);
				e.printStackTrace();
			}
		}

	}

	/* firma que se envia al servidor */
	static String getSignature() {
		// The digest covers password, device string and key concatenated in that order, so
		// changing any of them, including the device description, changes the signature.
		String seed = getWsPassword() + MAC_ADDR + SIG_KEY;

		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// no such algorithm
			SystemUtil.writeLogFile("WsDaoBase.getSignature", e);
			e.printStackTrace();
		}

		if (md == null) {
			// If MD5 is unavailable, this fixed text is sent in place of a digest.
			return "FAILED_TO_OBTAIN_SIGNATURE";
		}
		// String.getBytes() here uses the platform default charset.
		md.update(seed.getBytes());

		byte byteData[] = md.digest();

		StringBuilder sb = new StringBuilder();
		// Each byte becomes two lowercase hex digits, so the 16-byte MD5 digest yields a
		// 32-character string.
		for (byte aByteData : byteData) {
			sb.append(String.format("%02x", aByteData & 0xFF));
		}

		return sb.toString();
	}

	/**
	 * Devuelve el identificador y la descripcion del dispositivo.
	 */
	@SuppressLint("HardwareIds")
	private static String getNewInfoMacAdress() {
			return getIdDevice(App.getContext()) + "|" + getDeviceDescription();
	}

	/**
	 * @param ctx
	 * @return string cotntaining the id
	 */
	public static String getIdDevice(Context ctx) {
		return android.provider.Settings.Secure.getString(ctx.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}
	public static String getDeviceDescription() {
		String manufacturer = Build.BRAND;
		String model = Build.MODEL;
		String descripcion = getWifiMacAddress();
		// The brand is prefixed only when the model lacks it, ignoring case: brand "Foo" and model
		// "Bar 5" give "Foo Bar 5 (mac)", while model "FOO 5" stays "FOO 5 (mac)"; the
		// parenthesised part is omitted when the address is blank.
		if (!model.toUpperCase().contains(manufacturer.toUpperCase())) {
			descripcion = manufacturer + " " + model + (descripcion.trim().length() > 0 ? " (" + descripcion + ")" : "");
		}
		else descripcion = model + (descripcion.trim().length() > 0 ? " (" + descripcion + ")" : "");
		return descripcion;
	}
	private static String getWifiMacAddress() {
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				// Only wlan0 and eth0 with at least one address are considered, and the first such
				// interface decides the result.
				if (!nif.getName().equalsIgnoreCase("wlan0") && !nif.getName().equalsIgnoreCase("eth0")) continue;

				if (nif.getInterfaceAddresses().size() <= 0) continue;

				byte[] macBytes = nif.getHardwareAddress();
				// A missing hardware address ends the search with "" and skips the WifiManager
				// fallback.
				if (macBytes == null) {
					return "";
				}

				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					// Uppercase hex joined by colons with the trailing colon removed, so six bytes
					// give 17 characters in the form XX:XX:XX:XX:XX:XX.
					res1.append(String.format("%02X:",b));
				}

				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				return res1.toString();
			}
		} catch (Exception ex) {
			SystemUtil.writeLogFile("WsDaoBase.getMacAddress", ex);
			ex.printStackTrace();
		}

		// Reached when no matching interface was found or the scan threw.
		WifiManager wimgr = (WifiManager) App.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wimgr != null) {
			WifiInfo wifiInfo = wimgr.getConnectionInfo();
			String macAddress = wifiInfo.getMacAddress();
			return macAddress;
		}
		return "";
	}

	/**
	 * Runs the task on a separate thread and waits for it. On an IO failure the task is
	 * retried while there are attempts left ({@link #MAX_ATTEMPTS}); when they run out the
	 * failure is thrown, otherwise the ws result is checked.
	 * @param helper {@link es.obvetor.stockmanager.webservice.SyncRequestHelper}
	 * @param runnable task to be executed on a separate Thread
	 */
	static <T extends Response<? extends GenericResponse>> void runOnBlockingThread(
			SyncRequestHelper<T> helper,
			Runnable runnable)
			throws IOException, WsResultErrorException, WsException {

		boolean doneOk = false;
		int contention = 0;
		// Trace with MAX_ATTEMPTS 1: the task runs once; on success contention stays 0 and the
		// result is checked, on an IOException contention becomes 1, no retry happens and that
		// exception is thrown.
		while (!doneOk &&  contention < MAX_ATTEMPTS) {
			new Thread(runnable).start();
			try {
				// An interrupt while waiting is logged and the method goes on to inspect the
				// holders.
				helper.latch.await();
			} catch (InterruptedException e) {
				SystemUtil.writeLogFile("WsDaoBase.runOnBlockingThread", e);
				e.printStackTrace();
			}

			if (helper.exHolder.getValue() == null) {
				doneOk = true;
			} else {
				if (++contention < MAX_ATTEMPTS) {
					// The task reuses the same helper, which is restarted before any rerun.
					helper.restart();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						SystemUtil.writeLogFile("WsDaoBase.runOnBlockingThread", e);
						e.printStackTrace();
					}
					Log.e("WsDaoBase", "Retrying " + contention);
				}
			}
		}

		// contention equals MAX_ATTEMPTS only after every attempt ended with a stored IOException.
		if (contention == MAX_ATTEMPTS) {
			// too many fails
			Log.e("WsDaoBase", "Max retries reached");
			throw helper.exHolder.getValue();

		} else {
			// finished successfully
			T resp = helper.respHolder.getValue();
			checkResultThrowWsException(resp);
		}
	}


}
