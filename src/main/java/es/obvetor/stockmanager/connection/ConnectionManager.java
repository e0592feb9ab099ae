/*
 * Keeps the app-wide online/offline state for the web service in static fields and decides when to
 * change it. initialize() must run first: it enables auto-online and toggling and probes the
 * server, which fills the state that checkInitialized() tests. Probes go through testConnection(),
 * which turns every failure into a bus event and a false result, and a successful probe in
 * trySwitchOnline() starts the pending-upload run. isOnline() answers from the stored state but,
 * while offline with auto-online on, starts a background thread that re-probes via
 * checkConectionAutoOnline(). registerFailure() forces offline after repeated failures, and the
 * two toggles switch modes by hand.
 */
package es.obvetor.stockmanager.connection;

import android.util.Log;

import com.google.common.collect.EvictingQueue;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.Settings;
import es.obvetor.stockmanager.dao.WsSupportDao;
import es.obvetor.stockmanager.event.HttpFailureEvent;
import es.obvetor.stockmanager.event.MessageEvent;
import es.obvetor.stockmanager.event.SwitchOfflineEvent;
import es.obvetor.stockmanager.event.SwitchOnlineEvent;
import es.obvetor.stockmanager.exception.WsException;
import es.obvetor.stockmanager.exception.WsResultErrorException;
import es.obvetor.stockmanager.sync.UploadService;
import es.obvetor.stockmanager.util.SystemUtil;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ConnectionManager {

	private static final String TAG = "ConnectionManager";

	/**
	 * Cleared while a toggle runs and set back in its finally block; a toggle that finds it false
	 * returns without probing or changing the state.
	 */
	private static Boolean bCanToggle;
	public static Boolean bAutoOnline;
	/**
	 * Null until initialize() assigns it through trySwitchOnline(); checkInitialized() uses that
	 * null to detect a missing initialize() call, and every place that reads it as a boolean needs
	 * it non-null.
	 */
	private static Boolean sOnline;
	private static int FAIL_TOLERANCE = 1;

	/**
	 * Holds the times of recent failures; with capacity FAIL_TOLERANCE, which is 1, it keeps only
	 * the newest one.
	 */
	private static EvictingQueue<Date> sFailures = EvictingQueue.create(FAIL_TOLERANCE);

	private static void trySwitchOnline()
	{
		// Without defined settings there is nothing to probe, so the state is set offline directly
		// and no uploads start.
		if (Settings.defined()) {
			SystemUtil.writeLogString("intentaronline");
			// para que intente ir online
			sOnline = checkConnection();
			SystemUtil.writeLogString("online" + ( sOnline ? "online" : "offline") );
			if (sOnline) {
				startBackgroundActions();
			}
		} else {
			SystemUtil.writeLogString("nosettingsdefinido");
			sOnline = false;
		}
	}

	public static void initialize()
	{
		bAutoOnline = true;
		bCanToggle = true; // lo pongo a true para que pueda cambiar de online a offline y al reves
		trySwitchOnline();
	}

	private static void checkInitialized() {
		if (sOnline == null) {
			throw new RuntimeException("You must call initialize() method before starting to use " + ConnectionManager
					.class.getSimpleName());
		}
	}

	/**
	 * This methods checks if there is a connection with your ws to verifiy if it is needed to
	 * switch the whole app to offline mode.
	 */
	public static boolean testConnection() {
		try {
			return WsSupportDao.checkConnection();
		} catch (WsResultErrorException e) {
			App.getBus().post(new MessageEvent(e.getErrorMessage()));
			return false;
		} catch (WsException e) {
			App.getBus().post(new MessageEvent(e.getMessage()));
			return false;
		} catch (IOException e) {
			App.getBus().post(new HttpFailureEvent(R.string.could_not_connect, e));
			return false;
		}
	}
	/**
	 * This methods checks if there is a connection with your ws and stores the result as the
	 * current online state.
	 */
	public static boolean checkConnection() {
		sOnline = testConnection();
		SystemUtil.writeLogString("Is online?: " + (sOnline ? "online" : "offline"));
		return sOnline;
	}

	public static boolean checkConectionAutoOnline() {

		SystemUtil.writeLogString("checkConnectionAutoOnline " + (bAutoOnline ? "autoonline=true" : "autoonline=false"));
		// With auto-online off no probe is made and the stored state is returned unchanged;
		// otherwise switchOnline() posts SwitchOnlineEvent while switchOffline() posts nothing.
		if (bAutoOnline)
			if (testConnection()) {
				switchOnline();
			} else {
				switchOffline();
			}
		return (sOnline );
	}

	public static String getNewVersion() {
		try {
			return WsSupportDao.getVersion();
		} catch (IOException | WsResultErrorException | WsException e) {
			SystemUtil.writeLogFile("ConnectionManager.getNewVersion", e);
			App.getBus().post(new MessageEvent(e.getMessage()));
			return null;
		}
	}

	public static String getNewApk() {
		try {
			return WsSupportDao.getApk();
		} catch (IOException | WsResultErrorException | WsException e) {
			SystemUtil.writeLogFile("ConnectionManager.getNewApk", e);
			App.getBus().post(new MessageEvent(e.getMessage()));
			return null;
		}
	}

	public static void startBackgroundActions() {
		UploadService.uploadPendingOperations(true, true);
	}

	public static boolean isOnline() {
		checkInitialized();
		SystemUtil.writeLogString("IsOnline " + (sOnline ? "sOnline=true" : "sonline=false"));
		// The stored state is returned at once; the background probe started here only changes the
		// answer of later calls.
		if (!sOnline && bAutoOnline && Settings.defined()) {
			testEnSegundoPlanoSiVuelveAHaberConexion();
		}
		return sOnline;
	}

	public static void testEnSegundoPlanoSiVuelveAHaberConexion()
	{
		SystemUtil.writeLogString("testensegundoplano ");
		TestConexionSegundoPlano hilo = new TestConexionSegundoPlano();
		hilo.start ();
	}

	public static void registerFailure() {
		checkInitialized();
		Date now = new Date();
		// Trace with FAIL_TOLERANCE 1: the first failure only records its time. A later failure is
		// added (after clearing if the stored one is over a minute old), leaving size 1, equal to
		// the tolerance, so the state goes offline, the queue empties and SwitchOfflineEvent is
		// posted.
		int maxFails = sFailures.size();
		Log.d("ConnectionManager", "Registering connection failure " + now);
		if (maxFails == 0) {
			sFailures.add(now);
		} else {
			Object[] failures = sFailures.toArray();
			Date firstFail = (Date) failures[maxFails - 1];
			long diff = now.getTime() - firstFail.getTime();
			// if there aren't enough failures to cover in less than aprox 1 min we reset the
			// evicting queue
			if (diff > TimeUnit.MINUTES.toMillis(1)) {
				sFailures.clear();
			}
			sFailures.add(now);
			if (sFailures.size() == FAIL_TOLERANCE) {
				Log.d("ConnectionManager", "FAIL_TOLERANCE(" + FAIL_TOLERANCE + ") achieved Going offline! - Failures: " + sFailures);
				sOnline = false;
				sFailures.clear();
				App.getBus().post(new SwitchOfflineEvent());
			}
		}
	}

	public static boolean toggleConnection() {
		SystemUtil.writeLogString("toggleconnection" + (bCanToggle ? "cantoggle=1":"cantoggle=0"));
		if (bCanToggle)
		{
			try
			{
				bCanToggle = false;
				checkInitialized();
				if (sOnline)
				{
					SystemUtil.writeLogString("setonline=false");
					sOnline = false;
					// Going offline by hand also turns auto-online off, so isOnline() stops
					// starting background probes until the user toggles back.
					bAutoOnline = false;

					bCanToggle = true;
					return false;
				}
				else
				{
					SystemUtil.writeLogString("autoonline=true");
					bAutoOnline = true;
					trySwitchOnline();
					bCanToggle = true;
					// Returns the probe result: true only if the server answered during
					// trySwitchOnline().
					return sOnline;
				}

			}
			finally
			{
				bCanToggle = true;
			}
		}
		else
			return sOnline;
	}

	public static boolean toggleConnectionAuto() {

		SystemUtil.writeLogString("toggleconectionauto " + (sOnline ? "sOnline=true" : "sonline=false"));
		// Captured before the probe so the result tells whether the state changed: offline before
		// and online after gives true, unchanged gives false.
		boolean eranOnline = sOnline;
		if (bCanToggle)
		{
			try
			{
				bCanToggle = false;

				checkInitialized();
				bAutoOnline = true;
				trySwitchOnline();
				bCanToggle = true;
			}
			finally
			{
				bCanToggle = true;
			}
		}
		return eranOnline != sOnline;
	}

	public static void switchOffline() {
		checkInitialized();
		// Unlike switchOnline(), posts no event.
		sOnline = false;

		SystemUtil.writeLogString("OffLine");
	}

	public static void switchOnline() {
		checkInitialized();
		sOnline = true;
		SystemUtil.writeLogString("OnLine");

		App.getBus().post(new SwitchOnlineEvent());
	}

}
