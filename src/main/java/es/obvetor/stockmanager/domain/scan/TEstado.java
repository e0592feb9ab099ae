/*
 * Operation states, each carrying a localized display name read from Android string resources.
 */
package es.obvetor.stockmanager.domain.scan;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;

public enum TEstado {
	COMENZADA(R.string.unfinished),
	FINALIZADA(R.string.finished),
	FALLIDA(R.string.failed),
	TIMEDOUT(R.string.timed_out),
	REVISION(R.string.revision);

	/**
	 * Resolved once when the enum is initialised, so App.getContext() must already be available
	 * the first time TEstado is used.
	 */
	private String mName;

	TEstado(int id) {
		mName = App.getContext().getString(id);
	}

	/**
	 * Maps a stored ordinal back to its constant; reordering the constants changes this mapping,
	 * and an out-of-range value throws ArrayIndexOutOfBoundsException.
	 */
	public static TEstado fromOrdinal(int i) {
		return values()[i];
	}

	public String toString() {
		return mName;
	}

    /**
     * COMENZADA has no message and yields an empty string.
     */
    public static String getStateMessage(TEstado estado) {

        String mensaje = "";

        switch (estado) {
            case REVISION:
                mensaje = App.getContext().getResources().getString(R.string.state_message_revision);
                break;
            case TIMEDOUT:
                mensaje = App.getContext().getResources().getString(R.string.state_message_timed_out);
                break;
            case FINALIZADA:
                mensaje = App.getContext().getResources().getString(R.string.state_message_finished);
                break;
            case FALLIDA:
                mensaje = App.getContext().getResources().getString(R.string.state_message_failed);
                break;
        }

        return mensaje;
    }

}
