/*
 * Contract exposing a module's name as a string.
 */
package co.lorbemex.android.modulemanager.common

interface UjetModule {

    val moduleName: String
}
