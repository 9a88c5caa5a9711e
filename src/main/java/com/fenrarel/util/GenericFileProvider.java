/*
 * Subclasses FileProvider with no changes, giving the app its own provider class.
 */
package com.fenrarel.util;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
