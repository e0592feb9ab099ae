/*
 * Subclasses the support library's FileProvider unchanged, adding no members of its own.
 */
package es.obvetor.stockmanager.providers;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
