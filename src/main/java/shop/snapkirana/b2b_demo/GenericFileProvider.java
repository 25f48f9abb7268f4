/*
 * Adds nothing to FileProvider; all its behaviour is inherited.
 */
package shop.snapkirana.b2b_demo;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
