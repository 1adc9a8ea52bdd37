/*
 * Registers @InstallIn as an annotation producing Hilt root generation input.
 */
package seltetro;

@dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData(dagger.hilt.InstallIn.class)
public class DaggerTypeMarker {}
